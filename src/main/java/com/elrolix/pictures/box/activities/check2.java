package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elrolix.pictures.box.library.Utils;

/**
 * No layout: sends a user without a password to register, anyone else to login.
 */
public class check2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new Utils(this).getPassword().isEmpty()) {
            startActivity(new Intent(this, register.class));
        } else {
            startActivity(new Intent(this, login.class));
        }
        finish();
    }
}
