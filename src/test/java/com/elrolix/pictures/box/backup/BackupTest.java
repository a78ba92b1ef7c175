package com.elrolix.pictures.box.backup;

import android.content.ClipboardManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackupTest extends AppTest {
    // Get code shows and copies the ID; own code refused; another's restores files and contacts.
    @Test
    public void codes() throws Exception {
        sync a = Robolectric.buildActivity(sync.class).setup().get();
        a.getCode(null);
        View g = dialog(a);
        assertEquals(DEVICE, ((TextView) g.findViewById(R.id.id)).getText().toString());
        g.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(ClipboardManager.class);
        assertEquals(DEVICE, cm.getPrimaryClip().getItemAt(0).getText().toString());
        a.enterCode(null);
        View e = dialog(a);
        ((EditText) e.findViewById(R.id.id)).setText(DEVICE);
        e.findViewById(R.id.enterCode).performClick();
        assertEquals(a.getString(R.string.HISKEY), ShadowToast.getTextOfLatestToast());
        String other = "fedcba9876543210";
        putOnServer(other, "hidden", "5.jpg", new byte[]{1});
        putOnServer(other, "friends", "contacts.json", "{\"Ann\":\"555\"}".getBytes());
        e.findViewById(R.id.check).performClick();
        ((EditText) e.findViewById(R.id.id)).setText(other);
        e.findViewById(R.id.enterCode).performClick();
        await(() -> ops().size() == 3);
        assertTrue(cloud("hidden", "5.jpg").exists());
        assertEquals(a.getString(R.string.Restored_Successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(ops().toString().contains("Ann") && ops().toString().contains("555"));
    }

    private List<?> ops() {
        return shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
    }

    private static View dialog(sync a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("Dialog Fragment").getView();
    }
}
