// Stand-in for OkGo's HttpHeaders (not served); b = put and f = remove, as the app calls them.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null && headers != this) headersMap.putAll(headers.headersMap);
    }

    public void b(String key, String value) {
        put(key, value);
    }

    public String f(String key) {
        return headersMap.remove(key);
    }
}
