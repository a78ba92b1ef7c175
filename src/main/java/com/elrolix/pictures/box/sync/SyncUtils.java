package com.elrolix.pictures.box.sync;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.items.OnlineItem;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.library.apache.IOUtils;
import com.selsatia.fileuploader.UploadBroadcastReceiver;
import com.selsatia.fileuploader.UploadError;
import com.selsatia.fileuploader.UploadQueue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mirrors the vault to the cloud server: each device has the folders of Folder on the server,
 * named by its DeviceID(). Every listener is called on the main thread.
 */
public class SyncUtils {
    public enum Folder {hidden, hackers, accounts, friends}

    static {
        UploadQueue.setLogLevel(Log.INFO);
    }

    private final Context context;
    private final Utils utils;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SyncUtils(Context context) {
        this.context = context;
        utils = new Utils(context);
    }

    public String getFastServerUrl() {
        return context.getString(R.string.server_url);
    }

    /**
     * Uploads the stream's bytes as folder/name. The stream is read on a worker thread; the
     * upload is started on the main thread, so its uid is known before any broadcast arrives.
     */
    public void hide(final String name, final InputStream stream, final Folder folder, @Nullable final Listeners.OnHideListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    data = IOUtils.toByteArray(stream);
                    stream.close();
                } catch (Exception ignored) {}
                final byte[] bytes = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bytes != null) upload(name, bytes, folder, listener);
                        else if (listener != null) listener.OnDone(false, null);
                    }
                });
            }
        }).start();
    }

    private void upload(String name, byte[] data, final Folder folder, @Nullable final Listeners.OnHideListener listener) {
        final Context app = context.getApplicationContext();
        final String[] uid = new String[1];
        UploadBroadcastReceiver receiver = new UploadBroadcastReceiver() {
            @Override
            public void onStart(Context context, String id, Map<String, String> extras) {}

            @Override
            public void onFail(Context context, String id, Map<String, String> extras, UploadError error) {
                if (id.equals(uid[0])) finish(false, null);
            }

            @Override
            public void onComplete(Context context, String id, Map<String, String> extras) {
                // The server answers with the stored file's URL.
                if (id.equals(uid[0])) finish(true, new OnlineItem(extras.get("response"), folder));
            }

            @Override
            public void onCancel(Context context, String id, Map<String, String> extras) {
                if (id.equals(uid[0])) finish(false, null);
            }

            private void finish(boolean result, OnlineItem item) {
                app.unregisterReceiver(this);
                if (listener != null) listener.OnDone(result, item);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(UploadQueue.ACTION_FILE_UPLOAD));
        uid[0] = new UploadQueue(app).upload(getFastServerUrl() + "/upload/" + folder.name(), utils.DeviceID(), name, data, new HashMap<String, String>());
    }

    /**
     * Gives the URLs of the folder's files on the server, or null when the list can't be read.
     */
    public void ReadFolder(final Folder folder, final Listeners.OnLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> urls = null;
                try {
                    JSONArray array = new JSONArray(utils.getJson(getFastServerUrl() + "/list/" + folder.name()));
                    urls = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) urls.add(array.getString(i));
                } catch (Exception ignored) {}
                final ArrayList<String> result = urls;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoad(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads, decrypted, every vault file the server's hidden folder lacks.
     */
    public void sync() {
        ReadFolder(Folder.hidden, new Listeners.OnLoadListener() {
            @Override
            public void onLoad(@Nullable ArrayList<String> urls) {
                if (urls == null) return;
                ArrayList<String> keys = keys(urls);
                for (final File file : getAllLocalHidden()) {
                    if (keys.contains(file.getName())) continue;
                    new CryptUtils(context).cryptToBytes(file.getAbsolutePath(), false, new Listeners.EncryptListener() {
                        @Override
                        public void OnEncrypt(Boolean result, InputStream stream, boolean crypt) {
                            if (result) hide(file.getName(), stream, Folder.hidden, null);
                        }
                    });
                }
            }
        });
    }

    public ArrayList<File> getAllLocalHidden() {
        ArrayList<File> files = new ArrayList<>();
        File[] list = new File(utils.getLocalPath()).listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.isFile()) files.add(file);
            }
        }
        return files;
    }

    /**
     * The URLs whose file name matches no local file's name.
     */
    public ArrayList<String> GetDifferenceUrl(ArrayList<File> local, ArrayList<String> urls) {
        ArrayList<String> names = new ArrayList<>();
        for (File file : local) names.add(file.getName());
        ArrayList<String> difference = new ArrayList<>();
        for (String url : urls) {
            if (!names.contains(new OnlineItem(url, Folder.hidden).getKey())) difference.add(url);
        }
        return difference;
    }

    /**
     * The keys queued in "deleted" that are file names of the given URLs.
     */
    public ArrayList<String> getInServerToDelete(ArrayList<String> urls) {
        ArrayList<String> keys = keys(urls);
        ArrayList<String> result = new ArrayList<>();
        for (String key : utils.getArray("deleted")) {
            if (keys.contains(key)) result.add(key);
        }
        return result;
    }

    private ArrayList<String> keys(ArrayList<String> urls) {
        ArrayList<String> keys = new ArrayList<>();
        for (String url : urls) keys.add(new OnlineItem(url, Folder.hidden).getKey());
        return keys;
    }

    /**
     * Asks the server to copy the files of the device whose ID is code into this device's folders.
     */
    public void restoreFromLost(final String code, final Listeners.OnDoneListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getFastServerUrl() + "/restore/" + Uri.encode(code)).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Authorization", utils.DeviceID());
                    ok = connection.getResponseCode() / 100 == 2;
                    connection.disconnect();
                } catch (Exception ignored) {}
                final boolean result = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnDone(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the phone's contacts as the friends folder's one file, contacts.json.
     */
    public void HideContact() {
        utils.getContacts(new Listeners.OnContactListener() {
            @Override
            public void OnLoad(JSONObject object) {
                if (object != null && object.length() > 0) {
                    hide("contacts.json", new ByteArrayInputStream(object.toString().getBytes(Charset.forName("UTF-8"))), Folder.friends, null);
                }
            }
        });
    }
}
