package com.qualerel.pay.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.qualerel.pay.BasePayActivity;

/**
 * Helper 指纹识别
 */
public class FingerprintHelper {

    private KeyguardManager keyguardManager;
    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal cancellationSignal;
    private BasePayActivity activity;

    public FingerprintHelper(Context context) {
        // The context must be a BasePayActivity, otherwise this cast throws ClassCastException.
        this.activity = (BasePayActivity) context;
        this.fingerprintManager = FingerprintManagerCompat.from(activity);
        keyguardManager = (KeyguardManager)
                activity.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * 验证指纹
     */
    public void authenticate(final AuthListener authListener) {
        // A failed check returns silently, and the listener receives no callback.
        if (fingerprintManager != null && !isHardwareDetected()) {
            return;
        }
        if (keyguardManager != null && !isKeyguardSecure()) {
            return;//判断是否设置了系统安全锁
        }
        if (fingerprintManager != null && !hasEnrolledFingerprints()) {
            return;//判断是否有录入指纹
        }
        // onSucceeded fires once all checks pass, before authentication starts, as AuthListener
        // documents. It does not mean a fingerprint matched; onResult reports that.
        if (authListener != null) authListener.onSucceeded();
        // cancel() nulls the signal, so the next authenticate gets a fresh one. A canceled
        // CancellationSignal stays canceled.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        try {
            // No crypto object and flags 0, so a match only reports success and unlocks no key.
            fingerprintManager.authenticate(null, 0, cancellationSignal,
                    new FingerprintManagerCompat.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            if (authListener != null) authListener.onError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            if (authListener != null) authListener.onFailed();
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            if (authListener != null) authListener.onHelp(helpCode, helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            if (authListener != null) authListener.onResult(result);
                        }
                    }, null);
        } catch (Exception e) {
            // Exceptions are printed and reported to the listener as an error.
            e.printStackTrace();
            if (authListener != null) {
                authListener.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, e.getMessage() == null ? "" : e.getMessage());
            }
        }

    }

    /**
     * 是否录入过指纹
     */
    private boolean hasEnrolledFingerprints() {
        // Any exception counts as no enrolled fingerprints.
        try {
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 是否支持指纹识别
     */
    public boolean isHardwareDetected() {
        // Any exception counts as no hardware.
        try {
            if (!fingerprintManager.isHardwareDetected()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 是否设置了系统安全锁
     */
    private boolean isKeyguardSecure() {
        // Any exception counts as no secure lock screen.
        try {
            if (!keyguardManager.isKeyguardSecure()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 是否可用
     */
    public boolean isAvailable() {
        // All three checks must pass. Their order does not change the result.
        if (!isHardwareDetected()) {
            return false;
        }
        if (!hasEnrolledFingerprints()) {
            return false;
        }
        if (!isKeyguardSecure()) {
            return false;
        }
        return true;
    }

    /**
     * 取消指纹验证
     */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels any authentication in progress and drops both managers.
        cancel();
        keyguardManager = null;
        fingerprintManager = null;
    }

    public interface AuthListener {

        /**
         * Called when an unrecoverable error has been encountered and the operation is complete.
         *
         * @param errMsgId    An integer identifying the error message
         * @param errString   A human-readable error string that can be shown in UI
         */
        void onError(int errMsgId, CharSequence errString);

        /**
         * Called when a recoverable error has been encountered during authentication.
         *
         * @param helpMessageId   An integer identifying the help message
         * @param helpString      A human-readable help message
         */
        void onHelp(int helpMessageId, CharSequence helpString);

        /**
         * Called when a fingerprint is recognized.
         *
         * @param result An object containing authentication-related data
         */
        void onResult(FingerprintManagerCompat.AuthenticationResult result);

        /**
         * Called when a fingerprint is not recognized.
         */
        void onFailed();

        /**
         * Called when all checks have passed, right before authentication starts.
         */
        void onSucceeded();
    }
}
