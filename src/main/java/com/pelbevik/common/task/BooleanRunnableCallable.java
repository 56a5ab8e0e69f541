/*
 * Adapts a Runnable into a Callable that runs it and then yields true; if run throws, the
 * exception propagates instead.
 */
package com.pelbevik.common.task;

import java.util.concurrent.Callable;

/**
 * 执行一个Runnable，并且返回true
 */
final class BooleanRunnableCallable implements Callable<Boolean> {
    final Runnable runnable;
    BooleanRunnableCallable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Boolean call() throws Exception {
        runnable.run();
        return true;
    }
}
