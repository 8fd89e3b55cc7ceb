/*
 * Drives a platform eID trusted-application service for face capture, data signing, certificate
 * requests, identity reads and face changes, through one static set of buffers, flags and
 * callbacks that all operations share. Each operation records its mode in opType, stamps startTime
 * and opens the TA through initTA, which does nothing if the TA is already open. The face and sign
 * flows leave the TA open. Camera frames then arrive through notifyImageChange, whose image calls
 * fill imageBuffer and secretKeyBuffer and set resultCode. The caller then polls a finish method,
 * which reports cancel, the 60-second timeout or the collected result, and latches finished once
 * the operation has ended. The synchronous variants block on a CountDownLatch while the
 * callback-based call runs on a pool thread.
 */
package com.huawei.wallet.stub.eidsdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.SelectTaFile;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.eidcard.util.PhotoUtil;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.HwEidServiceManagerUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

public class FaceAPIUseJar {
    /**
     * Log tag used only by the helpers at the end of the class; the other methods pass the same
     * text as a literal.
     */
    public static final String LOG_TAG = "IDCard:FaceJar";

    public static final int VALUE_ZERO = 0;

    public static final int VALUE_ONE = 1;

    /**
     * 512000 bytes (500 KiB): the buffer that getCertificateRequest hands to the service, which
     * reports the length it wrote through a one-slot out-array.
     */
    public static final int CERT_REQUEST_BUFFER_SIZE = 512000;

    /**
     * 819200 bytes (800 KiB) back imageBuffer, the shared target of every image call.
     */
    public static final int IMAGE_BUFFER_SIZE = 819200;

    /**
     * 2048 bytes back secretKeyBuffer; finishReadFace accepts the key only when exactly
     * DES_KEY_LENGTH of them are filled.
     */
    public static final int SMALL_BUFFER_SIZE = 2048;

    /**
     * Size of the certificate array. writeFaceKey allows a hex string of up to 8192 characters,
     * which decodes to at most 4096 bytes, so the copy always fits.
     */
    public static final int KEY_MAX_LENGTH = 8192;

    /**
     * Used both as the identity buffer size and as the starting value of the length slot passed to
     * getIdentityInformation.
     */
    public static final int IDENTITY_BUFFER_SIZE = 5120;

    /**
     * Size of signDataBuffer; signServiceData rejects decoded input longer than this with 1008.
     */
    public static final int CHALLENGE_BUFFER_SIZE = 2048;

    /**
     * 491520 bytes (480 KiB); a new array of this size is allocated on every sign call for the
     * service's output.
     */
    public static final int SIGN_BUFFER_SIZE = 491520;

    /**
     * finishReadFace and finishReadFaceAuth require keyLen[0] to equal exactly 113; any other
     * length turns into result 1002.
     */
    public static final int DES_KEY_LENGTH = 113;

    /**
     * Same value as the 60000 ms limit that isGetImageTimeout checks.
     */
    public static final int TIMEOUT_MILLIS = 60000;

    /**
     * Modes stored in opType. Only MODE_READ_FACE and MODE_SIGN steer frame routing and the finish
     * dispatch. MODE_SIGN also selects the sign analytics ids in initTA and the fixed key in the
     * image-zip calls.
     */
    public static final int MODE_READ_FACE = 1;

    public static final int MODE_SIGN = 2;

    public static final int MODE_CERTIFICATE = 3;

    public static final int MODE_IDENTITY = 4;

    public static final int MODE_CHANGE_FACE = 5;

    /**
     * isSupportImageCompress needs a version strictly above this. The float 1.05f widens to about
     * 1.0499999523, so a reported "1.05" does not qualify and "1.06" does.
     */
    public static final double COMPRESS_VERSION_THRESHOLD = 1.05d;

    /**
     * isSupportSecureVersion compares a float version against this double. "1.15" parses to about
     * 1.1499999762, which is below the threshold, so it counts as not secure, while "1.16" counts
     * as secure.
     */
    public static final double SECURE_VERSION_THRESHOLD = 1.15d;

    /**
     * isSupportDetectAlive returns Float.compare of the version against 1.5f. "1.5" gives 0, "1.6"
     * gives 1, and a missing version gives -1.
     */
    public static final float DETECT_ALIVE_VERSION = 1.5f;

    /**
     * Picks the secure or unsecure image path. It starts true and is recomputed by initTA only
     * when the TA is actually opened, so a reused open TA keeps the earlier value.
     */
    public static boolean supportSecCamera = true;

    /**
     * Open/closed flag for the TA. initTA returns 0 without re-initialising while it is set, and
     * closeTA returns 0 without calling the service while it is clear.
     */
    public static boolean taInited = false;

    /**
     * Lazily created by getServiceManager and volatile so other threads see the assignment; it
     * stays null while construction keeps failing.
     */
    public static volatile HwEidServiceManagerUtil serviceManager = null;

    /**
     * Holds the bytes decoded by writeFaceKey; only the first certificateLen bytes are meaningful
     * and are what the image calls receive.
     */
    public static byte[] certificate = new byte[KEY_MAX_LENGTH];

    public static int certificateLen = 0;

    /**
     * One-slot out-parameter: the service calls write the number of valid bytes in imageBuffer
     * into slot 0.
     */
    public static byte[] imageBuffer = new byte[IMAGE_BUFFER_SIZE];

    public static int[] imageLen = new int[1];

    /**
     * keyLen[0] likewise receives the number of valid key bytes in secretKeyBuffer.
     */
    public static byte[] secretKeyBuffer = new byte[SMALL_BUFFER_SIZE];

    public static int[] keyLen = new int[1];

    /**
     * Callback of the current sign operation, used later by finishSignInfo and
     * signServiceDataFinish rather than by a parameter.
     */
    public static FaceAPISignServiceData signServiceData;

    /**
     * Decoded sign input copied in by signServiceData; signDataLen bytes are valid and are sent on
     * both sign passes (mode 0, then mode 1).
     */
    public static byte[] signDataBuffer = new byte[CHALLENGE_BUFFER_SIZE];

    public static int signDataLen = VALUE_ZERO;

    /**
     * readLogoBytes opens the logo resource through this context, so it must be set before initTA
     * opens the TA.
     */
    public static Context appContext = null;

    /**
     * Callback of the current face operation; the finish methods and initReadFaceImage report
     * through it.
     */
    public static FaceAPICallback faceCallback = null;

    /**
     * Last status from an image, sign or face-change step, with 0 meaning success. A nonzero value
     * keeps the finish methods from completing until a cancel or the timeout.
     */
    public static int resultCode = VALUE_ZERO;

    /**
     * Set once a finish method returns true. Later finish calls return true without calling back
     * again, and notifyImageChange drops frames. Only readFace, readFaceAuth and signServiceData
     * reset it.
     */
    public static boolean finished = false;

    /**
     * Start of the timeout window. Each operation stamps it, initTA restamps it when it opens the
     * TA, and signServiceData restamps it before secure capture.
     */
    public static long startTime = VALUE_ZERO;

    public static int opType = VALUE_ZERO;

    /**
     * Set by getCertificateRequestSync only after a successful parse, and returned as-is by
     * getCachedCertificateRequest.
     */
    public static EidCertificateRequest certRequest = null;

    static {
        // Creating the service manager at class load lets the first operation find it ready; a
        // failure here just leaves it null for a later retry.
        getServiceManager();
    }

