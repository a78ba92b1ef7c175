package com.elrolix.pictures.box;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.crashlytics.android.Crashlytics;
import com.elrolix.pictures.box.activities.check1;
import com.elrolix.pictures.box.activities.error;
import com.elrolix.pictures.box.library.CallListenerService;

import io.fabric.sdk.android.Fabric;

public class application extends MultiDexApplication {
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // After a crash, the error screen is shown and a restart reopens check1.
        CaocConfig.Builder.create()
                .restartActivity(check1.class)
                .errorActivity(error.class)
                .apply();
        SharedPreferences preferences = getSharedPreferences("myDataFile", MODE_PRIVATE);
        if (preferences.getBoolean("hide_app", false)) {
            // From API 26, a service started from the background must be started as a foreground
            // service. Below 26, this branch stops the service instead of starting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, CallListenerService.class));
            } else {
                stopService(new Intent(this, CallListenerService.class));
            }
        }
    }
}
