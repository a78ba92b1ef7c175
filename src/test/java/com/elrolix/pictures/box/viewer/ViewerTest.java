package com.elrolix.pictures.box.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrolix.pictures.box.AppTest;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.activities.login;
import com.elrolix.pictures.box.activities.smart_close;
import com.elrolix.pictures.box.library.Utils;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ViewerTest extends AppTest {
    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    Viewer start(boolean firstTime) {
        prefs().edit().putBoolean("FirstTime", firstTime).putBoolean("allow_rate_us", false).apply();
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        return Robolectric.buildActivity(Viewer.class).setup().visible().get();
    }

    static void click(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean drained() {
        return new Utils(app).getArray("deleted").isEmpty();
    }

    static View cell(Viewer v) throws Exception {
        RecyclerView list = v.findViewById(R.id.list);
        await(() -> list.getChildCount() > 0);
        return list.getChildAt(0).findViewById(R.id.img);
    }

    static preview open(Viewer v) throws Exception {
        cell(v).performClick();
        preview[] p = {null};
        await(() -> {
            for (Fragment f : v.getSupportFragmentManager().getFragments()) if (f instanceof preview) p[0] = (preview) f;
            return p[0] != null;
        });
        return p[0];
    }

    // Vault + server-only items in the grid, newest first (a shown one is copied
    // into the vault), empty alert, back asks then opens login
    @Test
    public void gallery() throws Exception {
        Viewer v = start(false);
        View alert = v.findViewById(R.id.alert);
        await(() -> alert.getVisibility() == View.VISIBLE);
        for (String name : new String[]{"1001.png", "1003.png"}) putInVault(name, png());
        for (String name : new String[]{"1001.png", "1002.png", "1004.png"}) putOnServer(DEVICE, "hidden", name, png());
        v.load();
        await(() -> v.adapter.getItemCount() == 4 && alert.getVisibility() == View.GONE);
        await(() -> Arrays.asList("1004.png", "1003.png", "1002.png", "1001.png").equals(v.items.stream().map(i ->
                i.localItem != null ? new File(i.localItem.getPath()).getName() : i.onlineItem.getKey()).collect(Collectors.toList())));
        await(() -> new File(new Utils(app).getLocalPath(), "1004.png").length() > 0);
        v.onBackPressed();
        click(android.R.id.button1);
        assertEquals(login.class.getName(), next(v).getComponent().getClassName());
    }

    // First launch starts the spotlight tour over the window
    @Test
    public void tour() throws Exception {
        Viewer v = start(true);
        ViewGroup decor = (ViewGroup) v.getWindow().getDecorView();
        await(() -> {
            for (int i = 0; i < decor.getChildCount(); i++)
                if (decor.getChildAt(i).getClass().getName().startsWith("com.takusemba.spotlight")) return true;
            return false;
        });
    }

    // RateThisApp's prompt; Yes and No both stop it (allow_rate_us=false)
    @Test
    public void rate() throws Exception {
        for (int button : new int[]{android.R.id.button1, android.R.id.button2}) {
            app.getSharedPreferences("RateThisApp", 0).edit().clear().putLong("install_date", 0).putInt("launch_times", 9).apply();
            prefs().edit().putBoolean("FirstTime", false).putBoolean("allow_rate_us", true).apply();
            Robolectric.buildActivity(Viewer.class).setup();
            click(button);
            assertFalse(prefs().getBoolean("allow_rate_us", true));
        }
    }

    // Tapping a grid item shows the decrypted picture in the preview
    @Test
    public void preview() throws Exception {
        putInVault("100.png", png());
        preview p = open(start(false));
        ImageView image = p.getView().findViewById(R.id.preview);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(3, b.getWidth());
        assertEquals(5, b.getHeight());
    }

    // Long press (the release opens no preview) -> yes restores the original bytes to
    // Pictures, removes vault and server copies
    @Test
    public void restore() throws Exception {
        byte[] data = png();
        File f = putInVault("100.png", data);
        putOnServer(DEVICE, "hidden", "100.png", data);
        Viewer v = start(false);
        View cell = cell(v);
        long down = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        click(android.R.id.button1);
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "100.png");
        await(() -> !cloud("hidden", "100.png").exists() && drained() && v.adapter.getItemCount() == 0);
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
        assertFalse(f.exists());
        assertTrue(v.getSupportFragmentManager().getFragments().stream().noneMatch(p -> p instanceof preview));
    }

    // A vault video that gives no thumbnail frame is deleted and leaves the grid
    @Test
    public void videoWithoutFrame() throws Exception {
        File f = putInVault("100.mp4", new byte[]{1});
        Viewer v = start(false);
        await(() -> !f.exists() && v.adapter.getItemCount() == 0);
    }

    // Preview remove deletes the vault file; the queued server delete is done by the next load
    @Test
    public void delete() throws Exception {
        File f = putInVault("100.png", png());
        putOnServer(DEVICE, "hidden", "100.png", png());
        Viewer v = start(false);
        open(v).getView().findViewById(R.id.remove).performClick();
        click(android.R.id.button1);
        await(() -> !f.exists() && !cloud("hidden", "100.png").exists() && drained() && v.adapter.getItemCount() == 0);
    }

    // Hackers_Photos lists the hackers folder; empty shows the toast and goes back
    @Test
    public void hackers() throws Exception {
        putOnServer(DEVICE, "hackers", "300.png", png());
        Viewer v = start(false);
        View alert = v.findViewById(R.id.alert);
        await(() -> alert.getVisibility() == View.VISIBLE);
        v.SwitchId(R.id.Hackers_Photos);
        await(() -> v.adapter.getItemCount() == 1 && alert.getVisibility() == View.GONE);
        assertTrue(v.loadHackers);
        cloud("hackers", "300.png").delete();
        v.SwitchId(R.id.Hackers_Photos);
        await(() -> app.getString(R.string.wewee).equals(ShadowToast.getTextOfLatestToast()) && alert.getVisibility() == View.VISIBLE);
        assertFalse(v.loadHackers);
    }

    // smart_close stores the flag; a covered proximity sensor then closes Viewer
    @Test
    public void smartClose() throws Exception {
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(s);
        Viewer v = start(false);
        SensorManager sm = (SensorManager) v.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[]{3}).build());
        assertFalse(v.isFinishing());
        smart_close sc = Robolectric.buildActivity(smart_close.class).setup().get();
        sc.check(sc.findViewById(R.id.check));
        assertTrue(prefs().getBoolean("smart_close", false));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[]{3}).build());
        assertTrue(v.isFinishing());
    }
}
