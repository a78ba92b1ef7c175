package com.elrolix.pictures.box.library;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.activities.hide_app;
import com.elrolix.pictures.box.activities.login;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HideAppTest extends AppTest {
    // Hiding disables both icons and starts the call listener; dialling the password opens login.
    @Test
    public void hide() {
        hide_app a = Robolectric.buildActivity(hide_app.class).setup().get();
        a.check(null);
        assertTrue(prefs().getBoolean("hide_app", false));
        for (String alias : new String[]{"launcher", "calculator"})
            assertEquals(2, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, "com.elrolix.pictures.box." + alias)));
        assertEquals(CallListenerService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        new Utils(app).setPassword("1234");
        Robolectric.buildService(CallListenerService.class).create();
        call("999");
        assertNull(shadowOf(app).getNextStartedActivity());
        call("1234");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(login.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void call(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
