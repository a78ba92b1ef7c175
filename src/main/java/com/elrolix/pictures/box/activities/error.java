/*
 * Serves as the CustomActivityOnCrash crash screen and reads the library config carried by the
 * launching intent. It offers a restart button unless the previous crash fell in the same hour
 * key, tracked as "Last_Error" in "myDataFile"; otherwise the button closes the app. An optional
 * details dialog shows the full error report and can copy it to the clipboard. The config may also
 * supply an image.
 */
package com.elrolix.pictures.box.activities;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.google.firebase.FirebaseApp;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.library.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class error extends AppCompatActivity {
    /**
     * Set in onCreate before any listener that reaches copyErrorToClipboard can fire.
     */
    Utils utils;
    @Override
    @SuppressLint("PrivateResource")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fall back to an AppCompat theme when the current theme lacks the checked attribute
        TypedArray ta = obtainStyledAttributes(R.styleable.AppCompatTheme);
        if (!ta.hasValue(111)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        // TypedArray must be recycled after use. The whole theme check runs before setContentView
        // because a theme set after inflation does not restyle views already created.
        ta.recycle();

        setContentView(R.layout.error);
        utils = new Utils(this);
        FirebaseApp.initializeApp(this);
        // These ids must exist in R.layout.error. Otherwise findViewById returns null and the
        // calls below throw.
        Button restartButton = findViewById(R.id.customactivityoncrash_error_activity_restart_button);

        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (config == null) {
            // Just finish the activity to avoid a recursive crash.
            finish();
            return;
        }

        // Only offer a restart if the previous crash was not within the same hour
        SharedPreferences myData = getSharedPreferences("myDataFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = myData.edit();
        Date currentTime = new Date();
        // The key holds only year, month, day and hour in a fixed zone, so crashes compare by
        // clock hour, not elapsed time. A crash at 14:59 and one at 15:01 get different keys, so
        // the second still offers restart. Crashes at 15:01 and 15:58 share a key, so the second
        // only offers close. The device's own time zone has no effect.
        SimpleDateFormat currentTimeFormatter = new SimpleDateFormat("yyyyMMddHH",Locale.ENGLISH);
        currentTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT-07:00"));
        String time = currentTimeFormatter.format(currentTime);
        // On the first crash ever there is no stored value, so it defaults to "" and differs from
        // the current key. A first crash therefore offers a restart.
        String LastErrorTime = myData.getString("Last_Error","");
        // The old value is read before the new one is stored. Swapping the two would compare the
        // key with itself and never offer a restart.
        editor.putString("Last_Error",time);
        editor.apply();

        // All three conditions must hold. A config that hides the button, or has no restart class,
        // sends even a first crash to the close branch.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null && !LastErrorTime.equals(time)) {
            restartButton.setText(R.string.customactivityoncrash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(error.this, config);
                }
            });
        } else {
            // In this branch the button keeps the layout's own text and closes the app through the
            // library instead of restarting it.
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(error.this, config);
                }
            });
        }

        Button moreInfoButton = findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        if (config.isShowErrorDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(error.this)
                            .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(error.this, getIntent()))
                            .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                            .setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        copyErrorToClipboard();
                                    }
                                });

                    // show() returns the dialog, and its message view is found only after showing,
                    // so the text size is adjusted afterwards. The null check covers a dialog
                    // layout without the standard message id.
                    AlertDialog dialog = dialogBuilder.show();

                    TextView textView = dialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                .getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                    }
                }
            });
        } else {
            // GONE removes the button from layout so it takes no space when details are hidden.
            moreInfoButton.setVisibility(View.GONE);
        }

        // May be null, in which case the image view keeps whatever the layout gives it.
        Integer errorDrawableId = config.getErrorDrawable();
        ImageView errorDrawableView = findViewById(R.id.customactivityoncrash_error_activity_image);
        if (errorDrawableId != null) {

            errorDrawableView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), errorDrawableId, getTheme()));
        }
    }
    /**
     * Copies the full error details to the clipboard.
     */
    private void copyErrorToClipboard() {
        // The details are rebuilt from the intent on every call rather than cached.
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(error.this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // getSystemService can return null; then nothing is copied and no toast appears.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
            utils.makeToast(getString(R.string.customactivityoncrash_error_activity_error_details_copied), Toast.LENGTH_SHORT);
        }
    }
}
