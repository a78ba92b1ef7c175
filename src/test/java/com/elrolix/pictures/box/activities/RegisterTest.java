/*
 * Tests the register screen, where type fills both password fields of the activity held in a and
 * presses register. Matching passwords first bring up a privacy dialog, and only confirming it
 * stores the password and opens Viewer. Empty, mismatched and equal-to-fake inputs are each
 * refused with a toast and store nothing.
 */
package com.elrolix.pictures.box.activities;

import android.support.v7.app.AlertDialog;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class RegisterTest extends AppTest {
    register a;

    void type(String p1, String p2) {
        a.pass1EditText.setText(p1);
        a.pass2EditText.setText(p2);
        a.findViewById(R.id.register).performClick();
    }

    // First time the privacy dialog, then the password is stored and Viewer opens
    @Test
    public void register() {
        a = Robolectric.buildActivity(register.class).setup().get();
        // Equal passwords pass the checks, but nothing is stored until the dialog is confirmed.
        type("12", "12");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm click before the results are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("12", new Utils(app).getPassword());
        assertEquals(Viewer.class.getName(), next(a).getComponent().getClassName());
    }

    // Empty, mismatch and equal-to-fake are refused with their toasts
    @Test
    public void refused() {
        // A fake password "5" is stored first, so that "5" can be refused as the main password.
        new Utils(app).setFakePassword("5");
        a = Robolectric.buildActivity(register.class).setup().get();
        // An empty first field is refused with the same R.string.k toast that login shows for
        // empty input.
        type("", "1");
        assertEquals(a.getString(R.string.k), ShadowToast.getTextOfLatestToast());
        type("1", "2");
        assertEquals(a.getString(R.string.j), ShadowToast.getTextOfLatestToast());
        type("5", "5");
        assertEquals(a.getString(R.string.cant_set_FP), ShadowToast.getTextOfLatestToast());
        // None of the three attempts got as far as the privacy dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // No password was stored, so getPassword still gives an empty string.
        assertEquals("", new Utils(app).getPassword());
    }
}
