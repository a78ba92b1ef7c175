package com.elrolix.pictures.box.items;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.library.apache.IOUtils;
import com.elrolix.pictures.box.sync.CryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * One entry of the gallery: a vault copy, a server copy, or both.
 */
public class Item {
    public LocalItem localItem;
    public OnlineItem onlineItem;
    private Context context;
    private Utils utils;

    public Item(Context context, LocalItem localItem, OnlineItem onlineItem) {
        this.context = context;
        this.localItem = localItem;
        this.onlineItem = onlineItem;
        utils = new Utils(context);
    }

    public boolean isImage() {
        return localItem != null ? localItem.isImage() : onlineItem.isImage();
    }

    private boolean inVault() {
        return localItem != null && new File(localItem.getPath()).exists();
    }

    // True when the item must be shown from the server (no vault copy).
    public void online(Listeners.OnDoneListener listener) {
        listener.OnDone(!inVault());
    }

    // Puts the item back into the device's pictures folder, then removes it from the vault and the server.
    public void restore(final Listeners.OnDoneListener listener) {
        if (inVault()) {
            final File dest = restoreFile(new File(localItem.getPath()).getName());
            new CryptUtils(context).CryptFile(localItem.getPath(), dest.getAbsolutePath(), false, true, new Listeners.EncryptMoveListener() {
                @Override
                public void OnMove(Boolean result, File file, boolean crypt) {
                    restored(result, dest, listener);
                }
            });
        } else {
            // The server holds plain files, so an online-only item is downloaded as it is.
            final File dest = restoreFile(onlineItem.getKey());
            new DownloadVideo(context, null, this, new Listeners.OnDoneListener() {
                @Override
                public void OnDone(Boolean result) {
                    restored(result, dest, listener);
                }
            }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private File restoreFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }

    private void restored(Boolean result, File dest, Listeners.OnDoneListener listener) {
        if (result) {
            utils.RefreshGallery(dest.getAbsolutePath(), isImage());
            serverDelete(true, listener);
        } else {
            report(false, listener);
        }
    }

    // Removes the item from the vault and the server.
    public void Delete(Listeners.OnDoneListener listener) {
        if (!inVault() || new File(localItem.getPath()).delete()) {
            serverDelete(true, listener);
        } else {
            report(false, listener);
        }
    }

    /**
     * Deletes the server copy, or queues its key in "deleted" when that can't be done now (Viewer.load
     * drains the queue), then reports result. An item without an online part is queued by its vault name.
     */
    private void serverDelete(final Boolean result, final Listeners.OnDoneListener listener) {
        if (onlineItem == null) {
            queueDelete(new File(localItem.getPath()).getName());
            report(result, listener);
            return;
        }
        onlineItem.Delete(context, new Listeners.OnDoneListener() {
            @Override
            public void OnDone(Boolean done) {
                if (!done) queueDelete(onlineItem.getKey());
                report(result, listener);
            }
        });
    }

    private void queueDelete(String key) {
        ArrayList<String> deleted = utils.getArray("deleted");
        deleted.add(key);
        utils.setArray(deleted, "deleted");
    }

    private void report(final Boolean result, final Listeners.OnDoneListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnDone(result);
            }
        });
    }

    /**
     * Downloads the item's URL. Without restore it is encrypted into the vault under its key and becomes
     * the item's localItem; with restore the plain file goes to the pictures folder.
     */
    @SuppressLint("StaticFieldLeak")
    public static class DownloadVideo extends AsyncTask<Void, Void, Boolean> {
        private Context context;
        private ProgressDialog progressDialog;
        private Item item;
        private Listeners.OnDoneListener listener;
        private boolean restore;
        private String path;

        public DownloadVideo(Context context, ProgressDialog progressDialog, Item item, Listeners.OnDoneListener listener, boolean restore) {
            this.context = context;
            this.progressDialog = progressDialog;
            this.item = item;
            this.listener = listener;
            this.restore = restore;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(item.onlineItem.url).openConnection();
                connection.setRequestProperty("Authorization", item.utils.DeviceID());
                InputStream inputStream = connection.getInputStream();
                if (restore) {
                    path = item.restoreFile(item.onlineItem.getKey()).getAbsolutePath();
                    OutputStream outputStream = new FileOutputStream(path);
                    IOUtils.copy(inputStream, outputStream);
                    outputStream.close();
                    result = true;
                } else {
                    path = item.utils.getLocalPath() + File.separator + item.onlineItem.getKey();
                    final boolean[] done = {false};
                    final CountDownLatch latch = new CountDownLatch(1);
                    // The application context has no activity, so the callback comes on the crypt thread.
                    new CryptUtils(context.getApplicationContext()).CryptInputStream(inputStream, path, true, new Listeners.EncryptMoveListener() {
                        @Override
                        public void OnMove(Boolean encrypted, File file, boolean crypt) {
                            done[0] = encrypted;
                            latch.countDown();
                        }
                    });
                    latch.await();
                    result = done[0];
                }
                inputStream.close();
                connection.disconnect();
            } catch (Exception ignored) {
            }
            // A half-written file is removed.
            if (!result && path != null) new File(path).delete();
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result && !restore) item.localItem = new LocalItem(context, path, null, item.onlineItem.folder);
            item.utils.DismissDialog(progressDialog);
            if (listener != null) listener.OnDone(result);
        }
    }
}
