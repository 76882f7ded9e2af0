// Stand-in for RxLife for RxJava 3 (com.github.liujingxing.rxlife:rxlife-rxjava3) ObservableLife:
// an Observable observed on the main thread and disposed when its LifecycleOwner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = Objects.requireNonNull(upstream, "upstream");
        this.owner = Objects.requireNonNull(owner, "owner");
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return bound().subscribe(onNext, onError);
    }

    public void subscribe(Observer<? super T> observer) {
        bound().subscribe(observer);
    }

    /** The upstream observed on the main thread; subscribed to from the main thread. */
    private Observable<T> bound() {
        return upstream.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::disposeOnDestroy);
    }

    private void disposeOnDestroy(Disposable disposable) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
            }
        });
    }
}