    /**
     * Order matters: open the TA, copy the challenge into certificate, then either signal
     * readiness for unsecure frames or prime secure capture. An initTA failure is reported without
     * closing, since nothing was opened.
     */
    public static void readFace(Context context, String challenge, FaceAPICallback callback) {
        LogC.info("IDCard:FaceJar", "enter readFace", false);
        finished = false;
        appContext = context;
        faceCallback = callback;
        opType = MODE_READ_FACE;
        startTime = System.currentTimeMillis();
        int readFacelResult = initTA();
        LogC.info("IDCard:FaceJar", "readFace initTA, " + readFacelResult + " ," + "time = " + elapsedSince(startTime), false);
        if (readFacelResult != 0) {
            callback.onFaceResult(readFacelResult, "", "");
            return;
        }
        int writeFaceKeyResult = writeFaceKey(challenge);
        LogC.info("IDCard:FaceJar", "readFace writeFaceKey, " + writeFaceKeyResult + " ," + "time = " + elapsedSince(startTime), false);
        // A bad challenge closes the TA that initTA just opened, so the next operation starts from
        // a fresh init.
        if (writeFaceKeyResult != 0) {
            callback.onFaceResult(writeFaceKeyResult, "", "");
            closeTA();
            return;
        }
        LogC.info("IDCard:FaceJar", "readFace info start time = " + elapsedSince(startTime), false);
        // On the unsecure path nothing is captured yet; frames come later as byte arrays through
        // notifyImageChange.
        if (!supportSecCamera) {
            returnReadFaceReady(context, callback);
        } else {
            initReadFaceImage(context, callback);
        }
    }

    /**
     * Primes secure capture with mode 3 and the challenge in certificate. On success it only
     * signals activation; the image itself is collected by later eidGetImage2 calls.
     */
    public static void initReadFaceImage(Context context, FaceAPICallback callback) {
        long now = System.currentTimeMillis();
        int ret = SliceTA.getImage(getServiceManager(), 3, certificate, certificateLen, imageBuffer, imageLen, secretKeyBuffer, keyLen);
        LogC.warn("IDCard:FaceJar", "readFaceInnerSec: " + ret + ", time = " + elapsedSince(now), false);
        if (ret != 0) {
            LogC.warn("IDCard:FaceJar", "eidGetImage init failed: " + ret + ", last:" + elapsedSince(now), false);
            // Reports through the static faceCallback, which readFace has just set to the same
            // object as the callback parameter.
            faceCallback.onFaceResult(ret, "", "");
            closeTA();
        } else {
            LogC.info("IDCard:FaceJar", "eidGetImage init ok, imageLen:" + imageLen[VALUE_ZERO] + ", keyLen:" + keyLen[VALUE_ZERO] + ", last:" + elapsedSince(now), true);
            // When reached from readFace, this runs only on the secure path, so the flag passed is
            // true.
            callback.onActivateResult(supportSecCamera);
        }
    }

    /**
     * When reached from readFace this passes false, telling the caller to feed unsecure frames.
     */
    public static void returnReadFaceReady(Context context, FaceAPICallback callback) {
        callback.onActivateResult(supportSecCamera);
    }

    /**
     * Dispatches on opType. Any other mode logs an error but still returns true and latches
     * finished, so that operation can no longer be finished through here.
     */
    public static boolean readFaceFinish(boolean isCancel) {
        boolean finish = true;
        if (finished) {
            return true;
        }
        if (MODE_READ_FACE == opType) {
            finish = finishReadFace(isCancel);
        } else if (MODE_SIGN == opType) {
            finish = finishSignInfo(isCancel);
        } else {
            LogC.error("IDCard:FaceJar", "readFaceFinish error", false);
        }
        if (finish) {
            finished = true;
        }
        return finish;
    }

    /**
     * Checks in priority order: cancel, then timeout, then a pending error, then delivery. Only
     * cancel closes the TA. A nonzero resultCode returns false with no callback, so the operation
     * stays open until a later call hits cancel or the timeout.
     */
    public static boolean finishReadFace(boolean isCancel) {
        if (isCancel) {
            LogC.warn("IDCard:FaceJar", "user cancel ReadFace", false);
            faceCallback.onFaceResult(1003, "", "");
            closeTA();
            return true;
        } else if (isGetImageTimeout()) {
            LogC.warn("IDCard:FaceJar", "readFace  timeout ", false);
            faceCallback.onFaceResult(1006, "", "");
            return true;
        } else if (resultCode != 0) {
            return false;
        } else {
            // Encoded before the key check, using the image length the last image call reported.
            String imageBase64 = FormatBytesUtil.bytesToBase64(imageBuffer, VALUE_ZERO, imageLen[VALUE_ZERO]);
            // Example: keyLen[0] of 112 sets resultCode to 1002 and returns false. Every later
            // call then takes the pending-error branch until cancel or timeout.
            if (DES_KEY_LENGTH != keyLen[VALUE_ZERO]) {
                LogC.error("IDCard:FaceJar", "desKeyLen is error:" + keyLen[VALUE_ZERO], true);
                resultCode = 1002;
                return false;
            }
            String keyBase64 = FormatBytesUtil.bytesToBase64(secretKeyBuffer, VALUE_ZERO, keyLen[VALUE_ZERO]);
            if (keyBase64 == null || imageBase64 == null) {
                resultCode = 1002;
                LogC.error("IDCard:FaceJar", "readFace failed to base64: 1002", false);
                return false;
            } else {
                LogC.info("IDCard:FaceJar", "readFace succeed:", false);
                faceCallback.onFaceResult(0, imageBase64, keyBase64);
                return true;
            }
        }
    }

    /**
     * Strictly greater than 60000 ms: 60000 ms after startTime is not yet a timeout, but 60001 ms
     * is. Each call that finds a timeout sends one analytics event, so repeated polling after
     * expiry reports it repeatedly.
     */
    public static boolean isGetImageTimeout() {
        boolean getImageTimeout = false;
        if (60000 < System.currentTimeMillis() - startTime) {
            getImageTimeout = true;
        }
        if (getImageTimeout) {
            HianalyticsSceneInfo sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_03A001", Constant.EID_SCENE_TYPE, 10);
            EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
            EidHiAnalyticsUtil.reportEventInfo(sceninfo, "Wallet_03A001002", VALUE_ZERO, null, "get image timeout", null);
        }
        return getImageTimeout;
    }

    /**
     * Routes a camera frame by mode and camera path. The secure branches ignore imageData and let
     * the TA read the camera itself. Frames that arrive after finished is set, or under another
     * mode, have no effect on resultCode.
     */
    public static void notifyImageChange(byte[] imageData) {
        if (finished) {
            return;
        }
        if (MODE_SIGN == opType) {
            if (!supportSecCamera) {
                eidNotifyTAGetUnsecImage(imageData);
            } else {
                eidNotifyTAGetImage();
            }
        } else if (MODE_READ_FACE == opType) {
            if (!supportSecCamera) {
                eidGetUnsecImage2(imageData);
            } else {
                eidGetImage2();
            }
        } else {
            LogC.error("IDCard:FaceJar", "notifyImageChange error", false);
        }
    }

    /**
     * Issues mode 7 over the shared buffers and only logs the status; resultCode is left
     * unchanged.
     */
    public static void notifyTaRotateImage() {
        long now = System.currentTimeMillis();
        int ret = SliceTA.getImage(getServiceManager(), 7, certificate, certificateLen, imageBuffer, imageLen, secretKeyBuffer, keyLen);
        LogC.warn("IDCard:FaceJar", "notifyTaRotateImage: " + ret + ", time = " + elapsedSince(now), false);
    }

