/*
 * Caches the signed-in User for the process, loading it as JSON from a private preferences file on
 * first use and writing it back on every save. Callers go through getInstance, which builds a new
 * manager, and so re-reads the stored JSON, whenever App.getContext returns a different object
 * than the one the manager was built with.
 */
package com.obmero.photo.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obmero.photo.frame.App;
import com.obmero.photo.frame.loginAndVip.model.User;

/**
 * Keeps the signed-in user, in memory and in the app's preferences, so it survives restarts.
 */
public final class UserManager {
    private static final String PREFS = "user";
    private static final String KEY_USER = "curUser";
    private static UserManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private User curUser;

    private UserManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_USER, null);
        // Gson throws on malformed JSON, so a damaged stored value makes getInstance fail.
        curUser = json == null ? null : gson.fromJson(json, User.class);
    }

    public static synchronized UserManager getInstance() {
        // Bound to the running application, which a fresh process replaces.
        if (instance == null || instance.context != App.getContext()) {
            instance = new UserManager(App.getContext());
        }
        return instance;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public User getCurUser() {
        return curUser;
    }

    public void saveUser(User user) {
        curUser = user;
        // apply writes in the background; curUser is updated first, so getCurUser returns the new
        // user at once.
        preferences.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public void quit() {
        curUser = null;
        preferences.edit().remove(KEY_USER).apply();
    }

    public boolean isVip() {
        // Only an isVip value of exactly 1 counts; with no user the answer is false.
        return curUser != null && curUser.getIsVip() == 1;
    }
}
