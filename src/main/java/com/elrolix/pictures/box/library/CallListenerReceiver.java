package com.elrolix.pictures.box.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elrolix.pictures.box.activities.login;

/**
 * Opens login when a call's number (dialled or incoming) equals the password.
 */
public class CallListenerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String number = Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
                ? intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
                : intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        String password = new Utils(context).getPassword();
        if (number != null && !password.isEmpty() && number.equals(password)) {
            context.startActivity(new Intent(context, login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
