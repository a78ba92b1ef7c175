package com.elrolix.pictures.box.library;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public abstract class FingerprintLib extends AppCompatActivity implements BaseFingerprint.FingerprintIdentifyListener {
    private static final int MAX_AVAILABLE_TIMES = 3;
    private FingerprintIdentify mFingerprintIdentify;
    @Override
    protected void onStart() {
        super.onStart();
        if(startSensor()) {
            if (mFingerprintIdentify.isFingerprintEnable()) {
                mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, this);
            }
        }
    }

    public boolean isFingerprintEnable() {
        return mFingerprintIdentify.isFingerprintEnable();
    }

    public abstract boolean startSensor();

    @Override
    protected void onPause() {
        super.onPause();
        if(startSensor()) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(startSensor()) {
            mFingerprintIdentify.cancelIdentify();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext(), new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
            }
        });
    }

    @Override
    public void onSucceed() {
        /* 匹配指纹成功 */
    }

    @Override
    public void onNotMatch(int availableTimes) {
        /* 指纹不匹配，并返回可用剩余次数并自动继续验证 */
    }

    @Override
    public void onFailed(boolean isDeviceLocked) {
        /* 错误次数达到上限或者API报错停止了验证，自动结束指纹识别
        * isDeviceLocked 表示指纹硬件是否被暂时锁定
         */
    }

    @Override
    public void onStartFailedByDeviceLocked() {
        /* 第一次调用startIdentify失败，因为设备被暂时锁定*/
    }

}
