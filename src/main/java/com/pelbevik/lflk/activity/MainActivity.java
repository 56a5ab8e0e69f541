/*
 * Hosts the app's main web page and adds native features around it: loading a push link or the
 * index URL, version checks with an update dialog and an APK download and install flow, a sliding
 * share panel that feeds Umeng share actions, and a double-press exit. onCreate builds the web
 * view through initWebView, which also runs one automatic version check. showUpdateDialog creates
 * UpdateClickListener objects that drive appDownloadManager, and the install-permission settings
 * screen reports back through onActivityResult. The "updateBlacklist" preferences are shared by
 * showUpdateDialog and the ignore button, with ignored version strings as keys. Back presses go in
 * order to the share panel, then web history, then the activity stack, then exitApp.
 */
package com.pelbevik.lflk.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.common.util.ActivityRegistry;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.DeviceInfo;
import com.pelbevik.common.util.HandlerUtil;
import com.pelbevik.common.util.IntentUtils;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.MeizuUtil;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.common.util.network.NetworkUtil;
import com.pelbevik.app.ApiUrls;
import com.pelbevik.app.R;
import com.pelbevik.lflk.dialog.SwitchEnvironmentDialog;
import com.pelbevik.lflk.api.HttpApi;
import com.pelbevik.lflk.manager.ActivityStack;
import com.pelbevik.lflk.manager.AppDownloadManager;
import com.pelbevik.lflk.lyx.StatusBarUtil;
import com.pelbevik.lflk.model.VersionInfo;
import com.pelbevik.lflk.utils.FileSvrUtil;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.view.webview.TitleWebView;
import com.pelbevik.lflk.view.webview.X5WebChromeClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: MainActivity
 * @包名: com.pelbevik.lflk.activity
 * @描述: 主窗体
 */
public class MainActivity extends TemplateActivity
{
	/**
	 * 推送连接带过来的key
	 */
	private static final String PUSH_LINK_KEY = "umengPushLink";

	/**
	 * 两次按返回键退出的间隔毫秒数
	 */
	private static final long EXIT_DELAY_MILLISECOND = 1500;

	/**
	 * Set in initWebView; if that throws inside onCreate's try block this stays null, which is why
	 * the lifecycle methods check it first.
	 */
	private TitleWebView webView;
	/**
	 * 上次点击返回键的时间值
	 */
	private long lastClickBackTime = 0;

	/**
	 * 用于存储webview传递过来的需要响应点击事件的开关listener
	 */
	private List<Rect> rectList;

	private View vShare;
	/**
	 * Holds the update prompt or the download-progress dialog; showUpdateDialog replaces it each
	 * time, while showDownloadProgress builds one only when it is null.
	 */
	private com.qxtx.idea.ideadialog.b.e_2 updateDialog;
	private SwitchEnvironmentDialog shareDialog;
	/**
	 * Created in onCreate before initWebView; its listeners are unregistered in onDestroy.
	 */
	private AppDownloadManager appDownloadManager;

	/**
	 * 只允许一个toast
	 */
	String toastString = "unknown";

	/**
	 * 跳转MainActivity
	 * 
	 * @param context
	 * @param pushLink
	 *            非空为推送带过来的连接
	 */
	public static void launch(Context context, @Nullable String pushLink)
	{
		Intent intent = new Intent(context, MainActivity.class);
		// A null or empty link adds no extra, so initWebView falls back to the index URL.
		if (!TextUtils.isEmpty(pushLink))
		{
			intent.putExtra(PUSH_LINK_KEY, pushLink);
		}
		IntentUtils.startActivity(context, intent);
	}

