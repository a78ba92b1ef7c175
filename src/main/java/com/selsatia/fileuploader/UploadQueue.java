/*
 * Builds a multipart upload of one file per call, sends it asynchronously through Retrofit and
 * reports its progress as broadcasts limited to the app's own package. upload picks a random uid,
 * queues status 1 at once, and the enqueued callback then ends in status 3 (a copy of the extras
 * plus the response body) or in status 2 through fail. Every broadcast goes through send, which
 * posts it to the main looper, so receivers see each one only after upload has returned. The
 * static log level is shared by all instances, and this file only stores and returns it.
 */
package com.selsatia.fileuploader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selsatia.fileuploader.network.ApiService;
import com.selsatia.fileuploader.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Uploads files in the background through ApiService and announces each upload by a broadcast
 * that UploadBroadcastReceiver reads: started (1), failed (2, with an UploadError) or completed
 * (3, the extras then also hold the response body under "response").
 */
public class UploadQueue {
    public static final String ACTION_FILE_UPLOAD = "com.selsatia.fileuploader.ACTION_FILE_UPLOAD";
    /**
     * Static, so one setting covers every UploadQueue in the process; it starts at Log.WARN.
     */
    private static int logLevel = Log.WARN;
    private final Context context;

    public UploadQueue(Context context) {
        // Keeping the application context means the queue holds no Activity that was passed in,
        // and it can still broadcast after that Activity is gone.
        this.context = context.getApplicationContext();
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Starts the upload of data as a multipart part "file" named fileName and returns its uid.
     * The broadcasts are sent on the main thread, after this call returns.
     */
    public String upload(String url, String authorization, final String fileName, byte[] data, final HashMap<String, String> extras) {
        // Returned to the caller and put in every broadcast of this upload, so a receiver can
        // match its started, failed and completed events.
        final String uid = UUID.randomUUID().toString();
        Map<String, RequestBody> parts = new HashMap<>();
        // The key ends the quoted part name and adds a filename attribute: with fileName a.png the
        // key is file"; filename="a.png, which reads name="file"; filename="a.png" once placed
        // between the quotes of a name header. The bytes always go as application/octet-stream.
        parts.put("file\"; filename=\"" + fileName, RequestBody.create(MediaType.parse("application/octet-stream"), data));
        ApiService api = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/")).build().create(ApiService.class);
        Logger.i("Upload " + uid + " started: " + fileName + " to " + url);
        // Posted before the call is enqueued, so on the main looper it comes ahead of the later
        // status 2 or 3 post.
        send(uid, 1, extras, null);
        api.uploadFile(url, authorization, parts).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Non-2xx replies arrive here rather than in onFailure, so they are turned
                    // into a failure that keeps the status, e.g. a 404 gives code 404.
                    if (!response.isSuccessful()) {
                        fail(uid, extras, new UploadError("HTTP " + response.message(), response.code()));
                        return;
                    }
                    // A copy, so adding the "response" key leaves the caller's map unchanged.
                    HashMap<String, String> result = new HashMap<>(extras);
                    // string() reads the whole body into memory, and a read error goes to the
                    // catch below.
                    result.put("response", response.body().string());
                    Logger.i("Upload " + uid + " completed: " + fileName);
                    send(uid, 3, result, null);
                } catch (IOException e) {
                    // A failed body read is reported with that response's status, so a failure can
                    // carry a 2xx code. String.valueOf turns a null message into "null".
                    fail(uid, extras, new UploadError(String.valueOf(e.getMessage()), response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No HTTP response came back, so the code is 0.
                fail(uid, extras, new UploadError(String.valueOf(t.getMessage()), 0));
            }
        });
        return uid;
    }

    /**
     * Logs first, then queues status 2 with the original extras and the error.
     */
    private void fail(String uid, HashMap<String, String> extras, UploadError error) {
        Logger.e("Upload " + uid + " failed: " + error);
        send(uid, 2, extras, error);
    }

    private void send(String uid, int status, HashMap<String, String> extras, UploadError error) {
        final Intent intent = new Intent(ACTION_FILE_UPLOAD);
        // Delivery is limited to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.selsatia.fileuploader.FILE_UPLOAD_STATUS", status);
        intent.putExtra("android.intent.extra.UID", uid);
        intent.putExtra("com.selsatia.fileuploader.EXTRAS", extras);
        // Only failures carry this extra, so receivers find it absent for statuses 1 and 3.
        if (error != null) intent.putExtra("com.selsatia.fileuploader.FILE_UPLOAD_ERROR", error);
        // Posting to the main looper makes the broadcast on the main thread whatever thread calls
        // send, and never before upload returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
