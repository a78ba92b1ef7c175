package com.elrolix.pictures.box;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): with the stub server up, starts the
 * manifest's launcher activity as the launcher does and prints the screen that shows.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().getActivityInfo(launch.getComponent(), 0);
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        Activity activity = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen shown: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing, next: " + next(activity).getComponent().getClassName() + ")" : ""));
    }
}