    /**
     * An empty request is rejected with 1008 before any shared state changes. Input that is too
     * long is also rejected with 1008, but only after opType, startTime and the callback have been
     * replaced.
     */
    public static void signServiceData(Context context, String dataSign, FaceAPISignServiceData callback) {
        if (TextUtils.isEmpty(dataSign)) {
            LogC.warn("IDCard:FaceJar", "sign data is null ", false);
            callback.onSignServiceResult(1008, null);
            return;
        }
        LogC.info("IDCard:FaceJar", "enter signServiceData");
        finished = false;
        startTime = System.currentTimeMillis();
        opType = MODE_SIGN;
        appContext = context;
        signServiceData = callback;
        byte[] signSourceData = FormatBytesUtil.hexStringToBytes(dataSign);
        if (signSourceData.length > signDataBuffer.length) {
            LogC.warn("IDCard:FaceJar", "sign data is too long: " + signSourceData.length, false);
            callback.onSignServiceResult(1008, null);
            return;
        }
        // Both branches store the decoded length; an empty decode gives 0 and the copy moves
        // nothing.
        if (0 != signSourceData.length) {
            signDataLen = signSourceData.length;
        } else {
            signDataLen = VALUE_ZERO;
        }
        System.arraycopy(signSourceData, VALUE_ZERO, signDataBuffer, VALUE_ZERO, signDataLen);
        int signInfoResult = initTA();
        if (signInfoResult != 0) {
            callback.onSignServiceResult(signInfoResult, null);
            return;
        }
        // eidSignInfo has already called back for every status except 31, which its log labels as
        // needing face authentication. Every status other than 31 falls through to closeTA below.
        int ret = eidSignInfo(callback);
        if (31 == ret) {
            // Secure capture is primed only with a secure camera, not a Gcom phone, an
            // unrestricted device and a detect-alive comparison other than 0. Otherwise the status
            // is reported with the flag and the TA stays open for frames.
            if (!(supportSecCamera && !isGcomPhone() && !PhoneDeviceUtil.isRestrictedDevice() && isSupportDetectAlive() != 0)) {
                callback.onSignServiceStatus(supportSecCamera);
                return;
            }
            LogC.debug("IDCard:FaceJar", "eidGetImage certificateLen:" + certificateLen, false);
            // Restamping here makes the 60-second window count from the start of capture, not from
            // the first sign pass.
            startTime = System.currentTimeMillis();
            int ret2 = SliceTA.getImage(getServiceManager(), 3, certificate, certificateLen, imageBuffer, imageLen, secretKeyBuffer, keyLen);
            if (ret2 != 0) {
                LogC.warn("IDCard:FaceJar", "eidGetImage init failed: " + ret2 + ", last:" + elapsedSince(startTime), false);
                signServiceData.onSignServiceResult(ret2, null);
                closeTA();
                return;
            }
            LogC.info("IDCard:FaceJar", "eidGetImage init ok, last:" + elapsedSince(startTime), false);
            callback.onSignServiceStatus(supportSecCamera);
            return;
        }
        LogC.info("IDCard:FaceJar", "not need auth face  ", false);
        closeTA();
    }

    /**
     * Same set-up as readFace without priming capture or signalling activation. An initTA failure
     * is only returned, while a bad challenge is both called back and returned, and the TA is
     * closed.
     */
    public static int readFaceAuth(Context context, String challenge, FaceAPICallback callback) {
        LogC.info("IDCard:FaceJar", "enter readFaceAuth", false);
        finished = false;
        appContext = context;
        faceCallback = callback;
        opType = MODE_READ_FACE;
        startTime = System.currentTimeMillis();
        int initResult = initTA();
        LogC.info("IDCard:FaceJar", "readFaceAuth initTA, " + initResult + " ," + "time = " + elapsedSince(startTime), false);
        if (initResult != 0) {
            return initResult;
        }
        int writeFaceKeyResult = writeFaceKey(challenge);
        LogC.info("IDCard:FaceJar", "readFaceAuth writeFaceKey, " + writeFaceKeyResult + " ," + "time = " + elapsedSince(startTime), false);
        if (writeFaceKeyResult != 0) {
            callback.onFaceResult(writeFaceKeyResult, "", "");
            closeTA();
            return writeFaceKeyResult;
        }
        LogC.info("IDCard:FaceJar", "readFaceAuth info start time = " + elapsedSince(startTime), false);
        return writeFaceKeyResult;
    }

    /**
     * Always finishes through finishReadFaceAuth, whatever opType holds, with the same once-only
     * latch as readFaceFinish.
     */
    public static boolean readFaceAuthFinish(boolean isCancel) {
        boolean finish = true;
        if (finished) {
            return true;
        }
        finish = finishReadFaceAuth(isCancel);
        if (finish) {
            finished = true;
        }
        return finish;
    }

    /**
     * Unlike finishReadFace, a bad key length or failed encoding also calls back with 1002 while
     * returning false. The stored 1002 makes later calls return false silently, so that callback
     * fires once.
     */
    public static boolean finishReadFaceAuth(boolean isCancel) {
        if (isCancel) {
            LogC.info("IDCard:FaceJar", "user cancel readFaceAuth.", false);
            faceCallback.onFaceResult(1003, "", "");
            closeTA();
            return true;
        } else if (isGetImageTimeout()) {
            LogC.info("IDCard:FaceJar", "readFaceAuth  timeout.", false);
            faceCallback.onFaceResult(1006, "", "");
            return true;
        } else if (resultCode != 0) {
            return false;
        } else {
            String imageBase64 = FormatBytesUtil.bytesToBase64(imageBuffer, VALUE_ZERO, imageLen[VALUE_ZERO]);
            if (DES_KEY_LENGTH != keyLen[VALUE_ZERO]) {
                LogC.error("IDCard:FaceJar", "desKeyLen is error:" + keyLen[VALUE_ZERO], true);
                resultCode = 1002;
                faceCallback.onFaceResult(1002, "", "");
                return false;
            }
            String keyBase64 = FormatBytesUtil.bytesToBase64(secretKeyBuffer, VALUE_ZERO, keyLen[VALUE_ZERO]);
            if (keyBase64 == null || imageBase64 == null) {
                resultCode = 1002;
                LogC.error("IDCard:FaceJar", "readFaceAuth failed to base64:1002", false);
                faceCallback.onFaceResult(1002, "", "");
                return false;
            } else {
                LogC.info("IDCard:FaceJar", "readFaceAuth succeed:", false);
                faceCallback.onFaceResult(0, imageBase64, keyBase64);
                return true;
            }
        }
    }

    /**
     * Sign-only counterpart of readFaceFinish: it ignores opType and latches finished when
     * finishSignInfo completes.
     */
    public static boolean finishSignService(boolean isCancel) {
        boolean finish = true;
        if (finished) {
            return true;
        }
        finish = finishSignInfo(isCancel);
        if (finish) {
            finished = true;
        }
        return finish;
    }

    /**
     * On success the signed data is produced by signServiceDataFinish; a timeout calls back
     * without closing the TA.
     */
    public static boolean finishSignInfo(boolean isCancel) {
        if (isCancel) {
            signServiceData.onSignServiceResult(1003, null);
            closeTA();
            LogC.warn("IDCard:FaceJar", "user cancel signInfo", false);
            return true;
        } else if (isGetImageTimeout()) {
            signServiceData.onSignServiceResult(1006, null);
            LogC.warn("IDCard:FaceJar", "signInfo  timeout ", false);
            return true;
        } else if (resultCode != 0) {
            return false;
        } else {
            signServiceDataFinish();
            return true;
        }
    }

