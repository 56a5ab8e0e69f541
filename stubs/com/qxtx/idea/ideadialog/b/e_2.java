// Stands in for IdeaDialog (com.qxtx.idea.ideadialog.b.e_2, builder e_2.b_2): a small dialog with
// title, message and two buttons, or a custom layout in their place.
package com.qxtx.idea.ideadialog.b;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qxtx.idea.ideadialog.c.a_2;

public class e_2 extends Dialog {
    private View view;

    e_2(Context context) {
        super(context);
    }

    /** Shows the layout as the dialog's content. */
    public void b(int layoutId) {
        view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(view);
    }

    /** The content view. */
    public View c() {
        return view;
    }

    private void addButton(LinearLayout row, String text, a_2 listener) {
        if (text == null) return;
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
                if (!listener.a()) return;
            }
            dismiss();
        });
        row.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
    }

    public static class b_2 {
        private final Context context;
        private int layoutId;
        private String title, message, positive, negative;
        private a_2 onPositive, onNegative;

        public b_2(Context context) {
            this.context = context;
        }

        public b_2 a(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public b_2 b(String title) {
            this.title = title;
            return this;
        }

        public b_2 a(String message) {
            this.message = message;
            return this;
        }

        public b_2 b(String text, a_2 listener) {
            positive = text;
            onPositive = listener;
            return this;
        }

        public b_2 a(String text, a_2 listener) {
            negative = text;
            onNegative = listener;
            return this;
        }

        public e_2 a() {
            e_2 dialog = new e_2(context);
            if (layoutId != 0) {
                dialog.b(layoutId);
                return dialog;
            }
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(48, 48, 48, 24);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            LinearLayout buttons = new LinearLayout(context);
            dialog.addButton(buttons, negative, onNegative);
            dialog.addButton(buttons, positive, onPositive);
            root.addView(titleView);
            root.addView(messageView);
            root.addView(buttons);
            dialog.view = root;
            dialog.setContentView(root);
            return dialog;
        }
    }
}
