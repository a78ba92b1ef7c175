/*
 * Runs a decoy gallery screen: a grid of five bundled fake_N drawables through fakeAdapter, a
 * banner ad, and an interstitial shown on a timer. utils must exist before prepareAd, which reads
 * utils.getAdRequest(). The timer ticks at once and then every two minutes. Each tick moves to the
 * UI thread, shows the current interstitial only if it is loaded, not already on screen and the
 * activity is in the foreground, and then requests a new one. Lifecycle callbacks set inApp, the
 * ad listener sets adsInScreen, back leads to login, and onDestroy stops the timer.
 */
package com.elrolix.pictures.box.fake;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.activities.login;
import com.elrolix.pictures.box.library.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class fakeList extends AppCompatActivity {
    /**
     * True from onStart/onResume until onPause/onStop; while it is false the timer shows nothing
     * but still requests new ads.
     */
    boolean inApp = true;
    Utils utils;
    SharedPreferences myData;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),login.class));
        finish();
    }
    InterstitialAd mInterstitialAd;
    public void prepareAd(){
        // Each call puts a new InterstitialAd in mInterstitialAd and starts its load, so later
        // ticks check the newest instance.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(utils.getAdRequest());
    }
    boolean adsInScreen = false;
    // The interstitial timer; onDestroy shuts it down.
    ScheduledExecutorService adTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_list);
        utils = new Utils(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.c));
        setSupportActionBar(toolbar);
       myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
        final AdView mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView.loadAd(utils.getAdRequest());
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                // The banner keeps the visibility the layout gives it until an ad actually loads.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        prepareAd();
        adTimer = Executors.newSingleThreadScheduledExecutor();
        // Each tick ends by requesting a replacement, so an ad gets roughly two minutes to load
        // before the next check; for example, ticks fall at 0, 2 and 4 minutes.
        adTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The executor thread only posts work, so every ad call runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mInterstitialAd.isLoaded() && !adsInScreen && inApp)
                        mInterstitialAd.show();
                        prepareAd();
                    }
                });
            }
        },0,2, TimeUnit.MINUTES);
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adsInScreen = false;
            }
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Closing, clicking and a failed load all clear adsInScreen; only onAdOpened sets
                // it.
                adsInScreen = false;
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adsInScreen = true;
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adsInScreen = false;
            }
        });
        GridView gridView = findViewById(R.id.list);
        List<Integer> items = new ArrayList<>();
        items.add(R.drawable.fake_1);
        items.add(R.drawable.fake_2);
        items.add(R.drawable.fake_3);
        items.add(R.drawable.fake_4);
        items.add(R.drawable.fake_5);
        fakeAdapter adapter = new fakeAdapter(this,items);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        inApp = false;
        super.onStop();
    }
    @Override
    protected void onPause() {
        inApp = false;
        super.onPause();
    }
    @Override
    protected void onResume() {
        inApp = true;
        super.onResume();
    }
    @Override
    protected void onStart() {
        inApp = true;
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        // Without this shutdown the executor thread would keep posting ad work to the finished
        // activity every two minutes.
        adTimer.shutdown();
        super.onDestroy();
    }
}
