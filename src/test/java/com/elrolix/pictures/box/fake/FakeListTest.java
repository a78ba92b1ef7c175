package com.elrolix.pictures.box.fake;

import android.widget.GridView;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.activities.login;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class FakeListTest extends AppTest {
    // Five pictures in the grid; back returns to login.
    @Test
    public void decoy() {
        fakeList a = Robolectric.buildActivity(fakeList.class).setup().get();
        assertEquals(5, ((GridView) a.findViewById(R.id.list)).getChildCount());
        a.onBackPressed();
        assertEquals(login.class.getName(), next(a).getComponent().getClassName());
    }
}
