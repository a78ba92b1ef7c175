/*
 * Shows an update prompt whose button handler calls utils.OpenAppPage(). Back only finishes, so
 * the user returns to whatever opened this screen rather than to Viewer.
 */
package com.elrolix.pictures.box.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;

public class update extends AppCompatActivity {
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.update);
        utils = new Utils(this);
    }
    public void update(View view) {
        utils.OpenAppPage();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

}
