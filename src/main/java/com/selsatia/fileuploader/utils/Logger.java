package com.selsatia.fileuploader.utils;

import android.util.Log;

import com.selsatia.fileuploader.UploadQueue;

/**
 * Every level writes through Log.v under one tag. Only the check against UploadQueue.getLogLevel()
 * decides whether a message is emitted.
 */
public class Logger {
    private static final String TAG = "FILE_UPLOAD";

    /**
     * Log constants rise from VERBOSE to ERROR, so a message passes when the configured level is
     * at or below its own.
     */
    public static void v(String message) {
        if (UploadQueue.getLogLevel() <= Log.VERBOSE) Log.v(TAG, message);
    }

    public static void d(String message) {
        if (UploadQueue.getLogLevel() <= Log.DEBUG) Log.v(TAG, message);
    }

    public static void i(String message) {
        if (UploadQueue.getLogLevel() <= Log.INFO) Log.v(TAG, message);
    }

    public static void w(String message) {
        if (UploadQueue.getLogLevel() <= Log.WARN) Log.v(TAG, message);
    }

    public static void e(String message) {
        if (UploadQueue.getLogLevel() <= Log.ERROR) Log.v(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        if (UploadQueue.getLogLevel() <= Log.ERROR) Log.v(TAG, message, throwable);
    }
}