    /**
     * Second sign pass in mode 1 over the same input, sent after the face step. The status is
     * stored in resultCode and the exact-length output is called back even when the status is
     * nonzero. A pending error found at entry is forwarded without calling the service.
     */
    public static void signServiceDataFinish() {
        if (resultCode != 0) {
            LogC.warn("IDCard:FaceJar", "signServiceDataFinish return: " + resultCode, false);
            signServiceData.onSignServiceResult(resultCode, null);
            return;
        }
        int[] len = new int[1];
        byte[] signedData = new byte[SIGN_BUFFER_SIZE];
        long now = System.currentTimeMillis();
        try {
            LogC.debug("IDCard:FaceJar", "eidSignInfo signDataLen:" + signDataLen, false);
            len[VALUE_ZERO] = 0;
            resultCode = SliceTA.getSignInfo(getServiceManager(), 1, signDataBuffer, signDataLen, signedData, len);
        } catch (Exception e) {
            LogC.warn("IDCard:FaceJar", "eidSignInfo Exception");
            signServiceData.onSignServiceResult(1004, null);
            return;
        }
        LogC.info("IDCard:FaceJar", "eidSignInfo return:" + resultCode + ", last:" + elapsedSince(now), false);
        // len[0] starts at 0, so a service that writes no length yields an empty response array.
        byte[] signResponse = new byte[len[VALUE_ZERO]];
        System.arraycopy(signedData, VALUE_ZERO, signResponse, VALUE_ZERO, len[VALUE_ZERO]);
        LogC.info("IDCard:FaceJar", "eidSignInfo len:" + len[VALUE_ZERO], false);
        signServiceData.onSignServiceResult(resultCode, signResponse);
    }

    /**
     * Returns the request cached by the last successful getCertificateRequestSync, or null; the
     * context argument is not used.
     */
    public static ICertificateRequest getCachedCertificateRequest(Context context) {
        return certRequest;
    }

