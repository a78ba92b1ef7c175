package com.elrolix.pictures.box.library;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.activities.disable_notifications;

public class CallListenerService extends Service {
    CallListenerReceiver receiver;
    void startServiceWithNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(),disable_notifications.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this,0
                , notificationIntent,0);

        String channelId;
        Notification.Builder builder;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            Utils utils=new Utils(getApplicationContext());
            channelId=utils.createNotificationChannel("photobox_call_listener","Photobox Call Listener");
            builder = new Notification.Builder(this,channelId);
        }
        else {
            builder = new Notification.Builder(this);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("myDataFile", MODE_PRIVATE);
        Integer imageId= sharedPreferences.getBoolean("DisguiseMode",false)?R.mipmap.calculator:R.mipmap.ic_launcher;
        builder.setTicker(getString(R.string.call_listener_notify))
                .setContentTitle(getString(R.string.call_listener_notify))
                .setContentText(getString(R.string.notify_control_msg))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setSmallIcon(imageId);


        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(1000, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate(){
        super.onCreate();
        startServiceWithNotification();
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        receiver = new CallListenerReceiver();
        registerReceiver(receiver,filter);

    }

    @Override
    public void onDestroy(){
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
