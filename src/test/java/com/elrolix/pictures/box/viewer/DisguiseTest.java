package com.elrolix.pictures.box.viewer;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.CallListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DisguiseTest extends AppTest {
    // Calculator / normal launcher icon, and the call-listener notification icon follows.
    @Test
    public void disguise() throws Exception {
        prefs().edit().putBoolean("FirstTime", false).putBoolean("allow_rate_us", false).apply();
        Viewer v = Robolectric.buildActivity(Viewer.class).setup().get();
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            boolean calc = button == AlertDialog.BUTTON_NEGATIVE;
            v.SwitchId(R.id.Disguise_App);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            await(() -> prefs().getBoolean("DisguiseMode", !calc) == calc);
            assertEquals(state(calc), state("calculator"));
            assertEquals(state(!calc), state("launcher"));
            CallListenerService s = Robolectric.buildService(CallListenerService.class).create().get();
            assertEquals(calc ? R.mipmap.calculator : R.mipmap.ic_launcher,
                    shadowOf(s).getLastForegroundNotification().getSmallIcon().getResId());
        }
    }

    private static int state(boolean on) {
        return on ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    private int state(String alias) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, "com.elrolix.pictures.box." + alias));
    }
}
