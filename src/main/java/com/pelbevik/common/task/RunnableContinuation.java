/*
 * Runs the wrapped Runnable after a Void task, ignoring that task, and returns null.
 * Tasks.runDelayed attaches it to a Task.delay.
 */
package com.pelbevik.common.task;

import bolts.Continuation;
import bolts.Task;

/**
 *  类似with的闭包
 */
final class RunnableContinuation implements Continuation<Void, Void> {
    final Runnable runnable;
    RunnableContinuation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Void then(Task<Void> task) throws Exception {
        runnable.run();
        return null;
    }
}
