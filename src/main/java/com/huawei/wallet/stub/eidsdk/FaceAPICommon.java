/*
 * Static entry point for the eID face and certificate features; most calls are forwarded to
 * FaceAPIUseJar. Operations that touch the eID card (changeFace, requestCertificate and
 * getCertificateRequest without face validation, getIdentityInformation and signDataInternal)
 * follow one pattern. They activate the card whose id is EidCache's encoded tag through
 * EidCardActivationSwitch, run the FaceAPIUseJar call, and deactivate the card again when the
 * result arrives, before passing the result on. If activation fails, the caller's callback is
 * invoked directly with result code 1009. Many methods are synchronized on the class, which
 * serializes starting these calls but not delivering their results.
 */
package com.huawei.wallet.stub.eidsdk;

import android.content.Context;
import android.graphics.Rect;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;

public class FaceAPICommon {
    public static final String TAG = "IDCard:FaceAPICommon";
    /**
     * Set by activateEid and read by deactivateEid. It is true both when the card was already
     * active and when it was just activated, so deactivateEid deactivates the card in either case.
     */
    public static boolean activated = false;

    public static boolean activateEid() {
        LogC.debug("IDCard:FaceAPICommon", "activateEID");
        String walletId = EidCache.getInstance().getEncodedTag();
        EidCardActivationSwitch activationSwitch = new EidCardActivationSwitch(walletId);
        activated = activationSwitch.activate();
        return activated;
    }

    public static void deactivateEid() {
        LogC.debug("IDCard:FaceAPICommon", "deactivateEID manualActivate " + activated);
        // Deactivation is skipped when the last activateEid reported failure or was never called.
        if (!activated) {
            return;
        }
        String walletId = EidCache.getInstance().getEncodedTag();
        new EidCardActivationSwitch(walletId).deactivateCurrentCard();
    }

    /**
     * This method and every method down to releaseFaceApi only forward their arguments to the
     * FaceAPIUseJar method in their body and return its result unchanged. Their names differ from
     * those of the targets, so check the target before changing a caller.
     */
    public static synchronized void initFaceApi(Context context, String deviceId, FaceAPICallback callback) {
        FaceAPIUseJar.readFace(context, deviceId, callback);
    }

    public static synchronized int startFaceDetection(Context context, String deviceId, FaceAPICallback callback) {
        return FaceAPIUseJar.readFaceAuth(context, deviceId, callback);
    }

    public static byte[] getAuthData() {
        return FaceAPIUseJar.getImageData();
    }

    public static int getDetectResult() {
        return FaceAPIUseJar.getResultCode();
    }

    public static int matchFace(byte[] priKey, byte[] signFeatures, Rect feaRect) {
        return FaceAPIUseJar.getSecImageZip(priKey, signFeatures, feaRect);
    }

    public static int checkFaceQuality(byte[] feaDataBuf, byte[] frame, Rect feaRect) {
        return FaceAPIUseJar.getUnsecImageZip(feaDataBuf, frame, feaRect);
    }

    public static int compareFeatures(byte[] feaDataBuf, byte[] feature) {
        return FaceAPIUseJar.getUnsecImageZipAuth(feaDataBuf, feature);
    }

    public static boolean isFaceReady() {
        return FaceAPIUseJar.isSupportImageCompress();
    }

    public static synchronized void resetFaceApi() {
        FaceAPIUseJar.notifyTaRotateImage();
    }

    public static boolean isInitialized() {
        return FaceAPIUseJar.isGetImageTimeout();
    }

    public static void setFaceData(byte[] data) {
        FaceAPIUseJar.notifyImageChange(data);
    }

    public static synchronized boolean setDebugMode(boolean mode) {
        return FaceAPIUseJar.readFaceFinish(mode);
    }

    public static synchronized boolean setCameraMode(boolean cameraMode) {
        return FaceAPIUseJar.readFaceAuthFinish(cameraMode);
    }

    public static synchronized boolean setMirrorMode(boolean mirrorMode) {
        return FaceAPIUseJar.finishSignService(mirrorMode);
    }

    public static synchronized void releaseFaceApi() {
        FaceAPIUseJar.closeTA();
    }

    public static synchronized void changeFace(Context context, int status, final FaceAPIChangeFaceCallback callback) {
        String walletId = EidCache.getInstance().getEncodedTag();
        final EidCardActivationSwitch activationSwitch = new EidCardActivationSwitch(walletId);
        // activate() returns true at once for a card that is already active, but the wrapper below
        // deactivates the card afterwards regardless.
        if (activationSwitch.activate()) {
            FaceAPIUseJar.changeFace(context, status, new FaceAPIChangeFaceCallback() {
                @Override
                public void onChangeFaceResult(int resultCode) {
                    // Deactivation happens before the caller's callback runs, so the card is
                    // already deactivated, and the default card possibly re-activated, when
                    // onChangeFaceResult is called.
                    activationSwitch.deactivateCurrentCard();
                    callback.onChangeFaceResult(resultCode);
                }
            });
        } else {
            // Reported straight away on the calling thread, without any FaceAPIUseJar call.
            callback.onChangeFaceResult(1009);
        }
    }

