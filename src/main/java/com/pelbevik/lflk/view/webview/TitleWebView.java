/*
 * Hosts a web page under a title bar, with a placeholder shown when loading fails, and bridges the
 * page to native features through a JavaScript object named "pelbevik". Calls from the page arrive
 * through the bridge and are mostly posted to the main thread. Native code answers by running
 * javascript: URLs through loadUrl. Reads of localStorage go both ways: getLocalStorageItem stores
 * a callback under its key and injects a script that calls back localStorageItem, which removes
 * that callback and runs it. Once a session id is known and the current user loads, a location
 * upload loop starts, repeating every 15 seconds. EventBus results from map, scan and selection
 * screens are passed to page callbacks, and markActivity must be called before bridge methods that
 * use the activity.
 */
package com.pelbevik.lflk.view.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.location.LocationManager2;
import com.pelbevik.common.callback.ResultCallback;
import com.pelbevik.common.ui.activity.BaseActivity;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.common.util.DeviceInfo;
import com.pelbevik.common.util.network.NetworkUtil;
import com.pelbevik.common.util.HandlerUtil;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.PathUtils;
import com.pelbevik.app.ApiUrls;
import com.pelbevik.app.R;
import com.pelbevik.lflk.activity.MainActivity;
import com.pelbevik.lflk.activity.MapActivity;
import com.pelbevik.lflk.activity.PointsSelectMapActivity;
import com.pelbevik.lflk.activity.SafetyPointsMapActivity;
import com.pelbevik.lflk.api.HttpApi;
import com.pelbevik.lflk.dialog.LoadingDialog;
import com.pelbevik.lflk.message.MessageSender;
import com.pelbevik.lflk.message.TcpApi;
import com.pelbevik.lflk.event.EventH5BackFromDepart;
import com.pelbevik.lflk.event.EventMapResult;
import com.pelbevik.lflk.event.EventSafetyPoints;
import com.pelbevik.lflk.event.EventScan;
import com.pelbevik.lflk.interfaces.OnExitListener;
import com.pelbevik.lflk.interfaces.WebViewListener;
import com.pelbevik.lflk.model.H5BackFromDepart;
import com.pelbevik.lflk.model.HttpResult;
import com.pelbevik.lflk.model.MapResult;
import com.pelbevik.lflk.model.MyLocation;
import com.pelbevik.lflk.model.PhotoMode;
import com.pelbevik.lflk.model.ResUserInfo;
import com.pelbevik.lflk.model.SafetyPoints;
import com.pelbevik.lflk.model.SaveToAlbumBean;
import com.pelbevik.lflk.model.ScanResult;
import com.pelbevik.lflk.paxz.wxapi.WXEntryActivity;
import com.pelbevik.lflk.push.PushManager;
import com.pelbevik.lflk.utils.FeedbackUtil;
import com.pelbevik.lflk.utils.GpsUtil;
import com.pelbevik.lflk.utils.HttpUtil;
import com.pelbevik.lflk.utils.JsonUtil;
import com.pelbevik.lflk.utils.MediaScanner;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.utils.qrcode.activity.CaptureActivity;
import com.pelbevik.lflk.view.TitleBar;
import com.squareup.picasso.Downloader;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.permission.rom.PermissionHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带标题栏的网页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class TitleWebView extends RelativeLayout {

    private static final String TAG = "TitleWebView";
    private WebView wvWeb;
    private RelativeLayout rlWebNotFound;
    private ImageView ivWebLoadFail;
    private TextView tvWebLoadFail;
    private TextView tvWebReload;
    private TitleBar titleBar;
    /**
     * Stays "" until setUrl gets a MyUrl with a non-empty title; getTitle returns it.
     */
    private String title = "";
    private ProgressBar pbProgress;
    /**
     * Its load-state flag is the failure signal for the current load: error callbacks set it
     * false, onPageFinished and the network listener read it to choose between the page and the
     * placeholder, then set it back to true.
     */
    private X5WebChromeClient x5WebChromeClient;
    private WebSettings webSettings;
    /**
     * Null until setUrl. While it is null, reload and loadUrl can only show the failure
     * placeholder or do nothing.
     */
    private MyUrl webUrl = null;
    private PageListener pageListener;
    private LoadListener loadListener;
    /**
     * Set by the page through the judgeHome bridge call that onPageFinished triggers. While true,
     * canGoBack reports false even if the web view has history.
     */
    private boolean isHome;//是否是主页
    /**
     * Both cache directories are handed to WebSettings in init and are deleted again by
     * clearWebViewCache.
     */
    private String appCachePath = PathUtils.getSzgaDir() + "/webcache/app";
    private String databasePath = PathUtils.getSzgaDir() + "/webcache/database";
    /**
     * Created on first use by showLoadingDialog and reused after that.
     */
    private Dialog loadingDialog;
    /**
     * Set only by markActivity and stays null until then. Bridge methods that call mActivity.get()
     * therefore need markActivity to have run first. The weak reference stops this view from
     * keeping the activity alive.
     */
    private WeakReference<Activity> mActivity;

    public TitleWebView(Context context) {
        this(context, null);
    }

    public TitleWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All child views and settings are set up here, so every field that init assigns is
        // non-null once the constructor returns.
        init(context);
    }

    /**
     * 设置跳转监听
     *
     * @param pageListener
     */
    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 设置加载监听
     *
     * @param loadListener
     */
    public void setLoadListener(LoadListener loadListener) {
        // Its callbacks are posted to the UI thread from the WebViewClient methods in init.
        this.loadListener = loadListener;
    }

    /**
     * 设置WebChromeClient
     */
    public void setWebChromeClient(X5WebChromeClient x5WebChromeClient) {
        this.x5WebChromeClient = x5WebChromeClient;
        // init has already created wvWeb by this point. The client is still kept in a field
        // because onPageFinished, the error callbacks and networkListener read and reset its load
        // state.
        if (wvWeb != null) {
            wvWeb.setWebChromeClient(x5WebChromeClient);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this layout as the root, so the title bar, web view, placeholder and
        // progress bar become direct children of this view.
        inflater.inflate(R.layout.title_webview, this);
        titleBar = (TitleBar) findViewById(com.pelbevik.lflk.paxz.R.id.titleBar);
        wvWeb = (WebView) findViewById(R.id.wvWeb);
        rlWebNotFound = (RelativeLayout) findViewById(R.id.rlWebNotFound);
        ivWebLoadFail = (ImageView) findViewById(R.id.ivWebLoadFail);
        tvWebLoadFail = (TextView) findViewById(R.id.tvWebLoadFail);
        // Default text until showNotFoundPage or webViewLoadFail picks the text for the current
        // connectivity.
        tvWebLoadFail.setText("网络异常");
        tvWebReload = (TextView) findViewById(R.id.tvWebReload);
        // Offline taps do nothing. wvWeb.reload() reloads the web view's current entry, not
        // webUrl, unlike this class's own reload().
        tvWebReload.setOnClickListener(v -> { //重新加载
            if (NetworkUtil.isUsable()) {
                //重新加载
                wvWeb.reload();
            }
        });
        pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        // Starts hidden. The page-finished and page-error callbacks hide it again.
        pbProgress.setVisibility(View.INVISIBLE);
        // The back button goes through goBack: it steps back in web history, and only with no
        // history does it hand off to pageListener.onBack.
        titleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // Alpha 0 makes the web view transparent, so the parent's background shows behind the page
        // until it draws.
        wvWeb.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // The settings extension can be null, so content caching and the page cache capacity of 8
        // are applied only when it is present.
        if (wvWeb.getSettingsExtension() != null) {
            wvWeb.getSettingsExtension().setContentCacheEnable(true);
            wvWeb.getSettingsExtension().setPageCacheCapacity(8);
        }

        webSettings = wvWeb.getSettings();
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);//设置文字大小
        // Appends a marker and the app version code to the default user agent, for example
        // "...Safari/537.36-demoOA-42", so the server can tell the request comes from this app and
        // which build.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "-demoOA-" + DeviceInfo.INSTANCE.getVersionCode());
        webSettings.setPluginState(WebSettings.PluginState.ON);//开启插件支持
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setAllowFileAccess(true);   //打开文件协议
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//JavaScript 自动弹窗
        webSettings.setBuiltInZoomControls(false); //隐藏缩放控件
        webSettings.setJavaScriptEnabled(true); //支持运行JS
        webSettings.setSupportMultipleWindows(true); //支持多窗口
        webSettings.setDomStorageEnabled(true);  //支持DOM存储API
        webSettings.setAppCachePath(appCachePath);
        // 50 * 1024 * 1024 = 52,428,800 bytes for the application cache.
        webSettings.setAppCacheMaxSize(50 * 1024 * 1024);  //设置缓存的大小为50M
        webSettings.setAppCacheEnabled(true);  //允许应用缓存API
        webSettings.setDatabasePath(databasePath); //设置数据库缓存路径
        webSettings.setDatabaseEnabled(true); //开启数据库的直接缓存
        // Picks the cache mode from connectivity at build time only. networkListener switches it
        // later: default when online, cache first when offline.
        if (NetworkUtil.isUsable()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //判断联网的缓存策略
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        }


        CookieManager cookieManager = CookieManager.getInstance();
        // Lets pages loaded in this web view set and send cookies for third-party origins.
        cookieManager.setAcceptThirdPartyCookies(wvWeb, true);
        //监听长按事件
        wvWeb.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long-click handler returns true, consuming the event, only when the press is
                // on an image with a non-empty URL. Every other case returns false and keeps the
                // default behaviour.
                WebView.HitTestResult result = wvWeb.getHitTestResult();
                if (result == null) {
                    return false;
                }
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    String picUrl = result.getExtra();
                    if (!TextUtils.isEmpty(picUrl)) {
                        return true;
                    }
                }
                return false;
            }
        });
        wvWeb.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The WebViewClient callback may not run on this view's thread, so listener calls
                // and progress-bar changes are posted to it.
                post(() -> {
                    //监听网页加载完成
                    if (loadListener != null) {
                        loadListener.onPageFinished(url);
                    }
                    pbProgress.setVisibility(View.INVISIBLE);
                });
                if (x5WebChromeClient != null) {
                    if (x5WebChromeClient.isLoadState() && NetworkUtil.isUsable()) {
                        showLoadSuccess();
                    } else {
                        showNotFoundPage();
                    }
                    x5WebChromeClient.setLoadState(true);
                }

                // With no saved session, the session id is read from the page's localStorage. A
                // non-empty value is saved and the user fetch starts, which leads to the location
                // loop and push. An empty one clears the cached user info.
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    getLocalStorageItem("sessionId", result -> {
                        if (!TextUtils.isEmpty(result)) {
                            SpUtils.saveSessionId(result);
                            getCurUserInfo();
                        } else {
                            SpUtils.saveUserInfo(null);
                        }
                    });
                }
                if (view != null) {
                    // Asks the page whether it is the home page. The answer comes back
                    // asynchronously through the judgeHome bridge method and updates isHome.
                    view.loadUrl("javascript:judgeHome()");
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                post(() -> {
                    if (loadListener != null) {
                        loadListener.onPageStarted(url, favicon);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // These three codes are only logged specially. Every error code still falls
                // through and marks the load as failed below.
                if (errorCode == WebViewClient.ERROR_TIMEOUT || //连接超时
                        errorCode == WebViewClient.ERROR_CONNECT || //服务器连接异常
                        errorCode == WebViewClient.ERROR_HOST_LOOKUP  //域名解析异常
                        ) {
                    LogUtil.log("加载失败：" + errorCode + "  " + description + "  " + failingUrl);
                }
                if (x5WebChromeClient != null) {
                    x5WebChromeClient.setLoadState(false);
                }
                post(() -> {
                    //监听网页加载错误
                    if (loadListener != null) {
                        loadListener.onPageError(errorCode, description, failingUrl);
                    }
                    pbProgress.setVisibility(View.INVISIBLE);
                });
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                // Both objects must be present. A failed favicon.ico subresource is only logged.
                // On other requests whose path ends in .html, a 404 or 500 marks the load failed,
                // and any other status is ignored.
                if (webResourceRequest != null && webResourceResponse != null) {
                    int statusCode = webResourceResponse.getStatusCode();
                    String path = webResourceRequest.getUrl().getPath();
                    if (!webResourceRequest.isForMainFrame() && !TextUtils.isEmpty(path) && path.endsWith("/favicon.ico")) {
                        LogUtil.log(TAG, "favicon.ico 请求错误" + webResourceResponse.getStatusCode() + webResourceResponse.getReasonPhrase());
                    } else if (!TextUtils.isEmpty(path) && path.endsWith(".html")) {
                        //此处处理 404 或者 500
                        if (404 == statusCode || 500 == statusCode) {
                            if (x5WebChromeClient != null) {
                                x5WebChromeClient.setLoadState(false);
                            }
                        }
                    }
                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A blank URL is consumed here so the web view does not try to load it.
                if (TextUtils.isEmpty(url)) {
                    //防止空白地址 进入自定义的协议
                    return true;
                }

                // URLs containing the external storage root path return false, so the web view
                // loads them itself instead of sending them to another app.
                if (url.contains(PathUtils.getExternalStorageRoot())) {
                    //调用内置浏览器
                    return false;
                }
                // 其他网站的链接也交给系统处理，页面桥接只留给本服务器的网页
                if (!HttpUtil.isNetworkUrl(url) || !TextUtils.equals(Uri.parse(url).getHost(), ApiUrls.host())) {
                    // Reached for non-network URLs or for hosts other than ApiUrls.host(), for
                    // example "tel:10086" or an external https link. These go to another app
                    // through ACTION_VIEW, so the bridge is kept for pages from the app's own
                    // server.
                    try {
                        Uri uri = Uri.parse(url);
                        // A URI without a scheme cannot be resolved to a handler, so it is
                        // swallowed.
                        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
                            return true;
                        }
                        // 可以截获处理自定义scheme
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // On Android N and later, a file: URI is turned into a FileProvider7
                        // content URI typed as an Android package archive, which replaces the data
                        // set by the Intent constructor. setFlags resets the flags before NEW_TASK
                        // is added.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if ("file".equals(uri.getScheme())) {
                                intent.setDataAndType(FileProvider7.getUriForFile(getContext(), new File(uri.getPath())), "application/vnd.android.package-archive");
                            }
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // It is started from the application context, which is why both branches
                        // set FLAG_ACTIVITY_NEW_TASK.
                        AppContext.getAppContext().startActivity(intent);

                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        e.printStackTrace();
                    }
                    // The URL is consumed whether the launch worked or threw, so the web view
                    // never loads it.
                    return true;
                }

                // A same-host URL containing "forward" becomes a back step when there is history.
                // Without history it falls through and loads normally.
                if (url.contains("forward")) {
                    if (wvWeb.canGoBack()) {
                        goBack();
                        return true;
                    }
                }
                //调用内置浏览器
                return false;
            }
        });

        // The bridge is registered before any URL is loaded, because setUrl can only be called
        // after construction.
        addJavascriptInterface();

        // At construction, a saved session id starts the user fetch straight away. Without one,
        // cached user info is cleared so no stale user survives.
        if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
            getCurUserInfo();
        } else {
            SpUtils.saveUserInfo(null);
        }
    }

    private void addJavascriptInterface() {
        // Every method below is exposed to page scripts as window.pelbevik.name. Bridge calls do
        // not arrive on the main thread, so any work that touches views is wrapped in
        // HandlerUtil.runOnMainThread.
        wvWeb.addJavascriptInterface(new WebViewListener() {
            @JavascriptInterface
            @Override
            public void appLogin(String arg) {
                LogUtil.log("-----------------appLogin------------------------");

                // The argument is ignored. The session id is read back from localStorage and saved
                // as it is, even when null or empty, and then the user fetch runs.
                getLocalStorageItem("sessionId", new ResultCallback<String>() {
                    @Override
                    public void onResult(String value) {
                        SpUtils.saveSessionId(value);
                        getCurUserInfo();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void backFromDepart(String json) {
                // Parses the JSON into an H5BackFromDepart only when it is non-empty and
                // broadcasts it, then finishes the marked activity in every case.
                HandlerUtil.runOnMainThread(() -> {
                    LogUtil.log("departs:", json);
                    if (!TextUtils.isEmpty(json)) {
                        H5BackFromDepart readClass = JsonUtil.readClass(json, H5BackFromDepart.class);
                        EventBusUtil.post(new EventH5BackFromDepart(readClass));
                    }
                    if (mActivity.get() != null) {
                        mActivity.get().finish();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void backFromOrder(String json) {
                HandlerUtil.runOnMainThread(() -> {
                    // backFromOrder and backFromPersonActiveMap ignore their JSON and only finish
                    // the marked activity.
                    if (mActivity.get() != null) {
                        mActivity.get().finish();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void backFromPersonActiveMap(String json) {
                HandlerUtil.runOnMainThread(() -> {
                    if (mActivity.get() != null) {
                        mActivity.get().finish();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void checkPostArear(String json) {
                LogUtil.log("---------------------" + json);
                HandlerUtil.runOnMainThread(() -> {
                    // checkPostArear opens the point picker in mode 1 and createPostArear in mode
                    // 0. The picked points come back as EventMapResult, and onMessageEvent passes
                    // them to getPostArear.
                    MapResult result = JsonUtil.readClass(json, MapResult.class);
                    PointsSelectMapActivity.Companion.launch(AppContext.getAppContext(), result, 1);
                });
            }

            @JavascriptInterface
            @Override
            public void clearCache() {
                // The web view cache is cleared on the main thread. The databases, cache
                // directories and web storage are cleared on a Tasks thread by clearWebViewCache.
                HandlerUtil.runOnMainThread(() -> wvWeb.clearCache(true));
                clearWebViewCache();
            }

            @JavascriptInterface
            @Override
            public void commonSelect(String json) {
                HandlerUtil.runOnMainThread(() -> {
                    // Passes the raw JSON to the picker, started from the top activity. The result
                    // arrives as EventSafetyPoints and is sent to the callback name that the
                    // result carries.
                    SafetyPointsMapActivity.Companion.launch(BaseActivity.getTopActivity(), json);
                });
            }

            @JavascriptInterface
            @Override
            public void createPostArear(String json) {
                LogUtil.log("---------------------" + json);
                HandlerUtil.runOnMainThread(() -> {
                    MapResult result = JsonUtil.readClass(json, MapResult.class);
                    PointsSelectMapActivity.Companion.launch(AppContext.getAppContext(), result, 0);
                });
            }

            @JavascriptInterface
            @Override
            public void exit() {
                // The exit listener runs first, then the saved session id and user info are
                // cleared.
                HandlerUtil.runOnMainThread(() -> {
                    if (onExitListener != null) {
                        onExitListener.onExit();
                    }
                    SpUtils.saveSessionId(null);
                    SpUtils.saveUserInfo(null);
                });
            }

            @JavascriptInterface
            @Override
            public void feedBackSuggestion() {
                openFeedbackActivity();
            }

            @JavascriptInterface
            @Override
            public void getCurrentLocation(String method) {
                // A single location request. The answer goes to the named JS function, or to
                // sendCurrentLocation when the name is empty.
                requestLocation(method);
            }

            @JavascriptInterface
            @Override
            public void getNetworkType() {
                // The value from NetworkUtil.getNetType is inserted as is into the
                // responseNetworkType call.
                HandlerUtil.runOnMainThread(() -> wvWeb.loadUrl("javascript:responseNetworkType(" + NetworkUtil.getNetType() + ")"));
            }

            @JavascriptInterface
            @Override
            public void getVersionInfo() {
                HandlerUtil.runOnMainThread(() -> {
                    // Builds {"localVersion": versionName} and passes it as an object literal to
                    // getVersionInfoCallBack.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("localVersion", DeviceInfo.INSTANCE.getVersionName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    wvWeb.loadUrl("javascript:getVersionInfoCallBack(" + json.toString() + ")");
                });
            }

            @JavascriptInterface
            @Override
            public void gotoWXMiniProgram(String params) {
                LogUtil.log(params);
                HandlerUtil.runOnMainThread(() -> {
                    if (!TextUtils.isEmpty(params)) {
                        try {
                            // The params need "url" and "appID". If either is missing, getString
                            // throws a JSONException, which is caught and printed with no feedback
                            // shown. "env" defaults to 0.
                            JSONObject jsonObject = new JSONObject(params);
                            String url = jsonObject.getString("url");
                            String appID = jsonObject.getString("appID");
                            int env = jsonObject.optInt("env", 0);
                            // A null result from the install check is treated like "not installed"
                            // and shows the same toast.
                            Boolean aBoolean = UMShareAPI.get(AppContext.getAppContext()).isInstall(mActivity.get(), SHARE_MEDIA.WEIXIN);
                            if (aBoolean == null || !aBoolean) {
                                Toast.makeText(AppContext.getAppContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                            } else {
                                //使用微信sdk跳转小程序
                                IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getAppContext(), "YOUR_WECHAT_APP_ID");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = appID; //原始ID
                                req.path = url;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                req.miniprogramType = env; //0 发布到成版本，默认。1 开发版  2测试版
                                api.sendReq(req);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast("暂无法跳转", false);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void judgeHome(boolean isHome) {
                // Runs on the bridge thread and only stores the flag, which canGoBack reads.
                TitleWebView.this.isHome = isHome;
                LogUtil.log("-----------是否主界面：" + (TitleWebView.this.isHome ? "是" : "否" + isHome));
            }

            @JavascriptInterface
            @Override
            public void localStorageItem(String key, String value) {
                HandlerUtil.runOnMainThread(() -> {
                    // Removing the callback means it fires at most once. An answer for a key with
                    // no waiting callback is dropped. If the same key was requested twice, the
                    // later put replaced the earlier callback, so only the latest one gets the
                    // value.
                    ResultCallback<String> listener = mLocalStorageListener.remove(key);
                    if (listener != null) {
                        listener.onResult(value);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void loginOut() {
                // Revokes WeChat authorization, stops the location loop and logs out of push. It
                // runs directly on the bridge thread.
                deleteOauth();
                exitLocationLoop();
                PushManager.INSTANCE.logout();
            }

            @JavascriptInterface
            @Override
            public void openScan(String method) {
                // The scan result comes back as EventScan and is delivered to the named JS
                // function.
                HandlerUtil.runOnMainThread(() -> scan(method));
            }

            @JavascriptInterface
            @Override
            public void phoneCall(String phone) {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                callPhone(phone);
            }

            @JavascriptInterface
            @Override
            public void realNameAuthentication(String params) {
                LogUtil.log("--------开始实名认证 ： " + params);
            }

            @JavascriptInterface
            @Override
            public void saveToAlbum(String expandInfo) {
                // Only the url field of the parsed bean is used. If parsing gives null, a short
                // toast is shown and nothing is downloaded.
                SaveToAlbumBean readClass = JsonUtil.readClass(expandInfo, SaveToAlbumBean.class);
                if (readClass == null) {
                    showLog("获取服务器数据失败", false);
                    return;
                }
                String url = readClass.getUrl();
                downloadQRCodePicture(url);
            }

            @JavascriptInterface
            @Override
            public void setPhotoMode(String message) {
                LogUtil.log("-------------:" + message);
                // Sets the shared ApiUrls.environment from the parsed type. An empty message or
                // unparseable JSON resets it to 0.
                if (!TextUtils.isEmpty(message)) {
                    PhotoMode photoMode = JsonUtil.readClass(message, PhotoMode.class);
                    if (photoMode != null) {
                        ApiUrls.environment = photoMode.getType();
                    } else {
                        ApiUrls.environment = 0;
                    }
                } else {
                    ApiUrls.environment = 0;
                }
            }

            @JavascriptInterface
            @Override
            public void shareApp(String expandInfo) {
                LogUtil.log("--------开始分享");
                HandlerUtil.runOnMainThread(() -> {
                    // Stores the raw share parameters for getSharePamas, then asks WXEntryActivity
                    // for permissions with request code 124. The marked activity is needed here.
                    sharePamas = expandInfo;
                    WXEntryActivity.requestPermission(mActivity.get(), 124);
                });
            }

            @JavascriptInterface
            @Override
            public void toMapView() {
                HandlerUtil.runOnMainThread(() -> MapActivity.launch(getContext()));
            }

            @JavascriptInterface
            @Override
            public void upgrade() {
                // Casts the context to MainActivity, so this bridge call only works when the view
                // is hosted in MainActivity.
                HandlerUtil.runOnMainThread(() -> ((MainActivity) getContext()).checkNewVersion(null, true));
            }

            @JavascriptInterface
            @Override
            public void weChatLogin(String method) {
                HandlerUtil.runOnMainThread(() -> {
                    weChatLogins(method);
                });
            }

        }, "pelbevik");
    }

    /**
     * Skipped while offline. The returned user info is not used here: a zero error code just
     * starts the location upload loop and push.
     */
    private void getCurUserInfo() {
        //获取服务器当前用户的信息
        if (NetworkUtil.isUsable()) {
            HttpApi.INSTANCE.getCurrentUser(new HttpResult<ResUserInfo>() {

                @Override
                public void onAfterUIThread(@Nullable ResUserInfo resUserInfo, int errorCode, @Nullable String errorDescribe, @Nullable Exception e) {
                    if (errorCode == 0) {
                        requestLocation();
                        PushManager.INSTANCE.start();
                    }
                }
            });
        }
    }

    private void openFeedbackActivity() {
        // Opens the feedback screen only when online. Otherwise it shows the network-error string.
        HandlerUtil.runOnMainThread(() -> {
            if (NetworkUtil.isUsable()) {
                FeedbackUtil.openFeedbackActivity();
            } else {
                ToastUtils.showToast(AppContext.getAppContext().getString(R.string.network_text_0), false);
            }
        });
    }

    private void callPhone(String phone) {
        HandlerUtil.runOnMainThread(() -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            getContext().startActivity(intent);
        });
    }

    private void scan(String methodName) {
        // Asks for camera permission with an explanation dialog. When it is granted,
        // CaptureActivity opens with the callback name. When it is denied, a toast asks the user
        // to check the permission.
        String[] permissions = {Manifest.permission.CAMERA};
        PermissionHelper.INSTANCE.requestPermissionsWithDialog(
                getContext(),
                permissions,
                "缺少相机权限",
                "没有获取到相机权限，请到手机权限管理界面开启相关设置，否则扫一扫无法使用！",
                new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            CaptureActivity.launchActivity(getContext(), methodName);
                        } else {
                            ToastUtils.showToast("请检查是否授予相机权限", false);
                        }
                    }
                }
        );
    }

    private void weChatLogins(final String method) {
        // Needs markActivity first. It fetches WeChat profile data through UMShareAPI and shows
        // the loading dialog while authorization runs.
        Boolean aBoolean = UMShareAPI.get(AppContext.getAppContext()).isInstall(mActivity.get(), SHARE_MEDIA.WEIXIN);
        if (aBoolean != null && aBoolean) {
            UMShareAPI.get(mActivity.get()).getPlatformInfo(mActivity.get(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    showLoadingDialog();
                    LogUtil.log("------------------onStart");
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    LogUtil.log("------------------onComplete");
                    // A non-empty unionid is sent to the page function. For unionid "u1" the call
                    // is method({"unionid":"u1"}), where the JSON is built by string
                    // concatenation.
                    String unionId = data.get("unionid");
                    if (!TextUtils.isEmpty(unionId)) {
                        String jsons = "{\"unionid\":\"" + unionId + "\"}";
                        LogUtil.log(method + ":" + jsons);
                        wvWeb.loadUrl("javascript:" + method + "(" + jsons + ")");
                    } else {
                        // A missing unionid shows the same toast as when WeChat is not installed.
                        Toast.makeText(AppContext.getAppContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                    }

                    // Every outcome (complete, error or cancel) revokes the authorization and
                    // hides the dialog, so the next login asks again.
                    deleteOauth();
                    dismissLoadingDialog();
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    LogUtil.log("------------------onError");
                    Toast.makeText(AppContext.getAppContext(), "登录失败", Toast.LENGTH_SHORT).show();
                    deleteOauth();
                    dismissLoadingDialog();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LogUtil.log("------------------onCancel");
                    deleteOauth();
                    dismissLoadingDialog();
                }
            });
        } else {
            Toast.makeText(AppContext.getAppContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteOauth() {
        // Revokes WeChat authorization for the marked activity, with no listener for the result.
        UMShareAPI.get(mActivity.get()).deleteOauth(mActivity.get(), SHARE_MEDIA.WEIXIN, null);
    }

    public void showLoadingDialog() {
        // Posted to the main thread because bridge callers run elsewhere. The existing dialog is
        // reused and never shown twice.
        HandlerUtil.runOnMainThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void dismissLoadingDialog() {
        // Unlike showLoadingDialog, this runs on the calling thread without posting.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLog(String message, boolean show) {
        // Posts to the main looper so it can be called from the download thread. The toast uses
        // the marked activity, and show=true picks LENGTH_LONG.
        new Handler(Looper.getMainLooper()).post(() -> {
            LogUtil.log("jdoe: " + message);
            Toast.makeText(mActivity.get(), message, show ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        });
    }

    private synchronized void setQRCoderSaving(boolean isQRCoderSaving) {
        // Writes the static flag, so the state is shared by every TitleWebView in the process.
        TitleWebView.isQRCoderSaving = isQRCoderSaving;
    }

    /**
     * While true, a new saveToAlbum request only shows a "saving, please wait" toast and returns.
     */
    private static volatile boolean isQRCoderSaving = false;

    //网络异常或者404 的占位图
    public void showNotFoundPage() {
        // Hides the web view and shows the placeholder. Its image and texts depend on
        // connectivity: online shows the load-failed image with "failed/retry", offline shows the
        // empty image with "network error/refresh".
        wvWeb.setVisibility(GONE);
        rlWebNotFound.setVisibility(VISIBLE);
        if (NetworkUtil.isUsable()) {
            ivWebLoadFail.setImageResource(R.mipmap.icon_load_fail);
            tvWebLoadFail.setText("加载失败");
            tvWebReload.setText("重试");
        } else {
            ivWebLoadFail.setImageResource(R.mipmap.icon_img_null);
            tvWebLoadFail.setText("网络异常");
            tvWebReload.setText("刷新");
        }
    }

    //加载成功，显示网页
    public void showLoadSuccess() {
        // Hides the placeholder and shows the web view again.
        wvWeb.setVisibility(VISIBLE);
        rlWebNotFound.setVisibility(GONE);
    }

    /**
     * Each pattern matches "app", then any characters, then the given extension, for example
     * "app.1a2b.js" or "app/main.css".
     */
    private static Pattern jsPattern = Pattern.compile("app.*\\.js");
    private static Pattern cssPattern = Pattern.compile("app.*\\.css");
    private static Pattern pngPattern = Pattern.compile("app.*\\.png");
    private static Pattern jpgPattern = Pattern.compile("app.*\\.jpg");
    private static Pattern htmlPattern = Pattern.compile("app.*\\.html");

    private void downloadQRCodePicture(String imgUrl) {
        // The timestamp is taken before the busy check, so it reflects the time of the request.
        Calendar instance = Calendar.getInstance();
        if (isQRCoderSaving) {
            showLog("正在保存,稍等一下哦...", true);
            return;
        }
        setQRCoderSaving(true);
        // The date and time fields are joined without padding. Month 3, day 5 and 9:07:04, for
        // example, add "35974" after the year, so names do not all have the same length.
        String timenow = "" + instance.get(Calendar.YEAR) + (instance.get(Calendar.MONTH) + 1) + instance.get(Calendar.DAY_OF_MONTH)
                + instance.get(Calendar.HOUR_OF_DAY) + instance.get(Calendar.MINUTE) + instance.get(Calendar.SECOND);
        // A new cached thread pool is created for each call, and the download runs on one of its
        // threads.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(() -> {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Fetches the image with OkHttp3Downloader using network policy 0.
                Downloader.Response response = new OkHttp3Downloader(AppContext.getAppContext()).load(Uri.parse(imgUrl), 0);
                is = response.getInputStream();

                // The file goes into DCIM/demo on external storage, and the folder is created when
                // it is missing. If that fails, a toast reports it and nothing is written.
                String fileDir = Environment.getExternalStorageDirectory() + "/DCIM/demo";

                File dir = new File(fileDir);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        showLog("图片保存失败", true);
                        return;
                    }
                }
                String filePathFull = fileDir + "/demoShared_" + timenow + ".jpg";
                File fileFull = new File(filePathFull);
                if (!fileFull.exists()) {
                    if (!fileFull.createNewFile()) {
                        showLog("图片保存失败", true);
                        return;
                    }
                }
                fos = new FileOutputStream(fileFull);
                // Copies in 8 KB chunks until getContentLength bytes are read or the stream ends.
                // For example, 20,000 bytes take three reads: 8192, 8192 and 3616.
                long size = response.getContentLength();
                byte[] bytes = new byte[1024 * 8];
                int len;
                long readNum = 0;
                while (readNum < size) {
                    len = is.read(bytes);
                    if (len < 0) {
                        break;
                    }
                    readNum += len;
                    fos.write(bytes, 0, len);
                    fos.flush();
                }
                showLog("图片已保存至" + filePathFull, true);
                // 最后通知图库更新
                MediaScanner.getInstace().scanPicture(filePathFull);
                setQRCoderSaving(false);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Clearing the flag in finally means early returns and IOExceptions also free the
                // lock for the next save.
                setQRCoderSaving(false);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public boolean canGoBack() {
        // Returns false on the home page even when history exists, so the host can handle back
        // itself there.
        return wvWeb.canGoBack() && !isHome;
    }

    public void onResume() {
        wvWeb.onResume();
        // The WebView timer pause and resume calls act on every web view in the process, not just
        // this one.
        wvWeb.resumeTimers();
    }

    public void onPause() {
        wvWeb.onPause();
        wvWeb.pauseTimers();
    }

    /**
     * Also called from onDetachedFromWindow. It destroys the web view and drops the page and load
     * listeners.
     */
    public void onDestroy() {
        if (wvWeb != null) {
            wvWeb.clearCache(false);
            wvWeb.destroy();
        }
        pageListener = null;
        loadListener = null;
    }

    public void goBack() {
        // Steps back in web history when possible. Otherwise the PageListener decides what back
        // means, for example closing the screen.
        if (wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            if (pageListener != null) {
                pageListener.onBack();
            }
        }
    }

    @Override
    public boolean performClick() {
        // Any click on this view runs back navigation, and the method returns false.
        goBack();
        return false;
    }

    /**
     * 设置加载的网址
     */
    public void setUrl(MyUrl myUrl) {
        this.webUrl = myUrl;
        // Loads right away, or shows the failure placeholder when the URL is null or empty.
        loadUrlWithUserId();


        //延迟清空历史记录
        wvWeb.postDelayed(() -> wvWeb.clearHistory(), 1000);

        // The title changes only when a non-empty title is given, so the previous title stays
        // otherwise.
        if (myUrl != null && !TextUtils.isEmpty(myUrl.title)) {
            title = myUrl.title;
            titleBar.setTitle(title);
        }
    }

    /**
     * 当前网址
     */
    public String getUrl() {
        // Falls back to the original URL when getUrl is empty, for example before the first
        // navigation commits.
        return TextUtils.isEmpty(wvWeb.getUrl()) ? wvWeb.getOriginalUrl() : wvWeb.getUrl();
    }

    /**
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for EventBus and network changes on attach. Detach undoes this and also
        // destroys the web view.
        EventBusUtil.register(this);
        NetworkUtil.addListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
        // Detaching destroys the web view, stops both location listeners and the upload loop, and
        // drops any pending localStorage callbacks.
        onDestroy();
        LocationManager2.getInstance().removeLocationListener(mLocationListener);
        exitLocationLoop();
        mLocalStorageListener.clear();
        NetworkUtil.removeListener(networkListener);
    }

    /**
     * 监听网络状态的变化
     */
    private NetworkUtil.NetworkListener networkListener = new NetworkUtil.NetworkListener() {

        // Back online: the cache mode returns to default and the TCP message connection is
        // reopened on a Tasks thread if it is down. Offline: cache first, and the placeholder is
        // checked again. Both cases report the network type to the page.
        @Override
        public void useableChanged(boolean usableBefore, boolean usableAfter) {
            if (usableAfter) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                Tasks.execute(() -> {
                    if (!TcpApi.INSTANCE.isConnected()) {
                        TcpApi.INSTANCE.connect(MessageSender.serverUrl, MessageSender.port);
                    }
                });
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                if (x5WebChromeClient != null) {
                    // Because usability has just turned false, this check normally picks the
                    // placeholder.
                    if (x5WebChromeClient.isLoadState() && NetworkUtil.isUsable()) {
                        showLoadSuccess();
                    } else {
                        showNotFoundPage();
                    }
                    x5WebChromeClient.setLoadState(true);
                }

            }

            // Tells the page the new network type in both cases, using the same call as the
            // getNetworkType bridge.
            HandlerUtil.runOnMainThread(() -> wvWeb.loadUrl("javascript:responseNetworkType(" + NetworkUtil.getNetType() + ")"));
        }

        @Override
        public void wifiToNet() {
        }

        @Override
        public void netToWifi() {
        }

    };


    public String getSharePamas() {
        // Returns the raw parameters stored by the last shareApp call, or null before any share.
        return sharePamas;
    }

    private String sharePamas;

    //网页加载监听，WebViewClient
    public interface LoadListener {
        /**
         * 网页加载结束
         */
        void onPageFinished(String url);

        /**
         * 网页加载开始
         */
        void onPageStarted(String url, Bitmap favicon);

        /**
         * 网页加载错误时回调
         */
        public void onPageError(int errorCode, String description, String failingUrl);

    }

    //网页跳转监听，WebViewClient
    public interface PageListener {
        /**
         * Called by goBack when the web view has no history left.
         */
        void onBack();
    }

    //网页加载链接对象
    public static class MyUrl {
        public MyUrl(String url) {
            // With only a URL, shareAble defaults to true, teamLiveId to 0, and title stays null.
            this.url = url;
        }

        public MyUrl(String url, String title, String shareText, boolean shareAble, long teamLiveId) {
            this.url = url;
            this.title = title;
            this.shareText = shareText;
            this.shareAble = shareAble;
            this.teamLiveId = teamLiveId;
        }

        /**
         * This view reads only url and title. loadUrl overwrites url in place on the shared
         * object.
         */
        public String url;
        public String title;
        public String shareText;
        public boolean shareAble = true;
        public long teamLiveId = 0L;
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Deletes depth first: the contents of a directory go first, then the directory itself.
        // Results of delete are not checked.
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            LogUtil.log(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    public void clearWebViewCache() {
        // All the work runs on a Tasks thread: it drops the webview databases, deletes both cache
        // directories and clears JS web storage.
        Tasks.execute(() -> {
            //清理Webview缓存数据库
            try {
                AppContext.getAppContext().deleteDatabase("webview.db");
                AppContext.getAppContext().deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //WebView 缓存文件
            File appCacheDir = new File(appCachePath);
            Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
            File webviewCacheDir = new File(databasePath);
            Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
            //删除webview 缓存目录
            if (webviewCacheDir.exists()) {
                deleteFile(webviewCacheDir);
            }
            //删除webview 缓存 缓存目录
            if (appCacheDir.exists()) {
                deleteFile(appCacheDir);
            }
            // This clears the storage used by the JavaScript APIs, including localStorage, so the
            // page loses its stored sessionId as well.
            WebStorage.getInstance().deleteAllData();
        });
    }

    public void reload() {
        // Loads webUrl again rather than the page currently shown.
        loadUrlWithUserId();
    }

    public void loadUrl(String url) {
        // Does nothing before setUrl. Otherwise it replaces the URL in the MyUrl object and loads
        // it.
        if (webUrl != null) {
            webUrl.url = url;
            loadUrlWithUserId();
        }
    }

    private void loadUrlWithUserId() {
        // A missing or empty URL shows the same failure placeholder as showNotFoundPage, with text
        // for the current connectivity.
        if (webUrl != null && !TextUtils.isEmpty(webUrl.url)) {
            String url = webUrl.url;
            wvWeb.loadUrl(url);
        } else {
            webViewLoadFail();
        }
    }

    /**
     * 显示加载失败界面
     */
    private void webViewLoadFail() {
        wvWeb.setVisibility(GONE);
        rlWebNotFound.setVisibility(VISIBLE);
        if (NetworkUtil.isUsable()) {
            ivWebLoadFail.setImageResource(R.mipmap.icon_load_fail);
            tvWebLoadFail.setText("加载失败");
            tvWebReload.setText("重试");
        } else {
            ivWebLoadFail.setImageResource(R.mipmap.icon_img_null);
            tvWebLoadFail.setText("网络异常");
            tvWebReload.setText("刷新");
        }
    }

    //------------------------------------h5和java通用----------------------------------------------------
    //监听退出
    private OnExitListener onExitListener;
    /**
     * Keeps the JS callback name of the last getCurrentLocation call until the single fix arrives.
     */
    private String mRequestLocationMethodName = null;

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    //定位-------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 每15秒钟定位一次
     */
    @SuppressLint("HandlerLeak")
    private final Handler uploadLocationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One tick of the loop. If the loop listener gave no fix since the last tick, the
            // previous location is uploaded again. Then the flag resets and requestLocation
            // schedules the next tick. For example, with no fix for 30 s, lastLocation is sent at
            // 15 s and again at 30 s.
            uploadLocationHandler.removeCallbacksAndMessages(null);
            if (!hasLocationData) {
                uploadLocationInfo(lastLocation);
            }
            hasLocationData = false;
            requestLocation();
        }
    };
    /**
     * Set by locationLoopListener when a fix arrives, and cleared on each tick.
     */
    private boolean hasLocationData;
    /**
     * The last location passed to uploadLocationInfo, which may be null or invalid. Ticks with no
     * fresh fix upload it again.
     */
    private Location lastLocation;

    private void requestLocation() {
        // Removing the listener first means at most one copy is registered. It is added back only
        // after the permission is granted.
        LocationManager2.getInstance().removeLocationListener(locationLoopListener);
        PermissionHelper.INSTANCE.requestLocationPermissions(AppContext.getAppContext(), aBoolean -> {
            if (aBoolean) {
                GpsUtil.checkGps(AppContext.getActivity(getContext()));
                Log.e("titlewebview", " requestLocation --> 0");
                LocationManager2.getInstance().addLocationListener(locationLoopListener);
            }
        });
        // The next tick is scheduled whether or not the permission is granted, so the loop keeps
        // ticking until exitLocationLoop.
        uploadLocationHandler.sendEmptyMessageDelayed(0, 15 * 1000);
    }

    private void uploadLocationInfo(Location location) {
        // lastLocation is always updated, but only coordinates that GeoUtils accepts are uploaded.
        lastLocation = location;
        if (location != null && GeoUtils.isValidCoordinate(location.getLatitude(), location.getLongitude())) {
            HttpApi.INSTANCE.uploadLocation(location, new HttpResult<String>() {
                @Override
                public void onAfterUIThread(@Nullable String s, int i, @Nullable String s1, @Nullable Exception e) {
                    Log.e("location", "uploadLocationResponse: " + s);
                }
            });
        }
    }

    private void requestLocation(String methodName) {
        mRequestLocationMethodName = methodName;
        // On denial the page gets an empty MyLocation right away, instead of waiting for a fix.
        PermissionHelper.INSTANCE.requestLocationPermissions(AppContext.getAppContext(), aBoolean -> {
            if (aBoolean) {
                GpsUtil.checkGps(AppContext.getActivity(getContext()));
                Log.e("titlewebview", "onResult  requestLocation");
                LocationManager2.getInstance().addLocationListener(mLocationListener);
            } else {
                HandlerUtil.runOnMainThread(() -> {
                    MyLocation location = new MyLocation();
                    if (!TextUtils.isEmpty(methodName)) {
                        wvWeb.loadUrl("javascript:" + methodName + "(" + JsonUtil.getJsonString(location) + ")");
                    } else {
                        wvWeb.loadUrl("javascript:sendCurrentLocation(" + JsonUtil.getJsonString(location) + ")");
                    }
                });
            }
        });
    }

    /**
     * Handles a single request: the first accurate fix removes this listener and answers the page.
     */
    private LocationManager2.LocationListener mLocationListener = new LocationManager2.LocationListener() {
        @Override
        public void betterLocationChanged(Location location) {
        }

        @Override
        public void accurateLocationChanged(Location location) {
            LocationManager2.getInstance().removeLocationListener(this);
            HandlerUtil.runOnMainThread(() -> {
                MyLocation location1 = new MyLocation();
                // Invalid coordinates are still sent, with success=false. A null location sends
                // 0,0 with success=false.
                if (location != null) {
                    if (GeoUtils.isValidCoordinate(location.getLatitude(), location.getLongitude())) {
                        location1.success = true;
                    } else {
                        location1.success = false;
                    }
                    location1.latitude = location.getLatitude();
                    location1.longtitude = location.getLongitude();
                } else {
                    location1.success = false;
                    location1.latitude = 0;
                    location1.longtitude = 0;
                }

                if (!TextUtils.isEmpty(mRequestLocationMethodName)) {
                    wvWeb.loadUrl("javascript:" + mRequestLocationMethodName + "(" + JsonUtil.getJsonString(location1) + ")");
                } else {
                    wvWeb.loadUrl("javascript:sendCurrentLocation(" + JsonUtil.getJsonString(location1) + ")");
                }
            });
        }

        @Override
        public void recordLocationChanged(Location location) {

        }

        @Override
        public void gpsConnectChanged(boolean gpsConnected) {

        }
    };


    /**
     * 监听地图选点结果
     *
     * @param eventMapResult 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMapResult eventMapResult) {
        if (wvWeb != null) {
            MapResult result = eventMapResult.getMapResult();
            // The points list must be non-empty. Otherwise a retry toast is shown and the page
            // gets nothing.
            if (result.points != null && result.points.size() > 0) {
                String resultJson = JsonUtil.getJsonString(result);
                LogUtil.log("地图选点结果：" + resultJson);
                wvWeb.loadUrl("javascript:getPostArear(" + resultJson + ")");
            } else {
                ToastUtils.showToast("操作失败，请重试", false);
            }
        }
    }

    /**
     * 监听公共地图选点结果
     *
     * @param eventSafetyPoints 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSafetyPoints eventSafetyPoints) {
        if (wvWeb != null) {
            SafetyPoints result = eventSafetyPoints.getSafetyPoints();
            // The result must carry a callback name, because it names the JS function that
            // receives the JSON.
            if (result != null && !TextUtils.isEmpty(result.getCallbackmethodName())) {
                String resultJson = JsonUtil.getJsonString(result);
                LogUtil.log("地图选点结果：" + resultJson);
                wvWeb.loadUrl("javascript:" + result.getCallbackmethodName() + "(" + resultJson + ")");
            } else {
                ToastUtils.showToast("操作失败，请重试", false);
            }
        }
    }

    //自定义相关事件------------------------------------------------------------------------------------------------
    public static class EventRefresh {
    }


    /**
     * The loop listener: the first accurate fix sets hasLocationData, removes the listener and
     * uploads. The next tick registers it again.
     */
    private final LocationManager2.LocationListener locationLoopListener = new LocationManager2.LocationListener() {

        @Override
        public void recordLocationChanged(Location location) {
        }

        @Override
        public void accurateLocationChanged(Location location) {
            hasLocationData = true;
            LocationManager2.getInstance().removeLocationListener(locationLoopListener);
            uploadLocationInfo(location);
        }

        @Override
        public void betterLocationChanged(Location location) {
        }

        @Override
        public void gpsConnectChanged(boolean gpsConnected) {

        }
    };


    public void markActivity(Activity activity) {
        // Kept as a weak reference so this view does not keep the activity alive.
        this.mActivity = new WeakReference<>(activity);
    }

    private void exitLocationLoop() {
        // Stops the 15-second loop by removing the loop listener and any pending tick.
        LocationManager2.getInstance().removeLocationListener(locationLoopListener);
        uploadLocationHandler.removeCallbacksAndMessages(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventScan event) {
        // An empty method name drops the result. Otherwise the scan text is wrapped in a
        // ScanResult and passed to that JS function.
        if (wvWeb != null && !TextUtils.isEmpty(event.getMethodName())) {
            try {
                String json = JsonUtil.getJsonString(new ScanResult(event.getScanResult()));
                LogUtil.log(getClass(), json);
                wvWeb.loadUrl("javascript:" + event.getMethodName() + "(" + json + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waiting callbacks, keyed by localStorage key. It is only touched on the main thread and
     * cleared on detach.
     */
    private final HashMap<String, ResultCallback<String>> mLocalStorageListener = new HashMap<>();

    /**
     * For the key "sessionId", the injected script reads localStorage.getItem("sessionId") and
     * calls window.pelbevik.localStorageItem("sessionId", item). A missing item arrives as null.
     */
    public void getLocalStorageItem(String key, ResultCallback<String> callback) {
        HandlerUtil.runOnMainThread(() -> {
            if (wvWeb != null) {
                mLocalStorageListener.put(key, callback);
                wvWeb.loadUrl("javascript:(function(){var item = window.localStorage.getItem(\"" +
                        key + "\");window.pelbevik.localStorageItem(\"" + key + "\", item);})()");
            } else {
                // With no web view, the callback gets null straight away instead of waiting.
                callback.onResult(null);
            }
        });
    }
}
