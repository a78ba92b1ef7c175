package com.elrolix.pictures.box.library;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.elrolix.pictures.box.library.apache.IOUtils;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import dmax.dialog.SpotsDialog;

public class Utils {
    // 2015-01-01 00:00:00 UTC in seconds; IDs count seconds from here so they fit an int until 2083.
    private static final long ID_EPOCH = 1420070400L;
    private static long lastID;

    private Context context;
    private SharedPreferences preferences;

    public Utils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("myDataFile", Context.MODE_PRIVATE);
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public void setPassword(String password) {
        preferences.edit().putString("password", password).apply();
    }

    public String getFakePassword() {
        return preferences.getString("fake_password", "");
    }

    public void setFakePassword(String password) {
        preferences.edit().putString("fake_password", password).apply();
    }

    public String DeviceID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // A new numeric name on every call, growing with time; a repeat within the same second is bumped.
    public static synchronized String getID() {
        long id = System.currentTimeMillis() / 1000 - ID_EPOCH;
        if (id <= lastID)
            id = lastID + 1;
        lastID = id;
        return String.valueOf(id);
    }

    public int compareItem(long a, long b) {
        return Long.compare(a, b);
    }

    public void makeToast(String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public void setClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void OpenAppPage() {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    public ProgressDialog getProgressDialog() {
        return new ProgressDialog(context);
    }

    public SpotsDialog getSpotsDialog() {
        return new SpotsDialog(context);
    }

    public void DismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception ignored) {
            // the window may already be gone
        }
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public Picasso getPicasso() {
        return Picasso.get();
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public String getLocalPath() {
        File folder = new File(context.getFilesDir(), "vault");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public String getPathFromUri(Uri uri) {
        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        if (scheme == null)
            return uri.toString();
        if ("file".equals(scheme))
            return uri.getPath();
        if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null)
                return null;
            try {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.moveToFirst())
                    return cursor.getString(column);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    public Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void RefreshGallery(String path, boolean isImage) {
        try {
            Uri table = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            context.getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getJson(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Authorization", DeviceID());
            InputStream in = connection.getInputStream();
            String text = IOUtils.toString(in, "UTF-8");
            in.close();
            return text;
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public void setArray(ArrayList<String> list, String key) {
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public ArrayList<String> getArray(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++)
                list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void addContact(String name, String number) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getContacts(Listeners.OnContactListener listener) {
        JSONObject object = new JSONObject();
        try {
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        if (name != null)
                            object.put(name, cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        }
        listener.OnLoad(object);
    }

    public void setHideMode(boolean hide) {
        if (hide) {
            setLaunchers(false, false);
        } else {
            boolean disguise = preferences.getBoolean("DisguiseMode", false);
            setLaunchers(!disguise, disguise);
        }
    }

    public void setDisguiseMode(boolean disguise) {
        preferences.edit().putBoolean("DisguiseMode", disguise).apply();
        if (!preferences.getBoolean("hide_app", false))
            setLaunchers(!disguise, disguise);
    }

    // Enables or disables the two launcher aliases of check1 (normal icon and calculator icon).
    private void setLaunchers(boolean launcher, boolean calculator) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        packageManager.setComponentEnabledSetting(new ComponentName(packageName, "com.elrolix.pictures.box.launcher"),
                launcher ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(packageName, "com.elrolix.pictures.box.calculator"),
                calculator ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public String createNotificationChannel(String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW));
        }
        return id;
    }
}
