/*
 * Drives AccountsActivity against the stub cloud server that AppTest starts. One test adds an
 * account through the dialog, checks its row and its single file in this device's accounts folder,
 * copies it to the clipboard, then deletes it after confirming. The other puts two accounts on the
 * server and checks that two reloads started back to back still list each of them once. Both wait
 * with await or by sleeping and idling the main looper, because results come from worker threads
 * and the server.
 */
package com.elrolix.pictures.box.accounts;

import android.content.ClipboardManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountsActivityTest extends AppTest {
    // Add an account, it lists; copy it; delete it from server and list.
    @Test
    public void addCopyDelete() throws Exception {
        AccountsActivity a = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        shadowOf(a).clickMenuItem(R.id.add);
        // The dialog fragment is added asynchronously, so the test waits until it can be found by
        // its tag before reading its view.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("Dialog Fragment") != null);
        View d = a.getSupportFragmentManager().findFragmentByTag("Dialog Fragment").getView();
        ((EditText) d.findViewById(R.id.website)).setText("site");
        ((EditText) d.findViewById(R.id.username)).setText("me");
        ((EditText) d.findViewById(R.id.password)).setText("pw");
        // Saves the entered account. The row appears only once the save and the reload have
        // finished.
        d.findViewById(R.id.hide).performClick();
        await(() -> list.getChildCount() == 1);
        File folder = new File(CLOUD, DEVICE + "/accounts");
        // Exactly one file must exist for the new account on the server.
        assertEquals(1, folder.list().length);
        View row = list.getChildAt(0);
        assertEquals("site", ((TextView) row.findViewById(R.id.website)).getText().toString());
        row.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(ClipboardManager.class);
        // Each field is copied as its own line in the form " : value", and the assertion fixes
        // that exact text.
        assertEquals(" : site\n : me\n : pw", cm.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete counts as done only when both the adapter and the server folder are empty.
        await(() -> list.getAdapter().getItemCount() == 0 && folder.list().length == 0);
    }

    // A load that starts while another runs (an add's OnDone) lists each account once
    @Test
    public void overlappingLoads() throws Exception {
        // Two accounts, 1.json and 2.json, are written straight into this device's server folder
        // as JSON with unquoted names and values.
        for (String key : new String[]{"1", "2"})
            putOnServer(DEVICE, "accounts", key + ".json", "{website:s,username:u,password:p}".getBytes());
        AccountsActivity a = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        await(() -> a.accountsAdapter.getItemCount() == 2);
        // Two OnDone calls start two loads that overlap, so any duplicate rows would push the
        // count past 2.
        a.OnDone(true);
        a.OnDone(true);
        // Each round sleeps to let the worker threads and the server finish, then idles so that
        // their posted results run on the main thread.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, a.accountsAdapter.getItemCount());
    }
}
