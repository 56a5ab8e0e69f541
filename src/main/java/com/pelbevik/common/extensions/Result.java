/*
 * Holds either a value or an error: fromValue sets only the value and fromError sets only the
 * error, leaving the other field null. getError and getFailure return the same field, as do
 * getValue and getResult. A null passed to either factory leaves both fields null.
 */
package com.pelbevik.common.extensions;

import android.support.annotation.Nullable;

/**
 * 执行结果封装，支持允许失败的错误
 */
public class Result<T> {
    private T value;
    private Throwable error;

    public T getValue() {
        return value;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    @Nullable
    public Throwable getFailure() {
        return error;
    }

    public T getResult() {
        return value;
    }

    public static <T> Result<T> fromError(Throwable tx) {
        Result<T> result = new Result<>();
        result.error = tx;
        return result;
    }

    public static <T> Result<T> fromValue(T value) {
        Result<T> result = new Result<>();
        result.value = value;
        return result;
    }
}
