/*
 * Shows a dialog that puts the value of utils.DeviceID() in the id text view and passes that same
 * value to utils.setClipboard when the copy button is tapped.
 */
package com.elrolix.pictures.box.backup;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;

public class getCode extends DialogFragment {
    View view;
    @Nullable
    Utils utils;
    public  getCode(){}
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.get_code,container,false);
        utils = new Utils(getActivity());
        ((TextView)view.findViewById(R.id.id)).setText(utils.DeviceID());
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DeviceID() is called again at click time rather than reading the text view, so
                // the copied value is whatever it returns at that moment.
                utils.setClipboard(utils.DeviceID());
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