    public static int getFaceStatus(Context context, int status) {
        return FaceAPIUseJar.changeFaceSync(context, status);
    }

    public static ICertificateRequest createCertificateRequest(Context context) {
        return FaceAPIUseJar.getCachedCertificateRequest(context);
    }

    public static synchronized void requestCertificate(Context context, boolean validateFace, final FaceAPICertificateRequestCallback callback) {
        // With face validation the card is not activated here, and the caller's callback is passed
        // through unwrapped.
        if (validateFace) {
            FaceAPIUseJar.getCertificateRequest(context, callback);
        } else {
            String walletId = EidCache.getInstance().getEncodedTag();
            final EidCardActivationSwitch activationSwitch = new EidCardActivationSwitch(walletId);
            if (activationSwitch.activate()) {
                FaceAPIUseJar.getCertificateRequest(context, new FaceAPICertificateRequestCallback() {
                    @Override
                    public void onCertificateResult(int resultCode, String data) {
                        activationSwitch.deactivateCurrentCard();
                        callback.onCertificateResult(resultCode, data);
                    }
                });
            } else {
                callback.onCertificateResult(1009, "");
            }
        }
    }

    /**
     * Synchronous counterpart of requestCertificate. It returns null when activation fails;
     * otherwise it fetches the request and deactivates the card before returning.
     */
    public static ICertificateRequest getCertificateRequest(Context context, boolean validateFace) {
        if (validateFace) {
            return FaceAPIUseJar.getCertificateRequestSync(context);
        }
        String walletId = EidCache.getInstance().getEncodedTag();
        EidCardActivationSwitch activationSwitch = new EidCardActivationSwitch(walletId);
        if (!activationSwitch.activate()) {
            return null;
        }
        ICertificateRequest request = FaceAPIUseJar.getCertificateRequestSync(context);
        // This runs even when the fetched request is null.
        activationSwitch.deactivateCurrentCard();
        return request;
    }

    public static synchronized void getIdentityInformation(final Context context, final int verifyType, final String pwd, final FaceAPIIdentityInformationCallback callback) {
        // The work runs on a pool thread, so this synchronized method returns as soon as the task
        // is submitted, and the lock does not cover the activation itself.
        ThreadPoolFactory.executeByType(10010, TAG, "getIdentityInformation", new WalletRunnable() {
            @Override
            public void run() {
                String walletId = EidCache.getInstance().getEncodedTag();
                final EidCardActivationSwitch activationSwitch = new EidCardActivationSwitch(walletId);
                // Unlike activate(), activateWithVerifyType always deactivates the active card and
                // then activates with the caller's verify type and password, even when this card
                // is already active.
                if (activationSwitch.activateWithVerifyType(verifyType, pwd)) {
                    FaceAPIUseJar.getIdentityInformation(context, new FaceAPIIdentityInformationCallback() {
                        @Override
                        public void onIdentityInformationResult(int resultCode, String data) {
                            activationSwitch.deactivateCurrentCard();
                            callback.onIdentityInformationResult(resultCode, data);
                        }
                    });
                } else {
                    // The 1009 result is delivered on the pool thread.
                    callback.onIdentityInformationResult(1009, "");
                }
            }
        });
    }

    public static synchronized void signData(Context context, String dataToBeSigned, FaceAPISignServiceData callback) {
        // Public signing always deactivates the card once the result arrives.
        signDataInternal(context, dataToBeSigned, callback, true);
    }

    public static synchronized void signDataInternal(Context context, String dataToBeSigned, final FaceAPISignServiceData callback, final boolean deactivate) {
        // activateEid sets the static activated flag, and the deactivateEid call in the wrapper
        // reads that flag when the result comes in, so a later activateEid call in between
        // replaces its value.
        if (activateEid()) {
            FaceAPIUseJar.signServiceData(context, dataToBeSigned, new FaceAPISignServiceData() {
                @Override
                public void onSignServiceResult(int resultCode, byte[] data) {
                    // With deactivate false, the card stays active after signing until
                    // deactivateEid is called.
                    if (deactivate) {
                        FaceAPICommon.deactivateEid();
                    }
                    callback.onSignServiceResult(resultCode, data);
                }

                @Override
                public void onSignServiceStatus(boolean success) {
                    // Status events pass through without touching the card.
                    callback.onSignServiceStatus(success);
                }
            });
            return;
        }
        // When activation fails, the caller gets result code 1009 with null data.
        callback.onSignServiceResult(1009, null);
    }
}
