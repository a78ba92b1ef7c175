package com.elrolix.pictures.box;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.CryptUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import cloudserver.CloudServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a device ID, and the stub cloud server on the port of the app's
 * server_url setting, with its files under target/test-cloud (emptied before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String DEVICE = "0123456789abcdef";
    public static final File CLOUD = new File("target/test-cloud");

    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        delete(CLOUD);
        CLOUD.mkdirs();
        try {
            CloudServer.start(Uri.parse(app.getString(R.string.server_url)).getPort(), CLOUD);
        } catch (BindException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
    }

    static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) for (File f : files) delete(f);
        file.delete();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("myDataFile", 0);
    }

    /** A file of this device's folder on the server. */
    protected static File cloud(String folder, String name) {
        return new File(CLOUD, DEVICE + "/" + folder + "/" + name);
    }

    protected static void putOnServer(String device, String folder, String name, byte[] data) throws Exception {
        File file = new File(CLOUD, device + "/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** Encrypts the data into this device's vault under name, as hiding a file does. */
    protected File putInVault(String name, byte[] data) throws Exception {
        File file = new File(new Utils(app).getLocalPath(), name);
        boolean[] done = {false};
        new CryptUtils(app).CryptInputStream(new ByteArrayInputStream(data), file.getPath(), true, (ok, f, c) -> done[0] = ok);
        await(() -> done[0]);
        return file;
    }

    /**
     * Runs the main looper, with the clock going on, until the condition holds, while worker
     * threads and the server work.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
