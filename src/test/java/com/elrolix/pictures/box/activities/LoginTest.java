/*
 * Tests the login screen with a main password "1" and a fake password "2" stored through Utils.
 * type builds a new login activity, enters the password and presses login, then returns the
 * activity so next() shows which screen it started, or null. The first test runs empty, wrong,
 * fake and main passwords in turn. The second turns fingerprint login on in prefs and lets the
 * shadow sensor report a match.
 */
package com.elrolix.pictures.box.activities;

import android.content.Context;
import android.hardware.Camera;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.fake.fakeList;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoginTest extends AppTest {
    /**
     * A new activity per attempt keeps each check independent of what the previous attempt left.
     */
    login type(String password) {
        login a = Robolectric.buildActivity(login.class).setup().get();
        a.passwordEditText.setText(password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    // Main opens Viewer, fake opens fakeList, empty and wrong are refused; wrong takes an intruder photo
    @Test
    public void login() throws Exception {
        new Utils(app).setPassword("1");
        new Utils(app).setFakePassword("2");
        // A front-facing camera is registered with the shadow camera, so the wrong-password path
        // has a camera for its intruder photo.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Empty input starts nothing and shows the R.string.k toast.
        assertNull(next(type("")));
        assertEquals(app.getString(R.string.k), ShadowToast.getTextOfLatestToast());
        assertNull(next(type("3")));
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        // cloud("hackers", "") is the hackers folder itself, and the test waits until it exists on
        // the server and holds at least one file.
        await(() -> cloud("hackers", "").list() != null && cloud("hackers", "").list().length > 0);
        // The fake password leads to fakeList, and the main password below leads to Viewer.
        assertEquals(fakeList.class.getName(), next(type("2")).getComponent().getClassName());
        assertEquals(Viewer.class.getName(), next(type("1")).getComponent().getClassName());
    }

    // With fingerprint on, a sensor match opens Viewer
    @Test
    public void fingerprint() {
        // Set before the activity is built, so the activity sees fingerprint login on when it is
        // created.
        prefs().edit().putBoolean("fingerprint", true).apply();
        ShadowFingerprintManager m = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        // The sensor needs hardware and at least one enrolled fingerprint before authentication
        // can succeed.
        m.setIsHardwareDetected(true);
        m.setDefaultFingerprints(1);
        login a = Robolectric.buildActivity(login.class).setup().get();
        // The match comes after setup, when the activity is already listening, and it must lead to
        // Viewer.
        m.authenticationSucceeds();
        assertEquals(Viewer.class.getName(), next(a).getComponent().getClassName());
    }
}
