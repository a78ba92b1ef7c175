/*
 * Hosts the backup screen; the public View-taking methods enterCode and getCode each show the
 * matching dialog fragment under the same tag, and back goes to Viewer.
 */
package com.elrolix.pictures.box.backup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.viewer.Viewer;

public class sync extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync);
    }

    public void enterCode(View view) {
       DialogFragment dialogFragment = new enterCode();
       dialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    public void getCode(View view) {
        DialogFragment dialogFragment = new getCode();
        dialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }
    @Override
    public void onBackPressed() {
        // Back starts Viewer and finishes this activity, so sync is not left on the back stack
        // underneath it.
        startActivity(new Intent(getApplicationContext(), Viewer.class));
        finish();
    }
}
