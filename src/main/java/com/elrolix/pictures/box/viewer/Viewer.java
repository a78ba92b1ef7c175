/*
 * Shows the vault's hidden pictures in a three-column grid and hosts the navigation drawer and
 * options menu that lead to the app's other screens. onCreate builds the grid, then load fills it
 * from local hidden files, asks SyncUtils for the server listing of the current folder, deletes
 * server copies queued for deletion and adds the rest as online items. sortAndRefresh then orders
 * everything by numeric file name. The items list, the loadHackers flag and the myDataFile
 * preferences are shared by these steps and by SwitchId and onBackPressed, which switch folders or
 * open other activities, mostly finishing this one. After the first launch a timer offers an
 * interstitial ad every two minutes while the screen is in front, and stopping the screen or
 * covering the proximity sensor ends the whole task.
 */
package com.elrolix.pictures.box.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.kobakei.ratethisapp.RateThisApp;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.accounts.AccountsActivity;
import com.elrolix.pictures.box.activities.FAQ;
import com.elrolix.pictures.box.activities.disable_notifications;
import com.elrolix.pictures.box.activities.hide_app;
import com.elrolix.pictures.box.activities.login;
import com.elrolix.pictures.box.activities.other_device;
import com.elrolix.pictures.box.activities.rate;
import com.elrolix.pictures.box.activities.register;
import com.elrolix.pictures.box.activities.smart_close;
import com.elrolix.pictures.box.backup.sync;
import com.elrolix.pictures.box.fake.fake_password;
import com.elrolix.pictures.box.items.Item;
import com.elrolix.pictures.box.items.LocalItem;
import com.elrolix.pictures.box.items.OnlineItem;
import com.elrolix.pictures.box.library.FingerprintLib;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncActivity;
import com.elrolix.pictures.box.sync.SyncUtils;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Extends FingerprintLib, whose isFingerprintEnable decides whether the fingerprint drawer item is
 * shown, and overrides its startSensor to return false. Also acts as the proximity
 * SensorEventListener and as a Listeners.OnDoneListener that reloads the grid when done is true.
 */
public class Viewer extends FingerprintLib implements NavigationView.OnNavigationItemSelectedListener, SensorEventListener, Listeners.OnDoneListener {


