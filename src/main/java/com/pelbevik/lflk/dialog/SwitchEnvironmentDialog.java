/*
 * A bottom panel for choosing which server address the app uses. Two entries report a preset
 * environment to the listener and clear any saved custom link, and a third only cancels. A confirm
 * button stores a typed address as the custom link, then closes the whole app two seconds later;
 * outside taps do not close the panel.
 */
package com.pelbevik.lflk.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelbevik.common.buffer.StringUtils;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.app.R;
import com.pelbevik.lflk.interfaces.OnSwitchEnvironmentListener;
import com.pelbevik.lflk.manager.ActivityStack;
import com.pelbevik.lflk.utils.SpUtils;

/**
 * <br/>类描述: 切换环境dialog
 */
public class SwitchEnvironmentDialog extends BaseAnimDialog {
    private int environment;
    private OnSwitchEnvironmentListener listener;
    private EditText addressInput;

    public SwitchEnvironmentDialog(Context context) {
        this(context, 0);
    }

    public SwitchEnvironmentDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_switch_environment, null);
        // false: taps outside do not cancel, but back still cancels and reaches the cancel
        // listener set below.
        showView(view, Gravity.BOTTOM, AnimInType.BOTTOM, false);

        view.findViewById(R.id.tv_photo).setOnClickListener(view1 -> {
            if (listener != null) {
                listener.production();
            }
            // Clears the saved custom link, so the address field starts blank the next time this
            // dialog is built.
            SpUtils.saveCustomLink("");
            dismiss();
        });
        view.findViewById(R.id.tv_album).setOnClickListener(view1 -> {
            if (listener != null) {
                listener.test();
            }
            SpUtils.saveCustomLink("");
            dismiss();
        });
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(view1 -> {
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        });
        view.findViewById(com.pelbevik.lflk.paxz.R.id.tvSure).setOnClickListener(view1 -> {
            // addressInput is assigned further down in the constructor, but this code runs only on
            // a click, by which time the field is set.
            if (StringUtils.isEmpty( addressInput.getText())) {
                ToastUtils.showToast("请出入网址", false);
                return;
            }

            //保存规则
            SpUtils.saveEnvironment(0);
            // The environment and the custom address are both stored before the app is shut down.
            SpUtils.saveCustomLink( addressInput.getText().toString());
            ToastUtils.showToast("2秒后退出应用，请重新启动本应用", false);
            // Handler() binds to the looper of the thread running this click, the main thread, so
            // the exit runs there after 2*1000 = 2000 ms; the dialog itself is dismissed at once.
            new Handler().postDelayed(() -> ActivityStack.getInstance().exitApplication(), 2*1000);
            dismiss();
        });
        setOnCancelListener(dialogInterface -> {
            if (listener != null) {
                listener.cancel();
            }
        });

        addressInput = view.findViewById(R.id.etAddress);
        // Prefills the field with a previously saved custom address; an empty saved value leaves
        // the field blank.
        if (!StringUtils.isEmpty(SpUtils.getCustomLink())){
            addressInput.setText(SpUtils.getCustomLink());
        }
    }

    public void setListener(OnSwitchEnvironmentListener listener) {
        this.listener = listener;
    }

}
