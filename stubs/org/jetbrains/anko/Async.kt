// Stands in for Anko's doAsync/uiThread (background executor, result posted to the main looper) and Context.dimen.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val executor = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<*> {
    val context = AnkoAsyncContext(WeakReference(this))
    /**
     * An exception from task stays in the Future unreported, whereas Anko's doAsync prints it.
     */
    return executor.submit { context.task() }
}

/** Runs [f] on the main thread if the receiver is still there; false if it is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    Handler(Looper.getMainLooper()).post { f(ref) }
    return true
}

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
