/*
 * Runs a four-slide first-launch intro and then hands off to check2. The "allowShow" flag in the
 * "myDataFile" preferences decides the path. While it is true, which is the default, the intro is
 * built. onDonePressed clears the flag, so every later launch goes straight to check2. Permission
 * requests are registered with AppIntro against slide numbers rather than asked for at once.
 */
package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.google.firebase.FirebaseApp;
import com.elrolix.pictures.box.R;

public class check1 extends AppIntro2 {
    SharedPreferences myData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
         myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install shows the intro.
        Boolean first = myData.getBoolean("allowShow", true) ;


        if(!first)
        {
            startActivity(new Intent(check1.this,com.elrolix.pictures.box.activities.check2.class));
            // finish() does not end onCreate, so the else branch is what stops the intro from
            // being built for an activity that is already closing.
            finish();
        }
        else {
            // Each permission group is tied to the slide number passed as the second argument (1,
            // 2 and 3). The requests therefore come as the user moves through those slides, not
            // all at launch.
            askForPermissions(new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},1);
            askForPermissions(new String[]{ "android.permission.CAMERA"},2);
            askForPermissions(new String[]{ "android.permission.READ_PHONE_STATE","android.permission.GET_ACCOUNTS","android.permission.READ_CONTACTS","android.permission.WRITE_CONTACTS"},3);

        addSlide(AppIntroFragment.newInstance(getString(R.string.welcome), getString(R.string.ht), R.drawable.lock_intro, 0));

        addSlide(AppIntroFragment.newInstance(getString(R.string.ew), getString(R.string.ee), R.drawable.hackers_photos, 0));

            addSlide(AppIntroFragment.newInstance(getString(R.string.ewr), getString(R.string.ewww), R.drawable.recycle_intro, 0));

        addSlide(AppIntroFragment.newInstance(getString(R.string.fd), getString(R.string.wewe), R.drawable.safe_intro, 0));

            // Hiding skip and locking swipes means the user can only advance with the buttons, so
            // the slides carrying permission requests cannot be bypassed.
            showSkipButton(false);
            setSwipeLock(true);
            ImageView bg = new ImageView(this);
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bg.setImageResource(R.drawable.background_intro);
            bg.setBackgroundColor(Color.BLACK);
            bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setBackgroundView(bg);
        }

    }
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // apply() writes to disk later, but the in-memory value changes at once, so a check1
        // started afterwards already reads false.
        myData.edit().putBoolean("allowShow", false).apply();
        startActivity(new Intent(check1.this, check2.class));
        finish();
    }


}
