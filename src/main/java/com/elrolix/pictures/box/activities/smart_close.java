/*
 * Shows a checkbox bound to the "smart_close" boolean in "myDataFile" and saves each change at
 * once. Back returns to Viewer. Unlike the hide_app toggle, a change here only updates the
 * preference.
 */
package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.viewer.Viewer;

public class smart_close extends AppCompatActivity {
    CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.smart_close);

        SharedPreferences myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
        final SharedPreferences.Editor editor = myData.edit();
        checkBox = findViewById(R.id.checkBox);
        // The stored value is applied before the listener is attached, so opening the screen
        // writes nothing.
        checkBox.setChecked(myData.getBoolean("smart_close", false));
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()

                                            {
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    editor.putBoolean("smart_close",isChecked);
                                                    editor.apply();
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
     * setChecked triggers the listener, so this path saves the flipped value just as a direct tap
     * on the box does.
     */
    public void check(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
