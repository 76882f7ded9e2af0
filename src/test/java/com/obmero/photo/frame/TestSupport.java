/*
 * Helpers shared by the app's Robolectric tests. server() and stopServer() manage one stub
 * ApiServer shared across test classes in the same JVM, so tests can take it down and bring it
 * back. waitFor drives the main looper while background work finishes, and nextStarted consumes
 * recorded starts. Text search over dialog views supports tip and inDialog, and submit and
 * register fill and press the account forms, building on launch and waitFor.
 */
package com.obmero.photo.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.ui.RegisterActivity;
import com.obmero.photo.frame.util.PasswordEncrypter;
import com.obmero.photo.frame.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Shared test helpers: the app's server replacement on the port the build points the app at,
 * waiting on the main looper for work that finishes on other threads, and the account screens'
 * forms, dialogs and tips.
 */
public final class TestSupport {
    /** The port of the address the build points the app at (the setting api.baseUrl). */
    public static final int PORT = java.net.URI.create(System.getProperty("api.baseUrl")).getPort();
    /** The register screen's fields: account, password and the password again. */
    public static final int[] REGISTER_FIELDS = {R.id.et_account, R.id.et_password, R.id.et_password1};
    /** The stored form of "secret1", the password register() signs up with. */
    public static final String ENCRYPTED_PASSWORD = PasswordEncrypter.encrypt("secret1");
    /**
     * Null when no server is running; server() starts one on demand.
     */
    private static ApiServer server;

    private TestSupport() {
    }

    /**
     * Synchronized so that two callers cannot both see null and start two servers on the same
     * port.
     */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(PORT);
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            // Clearing the field makes the next server() call start a fresh server.
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because idleFor only moves Robolectric's simulated
        // clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each round advances the main looper by 50 ms of simulated time, then sleeps 20 ms of
            // real time so other threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next activity the app started, checked against the expected class.
     */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls check
        // consecutive starts. When nothing was started, the error reads "but got null".
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return intent;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the returned activity's views are inflated and
        // laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The signed-in user, or null when no one is signed in. */
    public static User user() {
        return UserManager.getInstance().getCurUser();
    }

    /** The first text view under the view with exactly this text, or with any text when text is null. */
    private static View findText(View view, String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // With a null text, any non-empty text view matches. The search is depth-first, so a
            // child's subtree is searched before its later siblings.
            boolean matches = text == null ? textView.length() > 0 : text.contentEquals(textView.getText());
            if (matches) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                View found = findText(group.getChildAt(index), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this text in the latest dialog (any text when null), or null. */
    public static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return null;
        }
        // The decor view holds the whole dialog window, so title, message and buttons are all
        // searched.
        return findText(dialog.getWindow().getDecorView(), text);
    }

    /** The text of the text view with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest dialog, or null when there is none. */
    public static String tip() {
        // The tip is the first non-empty text found, so for a dialog with a title it is the title.
        View tipView = inDialog(null);
        if (tipView == null) {
            return null;
        }
        return ((TextView) tipView).getText().toString();
    }

    /** Waits for a tip that is not a progress text ending in "..." and returns it. */
    public static String awaitTip() {
        // Progress texts such as "Loading..." are skipped, so the returned text is the final
        // message.
        waitFor(() -> tip() != null && !tip().endsWith("..."));
        return tip();
    }

    /**
     * Opens the screen, fills the fields with the values in order, ticks the user agreement when
     * asked and presses the button.
     */
    public static <T extends Activity> T submit(Class<T> type, Intent intent, int[] fieldIds, int buttonId,
                                                boolean agreeToTerms, String... values) {
        T activity = launch(type, intent == null ? new Intent() : intent);
        // Clearing earlier dialogs means tip and inDialog see only dialogs raised by this submit.
        // values needs at least fieldIds.length entries, or the loop throws.
        ShadowDialog.reset();
        for (int index = 0; index < fieldIds.length; index++) {
            ((EditText) activity.findViewById(fieldIds[index])).setText(values[index]);
        }
        if (agreeToTerms) {
            activity.findViewById(R.id.agreeLayout).performClick();
        }
        activity.findViewById(buttonId).performClick();
        return activity;
    }

    /** Registers a new account with the password "secret1" and returns its name. */
    public static String register() {
        // The name keeps the last nine digits of nanoTime: 12345678901234 gives u678901234.
        // Repeated sign-ups against the same server therefore use different names.
        String name = "u" + System.nanoTime() % 1_000_000_000L;
        RegisterActivity activity = submit(RegisterActivity.class, null, REGISTER_FIELDS, R.id.registerBtn, true,
                name, "secret1", "secret1");
        // The register screen finishing is taken as the sign that the sign-up completed.
        waitFor(activity::isFinishing);
        return name;
    }
}
