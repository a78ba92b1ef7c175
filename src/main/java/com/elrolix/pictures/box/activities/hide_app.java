/*
 * Toggles a "hide_app" setting stored in "myDataFile". Each change is saved, passed to
 * utils.setHideMode, and on API 26 and up also starts or stops CallListenerService. The check
 * handler flips the box, which runs the same listener. Back always returns to Viewer.
 */
package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.CallListenerService;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;

public class hide_app extends AppCompatActivity {
    CheckBox checkBox;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.hide_app);
        utils= new Utils(this);
        SharedPreferences myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
        final SharedPreferences.Editor editor = myData.edit();
        checkBox = findViewById(R.id.checkBox);
        // The saved state is applied before the listener is attached, so restoring it on open
        // neither calls setHideMode nor touches the service.
        checkBox.setChecked(myData.getBoolean("hide_app", false));
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()

                                            {
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    editor.putBoolean("hide_app",isChecked).apply();
                                                    utils.setHideMode(isChecked);
                                                    // Below API 26 the service is neither started nor
                                                    // stopped here; only the preference and setHideMode
                                                    // change.
                                                    if (Build.VERSION.SDK_INT
                                                            >= Build.VERSION_CODES.O) {

                                                        if (isChecked) {
                                                           startService(new Intent(hide_app.this, CallListenerService.class));
                                                        }
                                                        else {
                                                            stopService(new Intent(hide_app.this, CallListenerService.class));
                                                        }
                                                    }

                                                }
                                            }

        );
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Viewer.class));
        finish();
    }
    /**
     * setChecked fires the change listener, so saving and service handling stay in one place
     * whether the change comes from the box itself or from this handler.
     */
    public void check(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