    /**
     * Opens the TA, fetches the certificate request into a 512000-byte buffer and closes the TA
     * again. The first len[0] bytes are then handed back as a hex string. The finished flag is not
     * touched.
     */
    public static void getCertificateRequest(Context context, FaceAPICertificateRequestCallback callback) {
        HianalyticsSceneInfo sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031010", Constant.EID_SCENE_TYPE, 10);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        LogC.info("IDCard:FaceJar", "enter getCertificateRequest", false);
        startTime = System.currentTimeMillis();
        opType = MODE_CERTIFICATE;
        appContext = context;
        int initResult = initTA();
        if (initResult != 0) {
            EidHiAnalyticsUtil.reportEventInfo(sceninfo, "Wallet_031010001", initResult, null, "FaceAPTUseJar getCertificateRequest ", null);
            callback.onCertificateResult(initResult, "");
            return;
        }
        int[] len = new int[1];
        byte[] challenge = new byte[CERT_REQUEST_BUFFER_SIZE];
        long now = System.currentTimeMillis();
        int ret;
        try {
            ret = getServiceManager().getCertificateRequest(challenge, len);
            // Closing inside the try covers the success path; the catch closes separately, so both
            // paths leave the TA closed.
            closeTA();
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "getCertificateRequest Exception");
            callback.onCertificateResult(1004, "");
            closeTA();
            return;
        }
        if (ret != 0) {
            EidHiAnalyticsUtil.reportEventInfo(sceninfo, "Wallet_031010001", ret, null, "FaceAPTUseJar getCertificateRequest ", "getCertificateRequest failed " + ret);
            LogC.warn("IDCard:FaceJar", "getCertificateRequest failed: " + ret + ", last=" + elapsedSince(now), false);
            callback.onCertificateResult(ret, "");
            return;
        }
        LogC.info("IDCard:FaceJar", "getCertificateRequest succeed, last=" + elapsedSince(now), false);
        String challengeHex = FormatBytesUtil.bytesToHexString(challenge, VALUE_ZERO, len[VALUE_ZERO]);
        EidHiAnalyticsUtil.reportEventInfo(sceninfo, "0", VALUE_ZERO, null, "FaceAPTUseJar getCertificateRequest succeed ", null);
        callback.onCertificateResult(ret, challengeHex);
    }

    /**
     * Blocks the caller until the pool task's callback counts the latch down. It then decodes and
     * parses the hex request. A nonzero code, an empty decode or a failed parse returns null and
     * leaves the cached request unchanged.
     */
    public static ICertificateRequest getCertificateRequestSync(final Context context) {
        final String[] challenge = new String[1];
        final int[] result = new int[1];
        final CountDownLatch countdownLatch = new CountDownLatch(1);
        ThreadPoolFactory.executeByType(10010, "IDCard:FaceJar", "getCertificateRequestSync", new WalletRunnable() {
            @Override
            public void run() {
                FaceAPIUseJar.getCertificateRequest(context, new FaceAPICertificateRequestCallback() {
                    @Override
                    public void onCertificateResult(int resCode, String certReq) {
                        result[0] = resCode;
                        challenge[0] = certReq;
                        countdownLatch.countDown();
                    }
                });
            }
        });
        try {
            countdownLatch.await();
        } catch (InterruptedException e) {
            LogC.error("IDCard:FaceJar", "InterruptedException true", false);
        }
        if (result[0] != 0) {
            return null;
        }
        EidCertificateRequest localCertRequest = new EidCertificateRequest();
        byte[] challengeData = FormatBytesUtil.hexStringToBytes(challenge[0]);
        if (0 == challengeData.length || !localCertRequest.parseData(challengeData)) {
            LogC.warn("IDCard:FaceJar", "Failed to parse  certRequest.", false);
            return null;
        }
        certRequest = localCertRequest;
        return localCertRequest;
    }

    /**
     * Opens the TA, reads identity data and closes it. len starts at the 5120-byte capacity and
     * the service replaces it with the bytes written. The data is decoded as UTF-8 even when the
     * service status is nonzero, so the callback gets both.
     */
    public static void getIdentityInformation(Context context, FaceAPIIdentityInformationCallback callback) {
        LogC.info("IDCard:FaceJar", "enter getIdentityInformation", false);
        startTime = System.currentTimeMillis();
        opType = MODE_IDENTITY;
        appContext = context;
        int initResult = initTA();
        String str = "";
        if (initResult != 0) {
            callback.onIdentityInformationResult(initResult, "");
            return;
        }
        byte[] identityInfo = new byte[IDENTITY_BUFFER_SIZE];
        long now = System.currentTimeMillis();
        int[] len = new int[]{IDENTITY_BUFFER_SIZE};
        try {
            initResult = getServiceManager().getIdentityInformation(identityInfo, len);
            closeTA();
        } catch (Exception e2) {
            LogC.error("IDCard:FaceJar", "getIdentityInformation Exception");
            callback.onIdentityInformationResult(1004, "");
            closeTA();
            return;
        }
        if (initResult != 0) {
            LogC.warn("IDCard:FaceJar", "getIdentityInformation failed: " + initResult + ", last:" + elapsedSince(now), false);
        } else {
            LogC.info("IDCard:FaceJar", "getIdentityInformation succeed, last:" + elapsedSince(now), false);
        }
        try {
            str = new String(identityInfo, VALUE_ZERO, len[VALUE_ZERO], "UTF-8");
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "new String Exception");
            // A decoding failure turns the result into 1010, replacing any status from the
            // service.
            initResult = 1010;
        }
        callback.onIdentityInformationResult(initResult, str);
    }

    public static int getResultCode() {
        return resultCode;
    }

    /**
     * Drops the context and face callback; appContext must be set again before the next TA open
     * reads the logo.
     */
    public static void clearContext() {
        appContext = null;
        faceCallback = null;
    }

    /**
     * Builds the query with lengths taken from the arrays, using 0 for null ones. The key is a
     * fixed two-byte value with type 2 in sign mode, and otherwise the certificate prefix with
     * type 4. On success the output is unpacked into the shared key and image buffers.
     */
    public static int getSecImageZip(byte[] reqId, byte[] serial, Rect rect) {
        LogC.debug("IDCard:FaceJar", "enter getSecImageZip", false);
        HianalyticsSceneInfo sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031004", Constant.EID_SCENE_TYPE, 10);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        int reqIdLen = VALUE_ZERO;
        if (reqId != null) {
            reqIdLen = reqId.length;
        }
        int serialLen = VALUE_ZERO;
        if (serial != null) {
            serialLen = serial.length;
        }
        Object pQryInfo = HwEidServiceManagerUtil.createQueryInfo(reqId, reqIdLen, serial, serialLen);
        Object pFlagRect = HwEidServiceManagerUtil.createFlagRect(rect);
        Object pKeyGiven = null;
        if (MODE_SIGN == opType) {
            pKeyGiven = HwEidServiceManagerUtil.createKeyGiven(new byte[]{(byte) 1, (byte) 2}, 2, 2);
        } else {
            pKeyGiven = HwEidServiceManagerUtil.createKeyGiven(certificate, certificateLen, 4);
        }
        Object pImageInfo = HwEidServiceManagerUtil.createImageInfo();
        long now = System.currentTimeMillis();
        try {
            // An exception is stored as 1005 in the shared resultCode, so a pending finish call
            // treats it like a service failure.
            resultCode = getServiceManager().getSecImageZip(pQryInfo, pFlagRect, pKeyGiven, pImageInfo);
        } catch (Exception e) {
            resultCode = 1005;
            LogC.error("IDCard:FaceJar", "getSecImageZip Exception");
        }
        String result;
        String retMsg;
        if (resultCode != 0) {
            retMsg = "getSecImageZip failed: " + resultCode;
            result = "Wallet_031004002";
            LogC.warn("IDCard:FaceJar", "getSecImageZip failed: " + resultCode + ", last:" + elapsedSince(now), false);
        } else {
            HwEidServiceManagerUtil.parseImageInfo(pImageInfo, secretKeyBuffer, keyLen, imageBuffer, imageLen);
            retMsg = "getSecImageZip ok ";
            result = "0";
            LogC.info("IDCard:FaceJar", "getSecImageZip ok, imageLen:" + imageLen[VALUE_ZERO] + ", keyLen:" + keyLen[VALUE_ZERO] + ", last:" + elapsedSince(now), true);
        }
        LogC.info("IDCard:FaceJar", "getSecImageZip: " + resultCode + ", last:" + elapsedSince(now), false);
        EidHiAnalyticsUtil.reportEventInfo(sceninfo, result, resultCode, null, retMsg, null);
        return resultCode;
    }

    /**
     * Same flow as getSecImageZip without a face rectangle, reported under its own analytics
     * scene.
     */
    public static int getUnsecImageZip(byte[] reqId, byte[] serial, Rect rect) {
        LogC.debug("IDCard:FaceJar", "enter getUnsecImageZip", false);
        HianalyticsSceneInfo sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031005", Constant.EID_SCENE_TYPE, 10);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        int reqIdLen = VALUE_ZERO;
        if (reqId != null) {
            reqIdLen = reqId.length;
        }
        int serialLen = VALUE_ZERO;
        if (serial != null) {
            serialLen = serial.length;
        }
        Object pQryInfo = HwEidServiceManagerUtil.createQueryInfo(reqId, reqIdLen, serial, serialLen);
        Object pKeyGiven = null;
        if (MODE_SIGN == opType) {
            pKeyGiven = HwEidServiceManagerUtil.createKeyGiven(new byte[]{(byte) 1, (byte) 2}, 2, 2);
        } else {
            pKeyGiven = HwEidServiceManagerUtil.createKeyGiven(certificate, certificateLen, 4);
        }
        Object pImageInfo = HwEidServiceManagerUtil.createImageInfo();
        long now = System.currentTimeMillis();
        try {
            resultCode = getServiceManager().getUnsecImageZip(pQryInfo, pKeyGiven, pImageInfo);
        } catch (Exception e) {
            resultCode = 1005;
            LogC.error("IDCard:FaceJar", "getUnsecImageZip Exception");
        }
        String result;
        String retMsg;
        if (resultCode != 0) {
            retMsg = "getUnsecImageZip failed: " + resultCode;
            result = "Wallet_031005002";
            LogC.warn("IDCard:FaceJar", "getUnsecImageZip failed: " + resultCode + ", last:" + elapsedSince(now), false);
        } else {
            HwEidServiceManagerUtil.parseImageInfo(pImageInfo, secretKeyBuffer, keyLen, imageBuffer, imageLen);
            retMsg = "getUnsecImageZip ok ";
            result = "0";
            LogC.info("IDCard:FaceJar", "getUnsecImageZip ok, imageLen:" + imageLen[VALUE_ZERO] + ", keyLen:" + keyLen[VALUE_ZERO] + ", last:" + elapsedSince(now), true);
        }
        LogC.info("IDCard:FaceJar", "getUnsecImageZip: " + resultCode + ", last:" + elapsedSince(now), false);
        EidHiAnalyticsUtil.reportEventInfo(sceninfo, result, resultCode, null, retMsg, null);
        return resultCode;
    }

    /**
     * Always sends the certificate prefix with type 4, whatever opType holds, and sends no
     * analytics.
     */
    public static int getUnsecImageZipAuth(byte[] reqId, byte[] serial) {
        LogC.info("IDCard:FaceJar", "enter getUnsecImageZipAuth", false);
        int reqIdLen = VALUE_ZERO;
        if (reqId != null) {
            reqIdLen = reqId.length;
        }
        int serialLen = VALUE_ZERO;
        if (serial != null) {
            serialLen = serial.length;
        }
        Object pQryInfo = HwEidServiceManagerUtil.createQueryInfo(reqId, reqIdLen, serial, serialLen);
        Object pKeyGiven = HwEidServiceManagerUtil.createKeyGiven(certificate, certificateLen, 4);
        Object pImageInfo = HwEidServiceManagerUtil.createImageInfo();
        long now = System.currentTimeMillis();
        try {
            resultCode = getServiceManager().getUnsecImageZip(pQryInfo, pKeyGiven, pImageInfo);
        } catch (Exception e) {
            resultCode = 1005;
            LogC.error("IDCard:FaceJar", "getUnsecImageZipAuth Exception.", false);
        }
        if (resultCode != 0) {
            LogC.info("IDCard:FaceJar", "getUnsecImageZipAuth failed: " + resultCode + ", last:" + elapsedSince(now), false);
        } else {
            HwEidServiceManagerUtil.parseImageInfo(pImageInfo, secretKeyBuffer, keyLen, imageBuffer, imageLen);
            LogC.info("IDCard:FaceJar", "getUnsecImageZipAuth ok, imageLen:" + imageLen[VALUE_ZERO] + ", keyLen:" + keyLen[VALUE_ZERO] + ", last:" + elapsedSince(now), true);
        }
        LogC.info("IDCard:FaceJar", "getUnsecImageZipAuth: " + resultCode + ", last:" + elapsedSince(now), false);
        return resultCode;
    }

    /**
     * The callback stores its code in the shared resultCode through setResultCode, and that field
     * is what is returned. Another operation writing resultCode before the return would change the
     * value seen here.
     */
    public static int changeFaceSync(final Context context, final int mode) {
        final CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolFactory.executeByType(10010, "IDCard:FaceJar", "changeFaceSync", new WalletRunnable() {
            @Override
            public void run() {
                FaceAPIUseJar.changeFace(context, mode, new FaceAPIChangeFaceCallback() {
                    @Override
                    public void onChangeFaceResult(int resultCode) {
                        FaceAPIUseJar.setResultCode(resultCode);
                        latch.countDown();
                    }
                });
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogC.error("IDCard:FaceJar", "InterruptedException true", false);
        }
        return resultCode;
    }

    /**
     * Returns its argument unchanged for call chaining.
     */
    public static int setResultCode(int ret) {
        resultCode = ret;
        return ret;
    }

    /**
     * One open, change and close cycle; the service status goes straight to the callback and
     * resultCode is not changed.
     */
    public static void changeFace(Context context, int mode, FaceAPIChangeFaceCallback callback) {
        LogC.info("IDCard:FaceJar", "enter changeFace:" + mode, false);
        startTime = System.currentTimeMillis();
        opType = MODE_CHANGE_FACE;
        appContext = context;
        int result = initTA();
        if (result != 0) {
            callback.onChangeFaceResult(result);
            return;
        }
        long now = System.currentTimeMillis();
        int ret;
        try {
            ret = getServiceManager().changeFace(mode);
            closeTA();
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "changeFace Exception");
            callback.onChangeFaceResult(1004);
            closeTA();
            return;
        }
        if (ret != 0) {
            LogC.warn("IDCard:FaceJar", "changeFace failed: " + ret + ", last:" + elapsedSince(now), false);
        } else {
            LogC.info("IDCard:FaceJar", "changeFace return ok, last:" + elapsedSince(now), false);
        }
        callback.onChangeFaceResult(ret);
    }

    public static int writeFaceKey(String key) {
        // The 8192 limit counts hex characters; for example "0A1B" (4 characters) decodes to 2
        // bytes and sets certificateLen to 2.
        if (8192 < key.length()) {
            LogC.warn("IDCard:FaceJar", "key is too long", false);
            return 1001;
        }
        byte[] keyBytes = FormatBytesUtil.hexStringToBytes(key);
        if (keyBytes.length == 0) {
            LogC.warn("IDCard:FaceJar", "FormatBytesUtil.hexStringToBytes failed", false);
            return 1001;
        }
        // Bytes beyond certificateLen left over from an earlier longer key stay in the array, but
        // callers pass only the prefix length.
        certificateLen = keyBytes.length;
        System.arraycopy(keyBytes, VALUE_ZERO, certificate, VALUE_ZERO, certificateLen);
        return 0;
    }

    public static boolean isFileAbsent(String fileName) {
        String filePath = "/data/data/com.huawei.wallet/files/" + fileName;
        try {
            // XOR with true negates exists(); if the check throws, the file is treated as present
            // and false is returned.
            return true ^ new File(filePath).exists();
        } catch (Exception e) {
            LogC.warn("IDCard:FaceJar", "isFileExist Exception");
            return false;
        }
    }

    /**
     * Secure capture needs the secure camera not disabled and no "unsecureCamera" marker file in
     * the app's files directory.
     */
    public static boolean isSecCameraSupported() {
        if (PhotoUtil.getInstance().isSecureCameraDisabled()) {
            return false;
        }
        return isFileAbsent("unsecureCamera");
    }

    /**
     * Only fetching the version is guarded. A non-numeric version makes Float.valueOf throw
     * NumberFormatException out of this method, which isDowngraded catches.
     */
    public static boolean isSupportSecureVersion() {
        String eidVersion = "";
        try {
            eidVersion = getEidVersion();
        } catch (Throwable e) {
            LogC.error("IDCard:FaceJar", "Hit error when get_version", false);
        }
        Float eidVersionFloat = Float.valueOf(0.0f);
        if (!TextUtils.isEmpty(eidVersion)) {
            eidVersionFloat = Float.valueOf(Float.valueOf(eidVersion).floatValue());
        }
        if (eidVersionFloat.floatValue() > SECURE_VERSION_THRESHOLD) {
            return true;
        }
        return false;
    }

    /**
     * A stored is_gcom of -1 (missing) or 0 falls back to the TA-file check; 1 means true and any
     * other stored value means false.
     */
    public static boolean isGcomPhone() {
        Context applicationContext = BaseCommonContext.getCurrentContext().getApplicationContext();
        if (applicationContext == null) {
            LogC.info("IDCard:FaceJar", "isGcomPhone return false, context is null", false);
            return SelectTaFile.isGcomTaFile();
        }
        int isGcom = CtidPreferences.getInstance(applicationContext).getInt("is_gcom", -1);
        if (isGcom == -1 || isGcom == 0) {
            return SelectTaFile.isGcomTaFile();
        }
        return isGcom == 1 ? true : false;
    }

    /**
     * Parsing is inside the try, so a missing or malformed version becomes 0.0 and the method
     * returns -1. signServiceData tests the result only against 0.
     */
    public static int isSupportDetectAlive() {
        Float eidVersionFloat = Float.valueOf(0.0f);
        try {
            String eidVersion = getEidVersion();
            if (!TextUtils.isEmpty(eidVersion)) {
                eidVersionFloat = Float.valueOf(eidVersion);
            }
        } catch (Throwable e) {
            LogC.error("IDCard:FaceJar", "Hit error when get_version", false);
        }
        int result = Float.compare(eidVersionFloat.floatValue(), DETECT_ALIVE_VERSION);
        LogC.info("IDCard:FaceJar", "isSupportDetectAlive eidVersionFloat: " + eidVersionFloat + " " + result, false);
        return result;
    }

    /**
     * Both conditions are required: the preference, which defaults to "true", and a version above
     * 1.05. A malformed version counts as 0.0.
     */
    public static boolean isSupportImageCompress() {
        String isSupport = CtidPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getString("support_image_compress", "true");
        LogC.info("IDCard:FaceJar", "isSupportImageCompress sp value is :" + isSupport, false);
        Float eidVersionFloat = Float.valueOf(0.0f);
        try {
            String eidVersion = getEidVersion();
            if (!TextUtils.isEmpty(eidVersion)) {
                eidVersionFloat = Float.valueOf(eidVersion);
            }
        } catch (Throwable e) {
            LogC.error("IDCard:FaceJar", "Hit error when get_version", false);
        }
        LogC.info("IDCard:FaceJar", "isSupportImageCompress eidVersionFloat: " + eidVersionFloat, false);
        boolean isSupportImageCompress = false;
        if ("true".equals(isSupport) && eidVersionFloat.floatValue() > COMPRESS_VERSION_THRESHOLD) {
            isSupportImageCompress = true;
        }
        return isSupportImageCompress;
    }

    public static String getEidVersion() {
        return getServiceManager().getVersion();
    }

    /**
     * The analytics scene is opened on every call, even when the TA is already open and the method
     * returns 0. A null manager gives 1007. A failed or throwing init leaves taInited false, so
     * the next call tries again.
     */
    public static int initTA() {
        String operationID;
        int operationType;
        if (MODE_SIGN == opType) {
            operationID = "Wallet_033002";
            operationType = 20;
        } else {
            operationID = "Wallet_031003";
            operationType = 10;
        }
        HianalyticsSceneInfo sceninfo = EidHiAnalyticsUtil.createSceneInfo(operationID, Constant.EID_SCENE_TYPE, operationType);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        int ret = 0;
        if (taInited) {
            LogC.info("IDCard:FaceJar", "initTA again, taInited is true", false);
            return 0;
        } else if (getServiceManager() == null) {
            return 1007;
        } else {
            // Re-evaluated only on a real open, so frames routed later follow the camera state at
            // open time.
            supportSecCamera = isSecCameraSupported();
            LogC.info("IDCard:FaceJar", "supportSecCamera = " + supportSecCamera, false);
            startTime = System.currentTimeMillis();
            try {
                ret = eidInit();
                if (ret != 0) {
                    LogC.error("IDCard:FaceJar", "eid_init failed:" + ret + ", last:" + elapsedSince(startTime), false);
                    EidHiAnalyticsUtil.reportEventInfo(sceninfo, operationID + "002", ret, null, "eid_init failed:" + ret, null);
                    return ret;
                }
            } catch (Exception e) {
                LogC.error("IDCard:FaceJar", "eid_init Exception");
                return 1004;
            }
            taInited = true;
            LogC.info("IDCard:FaceJar", "eid_init succeed, last:" + elapsedSince(startTime), false);
            EidHiAnalyticsUtil.reportEventInfo(sceninfo, "0", VALUE_ZERO, null, "eid_init succeed ", null);
            return ret;
        }
    }

    /**
     * taInited is cleared before eidFinish, so even a failing or throwing finish leaves the flag
     * false and the next initTA re-initialises.
     */
    public static int closeTA() {
        if (!taInited) {
            LogC.info("IDCard:FaceJar", "closeTA again, taInited is false", false);
            return 0;
        }
        try {
            taInited = false;
            long now = System.currentTimeMillis();
            int ret = getServiceManager().eidFinish();
            if (ret != 0) {
                LogC.error("IDCard:FaceJar", "eid_finish failed:" + ret + ", last:" + elapsedSince(now), false);
                return ret;
            }
            LogC.info("IDCard:FaceJar", "eid_finish succeed, last:" + elapsedSince(now), false);
            return 0;
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "eid_finish Exception");
            return 1004;
        }
    }

    /**
     * Reads the logo into an array sized by available(), with a single read. End-of-stream gives
     * null, while a missing resource or an I/O error gives an empty array. eidInit passes length 0
     * in either case.
     */
    public static byte[] readLogoBytes() {
        byte[] logoData;
        InputStream inputStream = null;
        int id = EidCache.getInstance().getLogoResId();
        try {
            inputStream = appContext.getResources().openRawResource(id);
            byte[] logoBytes = new byte[inputStream.available()];
            if (inputStream.read(logoBytes) != -1) {
                logoData = logoBytes;
            } else {
                logoData = null;
            }
            return logoData;
        } catch (Resources.NotFoundException | IOException e) {
            LogC.error("IDCard:FaceJar", "readLogo, NotFoundException", false);
            logoData = new byte[VALUE_ZERO];
            return logoData;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * String.getBytes(int, int, byte[], int) keeps only the low 8 bits of each char, so the byte
     * count equals the character count.
     */
    public static int eidInit() {
        String signUAToUse = EidCache.getInstance().getSignUa();
        String systemInfo = EidCache.getInstance().getSystemInfo();
        byte[] signUABytes = new byte[signUAToUse.length()];
        byte[] systemInfoBytes = new byte[systemInfo.length()];
        signUAToUse.getBytes(VALUE_ZERO, signUAToUse.length(), signUABytes, VALUE_ZERO);
        systemInfo.getBytes(VALUE_ZERO, systemInfo.length(), systemInfoBytes, VALUE_ZERO);
        byte[] logoBytes = readLogoBytes();
        return getServiceManager().eidInit(signUABytes, signUABytes.length, systemInfoBytes, systemInfoBytes.length, logoBytes, logoBytes == null ? VALUE_ZERO : logoBytes.length);
    }

    /**
     * Not synchronized: the volatile field only publishes the instance. If the constructor throws,
     * null is returned and the next call tries again.
     */
    public static HwEidServiceManagerUtil getServiceManager() {
        if (serviceManager != null) {
            return serviceManager;
        }
        try {
            serviceManager = new HwEidServiceManagerUtil();
            if (serviceManager == null) {
                LogC.info("IDCard:FaceJar", "HwEidServiceManager  getInstance is null.", false);
            } else {
                LogC.info("IDCard:FaceJar", "HwEidServiceManager  getInstance is ok.", false);
            }
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "HwEidServiceManager  getInstance failed");
        }
        return serviceManager;
    }

    /**
     * First sign pass in mode 0. The local resultCode shadows the field, so the shared status is
     * untouched. Status 0 calls back with the exact-length output, 31 returns without a callback,
     * 2 is reported as 1003, and any other code is reported as is.
     */
    public static int eidSignInfo(FaceAPISignServiceData callback) {
        int[] len = new int[1];
        int resultCode;
        byte[] signedData = new byte[SIGN_BUFFER_SIZE];
        long now = System.currentTimeMillis();
        try {
            LogC.debug("IDCard:FaceJar", "eidSignInfo signDataLen: " + signDataLen, false);
            len[VALUE_ZERO] = 0;
            resultCode = SliceTA.getSignInfo(getServiceManager(), 0, signDataBuffer, signDataLen, signedData, len);
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "eidSignInfo Exception");
            callback.onSignServiceResult(1004, null);
            return 1004;
        }
        if (resultCode == 0) {
            String signRet = FormatBytesUtil.bytesToHexString(signedData, VALUE_ZERO, len[VALUE_ZERO]);
            byte[] response = new byte[len[VALUE_ZERO]];
            System.arraycopy(signedData, VALUE_ZERO, response, VALUE_ZERO, len[VALUE_ZERO]);
            LogC.info("IDCard:FaceJar", "eidSignInfo success len:" + len[VALUE_ZERO] + ", hex:" + signRet + ", last:" + elapsedSince(now), true);
            callback.onSignServiceResult(resultCode, response);
        } else if (resultCode == 31) {
            LogC.warn("IDCard:FaceJar", "eidSignInfo return NEED_FACE_AUTH , last:" + elapsedSince(now), false);
        } else {
            LogC.warn("IDCard:FaceJar", "eidSignInfo return: " + resultCode + ", last:" + elapsedSince(now), false);
            if (2 == resultCode) {
                resultCode = 1003;
            }
            callback.onSignServiceResult(resultCode, null);
        }
        return resultCode;
    }

    /**
     * Secure-camera frame step for signing (mode 2). Its status lands in resultCode, which
     * finishSignInfo checks before the second sign pass.
     */
    public static int eidNotifyTAGetImage() {
        LogC.debug("IDCard:FaceJar", "enter eidNotifyTAGetImage", false);
        HianalyticsSceneInfo sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033003", Constant.EID_SCENE_TYPE, 20);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        long now = System.currentTimeMillis();
        try {
            LogC.debug("IDCard:FaceJar", "eidGetImage(sign) certificateLen:" + certificateLen, false);
            resultCode = SliceTA.getImage(getServiceManager(), 2, certificate, certificateLen, imageBuffer, imageLen, secretKeyBuffer, keyLen);
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "eidGetImage(sign) Exception");
            resultCode = 1005;
        }
        String message;
        String result;
        if (resultCode != 0) {
            LogC.warn("IDCard:FaceJar", "eidGetImage(sign) failed: " + resultCode + ", last:" + elapsedSince(now), false);
            message = "eidGetImage(sign) failed: " + resultCode;
            result = "Wallet_033003001";
        } else {
            LogC.info("IDCard:FaceJar", "eidGetImage(sign) ok, last:" + elapsedSince(now), false);
            message = "eidGetImage(sign) ok: " + resultCode;
            result = "0";
        }
        EidHiAnalyticsUtil.reportEventInfo(sceninfo, result, resultCode, null, message, null);
        return resultCode;
    }

    /**
     * Secure-camera frame step for reading a face (mode 1). It fills the shared buffers that
     * finishReadFace encodes.
     */
    public static int eidGetImage2() {
        LogC.debug("IDCard:FaceJar", "enter eidGetImage", false);
        HianalyticsSceneInfo sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031004", Constant.EID_SCENE_TYPE, 10);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        String result = null;
        String returnValue = null;
        long now = System.currentTimeMillis();
        try {
            LogC.debug("IDCard:FaceJar", "certificateLen = " + certificateLen, false);
            resultCode = SliceTA.getImage(getServiceManager(), 1, certificate, certificateLen, imageBuffer, imageLen, secretKeyBuffer, keyLen);
        } catch (Exception e) {
            resultCode = 1005;
            LogC.error("IDCard:FaceJar", "eidGetImage Exception");
        }
        if (resultCode != 0) {
            returnValue = "eidGetImage result: " + resultCode;
            result = "Wallet_031004002";
            LogC.warn("IDCard:FaceJar", "eidGetImage failed: " + resultCode + ", last:" + elapsedSince(now), false);
        } else {
            returnValue = "eidGetImage ok ";
            result = "0";
            LogC.info("IDCard:FaceJar", "eidGetImage ok, imageLen:" + imageLen[VALUE_ZERO] + ", keyLen:" + keyLen[VALUE_ZERO] + ", last:" + elapsedSince(now), true);
        }
        LogC.info("IDCard:FaceJar", "eidGetImage: " + resultCode + ", last:" + elapsedSince(now), false);
        EidHiAnalyticsUtil.reportEventInfo(sceninfo, result, resultCode, null, returnValue, null);
        return resultCode;
    }

    /**
     * Unsecure frame step for signing. A null frame is stored as 1005, so the pending finish call
     * keeps returning false until cancel or timeout.
     */
    public static int eidNotifyTAGetUnsecImage(byte[] imageData) {
        HianalyticsSceneInfo sceninfo = null;
        LogC.debug("IDCard:FaceJar", "enter eidNotifyTAGetUnsecImage", false);
        sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033004", Constant.EID_SCENE_TYPE, 20);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        long now = System.currentTimeMillis();
        if (imageData == null) {
            resultCode = 1005;
            EidHiAnalyticsUtil.reportEventInfo(sceninfo, "Wallet_033004001", resultCode, null, null, null);
            return resultCode;
        }
        String result;
        String returnValue;
        try {
            LogC.debug("IDCard:FaceJar", "eidGetUnsecImage(sign) image len=" + imageData.length, false);
            resultCode = SliceTA.getUnsecImage(getServiceManager(), imageData, imageData.length, 2, certificate, 1, imageBuffer, imageLen, secretKeyBuffer, keyLen);
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "eidGetUnsecImage(sign) Exception");
            resultCode = 1005;
        }
        if (resultCode != 0) {
            returnValue = "eidGetUnsecImage(sign) failed: " + resultCode;
            LogC.warn("IDCard:FaceJar", "eidGetUnsecImage(sign) failed: " + resultCode + ", last:" + elapsedSince(now), false);
            result = "Wallet_033004001";
        } else {
            returnValue = "eidGetUnsecImage ok: " + resultCode;
            LogC.info("IDCard:FaceJar", "eidGetUnsecImage(sign) ok, last:" + elapsedSince(now), false);
            result = "0";
        }
        EidHiAnalyticsUtil.reportEventInfo(sceninfo, result, resultCode, null, returnValue, null);
        return resultCode;
    }

    /**
     * Unsecure frame step for reading a face. It sends the frame with the full certificate prefix
     * and fills the shared image and key buffers.
     */
    public static int eidGetUnsecImage2(byte[] imageData) {
        HianalyticsSceneInfo sceninfo = null;
        LogC.debug("IDCard:FaceJar", "enter eidGetUnsecImage", false);
        sceninfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031005", Constant.EID_SCENE_TYPE, 10);
        EidHiAnalyticsUtil.eidOpenByRealName(sceninfo);
        if (imageData == null) {
            resultCode = 1005;
            EidHiAnalyticsUtil.reportEventInfo(sceninfo, "Wallet_031005001", resultCode, null, null, null);
            return resultCode;
        }
        long now = System.currentTimeMillis();
        String result;
        String returnValue;
        try {
            LogC.debug("IDCard:FaceJar", "image len=" + imageData.length + ", cert len=" + certificateLen, false);
            resultCode = SliceTA.getUnsecImage(getServiceManager(), imageData, imageData.length, 1, certificate, certificateLen, imageBuffer, imageLen, secretKeyBuffer, keyLen);
        } catch (Exception e) {
            LogC.error("IDCard:FaceJar", "eidGetUnsecImage Exception");
            resultCode = 1005;
        }
        if (resultCode != 0) {
            returnValue = "eidGetUnsecImage result: " + resultCode;
            LogC.warn("IDCard:FaceJar", "eidGetUnsecImage failed: " + resultCode + ", last:" + elapsedSince(now), false);
            result = "Wallet_031005002";
        } else {
            returnValue = "eidGetUnsecImage ok: " + resultCode;
            LogC.info("IDCard:FaceJar", "eidGetUnsecImage ok, imageLen:" + imageLen[VALUE_ZERO] + ", keyLen:" + keyLen[VALUE_ZERO] + ", last:" + elapsedSince(now), true);
            result = "0";
        }
        EidHiAnalyticsUtil.reportEventInfo(sceninfo, result, resultCode, null, returnValue, null);
        return resultCode;
    }

    /**
     * Wall-clock milliseconds since start, so a clock change can skew both the logs and the
     * timeout check.
     */
    public static long elapsedSince(long start) {
        return System.currentTimeMillis() - start;
    }

    public static byte[] getImageData() {
        // Copies whatever the last image call left in the buffer; if imageLen[0] is 0 the result
        // is an empty array.
        byte[] imgData = new byte[imageLen[VALUE_ZERO]];
        System.arraycopy(imageBuffer, VALUE_ZERO, imgData, VALUE_ZERO, imgData.length);
        return imgData;
    }

    /**
     * The face API needs the eID service of the platform.
     */
    public static boolean isFaceApiAvailable() { return getServiceManager() != null; }

    /**
     * A service below the secure version runs downgraded (no secure image path).
     */
    public static boolean isDowngraded() {
        try {
            return !isSupportSecureVersion();
        } catch (RuntimeException e) {
            // A malformed version string escapes isSupportSecureVersion as a NumberFormatException
            // and is treated here as downgraded.
            LogC.error(LOG_TAG, "isDowngraded, unreadable version", false);
            return true;
        }
    }

    /**
     * The service version in hundredths ("1.50" gives 150); 0 when there is none or it is
     * unreadable.
     */
    public static int getFaceApiVersion() {
        // Without a service this returns 0 without asking for a version, which would otherwise
        // dereference the null manager.
        if (!isFaceApiAvailable()) {
            return VALUE_ZERO;
        }
        try {
            String version = getEidVersion();
            // Example: "1.5" gives 150. "1.15" parses to about 1.1499999762, and rounding after
            // the multiply still gives 115.
            return TextUtils.isEmpty(version) ? VALUE_ZERO : Math.round(Float.parseFloat(version) * 100);
        } catch (RuntimeException e) {
            LogC.error(LOG_TAG, "getFaceApiVersion, unreadable version", false);
            return VALUE_ZERO;
        }
    }

    /**
     * Re-evaluates camera support each time without updating supportSecCamera, so it can differ
     * from the flag an open TA is using.
     */
    public static int getSecureCameraStatus() { return isSecCameraSupported() ? VALUE_ONE : VALUE_ZERO; }
}
