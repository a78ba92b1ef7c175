/*
 * Shows a rating prompt whose button handler calls utils.OpenAppPage(). Back returns to Viewer
 * instead of the previous screen.
 */
package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;

public class rate extends AppCompatActivity {

    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.rate);
        utils = new Utils(this);
    }
    /**
     * Takes a View so it matches the signature of a layout onClick handler.
     */
    public void rate(View view) {
        utils.OpenAppPage();
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Viewer.class));
        finish();
    }
}
