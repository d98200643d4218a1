// Stand-in for RxLife's coroutine scope (androidx.lifecycle.rxLifeScope): launch(block, onError) runs the block
// on Dispatchers.Main, hands any failure to onError, and cancels the job when the owner reaches ON_DESTROY.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

val LifecycleOwner.rxLifeScope: RxLifeScope get() = RxLifeScope(lifecycle)

class RxLifeScope internal constructor(private val lifecycle: Lifecycle) {

    /** Call on the main thread (the lifecycle is observed from there). */
    fun launch(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit): Job {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return Job().apply { cancel() }
        val job = CoroutineScope(Dispatchers.Main).launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onError(e)
            }
        }
        val watcher = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) job.cancel() }
        lifecycle.addObserver(watcher)
        job.invokeOnCompletion { Handler(Looper.getMainLooper()).post { lifecycle.removeObserver(watcher) } }
        return job
    }
}
