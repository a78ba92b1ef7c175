/*
 * Sets the app password from two matching fields. The keyboard action on the first field moves
 * focus to the second, and on the second it submits through register. register rejects empty
 * fields, a mismatch, or the fake password, each with a toast. A valid password goes to start,
 * after a confirmation dialog while the "FirstTime" preference is still true. start stores the
 * password and opens Viewer.
 */
package com.elrolix.pictures.box.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;

public class register extends AppCompatActivity {

    Utils utils;
    EditText pass1EditText,pass2EditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.register);
        utils = new Utils(this);
        pass1EditText = findViewById(R.id.Password);
        pass2EditText = findViewById(R.id.Password2);
        pass1EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the four common IME actions counts, so whichever action key the keyboard
                // shows will advance. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    pass1EditText.clearFocus();
                    pass2EditText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        pass2EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    // The view is looked up only to satisfy register's signature; register never
                    // reads it.
                    register(findViewById(R.id.register));
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back goes to login only when a password already exists. Otherwise the press is
        // swallowed, since super.onBackPressed is not called, so a first-time user cannot leave
        // without registering.
        if (! utils.getPassword().isEmpty())
        {
            startActivity(new Intent(this, login.class));
            finish();
        }
    }

    public void register(View view)
    {
        String pass1 =pass1EditText.getText().toString();
        String pass2 = pass2EditText.getText().toString();
// Checks run in order: empty, then mismatch, then fake password. For "" and "abc", the user is
// told about the empty field, not the mismatch.
if(pass1.isEmpty() || pass2.isEmpty())
{
    utils.makeToast(getString(R.string.k),Toast.LENGTH_SHORT);
}
else {
    if (!pass1.equals(pass2))
    {
        utils.makeToast(getString(R.string.j),Toast.LENGTH_SHORT);
    }else{
        // Refused so that the real password and the fake password can never be equal.
        if (pass1.equals(utils.getFakePassword()))
        {
            utils.makeToast(getString(R.string.cant_set_FP),Toast.LENGTH_SHORT);
        }else {
            SharedPreferences myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
            // With no stored key the default true shows the dialog. Cancelling it leaves the
            // password unset and the screen open.
            Boolean first = myData.getBoolean("FirstTime",true);
            if (first)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.PP)).setPositiveButton(getString(R.string.Continue), new DialogInterface.OnClickListener() {
                    public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                        register.this.start(pass1);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.C), new DialogInterface.OnClickListener() {
                    public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }else {
                start(pass1);
            }
        }
    }
}


    }
    void start(@NonNull String pass)
    {
        utils.setPassword(pass);
        // The "ID" extra carries Build.ID to Viewer. Finishing afterwards keeps register off the
        // back stack.
        startActivity(new Intent(getApplicationContext(), Viewer.class).putExtra("ID", Build.ID));
        finish();
    }

}
