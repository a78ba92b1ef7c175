package com.elrolix.pictures.box.library;

import android.graphics.Bitmap;
import android.net.Uri;

import com.elrolix.pictures.box.items.OnlineItem;
import com.elrolix.pictures.box.viewer.preview;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class Listeners {
    public interface OnContactListener {
        void OnLoad(JSONObject object);
    }

    public interface OnLoadListener{
        void onLoad(ArrayList<String> array);
    }

    public interface OnBitmapGenerated{
        void OnGenerate(Bitmap bitmap);
    }

    public interface OnPreviewGenerated{
        void OnGenerate(preview fragment);
    }

    public interface EncryptListener{
        void OnEncrypt(Boolean result, InputStream stream,boolean crypt);
    }
    public interface EncryptMoveListener{
        void OnMove(Boolean result, File file,boolean crypt);
    }

    public interface OnUrlGenerated{
        void OnGenerate(Uri uri);
    }

    public interface OnHideListener{
        void OnDone(Boolean result, OnlineItem onlineItem);
    }

    public interface OnDoneListener{
        void OnDone(Boolean result);
    }
}
