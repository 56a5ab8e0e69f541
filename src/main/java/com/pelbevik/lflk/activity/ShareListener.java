/*
 * Reports share outcomes back to MainActivity. Cancel, error and success each log the platform
 * name and put a result message in the activity's toastString field for the activity to show.
 * Every callback, including start, hides the share panel.
 */
package com.pelbevik.lflk.activity;

import com.pelbevik.common.util.LogUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListener implements UMShareListener {
	final MainActivity activity;

	ShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		LogUtil.log("jdoe: 分享关闭：" + media.getName());
        activity.toastString = "分享关闭";
		activity.hideSharePanel();
	}

	@Override
	public void onError(SHARE_MEDIA media, Throwable throwable) {
		// throwable.getMessage() can be null; string concatenation then logs it as the text "null"
		// rather than failing.
		LogUtil.log("jdoe: 分享发生错误：" + media.getName() + ", case= " + throwable.getMessage());
        activity.toastString = "分享失败";
		activity.hideSharePanel();
	}

	@Override
	public void onResult(SHARE_MEDIA media) {
		LogUtil.log("jdoe: 分享结果：" + media.getName());
        activity.toastString = "分享成功";
		activity.hideSharePanel();
	}

	@Override
	public void onStart(SHARE_MEDIA media) {
		activity.hideSharePanel();
	}
}
