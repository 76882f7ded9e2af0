/*
 * Tests of StartActivity's first-run consent dialog. setup() shows the dialog. Accepting it is
 * expected to start LauncherActivity, finish the screen and remember the answer, so a second start
 * skips the dialog. Declining is expected to finish the screen without starting anything.
 */
package com.obmero.photo.frame;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.obmero.photo.frame.activity.LauncherActivity;
import com.obmero.photo.frame.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The one-element array hands the activity back to the caller alongside the dialog. The dialog
     * is shown during setup's create, start and resume, so the latest dialog afterwards is the
     * consent one.
     */
    private AlertDialog startAndGetDialog(StartActivity[] holder) {
        holder[0] = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    @Test
    public void firstRunShowsConsentAndAcceptOpensSplashOnce() {
        StartActivity[] start = new StartActivity[1];
        AlertDialog dialog = startAndGetDialog(start);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is posted to the main looper, so it is run before any start
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.nextStarted(LauncherActivity.class);
        assertTrue(start[0].isFinishing());

        // The answer is remembered: the next start goes straight on without a dialog.
        ShadowDialog.reset();
        // This second start runs in the same test, so it sees the answer stored by the first.
        // Robolectric resets app state between tests, so declineClosesTheApp begins with nothing
        // stored.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        TestSupport.nextStarted(LauncherActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineClosesTheApp() {
        StartActivity[] start = new StartActivity[1];
        AlertDialog dialog = startAndGetDialog(start);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start[0].isFinishing());
        // getNextStartedActivity returning null means no activity was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
