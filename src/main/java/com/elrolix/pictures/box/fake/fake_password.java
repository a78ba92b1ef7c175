/*
 * Saves a fake password through utils.setFakePassword after two checks on the typed text: it must
 * differ from utils.getPassword() and must not be empty.
 */
package com.elrolix.pictures.box.fake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;

public class fake_password extends AppCompatActivity {
Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_password);
        utils = new Utils(this);
    }
    public void set(View view) {
       EditText password = findViewById(R.id.Password);
       String text = password.getText().toString();
       // The equality check runs before the empty check, so that message wins when both could
       // apply.
       if(text.equals(utils.getPassword()))
       {
           utils.makeToast(getString(R.string.CANT_SET_FP),Toast.LENGTH_SHORT);
           return;
       }
       if(text.isEmpty())
       {
           utils.makeToast(getString(R.string.k),Toast.LENGTH_SHORT);
           return;
       }
        // The done toast is shown before the value is saved; the field is not cleared and the
        // screen stays open, so a later tap overwrites the stored value.
        utils.makeToast(getString(R.string.done),Toast.LENGTH_SHORT);
       utils.setFakePassword(text);
    }
    @Override
    public void onBackPressed() {
        // Back opens Viewer and finishes this screen.
        startActivity(new Intent(this, Viewer.class));
        finish();
    }
}
