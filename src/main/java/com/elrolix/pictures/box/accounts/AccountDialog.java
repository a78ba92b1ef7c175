package com.elrolix.pictures.box.accounts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.items.OnlineItem;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncUtils;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * Collects website, username and password and stores them as one JSON file in the accounts folder.
 */
public class AccountDialog extends DialogFragment {

    @Nullable
    Utils utils;
    View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.account_dialog, container, false);
        utils = new Utils(getActivity());
        final EditText website = view.findViewById(R.id.website);
        final EditText username = view.findViewById(R.id.username);
        final EditText password = view.findViewById(R.id.password);
        view.findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("website", website.getText().toString());
                    jsonObject.put("username", username.getText().toString());
                    jsonObject.put("password", password.getText().toString());
                    final ProgressDialog progressDialog = utils.getProgressDialog();
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(getTheme());
                    progressDialog.show();
                    // Each entry is a new file named by Utils.getID() plus ".json". The JSON bytes
                    // use the platform default charset.
                    new SyncUtils(getActivity()).hide(Utils.getID() + ".json", new ByteArrayInputStream(jsonObject.toString().getBytes()), SyncUtils.Folder.accounts, new Listeners.OnHideListener() {
                        @Override
                        public void OnDone(Boolean done, OnlineItem onlineItem) {
                            // The callback can arrive after the fragment has detached.
                            // getActivity() is then null and nothing is updated or dismissed.
                            FragmentActivity activity = getActivity();
                            if(activity!=null){
                                utils.DismissDialog(progressDialog);
                                ((AccountsActivity)activity).OnDone(done);
                                getDialog().setCancelable(true);
                                Toast.makeText(activity,done? getString(R.string.g):getString(R.string.f), Toast.LENGTH_SHORT).show();
                                getDialog().dismiss();
                            }
                        }
                    });
                }catch (Exception ignored){}
            }
        });
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow();
        return dialog;
    }
}