    /**
     * Column count handed to the GridLayoutManager, so each row holds this many pictures.
     */
    public static final int MAX_IN_LINE = 3;
    adapter adapter;
    RecyclerView recyclerView;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * When true, load shows the hackers folder instead of the hidden folder; SwitchId sets it, and
     * onBackPressed or an empty hackers result clears it.
     */
    boolean loadHackers = false;
    /**
     * Each Item built here wraps either a LocalItem or an OnlineItem, with the other part null;
     * sortKey relies on exactly one being set.
     */
    ArrayList<Item> items;
    Utils utils;
    SharedPreferences myData;
    SharedPreferences.Editor editor;
    /**
     * True from an interstitial's onAdOpened until it is closed or clicked or a load fails; the
     * timer skips showing while it is set.
     */
    boolean adsInScreen = false;
    /**
     * Cleared in onPause and onStop and set in onStart and onResume, so the timer shows no ad
     * while the screen is not in front.
     */
    boolean inApp = true;
    /**
     * Set only on the launch that flips the FirstTime preference; onCreateOptionsMenu then runs
     * the spotlight tour.
     */
    boolean startSpot = false;
    InterstitialAd mInterstitialAd;
    // The interstitial timer; onDestroy shuts it down. Null on the first launch.
    @Nullable
    ScheduledExecutorService adTimer;
    @Nullable
    private SensorManager mSensorManager;
    SyncUtils syncUtils;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // cancelPendingInputEvents exists only from KitKat, so older versions skip it. Once state
        // has been saved, queued clicks and long presses on the content view are cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View vg = findViewById(android.R.id.content);
            if (vg != null) vg.cancelPendingInputEvents();
        }
    }

    /**
     * Builds a spotlight target centred on the view: its window location plus half its size. For a
     * view at (40, 900) that is 120 by 80 pixels, the point is (100, 940), with a fixed radius of
     * 100. The view must already be laid out, or its width and height are zero and the point falls
     * on its corner.
     */
    SimpleTarget getSpotLight(@NonNull View layout, String title, String description) {
        int[] loc = new int[2];
        layout.getLocationInWindow(loc);
        float x = loc[0] + layout.getWidth() / 2.0f;
        float y = loc[1] + layout.getHeight() / 2.0f;
        return new SimpleTarget.Builder(this)
                .setPoint(x, y)
                .setRadius(100.0f)
                .setTitle(title)
                .setDescription(description)
                .build();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer);
        utils = new Utils(this);
        syncUtils=new SyncUtils(getApplicationContext());
        syncUtils.HideContact();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.c));
        setSupportActionBar(toolbar);
        myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
        editor = myData.edit();
        final AdView mAdView = findViewById(R.id.adView);
        // FirstTime defaults to true, so the first launch stores false and takes the tour branch;
        // only later launches load the banner, the interstitial and its timer.
        if (myData.getBoolean("FirstTime", true)) {
            editor.putBoolean("FirstTime", false).apply();
            startSpot = true;
        }
        else {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            mAdView.loadAd(utils.getAdRequest());
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The banner stays hidden until an ad has actually loaded.
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            // An interstitial must exist before the timer's first run, which starts at once, and
            // before its listener is attached below.
            prepareAd();
            adTimer = Executors.newSingleThreadScheduledExecutor();
            // The executor runs this immediately and then every two minutes on its own thread; the
            // body posts to the UI thread, where the flags are written and the ad is shown.
            adTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mInterstitialAd.isLoaded() && !adsInScreen && inApp) {
                                mInterstitialAd.show();
                            }
                            // A new interstitial is requested after every tick, whether or not one
                            // was shown, replacing mInterstitialAd.
                            prepareAd();
                        }
                    });
                }
            }, 0, 2, TimeUnit.MINUTES);
            // Keeps adsInScreen in step with the ad: opening sets it, and closing, clicking or a
            // failed load clears it.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adsInScreen = false;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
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
        }
        // allow_rate_us stays true until the user answers yes or no in the rating dialog; cancel
        // leaves it set, so the prompt can come back on a later launch.
        if (myData.getBoolean("allow_rate_us", true)) {
            RateThisApp.onCreate(this);
            // The library's Config takes 3 as the install-day criterion and 5 as the launch-count
            // criterion; the dialog below appears only once these are met.
            RateThisApp.init(new RateThisApp.Config(3, 5));
            RateThisApp.setCallback(new RateThisApp.Callback() {
                @Override
                public void onYesClicked() {
                    editor.putBoolean("allow_rate_us", false).apply();
                }

                @Override
                public void onNoClicked() {
                    editor.putBoolean("allow_rate_us", false).apply();
                }

                @Override
                public void onCancelClicked() {
                }
            });
            RateThisApp.showRateDialogIfNeeded(this);
        }
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, MAX_IN_LINE));
        // The adapter holds this same list object, which is why load clears and refills it instead
        // of assigning a new list.
        adapter = new adapter(Viewer.this, items);
        recyclerView.setAdapter(adapter);
        // The grid is filled from local files straight away; the server sync only starts when a
        // network is connected.
        load();
        if (utils.isNetworkConnected()) {
            syncUtils.sync();
        }
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        setUpNavigationView();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        final Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        Menu menu = navigationView.getMenu();
        // registerListener returns false when there is no proximity sensor, because
        // getDefaultSensor then gives null, so the smart close item is hidden.
        if (!mSensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            menu.findItem(R.id.smart_close).setVisible(false);
        }
        // The fingerprint item is shown only when FingerprintLib reports fingerprint support.
        if (!isFingerprintEnable()) {
            menu.findItem(R.id.fingerprint).setVisible(false);
        }
        Log.i("log", String.valueOf(400));

    }

    /**
     * Each call drops the previous interstitial object and requests a fresh ad. It is called once
     * in onCreate and again after every timer tick.
     */
    public void prepareAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(utils.getAdRequest());
    }

    @Override
    public boolean startSensor() {
        return false;
    }

    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // The drawer is closed before dispatching, because most branches of SwitchId start
                // another activity and finish this one.
                drawer.closeDrawers();
                SwitchId(menuItem.getItemId());
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The tour is posted so it runs after this method returns, once the add and menu views
        // exist; getSpotLight reads their positions.
        if (startSpot) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    SimpleTarget firstTarget = getSpotLight(findViewById(R.id.add), getString(R.string.hide_new_file), getString(R.string.hide_new_dis));
                    SimpleTarget secondTarget = getSpotLight(findViewById(R.id.menu), getString(R.string.Features_list), getString(R.string.Features_list_dis));
                    // Two targets are shown in order, the add button and then the menu button, and
                    // touching outside closes the tour.
                    final Spotlight spotlight = Spotlight.with(Viewer.this)
                            .setOverlayColor(ContextCompat.getColor(Viewer.this, R.color.background))
                            .setDuration(1000L)
                            .setAnimation(new DecelerateInterpolator(2f))
                            .setTargets(firstTarget, secondTarget).setClosedOnTouchedOutside(true);
                    spotlight.start();
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        SwitchId(item.getItemId());
        // The result of the superclass is still returned after SwitchId has handled the id.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStop() {
        // inApp is cleared first, so the ad timer cannot show anything while the task is being
        // closed.
        inApp = false;
        // Every stop ends the task through StopMyApp, whatever caused the screen to leave the
        // foreground.
        StopMyApp();
        super.onStop();
    }

    /**
     * From Lollipop on, the whole task is finished and removed from the recent apps list. Older
     * versions finish every activity in the affinity and then kill this process.
     */
    void StopMyApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        else {
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Registered in onResume for the hide_new_file action and unregistered in onPause, so the two
     * calls stay paired across the lifecycle; onReceive does nothing with the broadcast.
     */
    @NonNull
    BroadcastReceiver hideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onPause() {
        // Must mirror the registration in onResume, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(hideReceiver);
        inApp = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops proximity events, which would otherwise keep calling onSensorChanged after the
        // screen is gone.
        mSensorManager.unregisterListener(this);
        if (adTimer != null) adTimer.shutdown();
    }

    @Override
    protected void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hide_new_file");
        registerReceiver(hideReceiver, intentFilter);
        inApp = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        inApp = true;
        super.onStart();
    }

    /**
     * Handles ids from both the drawer and the toolbar. Most ids open another activity and finish
     * this one. menu toggles the end-side drawer; fingerprint, change_pass and Disguise_App show
     * dialogs; Hackers_Photos reloads the grid with the hackers folder. Unknown ids do nothing,
     * and the builder is created on every call but shown only by the dialog branches.
     */
    void SwitchId(int Id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (Id) {
            case R.id.menu:
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawers();
                }
                else {
                    drawer.openDrawer(Gravity.END);
                }
                break;
            case R.id.add:
                startActivity(new Intent(this, SyncActivity.class));
                finish();
                break;
            case R.id.FAQ:
                startActivity(new Intent(this, FAQ.class));
                finish();
                break;
            case R.id.rate_us:
                startActivity(new Intent(this, rate.class));
                finish();
                break;
            case R.id.smart_close:
                startActivity(new Intent(this, smart_close.class));
                finish();
                break;
            case R.id.fingerprint:
                builder.setTitle(getString(R.string.enable_fingerprint));
                builder.setPositiveButton(R.string.y, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The answer is only stored as the fingerprint preference in myDataFile;
                        // this class never reads it back.
                        getSharedPreferences("myDataFile", MODE_PRIVATE).edit().putBoolean("fingerprint", true).apply();
                    }
                });
                builder.setNegativeButton(getString(R.string.n), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getSharedPreferences("myDataFile", MODE_PRIVATE).edit().putBoolean("fingerprint", false).apply();
                    }
                });
                builder.show();
                break;
            case R.id.sync:
                startActivity(new Intent(this, sync.class));
                finish();
                break;
            case R.id.disable_notifications:
                startActivity(new Intent(this, disable_notifications.class).putExtra("allowBack", true));
                finish();
                break;
            case R.id.change_pass:
                builder.setTitle(getString(R.string.EOP));
                final EditText input = new EditText(this);
                // Digits only, masked as a password.
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                input.setGravity(Gravity.CENTER);
                input.setHint(getString(R.string.password));
                builder.setView(input);
                builder.setPositiveButton(getString(R.string.change), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only an exact match with the stored password opens register and
                        // finishes; a wrong entry just closes the dialog with no message.
                        if (input.getText().toString().equals(utils.getPassword())) {
                            startActivity(new Intent(getApplicationContext(), register.class));
                            finish();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.C), new DialogInterface.OnClickListener() {
                    public void onClick(@NonNull DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
            case R.id.main:
                startActivity(new Intent(this, SyncActivity.class));
                finish();
                break;
            case R.id.accounts:
                startActivity(new Intent(this, AccountsActivity.class));
                finish();
                break;
            case R.id.Hide_App:
                startActivity(new Intent(this, hide_app.class));
                finish();
                break;
            case R.id.fake_password:
                startActivity(new Intent(this, fake_password.class));
                finish();
                break;
            case R.id.other_device:
                startActivity(new Intent(this, other_device.class));
                finish();
                break;
            case R.id.Disguise_App:
                builder.setTitle(getString(R.string.wsww));
                builder.setPositiveButton(R.string.normal, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Normal is the positive button and calculator the negative one; both only
                        // set the disguise mode and confirm it with a toast.
                        utils.setDisguiseMode(false);
                        utils.makeToast(getString(R.string.done), Toast.LENGTH_SHORT);
                    }
                });
                builder.setNegativeButton(getString(R.string.calculator), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        utils.setDisguiseMode(true);
                        utils.makeToast(getString(R.string.done), Toast.LENGTH_SHORT);
                    }
                });
                builder.show();
                break;
            case R.id.Hackers_Photos:
                // load reads loadHackers to choose the folder, so the flag must be set before the
                // call.
                loadHackers = true;
                load();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the grid for the current folder in two phases. First it clears the list, adds a
     * LocalItem for each local hidden file (in the hidden folder only) and sorts. Then ReadFolder
     * reports the server names; each name that GetDifferenceUrl finds missing locally is either
     * deleted on the server, when queued for deletion, or added as an online item.
     */
    void load() {
        items.clear();
        // The adapter is told about the clear at once, so it never holds a count larger than the
        // emptied list.
        adapter.notifyDataSetChanged();
        final SyncUtils.Folder folder = loadHackers ? SyncUtils.Folder.hackers : SyncUtils.Folder.hidden;
        // The local listing is read even in hackers mode, because the server result is compared
        // against it below.
        final ArrayList<File> paths = syncUtils.getAllLocalHidden();
        if (!loadHackers) {
            for (File s : paths) {
                LocalItem localItem = new LocalItem(this, s.getAbsolutePath(), null, folder);
                items.add(new Item(Viewer.this, localItem, null));
            }
        }
        sortAndRefresh();
        // Runs when the listing arrives; a null result skips the comparison but still updates the
        // empty-state alert.
        syncUtils.ReadFolder(folder, new Listeners.OnLoadListener() {
            @Override
            public void onLoad(@Nullable ArrayList<String> result) {
                boolean needRefresh = false;
                if (result != null) {
                    ArrayList<String> deleted = syncUtils.GetDifferenceUrl(paths, result);
                    final ArrayList<String> InServerToDelete = new SyncUtils(Viewer.this).getInServerToDelete(deleted);
                    for (String s : deleted) {
                        final OnlineItem onlineItem = new OnlineItem(s, folder);
                        // Items queued for deletion are removed from the server and never shown;
                        // OnDone drops their entry from the deleted queue only when the deletion
                        // succeeds.
                        if (InServerToDelete.contains(onlineItem.getKey())) {
                            onlineItem.Delete(Viewer.this, new Listeners.OnDoneListener() {
                                @Override
                                public void OnDone(Boolean done) {
                                    if (done) {
                                        // Keep every pending deletion except the one just removed,
                                        // read from the queue as it is now, so other deletions of
                                        // this pass stay removed.
                                        ArrayList<String> pending = utils.getArray("deleted");
                                        ArrayList<String> array = new ArrayList<>();
                                        for (int i = 0; i < pending.size(); i++) {
                                            // Matching uses contains, so every queued entry whose
                                            // text includes the key is dropped, not only an exact
                                            // match.
                                            if (!pending.get(i).contains(onlineItem.getKey()))
                                                array.add(pending.get(i));
                                        }
                                        utils.setArray(array, "deleted");
                                    }
                                }
                            });

                        }
                        else {
                            // Only additions need a second sort, because deletions never touch
                            // items.
                            needRefresh = true;
                            items.add(new Item(Viewer.this, null, onlineItem));
                        }
                    }
                }
                // An empty hackers folder shows a toast and falls back to the hidden folder with a
                // nested load; an empty hidden folder shows the alert instead.
                if (items.size() > 0) {
                    findViewById(R.id.alert).setVisibility(View.GONE);
                }
                else if (loadHackers) {
                    utils.makeToast(getString(R.string.wewee), Toast.LENGTH_SHORT);
                    // The flag is cleared before the nested load, so that load reads the hidden
                    // folder and cannot take this branch again.
                    loadHackers = false;
                    load();
                }
                else {
                    findViewById(R.id.alert).setVisibility(View.VISIBLE);
                }
                if (needRefresh)
                    sortAndRefresh();
            }
        });
    }

    /**
     * Sorts items in place, then posts the adapter refresh to the main looper, so the method can
     * be called from load's callback on whichever thread runs it.
     */
    void sortAndRefresh() {
        // The sort key is the vault file's name, else the online key, with ".extension" removed,
        // parsed as a long, so "1234.jpg" with extension "jpg" gives 1234. The arguments are passed
        // in reverse order. Non-numeric keys throw and compare as equal.
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(@NonNull Item a, @NonNull Item b) {
                try {
                    Long name1, name2;
                    name1 = sortKey(a);
                    name2 = sortKey(b);
                    return utils.compareItem(name2, name1);
                } catch (Exception e) {
                    return 0;
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A name that is not all digits once the extension is removed, such as "img.jpg", or a value
     * beyond the long range makes parseLong throw a NumberFormatException. An item with neither
     * part set throws a NullPointerException. compare catches both and treats the pair as equal.
     */
    private static long sortKey(Item item) {
        if (item.localItem != null)
            return Long.parseLong(new File(item.localItem.getPath()).getName().replace("." + item.localItem.getExtension(), ""));
        return Long.parseLong(item.onlineItem.getKey().replace("." + item.onlineItem.getExtension(), ""));
    }

    /**
     * Back works in steps: it closes the drawer first, then leaves the hackers folder, and only
     * then asks whether to return to login.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawers();
        }
        else if (loadHackers) {
            loadHackers = false;
            load();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so only yes or no dismisses it; yes opens login and
            // finishes this screen.
            builder.setMessage(getString(R.string.a)).setCancelable(false).setPositiveButton(getString(R.string.y), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    startActivity(new Intent(Viewer.this, login.class));
                    finish();
                }
            }).setNegativeButton(getString(R.string.n), new DialogInterface.OnClickListener() {
                public void onClick(@NonNull DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Matches the signature of a layout onClick handler and does the same as the add item, opening
     * SyncActivity and finishing.
     */
    public void upload(View view) {
        SwitchId(R.id.add);
    }

    // Closes the app when the proximity sensor is covered and smart close is on
    @Override
    public void onSensorChanged(@NonNull SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            final float val = event.values[0];
            // For proximity sensors the first value is the distance in centimetres, so a reading
            // of 4 or less counts as covered. With smart_close unset, which defaults to false,
            // covering the sensor does nothing.
            if (val <= 4 && myData.getBoolean("smart_close", false))
                StopMyApp();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    @Override
    public void OnDone(Boolean done) {
        if (done)
            load();
    }
}
