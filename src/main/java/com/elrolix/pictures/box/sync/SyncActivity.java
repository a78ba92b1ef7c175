/*
 * Lets the user pick images or videos, either shared in from another app or chosen in a picker,
 * queues them as items bound for the hidden folder, and then encrypts them into the app's local
 * storage. A shared file is queued only after the user types the stored password; a single item
 * gets a preview, several do not. Pressing upload runs a background task that encrypts each queued
 * item in turn, waiting for each one to finish before the next. It then deletes the originals,
 * clears the queue and starts a sync. The volatile flag is shared by the progress dialog's cancel
 * handler, the encryption callback and the background wait loop.
 */
package com.elrolix.pictures.box.sync;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.giljulio.imagepicker.ui.ImagePickerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.items.LocalItem;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.viewer.Viewer;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.ArrayList;

public class SyncActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to tell the picker's reply apart from other
     * results.
     */
    private static final int RESULT_IMAGE_PICKER = 9000;
    CryptUtils cryptUtils;
    SyncUtils syncUtils;
    VideoView video;
    MediaController mediaController;
    ImageView image;
    Utils utils;
    ArrayList<LocalItem> items;
    /**
     * Set to true by the encryption callback or by cancelling the progress dialog, and read by the
     * background thread that waits in HideFile; volatile so that thread sees writes made on other
     * threads.
     */
    volatile boolean finished = false;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        utils = new Utils(this);
        cryptUtils = new CryptUtils(this);
        items = new ArrayList<>();
        image = findViewById(R.id.imageView);
        video = findViewById(R.id.VideoView);
        // Returning true marks playback errors as handled, so VideoView shows no error dialog for
        // a file it cannot play.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        final AdView mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView.loadAd(utils.getAdRequest());
        // The ad view becomes visible only after an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        // Shared-content handling runs before syncUtils is created; the password dialog's
        // callbacks do not use syncUtils.
        CheckShareIntent();
        syncUtils = new SyncUtils(this);
    }


    /**
     * Acts only when the launching intent has an image or video MIME type; any other intent leaves
     * the activity waiting for a manual pick.
     */
    void CheckShareIntent() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();

        if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.please_enter_password));
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            input.setGravity(Gravity.CENTER);
            input.setHint(getString(R.string.password));
            builder.setView(input);


            builder.setPositiveButton(getString(R.string.Continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String password = input.getText().toString();
                    // A wrong password closes the dialog and ends the activity without queueing
                    // anything.
                    if (password.equals(utils.getPassword())) {
                        // ACTION_SEND carries one stream URI and gets a preview;
                        // ACTION_SEND_MULTIPLE carries a list, and each entry is queued with no
                        // preview.
                        if (Intent.ACTION_SEND.equals(action)) {
                            final Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                            hideNewPath((utils.getPathFromUri(imageUri)), false);
                        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            if (imageUris != null) {
                                for (Uri uri : imageUris)
                                    hideNewPath((utils.getPathFromUri(uri)), true);
                            }
                        }
                    } else {
                        dialog.cancel();
                        finish();
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.C), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull final DialogInterface dialog, final int which) {
                    dialog.cancel();
                    finish();
                }
            });
            // Not cancelable, so the user must choose Continue or the negative button, and each
            // path either queues files or finishes.
            builder.setCancelable(false);
            builder.show();
        }
    }


    public void SelectImage(View view) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        startActivityForResult(intent, RESULT_IMAGE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RESULT_IMAGE_PICKER && resultCode == RESULT_OK) {
            // The picker returns its choices as a Parcelable array under this key, which is copied
            // into a Uri array. Zero choices reset the screen, one is previewed, and two or more
            // are queued with no preview.
            Parcelable[] parcelableUris = intent.getParcelableArrayExtra("TAG_IMAGE_URI");
            Uri[] uris = new Uri[parcelableUris.length];
            System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);
            if (uris.length == 0) resetUI();
            else if (uris.length == 1) hideNewPath(uris[0].toString(), false);
            else {
                for (Uri uri : uris) {
                    hideNewPath(uri.toString(), true);
                }
            }

        }
    }


    /**
     * Queues a file only if the path exists on disk; otherwise it hides the upload button and
     * preview frame and restores the select prompt. For example, a URI string that is not a real
     * file path fails the exists check and adds nothing.
     */
    void hideNewPath(@Nullable String picturePath, Boolean isMultiple) {
        if (picturePath == null || !new File(picturePath).exists()) {
            findViewById(R.id.uploadButton).setVisibility(View.GONE);
            findViewById(R.id.frame).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.selectImage)).setText(getString(R.string.select_image));
            return;
        }
        final LocalItem item = new LocalItem(this, picturePath, null, SyncUtils.Folder.hidden);
        findViewById(R.id.uploadButton).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.selectImage)).setText(getString(R.string.ChangeImage));
        // Multiple selections hide the preview frame, since only one item could be shown at a
        // time.
        if (isMultiple) {
            findViewById(R.id.frame).setVisibility(View.GONE);
        } else {
            findViewById(R.id.frame).setVisibility(View.VISIBLE);
            image.setVisibility(item.isImage() ? View.VISIBLE : View.INVISIBLE);
            video.setVisibility(item.isImage() ? View.INVISIBLE : View.VISIBLE);
            // The preview URI arrives through a callback; a null URI leaves the preview empty. A
            // bitmap that fails to decode is ignored, which leaves the image view unchanged.
            item.getUri(false, new Listeners.OnUrlGenerated() {
                @Override
                public void OnGenerate(@Nullable Uri uri) {
                    if (uri != null) {
                        if (item.isImage()) {
                            try {
                                Bitmap myBitmap = utils.decodeUri(uri);
                                image.setImageBitmap(myBitmap);
                            } catch (Exception ignored) {
                            }

                        } else {
                            VideoView vidView = findViewById(R.id.VideoView);
                            mediaController = new MediaController(SyncActivity.this);
                            mediaController.setAnchorView(vidView);
                            vidView.setMediaController(mediaController);
                            vidView.setVideoURI(uri);
                            vidView.start();
                        }
                    }
                }
            });
        }
        // The item is queued whether or not its preview loads, and stays queued until a completed
        // upload clears the list.
        items.add(item);
    }

    @SuppressLint("StaticFieldLeak")
    public void uploadBtn(View v) {
        // With nothing queued, no task or progress dialog is started.
        if (items.size() == 0) return;
        new AsyncTask<Void, Integer, Void>() {
            // Set on cancel so the loop skips the remaining items; the item already being
            // encrypted still completes.
            boolean end = false;
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                resetUI();
                progressDialog = utils.getProgressDialog();
                progressDialog.setMessage(getString(R.string.hide_process, String.valueOf(0), String.valueOf(items.size())));
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Setting finished also releases the wait loop in HideFile if an
                        // encryption is in progress.
                        finished = true;
                        end = true;
                    }
                });
                progressDialog.show();
            }

            @Override
            @Nullable
            protected Void doInBackground(final Void... params) {
                int currentOperation = 0;
                for (int i = 0; i < items.size(); ++i) {
                    final LocalItem item = items.get(i);
                    String randomName;
                    String originalFilePath;
                    final String cryptoFilePath;
                    if (!end) {
                        currentOperation++;
                        // The second value of -1 means no percentage, so onProgressUpdate adds no
                        // percent line.
                        publishProgress(currentOperation, -1);
                        if (item != null) {
                            // The encrypted copy gets a fresh name from Utils.getID() plus the
                            // original extension, placed under the app's local path, so two files
                            // with the same name do not collide.
                            randomName = Utils.getID() + "." + item.getExtension();
                            originalFilePath = item.getPath();
                            cryptoFilePath = utils.getLocalPath() + File.separator + randomName;
                            // HideFile blocks until the encryption callback runs, so items are
                            // processed one at a time.
                            HideFile(item, originalFilePath, cryptoFilePath);
                        }
                    }
                }
                return null;
            }


            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // A percent line is added only for values above zero. For example, (2, -1) with 5
                // items gives the hide_process message with 2 and 5 and no percent line.
                String percent = (values[1] > 0 ? "\n" + values[1].toString() + "%" : "");
                String msg = getString(R.string.hide_process, values[0].toString(), String.valueOf(items.size())) + percent;
                progressDialog.setMessage(msg);
            }

            @Override
            protected void onPostExecute(Void result) {
                utils.DismissDialog(progressDialog);
                // Clearing the queue after the loop lets the next selection start empty; the sync
                // then runs on the newly hidden files.
                items.clear();
                syncUtils.sync();
                utils.makeToast(getString(R.string.g), Toast.LENGTH_SHORT);
                super.onPostExecute(result);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops video playback and hides the preview and upload controls; the queued items list is not
     * touched here.
     */
    void resetUI() {
        video.pause();
        if (mediaController != null)
            mediaController.setVisibility(View.GONE);
        findViewById(R.id.frame).setVisibility(View.GONE);
        findViewById(R.id.uploadButton).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.selectImage)).setText(getString(R.string.select_image));
    }

    public void HideFile(final LocalItem item, final String originalFilePath, final String cryptoFilePath) {
        // File.length() returns 0 for a missing or empty file, so such paths are skipped without
        // encrypting and without waiting.
        if (new File(originalFilePath).length() > 0) {
            // The flag is reset before each encryption so the wait below lasts until this file's
            // callback fires.
            finished = false;
            cryptUtils.CryptFile(originalFilePath, cryptoFilePath, true, true, new Listeners.EncryptMoveListener() {
                @Override
                public void OnMove(Boolean result, final @NonNull File file, boolean encrypt) {
                    finished = true;
                    if (result) {
                        // Only on success does the item point at the encrypted file, the original
                        // get deleted if it still exists, and the gallery refresh so the original
                        // drops out. On failure the original stays in place.
                        item.setpath(file.getAbsolutePath());
                        Storage storage = new Storage(SyncActivity.this);
                        if (new File(originalFilePath).exists()) {
                            storage.deleteFile(originalFilePath);
                        }
                        utils.RefreshGallery(originalFilePath, item.isImage());
                    }

                }
            });
            // Block the background thread until the encryption callback reports completion
            while (!finished) Log.e("Hash", "working");
        }
    }


    @Override
    public void onBackPressed() {
        // Back opens the Viewer screen and closes this one instead of returning to the previous
        // activity.
        startActivity(new Intent(SyncActivity.this, Viewer.class));
        finish();
    }


}
