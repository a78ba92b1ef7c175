package com.elrolix.pictures.box.fake;

import android.widget.EditText;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FakePasswordTest extends AppTest {
    fake_password a;

    String set(String p) {
        ((EditText) a.findViewById(R.id.Password)).setText(p);
        a.set(null);
        return ShadowToast.getTextOfLatestToast();
    }

    // The fake password is stored
    @Test
    public void set() {
        new Utils(app).setPassword("1");
        a = Robolectric.buildActivity(fake_password.class).setup().get();
        assertEquals(a.getString(R.string.done), set("7"));
        assertEquals("7", new Utils(app).getFakePassword());
    }

    // Empty and equal-to-main are refused
    @Test
    public void refused() {
        new Utils(app).setPassword("1");
        a = Robolectric.buildActivity(fake_password.class).setup().get();
        assertEquals(a.getString(R.string.k), set(""));
        assertEquals(a.getString(R.string.CANT_SET_FP), set("1"));
        assertEquals("", new Utils(app).getFakePassword());
    }
}
