package com.elrolix.pictures.box.sync;

import android.provider.Settings;

import com.elrolix.pictures.box.AppTest;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

public class SyncUtilsTest extends AppTest {
    // Server URLs without a vault file of the same name
    @Test
    public void differenceUrl() {
        String u = "http://h/files/" + DEVICE + "/hidden/";
        ArrayList<String> d = new SyncUtils(app).GetDifferenceUrl(new ArrayList<>(Arrays.asList(new File("v/1.jpg"))),
                new ArrayList<>(Arrays.asList(u + "1.jpg", u + "2.mp4")));
        assertEquals(Arrays.asList(u + "2.mp4"), d);
    }

    byte[] crypt(byte[] in, boolean encrypt) throws Exception {
        File f = File.createTempFile("cry", null);
        Boolean[] r = {null};
        new CryptUtils(app).CryptInputStream(new ByteArrayInputStream(in), f.getPath(), encrypt, (ok, file, c) -> r[0] = ok);
        await(() -> r[0] != null);
        return r[0] ? Files.readAllBytes(f.toPath()) : null;
    }

    // Encrypt then decrypt gives the original; another device ID's key does not
    @Test
    public void cryptRoundTrip() throws Exception {
        byte[] data = "secret picture bytes".getBytes();
        byte[] enc = crypt(data, true);
        assertFalse(Arrays.equals(data, enc));
        assertArrayEquals(data, crypt(enc, false));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
        assertFalse(Arrays.equals(data, crypt(enc, false)));
    }
}
