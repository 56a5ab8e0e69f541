// Stands in for XPopup's builder: asCustom hands back the popup, which shows itself.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BottomPopupView;

public class XPopup {
    public static class Builder {
        public Builder(Context context) {
        }

        public BottomPopupView asCustom(BottomPopupView popup) {
            return popup;
        }
    }
}
