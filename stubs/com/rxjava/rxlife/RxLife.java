// Stand-in for RxLife for RxJava 3 (com.github.liujingxing.rxlife:rxlife-rxjava3): ties an
// Observable to a LifecycleOwner.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

public final class RxLife {

    private RxLife() {
    }

    /**
     * Use as {@code observable.to(RxLife.toMain(owner))}: the result is observed on the main
     * thread and disposed when the owner reaches ON_DESTROY.
     */
    public static <T> RxConverter<T> toMain(LifecycleOwner owner) {
        return new RxConverter<>(owner);
    }
}
