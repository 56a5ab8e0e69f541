// Thin adapter for AndPermission's Action (the app names it a_2 and implements a(T)).
package com.yanzhenjie.permission;

public interface a_2<T> extends Action<T> {
    void a(T data);

    @Override
    default void onAction(T data) {
        a(data);
    }
}
