/*
 * Adapts a Runnable into a Callable that runs it and yields null; Tasks.executeChain uses it as
 * the first step, on the UI thread.
 */
package com.pelbevik.common.task;

import java.util.concurrent.Callable;

/**
 * 执行一个Runnable，并且返回null
 */
final class VoidRunnableCallable implements Callable<Object> {
    final Runnable runnable;
    VoidRunnableCallable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Object call() throws Exception {
        runnable.run();
        return null;
    }
}
