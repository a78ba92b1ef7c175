// Stand-in for Snatik's Storage helper: deleteFile deletes the file at the path.
package com.snatik.storage;

import android.content.Context;

import java.io.File;

public class Storage {
    public Storage(Context context) {
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
