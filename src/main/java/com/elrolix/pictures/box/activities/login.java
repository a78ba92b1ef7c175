package com.elrolix.pictures.box.activities;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.fake.fakeList;
import com.elrolix.pictures.box.library.FingerprintLib;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncUtils;
import com.elrolix.pictures.box.viewer.Viewer;

import java.io.ByteArrayInputStream;

/**
 * Unlock screen. The main password opens Viewer, the fake one the decoy list; a wrong one takes an
 * intruder photo into the hackers folder.
 */
public class login extends FingerprintLib {
    Utils utils;
    EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        utils = new Utils(this);
        passwordEditText = findViewById(R.id.Password);
    }

    public void login(View view) {
        String password = passwordEditText.getText().toString();
        if (password.isEmpty()) {
            utils.makeToast(getString(R.string.k), Toast.LENGTH_SHORT);
        } else if (password.equals(utils.getPassword())) {
            startActivity(new Intent(this, Viewer.class));
            finish();
        } else if (!utils.getFakePassword().isEmpty() && password.equals(utils.getFakePassword())) {
            startActivity(new Intent(this, fakeList.class));
            finish();
        } else {
            utils.makeToast(getString(R.string.wrong_password), Toast.LENGTH_SHORT);
            takeIntruderPhoto();
        }
    }

    /**
     * Front camera (else camera 0) takes one picture and hides it into the hackers folder. A busy
     * or missing camera is skipped.
     */
    void takeIntruderPhoto() {
        Camera camera = null;
        try {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                return;
            }
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            final Camera opened = camera;
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    opened.release();
                    new SyncUtils(login.this).hide(Utils.getID() + ".jpg", new ByteArrayInputStream(data), SyncUtils.Folder.hackers, null);
                }
            });
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
            }
        }
    }

    @Override
    public boolean startSensor() {
        return getSharedPreferences("myDataFile", MODE_PRIVATE).getBoolean("fingerprint", false);
    }

    @Override
    public void onSucceed() {
        startActivity(new Intent(this, Viewer.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
