// Stand-in for the giljulio ImagePickerActivity: lists the device's pictures and videos (MediaStore) for a
// multiple choice; Done returns RESULT_OK with "TAG_IMAGE_URI" = Parcelable[] of Uri.parse(path) per checked file;
// back finishes without a result (RESULT_CANCELED).
package com.giljulio.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) names.add(new File(path).getName());

        // This plain checkable list of file names, with no thumbnails and no camera capture,
        // stands in for the giljulio picker's image grid.
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) uris.add(Uri.parse(new File(paths.get(i)).getAbsolutePath()));
                }
                setResult(RESULT_OK, new Intent().putExtra("TAG_IMAGE_URI", uris.toArray(new Uri[0])));
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void addMedia(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null) paths.add(path);
            }
        } finally {
            cursor.close();
        }
    }
}
