/*
 * Configures the shared OkGo client and wraps it for GET and POST requests, either asynchronous
 * with results delivered through an HttpTransferResult, or blocking with the body or one header
 * returned as a string. init is meant to run before any request, since every method goes through
 * OkGo's singleton and the global headers, cookie jar, timeouts and retry count set there. Each
 * request method first checks NetworkUtil.isUsable and skips the network when it is false. Every
 * request carries a tag, a fresh Object when the caller passes null, which cancelRequest can hand
 * to OkGo's cancelTag.
 */
package com.pelbevik.lflk.utils.http;

import android.app.Application;
import android.text.TextUtils;

import com.pelbevik.common.util.network.NetworkUtil;
import com.pelbevik.common.util.HandlerUtil;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.model.HttpResultCallback;
import com.pelbevik.lflk.model.HttpTransferResult;
import com.pelbevik.lflk.utils.SpUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Http访问工具类
 * 若当前网络不可用，{@link #getSync(Object, String, HttpParams)}和{@link #postSync(Object, String, HttpParams)}会返回空字符串
 */
public class OkHttpUtil {
    /**
     * 初始化，在Application中初始化
     */
    public static void init(Application context) {
        OkGo.getInstance().init(context); //必须调用初始化
        //以下设置的所有参数是全局参数，同样的参数可以在请求的时候再设置一遍，那么对于该请求来讲，请求中的参数会覆盖全局参数
        //好处是全局参数统一,特定请求可以特别定制参数
        //全局的请求头信息
        HttpHeaders headers = new HttpHeaders();
        // The stored session id is read once, here, and becomes a global cookie header; a session
        // id stored later is not picked up by this method.
        String sessionId = SpUtils.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put("cookie", "SESSION=" + sessionId);
        }
        //全局的请求参数
        HttpParams params = new HttpParams();
        //必须设置okhttpclient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.WARNING);
        // BASIC level logs only the request line and response status, under the "OkGo" tag.
        builder.addInterceptor(loggingInterceptor);
        //全局的读取超时时间
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        //持久化保持cookie
        builder.cookieJar(new CookieJarImpl(new com.lzy.okgo.cookie.a.b_2(context)));
        // The second init call returns the OkGo singleton so the client and global settings can be
        // chained: 60-second read, write and connect timeouts, no caching, and one retry. Any
        // exception is only printed, and init returns normally.
        try {
            OkGo.getInstance().init(context)
                    .setOkHttpClient(builder.build())   //设置请求的网络配置
                    .setCacheMode(CacheMode.NO_CACHE)          //全局统一的缓存模式
                    .setCacheTime(-1)     //全局统一的缓存过期时间
                    .setRetryCount(1)       //全局统一的重试次数
                    .addCommonHeaders(headers)     //全局公共头
                    .addCommonParams(params);      //全局公共参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步网络访问
     *
     * @param tag    请求标签
     * @param url    请求链接
     * @param params 请求参数
     * @param result 请求结果对象
     */
    public static <T> void getAsync(final Object tag, String url, HttpParams params, HttpTransferResult<T> result) {
        // With no usable network, no request is made; instead a task calling onBeforeUIThread then
        // onAfterUIThread, with a null body and the code 2147483546, goes to HandlerUtil.post.
        if (!NetworkUtil.isUsable()) {
            HandlerUtil.post(() -> {
                result.onBeforeUIThread();
                result.onAfterUIThread(null, 2147483546, null, null);
            });
            return;
        }
        // A caller passing null gets a tag it does not hold, so it cannot cancel that request by
        // tag later.
        Object tag1 = tag == null ? new Object() : tag;
        GetRequest<String> request = OkGo.<String>get(url).tag(tag1);
        if (params != null) {
            request.params(params);
        }
        // OkGo's execute with a callback runs the request asynchronously; HttpResultCallback
        // passes the outcome on to result.
        request.execute(new HttpResultCallback(result));
    }

    /**
     * 异步网络访问
     *
     * @param tag    请求标签
     * @param url    请求链接
     * @param params 请求参数
     * @param result 请求结果对象
     */
    public static <T> void postAsync(final Object tag, String url, HttpParams params, HttpTransferResult<T> result) {
        if (!NetworkUtil.isUsable()) {
            // Mirrors getAsync, and also logs the offline case before the callback is posted.
            LogUtil.error("devuser: 网络不可用，回调UI方法逻辑");
            HandlerUtil.post(() -> {
                result.onBeforeUIThread();
                result.onAfterUIThread(null, 2147483546, null, null);
            });
            return;
        }
        Object tag1 = tag == null ? new Object() : tag;
        PostRequest<String> request = OkGo.<String>post(url).tag(tag1);
        if (params != null) {
            request.params(params);
        }
        request.execute(new HttpResultCallback(result));
    }

    /**
     * 取消请求
     */
    public static void cancelRequest(Object tag) {
        // OkGo cancels every pending or running request that carries this tag.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * 同步网络请求，直接返回结果
     *
     * @param tag    请求标签
     * @param url    请求链接
     * @param params 请求参数
     * @return 返回服务端响应内容
     */
    public static String getSync(Object tag, String url, HttpParams params) {
        // Blocks the calling thread until the response arrives, so it cannot run on Android's main
        // thread.
        if (!NetworkUtil.isUsable()) {
            return "";
        }
        tag = tag == null ? new Object() : tag;
        GetRequest<String> request = OkGo.<String>get(url).tag(tag);
        if (params != null) {
            request.params(params);
        }
        Response response = null;
        try {
            // Being offline, a non-2xx status and any exception all yield "", so callers cannot
            // tell them from an empty body; finally closes the response on every path once one
            // exists.
            response = request.execute();
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 同步网络请求，直接返回结果
     *
     * @param tag         请求标签
     * @param url         请求链接
     * @param params      请求参数
     * @param headersName 头信息名称
     * @return 返回服务端头部信息
     */
    public static String getFromHeadSync(Object tag, String url, HttpParams params, String headersName) {
        if (!NetworkUtil.isUsable()) {
            return "";
        }
        tag = tag == null ? new Object() : tag;
        GetRequest<String> request = OkGo.<String>get(url).tag(tag);
        if (params != null) {
            request.params(params);
        }
        Response response = null;
        try {
            response = request.execute();
            if (response.isSuccessful()) {
                // OkHttp's header returns null when the header is absent, unlike the "" of the
                // failure paths.
                return response.header(headersName);
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 同步网络请求，直接返回结果
     *
     * @param tag    请求标签
     * @param url    请求链接
     * @param params 请求参数
     * @return 返回服务端响应内容
     */
    public static String postSync(Object tag, String url, HttpParams params) {
        // Same flow as getSync, but sends the params with a POST.
        if (!NetworkUtil.isUsable()) {
            return "";
        }
        tag = tag == null ? new Object() : tag;
        PostRequest<String> request = OkGo.<String>post(url).tag(tag);
        if (params != null) {
            request.params(params);
        }
        Response response = null;
        try {
            response = request.execute();
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
