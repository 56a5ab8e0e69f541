// Thin adapter for AndPermission's Setting; h.a_2 is Setting.Action (the app implements a()).
package com.yanzhenjie.permission;

public interface h {
    interface a_2 extends Setting.Action {
        void a();

        @Override
        default void onAction() {
            a();
        }
    }
}
