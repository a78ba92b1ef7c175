/*
 * Tests the crash screen, error, by starting it with the crash library's config and a fake stack
 * trace, "trace". Each crash() call builds a new activity, so two calls in one test count as two
 * crashes a moment apart. One test checks the label on the single restart or close button, and the
 * other checks that the details dialog copies the trace and shows a toast.
 */
package com.elrolix.pictures.box.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrorTest extends AppTest {
    error crash() {
        // The extras use the crash library's own keys, so the activity reads the config and the
        // trace as it would after a real crash.
        Intent i = new Intent(app, error.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", CustomActivityOnCrash.getConfig())
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "trace");
        return Robolectric.buildActivity(error.class, i).setup().get();
    }

    String button(error a) {
        // One button id serves for both restart and close, so only its label tells which one is
        // offered.
        return ((Button) a.findViewById(R.id.customactivityoncrash_error_activity_restart_button)).getText().toString();
    }

    // The first crash offers restart, a second one in the same hour only close
    @Test
    public void restartOrClose() {
        // The first call is the first crash, so restart is offered, and the second call comes
        // right after it, so only close is offered.
        assertEquals(app.getString(R.string.customactivityoncrash_error_activity_restart_app), button(crash()));
        assertEquals(app.getString(R.string.customactivityoncrash_error_activity_close_app), button(crash()));
    }

    // The details dialog copies the details to the clipboard with a toast
    @Test
    public void details() {
        error a = crash();
        // Opens the details dialog, and its neutral button is the copy action.
        a.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling runs what the click posted, so the clipboard and the toast are set before they
        // are checked.
        shadowOf(getMainLooper()).idle();
        String text = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The details hold more than the trace, so the test checks that the trace is contained
        // rather than equal.
        assertTrue(text.contains("trace"));
        assertEquals(app.getString(R.string.customactivityoncrash_error_activity_error_details_copied), ShadowToast.getTextOfLatestToast());
    }
}
