// Stand-in for OkGo's cookie store interface (not served). b(url, cookie) saves one cookie,
// c(url) removes the url host's cookies and b() removes all, under the names the app calls.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    List<Cookie> load(HttpUrl url);

    void b(HttpUrl url, Cookie cookie);

    boolean c(HttpUrl url);

    boolean b();
}
