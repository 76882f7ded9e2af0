// Stand-in for Anko (org.jetbrains.anko:anko-commons) AnkoInternals: starts an Activity with
// extras given as kotlin.Pair values.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    /**
     * Starts {@code activity} with each pair put as an extra by its value's runtime type (the app
     * passes Integer, String, Boolean or null); adds FLAG_ACTIVITY_NEW_TASK when {@code ctx} is
     * not an Activity.
     */
    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity,
                                             Pair<String, Object>[] params) {
        Intent intent = new Intent(ctx, activity);
        if (params != null) {
            for (Pair<String, Object> param : params) {
                putExtra(intent, param.getFirst(), param.getSecond());
            }
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value == null) {
            intent.putExtra(key, (Serializable) null);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else {
            throw new IllegalArgumentException("Intent extra " + key + " has wrong type "
                    + value.getClass().getName());
        }
    }
}
