/*
 * Shows a help screen with a floating button. Tapping it opens a long Snackbar with an Arabic
 * support message, and the Snackbar's action calls utils.OpenAppPage(). The back key always
 * returns to Viewer.
 */
package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;

public class FAQ extends AppCompatActivity {
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.faq);
        // utils is created before the click listener is attached, so the Snackbar action that uses
        // it never sees null.
        utils = new Utils(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        FloatingActionButton fab =  findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                Snackbar.make(view, "اذا واجهتك مشكله ففريق التطوير على اتم الاستعداد لمساعدتك فى حلها", Snackbar.LENGTH_LONG)
                        .setAction("راسلنا", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                utils.OpenAppPage();
                            }
                        }).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back starts Viewer and then finishes instead of popping the stack, so Viewer is reached
        // no matter which screen launched this one.
        startActivity(new Intent(getApplicationContext(), Viewer.class));
        finish();
    }
}
