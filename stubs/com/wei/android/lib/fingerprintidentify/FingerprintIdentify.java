// Stand-in for FingerprintIdentify: hands on to Android's FingerprintManager (API 23+) to check the sensor
// and authenticate, counting the tries left.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener;
    private FingerprintManager manager;
    private CancellationSignal cancellationSignal;

    public FingerprintIdentify(Context context, BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
        // Only Android's FingerprintManager is tried. The FingerprintIdentify library also has
        // vendor-specific fingerprint back ends for older devices.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            } catch (Throwable e) {
                onException(e);
            }
        }
    }

    /** True when the device has a fingerprint sensor and at least one enrolled print. */
    public boolean isFingerprintEnable() {
        if (manager == null) return false;
        try {
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            onException(e);
            return false;
        }
    }

    public void startIdentify(final int maxAvailableTimes, final BaseFingerprint.FingerprintIdentifyListener listener) {
        if (!isFingerprintEnable()) return;
        cancelIdentify();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                private int availableTimes = maxAvailableTimes;

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    listener.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    availableTimes--;
                    if (availableTimes > 0) {
                        listener.onNotMatch(availableTimes);
                    } else {
                        signal.cancel();
                        listener.onFailed(false);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The cancel error that follows our own cancel() is not a failure.
                    if (signal.isCanceled()) return;
                    // This stub never calls onStartFailedByDeviceLocked. A lockout reported right
                    // after start comes here as onFailed(true), while the library reports it
                    // through onStartFailedByDeviceLocked.
                    listener.onFailed(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT);
                }
            }, null);
        } catch (Throwable e) {
            onException(e);
            listener.onFailed(false);
        }
    }

    public void cancelIdentify() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void onException(Throwable e) {
        if (exceptionListener != null) exceptionListener.onCatchException(e);
    }
}
