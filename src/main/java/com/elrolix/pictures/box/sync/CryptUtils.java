package com.elrolix.pictures.box.sync;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elrolix.pictures.box.library.Listeners.EncryptListener;
import com.elrolix.pictures.box.library.Listeners.EncryptMoveListener;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.library.apache.IOUtils;
import com.snatik.storage.Storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {
    private Context context;
    private Activity activity;
    private Utils utils;
    public CryptUtils(Context context) {
        this.context = context;
        activity = Utils.getActivity(context);
        utils = new Utils(context);
    }

    @SuppressLint("StaticFieldLeak")
    public void CryptFile(@NonNull final String fromPath,@NonNull final String toPath, final Boolean crypt, final Boolean move, @Nullable final EncryptMoveListener encryptMoveListener){
        final Boolean[] deleted = {false};

        try {
            CryptInputStream(new FileInputStream(fromPath), toPath, crypt, new EncryptMoveListener() {
                @Override
                public void OnMove(Boolean result, File file, boolean crypt) {
                    if(result&&move) {
                        Storage storage=new Storage(context);
                        deleted[0] = storage.deleteFile(fromPath);
                    }
                    if(encryptMoveListener !=null) {
                        if(activity!=null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    encryptMoveListener.OnMove(result&&(deleted[0]||!move),file,crypt);
                                }
                            });
                        }
                        else {
                            encryptMoveListener.OnMove(result&&(deleted[0]||!move),file,crypt);
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            if(encryptMoveListener !=null) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            encryptMoveListener.OnMove(false, null,crypt);
                        }
                    });
                }
                else {
                    encryptMoveListener.OnMove(false, null,crypt);
                }
            }
        }
    }

    public void CryptBitmap(@NonNull final Bitmap bitmap, @NonNull final String toPath, final Boolean crypt, @Nullable final EncryptMoveListener encryptMoveListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    ByteArrayOutputStream boas = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, boas);
                    ByteArrayInputStream is = new ByteArrayInputStream(boas.toByteArray());
                    CryptInputStream(is, toPath, crypt, encryptMoveListener);
                }
                catch (Exception e) {

                    if(activity!=null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(encryptMoveListener!=null) {
                                    encryptMoveListener.OnMove(false,null,crypt);
                                }
                            }
                        });
                    }
                    else {
                        if(encryptMoveListener!=null) {
                            encryptMoveListener.OnMove(false, null,crypt);
                        }
                    }
                }

            }
        }).start();
    }

    public void cryptToBytes(@NonNull String path, boolean crypt, @Nullable final EncryptListener encryptListener) {
        boolean error=true;
        try {
            File file = new File(path);
            if (file.exists()) {
                CryptWorker(new FileInputStream(file), crypt, encryptListener);
                error = false;
            }
        }
        catch (Exception e){}

        if(error) {
            if(encryptListener!=null) {
                if(activity!=null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            encryptListener.OnEncrypt(false, null,crypt);
                        }
                    });
                }
                else {
                    encryptListener.OnEncrypt(false, null,crypt);
                }

            }
        }

    }

    private byte[] getCryptKey(){
        String deviceid=utils.DeviceID();
        String symmetricKey = deviceid.substring(deviceid.length() - 16);
        return symmetricKey.getBytes();
    }

    private void CryptWorker(InputStream source, Boolean crypt, EncryptListener encryptListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream =  getCipherInputStream(source,crypt);
                    sendEncryptResult(encryptListener, inputStream,crypt);
                }
                catch (Exception e){
                    sendEncryptResult(encryptListener, null,crypt);
                }
            }
        }).start();
    }

    private void sendEncryptResult(final EncryptListener encryptListener, final InputStream inputStream,final boolean crypt) {
        if(encryptListener!=null) {
            if(activity!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        encryptListener.OnEncrypt((inputStream!=null),inputStream,crypt);
                    }
                });
            }
            else {
                encryptListener.OnEncrypt((inputStream!=null),inputStream, crypt);
            }
        }

    }

    public void CryptInputStream(InputStream source, String path, Boolean crypt, final EncryptMoveListener encryptMoveListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean error=true;
                OutputStream outputStream = null;
                try
                {
                    File file = new File(path);
                    CipherInputStream inputStream = getCipherInputStream(source,crypt);
                    if(inputStream!=null) {
                        outputStream = new FileOutputStream(file);
                        IOUtils.copy(inputStream, outputStream);
                        outputStream.close();
                        if (file.exists()) {
                            if(activity!=null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(encryptMoveListener!=null) {
                                            encryptMoveListener.OnMove(file.exists(), file,crypt);
                                        }
                                    }
                                });
                            }
                            else if(encryptMoveListener!=null) {
                                encryptMoveListener.OnMove(file.exists(), file,crypt);
                            }
                            error = false;
                        }
                    }
                }
                catch (Exception e) {}
                finally {
                    IOUtils.closeQuietly(outputStream);
                    IOUtils.closeQuietly(source);
                }

                if(error) {
                    if(activity!=null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(encryptMoveListener!=null) {
                                    encryptMoveListener.OnMove(false, null,crypt);
                                }
                            }
                        });
                    }
                    else {
                        if(encryptMoveListener!=null) {
                            encryptMoveListener.OnMove(false, null,crypt);
                        }
                    }
                }
            }
        }).start();
    }

    private CipherInputStream getCipherInputStream(InputStream source, boolean crypt){
        CipherInputStream cipherInputStream;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(getCryptKey(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] iv = new byte[cipher.getBlockSize()];
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            int mode = Cipher.DECRYPT_MODE;
            if (crypt)
                mode = Cipher.ENCRYPT_MODE;
            cipher.init(mode, secretKey, ivParams);
            cipherInputStream = new CipherInputStream(source, cipher);
            return cipherInputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
