// Stand-in for RxLife for RxJava 3 (com.github.liujingxing.rxlife:rxlife-rxjava3) ObservableLife:
// an Observable observed on the main thread and disposed when its LifecycleOwner is destroyed.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = Objects.requireNonNull(upstream, "upstream");
        this.owner = Objects.requireNonNull(owner, "owner");
    }

    /** Subscribes; errors go to RxJavaPlugins.onError as OnErrorNotImplementedException. */
    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, e -> RxJavaPlugins.onError(new OnErrorNotImplementedException(e)));
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        LifeObserver<T> life = new LifeObserver<>(new ConsumerObserver<>(onNext, onError), owner.getLifecycle());
        life.start(upstream);
        return life;
    }

    /** The observer gets its events on the main thread until the owner is destroyed. */
    public void subscribe(Observer<? super T> observer) {
        new LifeObserver<T>(Objects.requireNonNull(observer, "observer"), owner.getLifecycle()).start(upstream);
    }

    /** Forwards events to the downstream observer until disposed, by the lifecycle or by hand. */
    private static final class LifeObserver<T> implements Observer<T>, Disposable, LifecycleEventObserver {

        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;
        private final AtomicReference<Disposable> upstreamDisposable = new AtomicReference<>();
        private volatile boolean disposed;
        private boolean observingLifecycle;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        /** Observes the lifecycle and subscribes, on the main thread. */
        void start(Observable<T> source) {
            runOnMain(() -> {
                if (disposed || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    disposed = true;
                    return;
                }
                lifecycle.addObserver(this);
                observingLifecycle = true;
                source.observeOn(AndroidSchedulers.mainThread()).subscribe(this);
            });
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        @Override
        public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            if (!upstreamDisposable.compareAndSet(null, d) || disposed) {
                d.dispose();
                return;
            }
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(@io.reactivex.rxjava3.annotations.NonNull T t) {
            if (!disposed) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            if (disposed) {
                return;
            }
            finish();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (disposed) {
                return;
            }
            finish();
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            if (disposed) {
                return;
            }
            finish();
            Disposable d = upstreamDisposable.getAndSet(Disposable.disposed());
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        /** Marks this observer done and stops observing the lifecycle. */
        private void finish() {
            disposed = true;
            runOnMain(() -> {
                if (observingLifecycle) {
                    observingLifecycle = false;
                    lifecycle.removeObserver(this);
                }
            });
        }

        private static void runOnMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                MAIN.post(action);
            }
        }
    }

    /** Calls the consumers; a failing onNext disposes the subscription and goes to onError. */
    private static final class ConsumerObserver<T> implements Observer<T> {

        private final Consumer<? super T> onNext;
        private final Consumer<? super Throwable> onError;
        private Disposable disposable;

        ConsumerObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            this.onNext = Objects.requireNonNull(onNext, "onNext");
            this.onError = Objects.requireNonNull(onError, "onError");
        }

        @Override
        public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(@io.reactivex.rxjava3.annotations.NonNull T t) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                disposable.dispose();
                onError(e);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            try {
                onError.accept(e);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(e, inner));
            }
        }

        @Override
        public void onComplete() {
        }
    }
}
