package com.huawei.pay.logic.bi;

import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.device.TerminalInfo;

import java.util.LinkedHashMap;

/**
 * BI report of face operation.
 */
public class FaceOperationAnlytics {
    /**
     * Face program variant A.
     */
    private static final String programA = "programA";

    /**
     * Face program variant B.
     */
    private static final String programB = "programB";

    /**
     * Scene id sent by reportSceneWallet089. The 088 and 090 constants below work the same way for
     * their namesake methods.
     */
    private static final String eventIdWallet089 = "Wallet_089";

    private static final String eventIdWallet088 = "Wallet_088";

    private static final String eventIdWallet090 = "Wallet_090";

    /**
     * Function getFaceProgram
     *
     * @return faceProgram
     */
    public static String getFaceProgram() {
        // The program comes from the parity of the last character's code value. A serial ending in
        // '7' (code 55) gives programA, one ending in '4' (code 52) gives programB, and a letter
        // such as 'A' (65) gives programA.
        String serialNumber = PhoneDeviceUtil.getSerialNumber3();
        // A null or empty serial number keeps programB.
        String program = programB; // default A/B program
        if (serialNumber != null && serialNumber.length() > 0) {
            if (serialNumber.charAt(serialNumber.length() - 1) % 2 == 0) {
                program = programB;
            } else {
                program = programA;
            }
        }
        return program;
    }

    /**
     * Function is to report face operation info in wallet
     *
     * @param argScene     is event id
     * @param eventId      is event result
     * @param errCode      is external error code
     * @param internalCode is internal error code
     *
     */
    public static void reportSceneWallet089(String argScene, String eventId, String errCode,
                                            String internalCode) {
        final String sceneId = eventIdWallet089;
        // This scene carries no fingerprint flag, so close_fp is stored as null.
        reportFaceOperation(sceneId, argScene, eventId, errCode, internalCode, null);
    }

    /**
     * Function is to report face operation info in wallet
     *
     * @param sceneId      is scene id
     * @param argScene     is event id
     * @param eventId      is event result
     * @param errCode      is external code
     * @param internalCode is internal code
     * @param closeFpFlag  is close fingerprint flag
     */
    public static void reportFaceOperation(String sceneId, String argScene, String eventId,
                                           String errCode, String internalCode, String closeFpFlag) {
        // LinkedHashMap keeps insertion order, so the keys reach the report in the order they are
        // put here.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(HianalyticsKeys.logTime, String.valueOf(System.currentTimeMillis()));
        params.put(HianalyticsKeys.deviceType, PhoneDeviceUtil.getDefaultPhoneModel());
        params.put(HianalyticsKeys.romVersion, PhoneDeviceUtil.getSystemVersion());
        params.put(HianalyticsKeys.flashId, TerminalInfo.getFlashId());
        params.put(HianalyticsKeys.faceProgram, getFaceProgram());
        params.put(HianalyticsKeys.closeFp, closeFpFlag);
        params.put(HianalyticsKeys.sceneId, sceneId);
        // Values are stored by position, not by name: argScene goes under event_id and eventId
        // goes under event_result.
        params.put(HianalyticsKeys.eventId, argScene);
        params.put(HianalyticsKeys.eventResult, eventId);
        // String.valueOf turns a null errCode into the text "null". internalCode is stored as
        // given.
        params.put(HianalyticsKeys.externalErrcode, String.valueOf(errCode));
        params.put(HianalyticsKeys.internalErrcode, internalCode);
        // Only the event result "002" sets the scene result flag to "1". Every other value, null
        // included, gives "0".
        if ("002".equals(eventId)) {
            params.put(HianalyticsKeys.sceneResultFlag, "1");
        } else {
            params.put(HianalyticsKeys.sceneResultFlag, "0");
        }
        WalletHiAnalytics.reportOperationEvent(0, "hms_pay_data", params);
    }

    /**
     * Function is to report face operation info in wallet
     *
     * @param argScene     is event id
     * @param eventId      is event result
     * @param errCode      is external code
     * @param internalCode is internal code
     * @param closeFpFlag  is flag for close fingerprint
     */
    public static void reportSceneWallet088(String argScene, String eventId, String errCode,
                                            String internalCode, boolean closeFpFlag) {
        final String sceneId = eventIdWallet088;
        // When the flag is set, close_fp carries "closeFP". Otherwise it is null, as in the other
        // scenes.
        if (closeFpFlag) {
            reportFaceOperation(sceneId, argScene, eventId, errCode, internalCode,
                    "closeFP");
        } else {
            reportFaceOperation(sceneId, argScene, eventId, errCode, internalCode, null);
        }
    }

    /**
     * Function is to report face operation info in wallet
     *
     * @param argScene     is event id
     * @param eventId      is event result
     * @param errCode      is external code
     * @param internalCode is internal code
     */
    public static void reportSceneWallet090(String argScene, String eventId, String errCode,
                                            String internalCode) {
        final String sceneId = eventIdWallet090;
        reportFaceOperation(sceneId, argScene, eventId, errCode, internalCode, null);
    }

    /**
     * The scene is the event id's prefix ("Wallet_090002" reports under "Wallet_090"); close_fp is
     * null as in reportSceneWallet089 and reportSceneWallet090.
     */
    public static void reportFaceOperation(String argScene, String eventId, String errCode, String internalCode) {
        String sceneId = argScene != null && argScene.length() > eventIdWallet090.length()
            ? argScene.substring(0, eventIdWallet090.length()) : argScene;
        reportFaceOperation(sceneId, argScene, eventId, errCode, internalCode, null);
    }

    /** The 088 scene (face payment setting), with its close-fingerprint flag. */
    public static void reportFaceOperation(String argScene, String eventId, String errCode, String internalCode,
        boolean closeFpFlag) {
        reportSceneWallet088(argScene, eventId, errCode, internalCode, closeFpFlag);
    }

    public static void reportOpenFace(String argScene, String eventId, String errCode, String internalCode,
        boolean closeFpFlag) {
        reportSceneWallet088(argScene, eventId, errCode, internalCode, closeFpFlag);
    }

    public static void reportFaceEvent(String argScene, String eventId, String errCode, String internalCode,
        boolean closeFpFlag) {
        reportSceneWallet088(argScene, eventId, errCode, internalCode, closeFpFlag);
    }
}
