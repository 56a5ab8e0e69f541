/*
 * A continuation for a Void delay task: it ignores that task and returns the Callable's result.
 * Tasks.callDelayed attaches it after Task.delay on the chosen executor.
 */
package com.pelbevik.common.task;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

/**
 * 使用一个Callable作为运行return类的Continuation
 */
final class DelayedCallableContinuation implements Continuation<Void, Object> {
    final Callable callable;
    DelayedCallableContinuation(Callable callable) {
        this.callable = callable;
    }

    @Override
    public Object then(Task<Void> task) throws Exception {
        return callable.call();
    }
}
