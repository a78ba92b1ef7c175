/*
 * Checks the Application's setup: the crash library's config uses error as the crash screen and
 * check1 as the restart target. With hide_app set, onCreate must also start CallListenerService.
 */
package com.elrolix.pictures.box;

import com.elrolix.pictures.box.activities.check1;
import com.elrolix.pictures.box.activities.error;
import com.elrolix.pictures.box.library.CallListenerService;

import org.junit.Test;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class applicationTest extends AppTest {
    // Crash screen config installed; call-listener service started when hidden
    @Test
    public void start() {
        assertEquals(error.class, CustomActivityOnCrash.getConfig().getErrorActivityClass());
        assertEquals(check1.class, CustomActivityOnCrash.getConfig().getRestartActivityClass());
        // The app was created before this pref existed, so onCreate is called again by hand to
        // make it read hide_app as true.
        prefs().edit().putBoolean("hide_app", true).apply();
        app.onCreate();
        // The first service started after the pref was set must be CallListenerService.
        assertEquals(CallListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
