package com.elrolix.pictures.box.items;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.library.apache.FilenameUtils;
import com.elrolix.pictures.box.sync.SyncUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * A file on the server, addressed by its URL.
 */
public class OnlineItem {
    public String url;
    public SyncUtils.Folder folder;

    public OnlineItem(String url, SyncUtils.Folder folder) {
        this.url = url;
        this.folder = folder;
    }

    // The file name in the URL with its extension, e.g. ".../hidden/123.jpg" gives "123.jpg".
    public String getKey() {
        return FilenameUtils.getName(Uri.parse(url).getPath());
    }

    public String getExtension() {
        return FilenameUtils.getExtension(getKey()).toLowerCase();
    }

    public boolean isImage() {
        return isImage(getExtension());
    }

    // Anything that is not a known image extension is taken for a video.
    static boolean isImage(String extension) {
        return Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(extension);
    }

    // Deletes the file on the server; the result (true on a 2xx answer) comes back on the main thread.
    public void Delete(Context context, final Listeners.OnDoneListener listener) {
        final String deviceId = new Utils(context).DeviceID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("DELETE");
                    connection.setRequestProperty("Authorization", deviceId);
                    result = connection.getResponseCode() / 100 == 2;
                    connection.disconnect();
                } catch (Exception ignored) {
                }
                final boolean done = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnDone(done);
                    }
                });
            }
        }).start();
    }
}
