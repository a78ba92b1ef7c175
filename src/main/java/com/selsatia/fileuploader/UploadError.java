package com.selsatia.fileuploader;

import java.io.Serializable;

/**
 * Why an upload failed, sent with the failed broadcast. code is the HTTP status, 0 when no
 * response came back.
 */
public class UploadError implements Serializable {
    public final String message;
    public final int code;

    public UploadError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
