/*
 * Shows a dialog where the user types a code and restores from it, optionally importing contacts
 * afterwards. If the text differs from utils.DeviceID(), it goes to syncUtils.restoreFromLost, and
 * a toast reports the Boolean result. When the checkbox is ticked, the friends folder is then read
 * and the first entry is fetched on a worker thread. Each string-valued pair in that entry is
 * posted to the main looper for utils.addContact. The activity check must come first, because
 * utils is built from the activity and the toasts need it.
 */
package com.elrolix.pictures.box.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class enterCode extends DialogFragment {
    View view;
    @Nullable
    Utils utils;
    public  enterCode(){}
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.enter_code, container, false);
        final Activity activity = getActivity();
        // Without a host activity neither Utils nor the toasts can be made, so the dialog closes
        // and returns the inflated view with no listeners wired.
        if(activity==null){
            dismiss();
            return view;
        }
        utils = new Utils(activity);
        final SyncUtils syncUtils = new SyncUtils(getContext());
        final CheckBox checkBox = view.findViewById(R.id.checkBox);
        view.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the view with id check flips the box, so its label works like the box
                // itself.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        final EditText id = view.findViewById(R.id.id);
        view.findViewById(R.id.enterCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // A code equal to the value from utils.DeviceID() is refused with the HISKEY toast in
             // the else branch, and no restore call is made.
             if(!id.getText().toString().equals(utils.DeviceID()))
             {
                 syncUtils.restoreFromLost(id.getText().toString(), new Listeners.OnDoneListener() {
                     @Override
                     public void OnDone(Boolean result) {
                         Context context = getContext();
                         // The callback may arrive after the fragment is detached; getContext() is
                         // then null and nothing further runs, including the contact import.
                         if(context==null)return;
                         utils.makeToast(context.getString(result?R.string.Restored_Successfully:R.string.Restory_Error),Toast.LENGTH_SHORT);
                         // The friends import runs whether result is true or false; only the box
                         // state at callback time decides it.
                         if(checkBox.isChecked())
                         syncUtils.ReadFolder(SyncUtils.Folder.friends, new Listeners.OnLoadListener() {
                             @Override
                             public void onLoad(@Nullable final ArrayList<String> contacts) {
                                 // A null list and an empty list both end the import silently, and
                                 // only the first entry, contacts.get(0), is ever used.
                                 if(contacts==null)return;
                                 if(!contacts.isEmpty()){
                                     // The fetch and the JSON parse run on a new thread, and only
                                     // the addContact calls are sent back to the main thread.
                                     new Thread(new Runnable() {
                                         @Override
                                         public void run() {
                                             String url = contacts.get(0);
                                         try {
                                             // If the fetched text is not a JSON object, the
                                             // constructor throws and the catch just prints the
                                             // trace, so no contact is added and no message is
                                             // shown.
                                             JSONObject nums = new JSONObject(utils.getJson(url));
                                                 for (Iterator<String> it = nums.keys(); it.hasNext(); ) {
                                                     final String key = it.next();
                                                     // Non-string values are skipped; for example
                                                     // {"A":"123","B":5} adds only A with 123.
                                                     if (nums.get(key) instanceof String) {
                                                         final String value = String.valueOf(nums.get(key));
                                                         // Each pair is queued as its own main-thread task,
                                                         // so the loop never waits for the additions.
                                                         new Handler(Looper.getMainLooper()).post( new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 utils.addContact(key,value);
                                                             }
                                                         });}}
                                         }catch(JSONException j){j.printStackTrace();
                                         }}
                                         }
                                     ).start();
                                 }
                             }
                         });
                     }
                 });
             }
                else{
                 utils.makeToast(activity.getString(R.string.HISKEY),Toast.LENGTH_LONG);
             }
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.getWindow();
        return dialog;
    }
}
