package com.elrolix.pictures.box.library;

import android.content.Intent;

import com.elrolix.pictures.box.AppTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class BootReceiverTest extends AppTest {
    // On boot with a password set, sync uploads a vault file the server lacks, decrypted.
    @Test
    public void boot() throws Exception {
        byte[] plain = "vault bytes".getBytes();
        putInVault("7.jpg", plain);
        new Utils(app).setPassword("1234");
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        File c = cloud("hidden", "7.jpg");
        await(() -> c.exists() && Arrays.equals(plain, Files.readAllBytes(c.toPath())));
    }
}
