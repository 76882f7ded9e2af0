// Stand-in for LitePal (org.litepal.guolindev:core): only keeps the application Context that
// LitePal.initialize() is given.
package org.litepal;

import android.content.Context;

import java.util.Objects;

public final class LitePal {

    private static volatile Context context;

    private LitePal() {
    }

    /** Remembers the application context (or the given context if it has none). */
    public static void initialize(Context context) {
        Objects.requireNonNull(context, "context");
        Context app = context.getApplicationContext();
        LitePal.context = app != null ? app : context;
    }
}
