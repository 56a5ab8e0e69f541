/*
 * Methods meant to be called from page script in a WebView, each marked with @JavascriptInterface
 * for exposure once an implementation is added to the WebView. Most arguments arrive as strings;
 * judgeHome takes a boolean and localStorageItem takes two strings. Every method returns void, so
 * nothing comes back to the calling script from the call itself.
 */
package com.pelbevik.lflk.interfaces;

import android.webkit.JavascriptInterface;

public interface WebViewListener {
    /**
     * WebView calls bridge methods like these on its own background thread, not the UI thread, so
     * implementations that touch views must post their work to the main thread.
     */
    @JavascriptInterface
    void realNameAuthentication(String parma);

    /**
     * 分享APP相关信息
     */
    @JavascriptInterface
    void shareApp(String shareType);

    /**
     * 意见反馈
     */
    @JavascriptInterface
    void feedBackSuggestion();

    /**
     * 立即下单
     */
    @JavascriptInterface
    void backFromOrder(String businessParam);

    @JavascriptInterface
    void backFromDepart(String projectId);

    /**
     * 进入地图页
     */
    @JavascriptInterface
    void toMapView();

    /**
     * 返回系统选择的影像
     */
    @JavascriptInterface
    void commonSelect(String mode);

    /**
     * 退出应用程序
     */
    @JavascriptInterface
    void exit();

    @JavascriptInterface
    void openScan(String type);

    @JavascriptInterface
    void backFromPersonActiveMap(String id);

    @JavascriptInterface
    void appLogin(String info);

    @JavascriptInterface
    void weChatLogin(String info);

    @JavascriptInterface
    void upgrade();

    @JavascriptInterface
    void loginOut();

    @JavascriptInterface
    void getCurrentLocation(String temp);

    /**
     * 获取网络类型
     */
    @JavascriptInterface
    void getNetworkType();

    /**
     * 获取版本类型:type测试还是正式
     */
    @JavascriptInterface
    void getVersionInfo();

    /**
     * 拨打电话
     *
     * @param phoneNum 带+电话号码
     */
    @JavascriptInterface
    void phoneCall(String phoneNum);

    /**
     * 清除缓存
     */
    @JavascriptInterface
    void clearCache();

    /**
     * 跳转小程序订单页
     */
    @JavascriptInterface
    void gotoWXMiniProgram(String data);

    /**
     * 检查发帖地址
     */
    @JavascriptInterface
    void checkPostArear(String areaCode);

    /**
     * 创建发帖地址
     */
    @JavascriptInterface
    void createPostArear(String param);

    /**
     * 本地存储
     */
    @JavascriptInterface
    void localStorageItem(String type, String param);

    /**
     * 返回是否是房间列表
     */
    @JavascriptInterface
    void judgeHome(boolean type);

    /**
     * 设置图片显示模式1、无图模式
     * 2、显示全部图片
     */
    @JavascriptInterface
    void setPhotoMode(String type);

    /**
     * 保存到相册
     */
    @JavascriptInterface
    void saveToAlbum(String base64Data);
}
