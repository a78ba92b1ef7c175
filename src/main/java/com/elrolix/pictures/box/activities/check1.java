package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.google.firebase.FirebaseApp;
import com.elrolix.pictures.box.R;

/**
 * First-run intro. It shows only while "allowShow" is true and forwards to check2 once that flag
 * is cleared.
 */
public class check1 extends AppIntro2 {
    SharedPreferences myData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
         myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install shows the intro. Only onDonePressed
        // writes false.
        Boolean first = myData.getBoolean("allowShow", true) ;


        // When the intro has already been completed, skip every slide and permission setup and go
        // straight to check2.
        if(!first)
        {
            startActivity(new Intent(check1.this,com.elrolix.pictures.box.activities.check2.class));
            finish();
        }
        else {
            // The second argument is the slide number at which AppIntro asks for that permission
            // group. With four slides, numbers 1 to 3 stay within range.
            askForPermissions(new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},1);
            askForPermissions(new String[]{ "android.permission.CAMERA"},2);
            askForPermissions(new String[]{ "android.permission.READ_PHONE_STATE","android.permission.GET_ACCOUNTS","android.permission.READ_CONTACTS","android.permission.WRITE_CONTACTS"},3);

        SliderPage sliderPage = new SliderPage();
        sliderPage.setTitle(getString(R.string.welcome));
        sliderPage.setDescription(getString(R.string.ht));
        sliderPage.setImageDrawable(R.drawable.lock_intro);
        // A colour of 0 is fully transparent, so the background view set below shows behind each
        // slide.
        sliderPage.setBgColor(0);
        addSlide(AppIntroFragment.newInstance(sliderPage));

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle(getString(R.string.ew));
        sliderPage2.setDescription(getString(R.string.ee));
        sliderPage2.setImageDrawable(R.drawable.hackers_photos);
        sliderPage2.setBgColor(0);
        addSlide(AppIntroFragment.newInstance(sliderPage2));

            SliderPage sliderPage3 = new SliderPage();
            sliderPage3.setTitle(getString(R.string.ewr));
            sliderPage3.setDescription(getString(R.string.ewww));
            sliderPage3.setImageDrawable(R.drawable.recycle_intro);
            sliderPage3.setBgColor(0);
            addSlide(AppIntroFragment.newInstance(sliderPage3));

        SliderPage sliderPage4 = new SliderPage();
        sliderPage4.setTitle(getString(R.string.fd));
        sliderPage4.setDescription(getString(R.string.wewe));
        sliderPage4.setImageDrawable(R.drawable.safe_intro);
        sliderPage4.setBgColor(0);
        addSlide(AppIntroFragment.newInstance(sliderPage4));

            // No skip button, plus swipe lock, so the only way out of the intro is the done path,
            // which sets the flag.
            showSkipButton(false);
            setSwipeLock(true);
            ImageView bg = new ImageView(this);
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bg.setImageResource(R.drawable.background_intro);
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bg.setBackgroundColor(0xff000000);
            bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setBackgroundView(bg);
        }

    }
    /**
     * Clears the flag before leaving, so later launches skip the intro.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        myData.edit().putBoolean("allowShow", false).apply();
        startActivity(new Intent(check1.this, check2.class));
        finish();
    }


}
