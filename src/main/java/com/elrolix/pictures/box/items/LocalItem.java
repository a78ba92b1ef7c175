package com.elrolix.pictures.box.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.apache.FilenameUtils;
import com.elrolix.pictures.box.sync.CryptUtils;
import com.elrolix.pictures.box.sync.SyncUtils;

import java.io.File;

/**
 * A file on the device: an encrypted vault file, or an original file before it is hidden.
 */
public class LocalItem {
    private Context context;
    private String path;
    private Uri uri;
    private SyncUtils.Folder folder;

    public LocalItem(Context context, String path, Uri uri, SyncUtils.Folder folder) {
        this.context = context;
        this.path = path;
        this.uri = uri;
        this.folder = folder;
    }

    public String getPath() {
        return path;
    }

    public void setpath(String path) {
        this.path = path;
    }

    public SyncUtils.Folder getFolder() {
        return folder;
    }

    public String getExtension() {
        return FilenameUtils.getExtension(path).toLowerCase();
    }

    public boolean isImage() {
        return OnlineItem.isImage(getExtension());
    }

    // The given Uri if any; else the file's own Uri, or with decrypt a decrypted copy's (null on failure).
    public void getUri(boolean decrypt, final Listeners.OnUrlGenerated listener) {
        if (uri != null) {
            listener.OnGenerate(uri);
        } else if (!decrypt) {
            listener.OnGenerate(Uri.fromFile(new File(path)));
        } else {
            getTempFile(new Listeners.EncryptMoveListener() {
                @Override
                public void OnMove(Boolean result, File file, boolean crypt) {
                    listener.OnGenerate(result ? Uri.fromFile(file) : null);
                }
            });
        }
    }

    // Decrypts the vault file into the cache folder under the same name; the source is kept.
    public void getTempFile(Listeners.EncryptMoveListener listener) {
        String tempPath = new File(context.getCacheDir(), new File(path).getName()).getAbsolutePath();
        new CryptUtils(context).CryptFile(path, tempPath, false, false, listener);
    }

    public void getImage(final Listeners.OnBitmapGenerated listener) {
        getTempFile(new Listeners.EncryptMoveListener() {
            @Override
            public void OnMove(Boolean result, File file, boolean crypt) {
                listener.OnGenerate(result ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
            }
        });
    }

    // A frame of the video, or null when none can be had.
    public void getVideoThumbnail(final Listeners.OnBitmapGenerated listener) {
        getTempFile(new Listeners.EncryptMoveListener() {
            @Override
            public void OnMove(Boolean result, File file, boolean crypt) {
                Bitmap bitmap = null;
                if (result) {
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(file.getAbsolutePath());
                        bitmap = retriever.getFrameAtTime();
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                listener.OnGenerate(bitmap);
            }
        });
    }
}
