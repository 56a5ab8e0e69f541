/*
 * A raw Continuation that ignores the preceding task, including its failure, and returns the
 * Callable's result; Tasks.executeChain uses it.
 */
package com.pelbevik.common.task;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

/**
 *
 *最终执行一个 Callable
 */
final class CallableContinuation implements Continuation {
    final Callable callable;
    CallableContinuation(Callable callable) {
        this.callable = callable;
    }

    @Override
    public Object then(Task task) throws Exception {
        return callable.call();
    }
}
