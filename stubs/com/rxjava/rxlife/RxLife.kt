// Stand-in for RxLife (com.rxjava.rxlife.RxLife.toMain): used with Observable.to(...), it delivers results on
// the main thread and disposes the subscription when the LifecycleOwner reaches ON_DESTROY.
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableConverter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object RxLife {
    @JvmStatic fun <T : Any> toMain(owner: LifecycleOwner): ObservableConverter<T, ObservableLife<T>> =
        ObservableConverter { upstream -> ObservableLife(upstream, owner) }
}

class ObservableLife<T : Any> internal constructor(private val upstream: Observable<T>, private val owner: LifecycleOwner) {

    /** Call on the main thread (the lifecycle is observed from there). */
    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return Disposable.disposed()
        val disposables = CompositeDisposable()
        val watcher = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.dispose()
        }
        lifecycle.addObserver(watcher)
        disposables.add(
            upstream.observeOn(AndroidSchedulers.mainThread())
                .doFinally { AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(watcher) } }
                .subscribe(onNext, onError)
        )
        return disposables
    }
}
