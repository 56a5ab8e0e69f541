/*
 * Provides static helpers over Bolts Task. Background work runs on cachedExecutor, and
 * continuations run on Task.UI_THREAD_EXECUTOR. None of the methods returns its Task, so results
 * and failures reach the caller only through a supplied continuation. Small adapter classes turn
 * Runnables and Callables into the Callable or Continuation shapes that Task expects.
 */
package com.pelbevik.common.task;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 基于 Callable Return 变种的并发操作
 *
 */

public class Tasks {

    /**
     * The cached pool grows without bound; every background step in this class uses it.
     */
    public final static Executor cachedExecutor = Executors.newCachedThreadPool(); //缓存的无界线程池工具

    /**
     * This pool is capped at 20 threads; none of the methods here submit work to it.
     */
    public final static Executor fixedExecutor = Executors.newFixedThreadPool(20); //固定长度的线程池工具

    /**
     * 执行一个 Callable
     */
    public final static <TResult> void execute(Callable<TResult> callable) {
        // The returned Task is dropped, so both the result and any exception are lost.
        Task.call(callable, cachedExecutor);
    }

    /**
     * 执行一个 Runnable
     */
    public final static void execute(Runnable runnable) {
        Task.call(new BooleanRunnableCallable(runnable), cachedExecutor);
    }

    /**
     * 执行一个异步任务，结果交给 UI 线程中的 continuation
     */
    public final static <TResult> void executeThen(Callable<TResult> task, Continuation<TResult, Object> continuation) {
        // continueWith runs the continuation even when the task failed, so the continuation should
        // check task.isFaulted().
        Task.call(task, cachedExecutor)
                .continueWith(continuation, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 级联调用
     *
     * @param previous     在后台线程执行的调用
     * @param runnable     最先在 UI 线程执行的调用
     * @param continuation 最后在 UI 线程执行
     */
    public final static <TResult> void executeChain(Callable<TResult> previous, final Runnable runnable, Continuation<TResult, Object> continuation) {
        // Steps run in order: first runnable on the UI thread, then previous in the background,
        // then continuation on the UI thread. Because each step is chained with continueWith, a
        // failing runnable does not stop previous from running.
        Task.call(new VoidRunnableCallable(runnable), Task.UI_THREAD_EXECUTOR)
                .continueWith(new CallableContinuation(previous), cachedExecutor)
                .continueWith(continuation, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * 延迟执行
     *
     * @param isIOThread 是否在 IO线程池中执行
     */
    public final static void runDelayed(final Runnable runnable, final boolean isIOThread, long timeout) {
        // Bolts Task.delay takes milliseconds; with isIOThread false, the runnable runs on the UI
        // thread.
        Task.delay(timeout).continueWith(new RunnableContinuation(runnable), isIOThread ? cachedExecutor : Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 延迟调用
     *
     * @param isIOThread 是否在 IO线程池中执行
     */
    public final static <TResult> void callDelayed(final Callable<TResult> callable, final boolean isIOThread, long timeout) {
        // The Callable's result goes into a Task that is discarded, so the caller never receives
        // it.
        Task.delay(timeout).continueWith(new DelayedCallableContinuation(callable), isIOThread ? cachedExecutor : Task.UI_THREAD_EXECUTOR);
    }

}
