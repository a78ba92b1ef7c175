package com.elrolix.pictures.box.library;

import android.content.Intent;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.sync.CryptUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class BootReceiverTest extends AppTest {
    // On boot with a password set, sync uploads a vault file the server lacks, decrypted.
    @Test
    public void boot() throws Exception {
        byte[] plain = "vault bytes".getBytes();
        boolean[] done = new boolean[1];
        new CryptUtils(app).CryptInputStream(new ByteArrayInputStream(plain),
                new Utils(app).getLocalPath() + "/7.jpg", true, (ok, f, d) -> done[0] = ok);
        await(() -> done[0]);
        new Utils(app).setPassword("1234");
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        File c = cloud("hidden", "7.jpg");
        await(() -> c.exists() && Arrays.equals(plain, Files.readAllBytes(c.toPath())));
    }
}
