/*
 * Tests the start chain. check1 shows a four-page intro on the first run, records through prefs
 * that it was seen and forwards to check2. check2 then sends the user to register or to login,
 * depending on whether Utils holds a password.
 */
package com.elrolix.pictures.box.activities;

import android.support.v4.view.ViewPager;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    // The intro on first run, Done stores allowShow=false and opens check2; later runs skip it
    @Test
    public void check1() {
        check1 a = Robolectric.buildActivity(check1.class).setup().get();
        // The intro pager must have four pages.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertFalse(a.isFinishing());
        // Done writes allowShow as false, which the next check1 reads.
        a.onDonePressed(null);
        assertFalse(prefs().getBoolean("allowShow", true));
        assertEquals(check2.class.getName(), next(a).getComponent().getClassName());
        // Only create() this time, because with allowShow false check1 finishes during onCreate
        // and forwards straight to check2 without showing the intro.
        a = Robolectric.buildActivity(check1.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals(check2.class.getName(), next(a).getComponent().getClassName());
    }

    // check2 sends a user without a password to register, else to login
    @Test
    public void check2() {
        // With no password stored check2 goes to register, and after setPassword("1") it goes to
        // login.
        assertEquals(register.class.getName(), next(Robolectric.buildActivity(check2.class).setup().get()).getComponent().getClassName());
        new Utils(app).setPassword("1");
        assertEquals(login.class.getName(), next(Robolectric.buildActivity(check2.class).setup().get()).getComponent().getClassName());
    }
}
