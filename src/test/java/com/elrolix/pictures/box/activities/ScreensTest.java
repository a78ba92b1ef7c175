/*
 * Checks four small screens by building each activity and reading what it shows or the intent it
 * started through next(). other_device must show the web login address and the device ID.
 * disable_notifications must open the app's notification settings after a confirm. FAQ, rate and
 * update must all open the same store page.
 */
package com.elrolix.pictures.box.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    // The web login address and the device ID are shown.
    @Test
    public void otherDevice() {
        other_device a = Robolectric.buildActivity(other_device.class).setup().get();
        String text = ((TextView) a.findViewById(R.id.textView)).getText().toString();
        // Both the server_url followed by /safe/login and the device ID set by AppTest must appear
        // in the text.
        assertTrue(text.contains(app.getString(R.string.server_url) + "/safe/login") && text.contains(DEVICE));
    }

    // Confirming opens the app's notification settings.
    @Test
    public void notificationSettings() {
        disable_notifications a = Robolectric.buildActivity(disable_notifications.class).setup().get();
        a.openSettings(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the activity start that the confirm button posted take place before next()
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = next(a);
        // The action and the extra key are the platform's names for one app's notification
        // settings page.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", i.getAction());
        assertEquals(app.getPackageName(), i.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    // FAQ (fab, snackbar action), rate and update open the store page.
    @Test
    public void storePage() {
        FAQ f = Robolectric.buildActivity(FAQ.class).setup().get();
        f.findViewById(R.id.fab).performClick();
        // The fab shows a snackbar, and idling lets it appear, so its action view exists to be
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        f.findViewById(R.id.snackbar_action).performClick();
        rate r = Robolectric.buildActivity(rate.class).setup().get();
        r.rate(null);
        update u = Robolectric.buildActivity(update.class).setup().get();
        u.update(null);
        // The first intent each activity started must carry the same market URI.
        for (Activity a : new Activity[]{f, r, u})
            assertEquals("market://details?id=com.elrolix.pictures.box", next(a).getDataString());
    }
}
