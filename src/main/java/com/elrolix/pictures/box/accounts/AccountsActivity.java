package com.elrolix.pictures.box.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncUtils;
import com.elrolix.pictures.box.viewer.Viewer;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class AccountsActivity extends AppCompatActivity implements Listeners.OnDoneListener{
    ArrayList<AccountItem> accountsList;
    AccountsAdapter accountsAdapter;
    Utils utils;
    SpotsDialog progressDialog;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.accounts_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == R.id.add) {
            FragmentManager fm = getSupportFragmentManager();
            AccountDialog accountDialog = new AccountDialog();
            accountDialog.show(fm, "Dialog Fragment");
        }
        return super.onOptionsItemSelected(item);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts_list);
        utils = new Utils(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        progressDialog = utils.getSpotsDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        accountsList = new ArrayList<>();
        accountsAdapter = new AccountsAdapter(this, accountsList);
        recyclerView.setAdapter(accountsAdapter);
        load();
    }
    /**
     * Fetches the list of account files, then reads each file's JSON on a worker thread.
     */
    void load() {
        progressDialog.show();
        new SyncUtils(getApplicationContext()).ReadFolder(SyncUtils.Folder.accounts, new Listeners.OnLoadListener() {
            @Override
            public void onLoad(@Nullable final ArrayList<String> accounts) {
                utils.DismissDialog(progressDialog);
                // A null result leaves the current list untouched.
                if (accounts == null) return;
                // The worker reads into its own list; the shown list is replaced with it on the
                // main thread, in the posted sort below.
                final ArrayList<AccountItem> loaded = new ArrayList<>();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Files that fail to load, or that lack any of the three fields, are
                        // skipped without notice.
                        for(String url : accounts){
                            try {
                                String json = utils.getJson(url);
                                JSONObject obj = new JSONObject(json);
                                loaded.add(new AccountItem(url, obj.getString("website"), obj.getString("username"), obj.getString("password")));
                            }catch (Exception ignored){}
                        }
                        // Sorting and notifying must run on the main thread. isFinishing()
                        // prevents touching an activity that is closing.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(isFinishing()) return;
                                accountsList.clear();
                                accountsList.addAll(loaded);
                                Collections.sort(accountsList, new Comparator<AccountItem>() {
                                    public int compare(@NonNull AccountItem k1, @NonNull AccountItem k2) {
                                        // Every key must parse as an integer. A non-numeric file
                                        // name makes the comparator throw NumberFormatException.
                                        return utils.compareItem(Integer.parseInt(k1.getKey()), Integer.parseInt(k2.getKey()));
                                    }
                                });
                                accountsAdapter.notifyDataSetChanged();
                                try {
                                    // The dialog was already dismissed in onLoad. This second call
                                    // is wrapped because the dialog may no longer be attached.
                                    progressDialog.dismiss();
                                }catch (Exception ignored){}
                            }
                        });
                    }
                }).start();
            }
        });
    }
    /**
     * Back always reopens Viewer and closes this screen rather than popping the task stack.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Viewer.class));
        finish();
    }

    @Override
    public void OnDone(Boolean b) {
        load();
    }
}
