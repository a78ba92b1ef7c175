package com.selsatia.fileuploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Used as a receiver for broadcast which is for file upload.
 * You need to define new class inherited this class in order to
 * receive callback of upload status.
 */
abstract public class UploadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a status or a UID are dropped without calling any callback; the
        // extras map is optional.
        if (intent == null ||
                !intent.hasExtra("com.selsatia.fileuploader.FILE_UPLOAD_STATUS") ||
                !intent.hasExtra("android.intent.extra.UID")) {
            return;
        }

        String uid = intent.getStringExtra("android.intent.extra.UID");
        // Null when the sender attached no extras, so every callback must accept a null map.
        Map<String, String> extras = (Map<String, String>) intent.getSerializableExtra(
                "com.selsatia.fileuploader.EXTRAS");
        // The default 0 and any value outside 1 to 4 match no case, so no callback runs.
        int status = intent.getIntExtra("com.selsatia.fileuploader.FILE_UPLOAD_STATUS", 0);
        // 1 = started, 2 = failed, 3 = completed, 4 = canceled
        switch (status) {
            case 1:
                onStart(context, uid, extras);
                break;
            case 3:
                onComplete(context, uid, extras);
                break;
            case 4:
                onCancel(context, uid, extras);
                break;
            case 2:
                // The error is null if the sender attached none.
                onFail(context, uid, extras,
                       (UploadError) intent.getSerializableExtra("com.selsatia.fileuploader.FILE_UPLOAD_ERROR"));
                break;
        }
    }

    /**
     * This method will be invoked when a file upload is started.
     */
    abstract public void onStart(Context context, String uid, Map<String, String> extras);

    /**
     * This method will be invoked when a file upload is failure.
     */
    abstract public void onFail(
            Context context, String uid, Map<String, String> extras, UploadError error);

    /**
     * This method will be invoked when a file upload is successful
     */
    abstract public void onComplete(Context context, String uid, Map<String, String> extras);

    /**
     * This method will be invoked when a file upload is canceled
     */
    abstract public void onCancel(Context context, String uid, Map<String, String> extras);

}
