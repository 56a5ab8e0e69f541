/*
 * A two-button confirm dialog. The constructor sets the no-titlebar layout, fills in the message
 * and both button labels, and wires the buttons to the callback's cancel and ok through listener
 * classes. Taps on the outer area dismiss it, while taps on the content block are absorbed.
 */
package com.pelbevik.lflk.dialog;

import com.pelbevik.common.dialog.BaseDialog;

import android.content.Context;
import android.widget.TextView;

import com.pelbevik.common.callback.DialogCallback;
import com.pelbevik.app.R;

/**
 * <br/>类描述: 通用dialog
 */
public class CommonDialog extends BaseDialog {
    /**
     * 内容
     */
    private TextView contentView;
    /**
     * 不同意
     */
    private TextView notAgreeView;
    /**
     * 确定
     */
    private TextView agreeView;

    public CommonDialog(Context context, CharSequence content, CharSequence notAgreeTitle, CharSequence agreeTitle
            , DialogCallback callback) {
        super(context);
        setContentView(R.layout.dialog_common_no_titlebar);

        findViewById(com.pelbevik.lflk.paxz.R.id.llParent).setOnClickListener(new DismissClickListener2(this));
        // Giving the content block its own no-op click listener makes it clickable, so taps inside
        // it are consumed there and never reach llParent's dismiss handler.
        findViewById(R.id.llContent).setOnClickListener(new EmptyClickListener(this));
        contentView = findViewById(com.pelbevik.lflk.paxz.R.id.tvContent);
        notAgreeView = findViewById(com.pelbevik.lflk.paxz.R.id.tvNotAgree);
        agreeView = findViewById(com.pelbevik.lflk.paxz.R.id.tvAgree);

        contentView.setText(content);
        notAgreeView.setText(notAgreeTitle);
        agreeView.setText(agreeTitle);

        notAgreeView.setOnClickListener(new ConfirmCancelClickListener(this, callback));
        agreeView.setOnClickListener(new ConfirmOkClickListener(this, callback));
    }

    /**
     * Back dismisses directly instead of cancelling, so no OnCancelListener runs and the callback
     * is not told.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }
}
