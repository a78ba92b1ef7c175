/*
 * Explains notification blocking and opens the system notification settings for this app. An
 * "allowBack" extra in the launching intent decides what back does: true returns to Viewer, while
 * false or no extras closes the task. openSettings asks for confirmation in a dialog, then builds
 * a settings intent shaped for the device's API level.
 */
package com.elrolix.pictures.box.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.viewer.Viewer;

public class disable_notifications extends AppCompatActivity {
    /**
     * Defaults to false, so an intent without extras makes back close the app.
     */
    boolean allowBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.disable_notifications);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            allowBack = extras.getBoolean("allowBack", false);
        }
    }

    @Override
    public void onBackPressed() {
        if (allowBack) {
            startActivity(new Intent(getApplicationContext(), Viewer.class));
            finish();
        } else
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }else {
                finishAffinity();
            }


    }
    /**
     * Takes a View so it fits the signature of a layout onClick handler. Nothing is launched until
     * the user picks Continue.
     */
    public void openSettings(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.disable_notifications_alert)).setPositiveButton(getString(R.string.Continue), new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                final String APP_PACKAGE = getPackageName();
                // Each branch passes the package in the form its API range expects. API 26 and up
                // gets the package extra key, API 21 to 25 gets the app_package and app_uid
                // extras, and below 21 gets the app details screen addressed by a package: URI.
                // For example, on API 25 (N_MR1) the first test fails because it needs strictly
                // greater, so the middle branch runs.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", APP_PACKAGE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", APP_PACKAGE);
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                } else {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                }

                startActivity(intent);
                dialogInterface.dismiss();
            }
        }).setNegativeButton(getString(R.string.C), new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

}
