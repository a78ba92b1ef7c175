package com.elrolix.pictures.box.sync;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;
import com.giljulio.imagepicker.ui.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SyncActivityTest extends AppTest {
    static final byte[] PIC = "picture bytes".getBytes();

    File original(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), PIC);
        return f;
    }

    File[] vault() {
        File[] f = new File(app.getFilesDir(), "vault").listFiles();
        return f == null ? new File[0] : f;
    }

    /** The vault file decrypted with the app's CryptUtils. */
    byte[] plain(File f) throws Exception {
        byte[][] out = new byte[1][];
        new CryptUtils(app).cryptToBytes(f.getPath(), false, (ok, in, d) -> {
            try { out[0] = in.readAllBytes(); } catch (Exception e) { out[0] = new byte[0]; }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    SyncActivity share(Intent intent, String password) {
        new Utils(app).setPassword("1234");
        SyncActivity a = Robolectric.buildActivity(SyncActivity.class, intent).setup().get();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        if (password == null) {
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText(password);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // Picked image -> encrypted into the vault, original deleted, plain copy synced to the server.
    @Test
    public void hide() throws Exception {
        File f = original("a.jpg");
        SyncActivity a = Robolectric.buildActivity(SyncActivity.class).setup().get();
        a.findViewById(R.id.selectImage).performClick();
        Intent pick = next(a);
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("TAG_IMAGE_URI", new Parcelable[]{Uri.parse(f.getPath())}));
        a.findViewById(R.id.uploadButton).performClick();
        await(() -> vault().length == 1 && !f.exists());
        File v = vault()[0];
        assertFalse(Arrays.equals(PIC, Files.readAllBytes(v.toPath())));
        assertArrayEquals(PIC, plain(v));
        File c = cloud("hidden", v.getName());
        await(() -> c.exists() && Arrays.equals(PIC, Files.readAllBytes(c.toPath())));
    }

    // A shared image is hidden after the right password.
    @Test
    public void shareOne() throws Exception {
        File f = original("b.png");
        SyncActivity a = share(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)), "1234");
        a.findViewById(R.id.uploadButton).performClick();
        await(() -> vault().length == 1 && !f.exists());
        assertArrayEquals(PIC, plain(vault()[0]));
    }

    // SEND_MULTIPLE hides each file; a wrong password or cancel closes the screen.
    @Test
    public void shareMany() throws Exception {
        File c = original("c.jpg"), d = original("d.jpg");
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.fromFile(c), Uri.fromFile(d)));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        assertTrue(share(send, "999").isFinishing());
        assertTrue(share(send, null).isFinishing());
        SyncActivity a = share(send, "1234");
        assertFalse(a.isFinishing());
        a.findViewById(R.id.uploadButton).performClick();
        await(() -> vault().length == 2 && !c.exists() && !d.exists());
    }
}
