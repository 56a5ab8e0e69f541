// Stand-in for OkGo's GET request (not served): the params go into the query.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        addAll(params.urlParamsMap, urlBuilder::addQueryParameter);
        return new okhttp3.Request.Builder().url(urlBuilder.build()).get();
    }
}
