package com.huawei.wallet.passcommon.business.stardardcard;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

/**
 * 标准卡第三方埋点工具类
 */
public class StandardCardReportUtils {
    /**
     * 构造hianalytics的sceneInfo
     *
     * @param sceneId   场景id
     * @param paymentId paymentId
     * @param cardType  卡类型
     * @return 埋点上报对象
     */
    public static HianalyticsSceneInfo createSceneInfo(String sceneId, String paymentId, int cardType) {
        // cardType is passed through as given. reportEventWithStatus always uses 10 instead.
        return HianalyticsManage.getInstance().createSceneInfo(sceneId, paymentId, cardType);
    }

    /**
     * 埋点上报方法
     *
     * @param passTypeId             passTypeId
     * @param srcPassTypeId          srcPassTypeId
     * @param passId                 passId
     * @param paymentId              paymentId
     * @param sceneId                sceneId
     * @param eventResult            eventResult
     * @param eventResultDescription eventResultDescription
     */
    public static void reportEvent(String passTypeId, String srcPassTypeId, String passId, String paymentId,
                                   String sceneId, String eventResult, String eventResultDescription) {
        // A plain report always carries the external error code "0".
        reportEventWithStatus(passTypeId, srcPassTypeId, passId, paymentId, sceneId,
                eventResult, eventResultDescription, "0");
    }

    /**
     * 上报场景态错误码
     *
     * @param passTypeId             passTypeId
     * @param srcPassTypeId          srcPassTypeId
     * @param passId                 passId
     * @param paymentId              paymentId
     * @param sceneId                sceneId
     * @param eventResult            eventResult
     * @param eventResultDescription eventResultDescription
     * @param externalErrcode        externalErrcode
     */
    public static void reportEventWithStatus(String passTypeId, String srcPassTypeId, String passId,
                                             String paymentId, String sceneId, String eventResult,
                                             String eventResultDescription, String externalErrcode) {
        // A null or empty scene id falls back to Wallet_301.
        if (TextUtils.isEmpty(sceneId)) {
            sceneId = "Wallet_301";
        }
        HianalyticsSceneInfo sceneInfo =
                HianalyticsManage.getInstance().createSceneInfo(sceneId, paymentId, 10);
        sceneInfo.setStartTime(System.currentTimeMillis());
        sceneInfo.setPassTypeId(passTypeId);
        // paymentId is used both as the payment id and as the pass type group.
        sceneInfo.setPassTypeGroup(paymentId);
        sceneInfo.setEventResult(eventResult);
        // passId is masked before it is written into the description.
        sceneInfo.setEventResultDes(eventResultDescription + " PassId = " + PassUtil.maskMiddle(passId));
        sceneInfo.setSrcPassTypeId(srcPassTypeId);
        // The scene result is always "0", whatever eventResult says.
        sceneInfo.setSceneResult("0");
        sceneInfo.setExternalErrcode(externalErrcode);
        // Sending is asynchronous, so this returns without waiting for delivery.
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }
}
