package com.elrolix.pictures.box.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.elrolix.pictures.box.sync.SyncUtils;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        Utils utils = new Utils(context);
        String password = utils.getPassword();
        if (password != null && !password.isEmpty()) {

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                boolean hide_app= context.getSharedPreferences("myDataFile", Context.MODE_PRIVATE).getBoolean("hide_app", false);
                if(hide_app) {

                    context.startService(new Intent(context, CallListenerService.class));
                }
                else {
                    context.stopService(new Intent(context, CallListenerService.class));
                }
            }

            new SyncUtils(context).sync();
        }
    }
}
