// Stand-in for the UMeng share SDK's ShareAction (not served): sends the link or image URL to
// WeChat with a plain ACTION_SEND intent, reporting onStart, then onResult, or onError when no
// activity takes it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private String subject;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        subject = web.title;
        text = (web.description == null ? "" : web.description + "\n") + web.url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        text = image.url;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(UMShareAPI.WECHAT)
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
            // onResult fires as soon as the share screen opens, before the user shares or backs
            // out, while the UMeng SDK reports it when WeChat returns.
            if (listener != null) listener.onResult(platform);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}
