/*
 * Shows a message built from the other_device_msg string, filled with the sync server URL plus
 * "/safe/login" and the value of utils.DeviceID(). Back returns to Viewer.
 */
package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncUtils;
import com.elrolix.pictures.box.viewer.Viewer;

public class other_device extends AppCompatActivity {

    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.other_device);
        utils = new Utils(this);
        String cloudServer = new SyncUtils(this).getFastServerUrl();
        // The two values fill the string's format arguments in order. The path is joined by plain
        // concatenation, so a server URL ending in a slash would give a double slash.
        String message = getString(R.string.other_device_msg,cloudServer +"/safe/login" ,utils.DeviceID());
        TextView t = findViewById(R.id.textView);
        t.setText(message);
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Viewer.class));
        finish();
    }
}
