/*
 * Wraps a private Dialog subclass that shows a centred, untitled, dimmed window with one line of
 * text. Setters forward to the inner dialog and return the wrapper for chaining. Message and
 * progress are stored and written to the TextView once onCreate has found it, so they may be set
 * before or after showing.
 */
package com.pelbevik.common.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbevik.common.R;

public class LoadingDialog {
    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    private boolean isDialogShowing() {
        return (dialog != null && dialog.isShowing());
    }

    /**
     * Same as showWithListener with no cancel listener.
     */
    public LoadingDialog show() {
        return showWithListener(null);
    }

    public LoadingDialog setMessage(String sMessage) {
        dialog.setMessage(sMessage);
        return this;
    }

    public LoadingDialog setProgress(int progress){
        dialog.setProgress(progress);
        return this;
    }

    public LoadingDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    /**
     * Does nothing while already showing, keeping the earlier cancel listener; otherwise the given
     * listener, possibly null, replaces any previous one.
     */
    public LoadingDialog showWithListener(DialogInterface.OnCancelListener listener){
        if (!isDialogShowing()) {
            dialog.setOnCancelListener(listener);
            dialog.show();
        }
        return this;
    }

    /**
     * Dismisses only a showing dialog, so extra calls do nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private class ProgressDialog extends Dialog {
        private TextView messageView;
        private int progress = 0;
        private String message;

        public ProgressDialog(Context context) {
            super(context);
        }

        public void setProgress(int progress){
            this.progress = progress;
            refreshText();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.progress_default);

            Window window = this.getWindow();
            // A color of 0 makes the window background fully transparent, so only the layout
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.3f;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            // Outside touches do not close it; back still cancels it unless setCancelable(false)
            // was used.
            setCanceledOnTouchOutside(false);
            messageView = (TextView) findViewById(R.id.tvInfo);
            // Applies any message or progress set before the view existed.
            refreshText();
        }

        public void setMessage(String msg) {
            this.message = msg;
            refreshText();
        }

        /**
         * Progress text is used only when message is null, as it is until setMessage. Any non-null
         * message always wins.
         */
        private void refreshText(){
            if (messageView != null) {
                // For example, progress 45 with no message shows "    45%", and progress 0 shows
                // empty text.
                String text = message;
                if (text == null)
                    text = progress > 0 ? ("    "+progress+"%") : "";
                messageView.setText(text);
            }
        }
    }
}