	/**
	 * 检查更新
	 * 
	 * @param versionInfo
	 * @param shouldNotify
	 */
	public void checkNewVersion(@Nullable VersionInfo versionInfo, boolean shouldNotify)
	{
		// A caller-supplied VersionInfo skips the network; shouldNotify is passed on to decide
		// whether the ignored-version list applies.
		if (versionInfo != null)
		{
			this.showUpdateDialog(versionInfo, shouldNotify);
			return;
		}
		// Without a usable network this returns after a toast, even for the silent startup check;
		// otherwise VersionCheckCallback receives the server config.
		if (!NetworkUtil.isUsable())
		{
			ToastUtils.showToast("无法连接网络，请检查网络是否正常", false);
			return;
		}
		// 从服务端获取版本信息
		HttpApi.instance.getServerConfig(new VersionCheckCallback(this, shouldNotify));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 监听返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (webView != null)
		{
			// Stays null unless request 1314 succeeded, so X5WebChromeClient.update gets null for
			// cancels and for every other request code.
			Uri[] results = null;
			// 拍照或选择文件的返回结果
			if (requestCode == 1314 && resultCode == RESULT_OK)
			{
				// Falls back to X5WebChromeClient.myImageUri when the result carries no data or no
				// URI.
				Uri uri = data != null ? data.getData() : X5WebChromeClient.myImageUri;
				results = new Uri[] { uri == null ? X5WebChromeClient.myImageUri : uri };
			}

			X5WebChromeClient.update(results);
		}

		LogUtil.log(TAG, "resultCode :" + resultCode + "requestCode :" + requestCode);

		switch (requestCode)
		{
			case AppDownloadManager.REQUEST_CODE:
				// Installs when the settings screen returned OK, or on Android 8+ when the
				// install-unknown-apps permission is now granted even though resultCode is not OK.
				if (appDownloadManager != null && (resultCode == RESULT_OK || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						&& getPackageManager().canRequestPackageInstalls())))
				{
					appDownloadManager.installApk(MainActivity.this, null);
				}
				else
					ToastUtils.showToast("未授权或者授权失败，无法安装应用", false);
				break;
		}
	}

	/**
	 * One instance per dialog button: buttonId picks the action, and forceUpdate decides whether
	 * ignoring exits the app and whether progress is shown.
	 */
	private final class UpdateClickListener extends com.qxtx.idea.ideadialog.c.a_2
	{
		/** 需要传过来的参数 */
		private final int buttonId;
		private final VersionInfo versionInfo;
		private final boolean forceUpdate;

		@Override
		public boolean a()
		{
			return !forceUpdate; // 非强制更新时返回true
		}

		@Override
		public void onClick(View v)
		{
			switch (buttonId)
			{
				case DialogInterface.BUTTON_POSITIVE:
					onConfirmUpdate();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					onIgnore();
					break;
			}
		}

		/**
		 * Counts as downloaded only when the file length equals the total stored by SpUtils; for
		 * example a 3,000,000-byte partial file against a stored 10,000,000 fails.
		 */
		private boolean isApkDownloaded()
		{
			final File file = new File(appDownloadManager.getDownloadDir(), appDownloadManager.getApkFileName());
			return appDownloadManager != null && file.exists() && file.length() == SpUtils.getApkTotalLength();
		}

		private void showDownloadProgress()
		{
			String title = getResources().getString(R.string.app_name);
			String message = "新版本：" + versionInfo.getVersion();
			if (updateDialog == null)
			{
				updateDialog = new com.qxtx.idea.ideadialog.b.e_2.b_2(MainActivity.this).a(R.layout.ideadialog_downloading).a();
			}

			updateDialog.b(R.layout.ideadialog_downloading);

			View view = updateDialog.c();
			((TextView)view.findViewById(R.id.ideaDlg_title)).setText(title);
			((TextView)view.findViewById(R.id.ideaDlg_message)).setText(message);

			if (appDownloadManager != null)
			{
				appDownloadManager.setUpdateListener((downloadSize, totalSize) -> {
					ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.ideaDlg_progressBar);
					// A non-positive total gives 0 instead of dividing by it; 2,500,000 of
					// 10,000,000 gives 0.25, shown as progress 25.
					float ratio = totalSize <= 0 ? 0 : (downloadSize * 1.0f / totalSize);
					// The animated setProgress overload exists only from API 24.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					{
						progressBar.setProgress((int)(ratio*100), true);
					}
					else
					{
						progressBar.setProgress((int)(ratio*100));
					}

					if (downloadSize == totalSize)
					{
						LogUtil.log("下载完成!");
					}
				});
			}
			updateDialog.show();
		}

		private void startBackgroundDownload()
		{
			// On Android 8+ a finished download opens the unknown-sources settings, and the
			// install then happens in onActivityResult; on older versions this listener does
			// nothing.
			appDownloadManager.setSuccessListener(() -> {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					openUnknownSourcesSettings();
			});

			String apkName = getResources().getString(R.string.app_name);
			appDownloadManager.setVersionInfo(versionInfo);
			appDownloadManager.startDownload(versionInfo.getUrl(), apkName, versionInfo.getVersion());
			ToastUtils.showToast("正在后台下载最新安装包，下载完成后跳转安装，请稍后", true);
		}

		private void rememberIgnoredVersion()
		{
			SharedPreferences preferences = getSharedPreferences("updateBlacklist", MODE_PRIVATE);
			// showUpdateDialog only checks whether the version key exists; the stored description
			// is not read there.
			preferences.edit().putString(versionInfo.getVersion(), versionInfo.getDescription()).apply();
		}

		private void onIgnore()
		{
			// Cancelling a forced update exits the whole application instead of remembering the
			// version.
			if (forceUpdate) // force update
				ActivityStack.getInstance().exitApplication();
			else // not force update. Then, remember this version
			{
				rememberIgnoredVersion();
				final String toastString = "不再提醒此版本更新，如有需要请点击:我的>设置>检查更新";
				ToastUtils.showToast(toastString, true);
				LogUtil.log(toastString);
			}
		}

		private void onConfirmUpdate()
		{
			// 避免重复下载,保证下载完成才能点击按钮安装
			if (isApkDownloaded())
			{
				ToastUtils.showToast("Apk安装包已经存在本地", false);
				LogUtil.log("apk安装包已经存在，请直接安装APK。");
				if (appDownloadManager == null)
					appDownloadManager = new AppDownloadManager(MainActivity.this);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (appDownloadManager != null)
						{
							final String targetPath =
									appDownloadManager.getDownloadDir() + "/" + appDownloadManager.getApkFileName();
							String expectMd5 = versionInfo.getMd5();
							// The existing file is installed only when the server MD5 is non-empty
							// and matches case-insensitively; otherwise it is downloaded again.
							if (!TextUtils.isEmpty(expectMd5) && expectMd5.equalsIgnoreCase(FileSvrUtil.getMD5(new File(targetPath))))
							{
								appDownloadManager.installApk(MainActivity.this, targetPath);
							}
							else
							{
								startBackgroundDownload();
								// Only forced updates show the progress dialog; normal updates
								// download silently in the background.
								if (forceUpdate)
								{
									showDownloadProgress();
								}
							}
						}
					}
				});

				return;
			}

			startBackgroundDownload();
			if (forceUpdate)
			{
				showDownloadProgress();
			}
		}

		@RequiresApi(api = Build.VERSION_CODES.O)
		private void openUnknownSourcesSettings()
		{
			// Opens this package's entry in the install-unknown-apps settings; REQUEST_CODE sends
			// the result to onActivityResult.
			Uri packageURI = Uri.parse("package:" + getPackageName());
			Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
			startActivityForResult(intent, AppDownloadManager.REQUEST_CODE);
		}

		private UpdateClickListener(int buttonId, VersionInfo versionInfo, boolean forceUpdate)
		{
			this.buttonId = buttonId;
			this.versionInfo = versionInfo;
			this.forceUpdate = forceUpdate;
		}
	}

	/**
	 * 显示版本更新对话框
	 * 
	 * @param versionInfo 服务端返回的版本相关信息
	 * @param shouldNotify 是否是通过用户进行的主动检查，true表示是
	 */
	void showUpdateDialog(VersionInfo versionInfo, boolean shouldNotify)
	{
		// Returns with only a log when there is no download URL, even for a manual check.
		if (versionInfo == null || TextUtils.isEmpty(versionInfo.getUrl()))
		{
			LogUtil.log("Peek: 无法获取版本更新");
			return;
		}

		/* 获得新版本的信息：0 普通更新，1 强制更新，2 无需更新 */
		int updateType = versionInfo.checkVersion();
		boolean forceUpdate = updateType == 1;

		// The ignore list applies only to automatic checks of a normal update, so a manual check
		// always shows the dialog.
		if (updateType == 0 && !shouldNotify) // 自动检查时，判断当前这个新版本是否已经提醒过用户，而且用户选择了不在提醒。
		{
			SharedPreferences preferences = getSharedPreferences("updateBlacklist", MODE_PRIVATE);
			if (preferences.contains(versionInfo.getVersion()))
			{
				// 不弹出UI，直接返回
				LogUtil.log("Peek: This version is no longer to be notify, so we don't show anything.");
				return;
			}
			else
			{// 当用户未选择不再更新此版本时，需要把SharedPreference中所有版本信息清空
				// The offered version is not ignored, so entries for other versions are wiped and
				// a later ignore stores only this one.
				preferences.edit().clear().apply();
			}
		}

		// Reached for type 2 only after the ignore-list step is skipped, since that step runs only
		// for type 0.
		if (updateType == 2)
		{
			// 此时不需要提示
			return;
		}

		if (forceUpdate)
		{
			// 强制更新时清空之前保存的黑名单
			getSharedPreferences("updateBlacklist", MODE_PRIVATE).edit().clear().apply();
		}

		/* 提示是否更新版本 */
		Resources resources = getResources();
		String confirm = resources.getString(R.string.dialog_btn_upgrade);
		String cancel = resources.getString(R.string.dialog_btn_cancel);
		String title =
				resources
						.getString(forceUpdate ? R.string.dialog_desc_force_upgrade : R.string.dialog_desc_nor_upgrade);
		// The conditional takes the whole concatenation, so forced updates get an empty message
		// and normal ones get a newline plus the description or the default text.
		String message =
				forceUpdate ? "" : "\n"
						+ (TextUtils.isEmpty(versionInfo.getDescription()) ? "优化升级了可视指挥功能，建议管理者升级哦～"
								: versionInfo.getDescription());
		// The old dialog is dismissed before the field is overwritten, so it cannot remain on
		// screen unreachable.
		if (updateDialog != null && updateDialog.isShowing())
		{
			updateDialog.dismiss();// 避免多次弹出同一个对话框
		}

		updateDialog = new com.qxtx.idea.ideadialog.b.e_2.b_2(this).b(title).a(message)
				.b(confirm, new UpdateClickListener(DialogInterface.BUTTON_POSITIVE, versionInfo, forceUpdate))
				.a(cancel, new UpdateClickListener(DialogInterface.BUTTON_NEGATIVE, versionInfo, forceUpdate)).a();
		updateDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 窗口像素格式设为半透明
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		StatusBarUtil.doImmersive(this); // 沉浸式
		// Window setup and the loading hint come before super.onCreate, which pushes this activity
		// onto ActivityStack.
		showLoading("数据加载中"); // 加载提示

		super.onCreate(savedInstanceState);

		// TemplateActivity's override wraps this layout under the title bar, so mTitleBar exists
		// before initWebView hides it.
		setContentView(R.layout.activity_main);

		// 初始化appDownloadManager
		appDownloadManager = new AppDownloadManager(this);
		// Any exception from initWebView is only logged, leaving webView possibly null.
		try
		{
			initWebView(); // 初始化业务
		}
		catch (Exception e)
		{
			LogUtil.log("Exception happened. Try to restart ?");
		}
		vShare = findViewById(R.id.appShare_root);// 分享页面

		// 版本更新之后需要清空缓存
		int apkVersionCode = SpUtils.getApkVersionCode();
		int nowVersionCode = DeviceInfo.INSTANCE.getVersionCode();
		// Runs once per upgrade: with 5 stored and 6 installed it saves 6, clears the session id
		// and the web cache; later launches compare 6 to 6 and skip.
		if (apkVersionCode < nowVersionCode)
		{
			SpUtils.saveApkVersionCode(nowVersionCode);
			SpUtils.saveSessionId("");
			webView.clearWebViewCache(); // 清空缓存
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// When MeizuUtil.isHaveSmartBar returns true the menu is emptied and false returned, so no
		// menu is shown.
		if (MeizuUtil.isHaveSmartBar())
		{
			menu.clear();// 魅族SmartBar设备不显示菜单
			return false;
		}
		else
			return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (vShare != null)
			hideSharePanel();
		if (webView != null)
		{
			webView.onDestroy();
		}

		if (appDownloadManager != null)
			appDownloadManager.unregisterListeners();
		// Pairs with ActivityRegistry.register in initWebView.
		ActivityRegistry.unregister(this);
	}

	/**
	 * 当为SingleTask时调用，如果已经新建则不新建
	 * 
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the new extras.
		setIntent(intent);
		String pushLink = intent.getStringExtra(PUSH_LINK_KEY);
		if (TextUtils.isEmpty(pushLink))
		{
			return;
		}
		// Without a push link the current page stays; otherwise the link loads in the existing web
		// view instead of a new activity.
		webView.setUrl(new TitleWebView.MyUrl(pushLink, "", "", true, 0));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		LogUtil.log("onPause()");
		if (webView != null)
		{
			webView.onPause();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode)
		{
			case 124: // 分享权限
				// Any non-zero result, i.e. not PERMISSION_GRANTED, shows one toast per denied
				// permission, but the panel still opens afterwards.
				for (int result : grantResults)
					if (result != 0)
					{
						ToastUtils.showToast("请尽量授予所需权限，确保APP正常使用", true);
					}
				initShareView();
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (webView != null)
		{
			webView.onResume();
		}

		// "unknown" means no pending message; a pending one is shown once and then reset.
		if (!toastString.equals("unknown"))
		{
			Toast.makeText(MainActivity.this, toastString, Toast.LENGTH_SHORT).show();
			toastString = "unknown";
		}
	}

	/**
	 * 返回键事件
	 */
	@Override
	public void onBackPressed()
	{
		if (vShare != null && vShare.getVisibility() == View.VISIBLE)
		{
			hideSharePanel();
			return;
		}
		if (webView == null)
		{
			exitApp();
			return;
		}

		if (webView.canGoBack())
		{
			webView.goBack(); // goBack()表示返回WebView的上一页面
			setTitle(webView.getTitle());
		}
		else
		{
			// If another activity is stacked and the top one is a MainActivity, that one is
			// finished instead of starting the exit sequence.
			if (ActivityStack.getInstance().getActivityCount() > 1
					&& ActivityStack.getInstance().getTopActivity() instanceof MainActivity)
			{
				ActivityStack.getInstance().getTopActivity().finish();
			}
			else
			{
				exitApp();
			}
		}
	}

	private void initWebView() // 初始化WebView
	{
		ActivityRegistry.register(this);

        mTitleBar.setVisibility(View.GONE);

		// Uses the push-link extra when present, otherwise the index URL.
		String pushUrl = getIntentString(PUSH_LINK_KEY, ApiUrls.getIndexUrl());

		webView = (TitleWebView)getViewById(com.umeng.R.id.webView);
		webView.setWebChromeClient(new X5WebChromeClient(this));// 设置可以弹出上传文件的框
		webView.setUrl(new TitleWebView.MyUrl(pushUrl, "", "", true, 0)); // 设置启动的连接

		// Back and exit requests from the page reuse the native back order and the double-press
		// exit.
		webView.setPageListener(this::onBackPressed);
		webView.setOnExitListener(this::exitApp);
		webView.setLoadListener(new WebLoadListener(this)); // 设置加载及相关监听
		webView.markActivity(this);

		// shouldNotify is false here, so versions the user ignored stay silent.
		checkNewVersion(null, false); // 读取到url后检测一次APP版本，不强制
	}

	/**
	 * 显示分享面板并初始化其中的点击事件
	 */
	private void initShareView()
	{
		showSharePanel(); // 触发分享页面
		vShare.setOnClickListener(v -> hideSharePanel());

		// Scales to 1.4 on press and back to 1.0 on release; returning false lets the click
		// listener still fire.
		vShare.findViewById(R.id.appShare_wechat).setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				v.setScaleX(1.4f);
				v.setScaleY(1.4f);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setScaleX(1.0f);
				v.setScaleY(1.0f);
			}
			return false;
		});
		vShare.findViewById(R.id.appShare_wechat).setOnClickListener(v -> {

			Boolean iInstalled = UMShareAPI.get(AppContext.getContext()).isInstall(this, SHARE_MEDIA.WEIXIN); // 判断客户端是否安装

			if (iInstalled != null && iInstalled)
				shareToPlatform(SHARE_MEDIA.WEIXIN); // 已经安装则弹出
			else
				Toast.makeText(this, getString(R.string.tip_uninstall_wechat), Toast.LENGTH_SHORT).show(); // 未安装则提示
		});
		vShare.findViewById(R.id.appShare_wechatFriends).setOnClickListener(v -> {

			// This button checks the same client flag as the first one, since both share targets
			// need that client.
			Boolean iInstalled = UMShareAPI.get(AppContext.getContext()).isInstall(this, SHARE_MEDIA.WEIXIN); // 判断客户端是否安装

			if (iInstalled != null && iInstalled)
				shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE); // 已经安装则弹出
			else
				Toast.makeText(this, getString(R.string.tip_uninstall_wechat), Toast.LENGTH_SHORT).show(); // 未安装则提示
		});
		vShare.findViewById(R.id.appShare_wechatFriends).setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				v.setScaleX(1.4f);
				v.setScaleY(1.4f);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setScaleX(1.0f);
				v.setScaleY(1.0f);
			}
			return false;
		});

		vShare.findViewById(R.id.appShare_cancelButton).setOnClickListener(v -> hideSharePanel());// 底部取消按钮
	}

	private void showSharePanel()
	{
		// Made visible first so the content can be measured; destY is its height, so it slides up
		// from fully below while the root fades in.
		vShare.setVisibility(View.VISIBLE);
		View content = vShare.findViewById(R.id.appShare_content);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			content.setZ(100f);
		int destY = content.getHeight();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(vShare, "alpha", 0f, 1f).setDuration(300);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(content, "translationY", destY, 0f).setDuration(200);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animator1, animator2);
		// The set's duration overrides the children's, so the 200 ms slide also runs 300 ms.
		set.setDuration(300);
		set.start();
	}

	private void showShareDialog()
	{
		// An existing dialog is reused only when it is not showing; when it is null or already
		// showing, a new one replaces the field.
		if (shareDialog != null && !shareDialog.isShowing())
		{
			shareDialog.show();
			return;
		}
		shareDialog = new SwitchEnvironmentDialog(this);
		shareDialog.setListener(new EnvironmentSwitchCallback(this));
		shareDialog.show();
	}

	final void hideSharePanel()
	{
		if (vShare != null && vShare.getVisibility() == View.VISIBLE)
		{
			View content = vShare.findViewById(R.id.appShare_content);
			int destY = content.getHeight();
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(vShare, "alpha", 1f, 0f).setDuration(250);
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(content, "translationY", 0f, destY).setDuration(150);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(animator1, animator2);
			// As in showSharePanel, 250 ms overrides the 150 ms slide.
			set.setDuration(250);
			set.start();
			// Visibility stays VISIBLE for 200 ms, so a repeated call in that time restarts the
			// fade.
			HandlerUtil.postDelayed(() -> vShare.setVisibility(View.GONE), 200);
		}
	}

	/**
	 * 按两次退出应用程序
	 */
	private void exitApp()
    {
		long currentTime = System.currentTimeMillis();
		// Within 1500 ms of the previous call the app exits: calls at 10,000 and 11,200 differ by
		// 1,200 and exit, while 12,000 after 10,000 gives 2,000 and only shows the hint.
		if ((currentTime - lastClickBackTime) < EXIT_DELAY_MILLISECOND)
		{
			ActivityStack.getInstance().exitApplication();
		}
		c.c.a.a.a.b.a_2.a.a(this, getString(R.string.exit_text), 1500).g();
		// Updated on every call, so each press opens a new 1500 ms window.
		lastClickBackTime = System.currentTimeMillis();
	}

	/**
	 * 分享到社交平台
	 * 
	 * @param share_media
	 */
	private void shareToPlatform(SHARE_MEDIA share_media)
	{
		// Parameters come from the page as JSON; missing keys keep the defaults below.
		String shareValues = webView.getSharePamas();// 接受js传递过来的的参数
		int type = 2; // 1 是图片 2是链接
		String target = ApiUrls.baseUrl() + "/download.html"; // 默认下载页面url

		if (!TextUtils.isEmpty(shareValues))
		{
			try
			{
				// Malformed JSON is only printed, keeping type 2 and the download page.
				JSONObject jsonObject = new JSONObject(shareValues);
				type = jsonObject.optInt("type", 2);
				target = jsonObject.optString("url", ApiUrls.baseUrl() + "/download.html");// 分享的目标连接
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		ShareAction shareAction = new ShareAction(this);
		// A type other than 1 or 2 attaches no media before sharing.
		if (type == 2) // 链接
		{
			UMWeb web = new UMWeb(target);
			web.setTitle(getResources().getString(R.string.app_name) + "APP下载");// 标题
			web.setDescription("一款专为" + getResources().getString(R.string.app_name) + "打造的APP");// 描述
			UMImage image = new UMImage(this, R.mipmap.ic_launcher);
			web.setThumb(image); // 设置缩略图

			shareAction.withMedia(web);
		}
		else if (type == 1) // 图片
		{
			shareAction.withMedia(new UMImage(this, target));
		}

		shareAction.setPlatform(share_media).setCallback(new ShareListener(this));
		shareAction.share();
	}

	/**
	 * 消费一个RectList中的第一个矩形位置，后续将不再响应事件
	 * 
	 * @param x
	 * @param y
	 */
	private void consumeExclusionRect(int x, int y)
	{
		// Only the first rectangle is tested; a hit removes it so the next becomes active, and a
		// miss leaves the list unchanged.
		if (rectList != null && rectList.size() > 0)
		{
			if (rectList.get(0).contains(x, y))
			{
				rectList.remove(0); // 每次响应事件后就移除
			}
		}
	}
}
