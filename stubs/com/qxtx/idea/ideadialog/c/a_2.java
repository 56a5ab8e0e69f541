// Stands in for IdeaDialog's button click listener (com.qxtx.idea.ideadialog.c.a_2): a() tells
// whether the dialog closes after the click.
package com.qxtx.idea.ideadialog.c;

import android.view.View;

public abstract class a_2 implements View.OnClickListener {
    public boolean a() {
        return true;
    }
}
