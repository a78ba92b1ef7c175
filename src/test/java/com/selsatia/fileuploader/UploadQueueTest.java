package com.selsatia.fileuploader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.selsatia.fileuploader.utils.Logger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class UploadQueueTest extends AppTest {
    final List<String> events = new ArrayList<>();
    final UploadBroadcastReceiver receiver = new UploadBroadcastReceiver() {
        public void onStart(Context c, String uid, Map<String, String> e) { events.add("start " + uid); }
        public void onFail(Context c, String uid, Map<String, String> e, UploadError error) { events.add("fail " + uid + " " + error); }
        public void onComplete(Context c, String uid, Map<String, String> e) { events.add("complete " + uid + " " + e); }
        public void onCancel(Context c, String uid, Map<String, String> e) { events.add("cancel " + uid); }
    };

    String upload(String server) {
        app.registerReceiver(receiver, new IntentFilter(UploadQueue.ACTION_FILE_UPLOAD));
        return new UploadQueue(app).upload(server + "/upload/hidden", DEVICE, "u.txt", "up".getBytes(), new HashMap<>());
    }

    // An upload to the server announces started, then completed with the file's URL.
    @Test
    public void upload() throws Exception {
        String server = app.getString(R.string.server_url);
        String uid = upload(server);
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("start " + uid, "complete " + uid + " {response=" + server + "/files/" + DEVICE + "/hidden/u.txt}"), events);
        assertArrayEquals("up".getBytes(), Files.readAllBytes(cloud("hidden", "u.txt").toPath()));
    }

    // An upload to a port where nothing listens announces started, then failed with an UploadError.
    @Test
    public void uploadFails() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        String uid = upload("http://127.0.0.1:" + port);
        await(() -> events.size() == 2);
        assertEquals("start " + uid, events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("fail " + uid + " 0 "));
    }

    // A broadcast without status or UID is dropped; statuses 1 to 4 go to their callbacks.
    @Test
    public void receiver() {
        String status = "com.selsatia.fileuploader.FILE_UPLOAD_STATUS", uid = "android.intent.extra.UID";
        receiver.onReceive(app, new Intent().putExtra(status, 1));
        receiver.onReceive(app, new Intent().putExtra(uid, "u"));
        for (int s = 1; s <= 4; s++) {
            receiver.onReceive(app, new Intent().putExtra(status, s).putExtra(uid, "u")
                    .putExtra("com.selsatia.fileuploader.FILE_UPLOAD_ERROR", new UploadError("x", 500)));
        }
        assertEquals(Arrays.asList("start u", "fail u 500 x", "complete u null", "cancel u"), events);
    }

    // Logger writes only messages at or above UploadQueue's log level.
    @Test
    public void logLevel() {
        UploadQueue.setLogLevel(Log.WARN);
        Logger.d("d");
        Logger.w("w");
        Logger.e("e");
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("FILE_UPLOAD")) shown.add(i.msg);
        assertEquals(Arrays.asList("w", "e"), shown);
    }
}
