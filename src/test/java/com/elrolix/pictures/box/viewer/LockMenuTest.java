package com.elrolix.pictures.box.viewer;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.activities.register;
import com.elrolix.pictures.box.library.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockMenuTest extends AppTest {
    Viewer v;

    @Before
    public void open() {
        prefs().edit().putBoolean("FirstTime", false).putBoolean("allow_rate_us", false).apply();
        new Utils(app).setPassword("1");
        v = Robolectric.buildActivity(Viewer.class).setup().get();
    }

    AlertDialog menu(int id) {
        v.SwitchId(id);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // The fingerprint menu stores the choice
    @Test
    public void fingerprint() {
        ok(menu(R.id.fingerprint));
        assertTrue(prefs().getBoolean("fingerprint", false));
    }

    // Change password opens register only after the current password
    @Test
    public void changePassword() {
        for (String p : new String[]{"2", "1"}) {
            AlertDialog d = menu(R.id.change_pass);
            ((EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText(p);
            ok(d);
            if (p.equals("2")) assertNull(next(v));
        }
        assertEquals(register.class.getName(), next(v).getComponent().getClassName());
    }
}
