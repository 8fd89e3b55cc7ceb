/*
 * Gets a share token for a super access card. The constructor resolves the source pass type, the
 * device id and an analytics scene. getSuperAccessCardShareToken then fills a request body, has
 * the wallet server sign it and sends it through SuperAccessServer. Results of both the share and
 * the signing are reported through SuperAccessUtil.
 */
package com.huawei.wallet.superaccesscard.logic.opencard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.superaccesscard.server.SuperAccessServer;
import com.huawei.wallet.superaccesscard.server.entity.SuperAccessCardShareTokenRequestBody;
import com.huawei.wallet.superaccesscard.server.request.SuperAccessCardShareRequest;
import com.huawei.wallet.superaccesscard.server.response.SuperAccessCardShareResponse;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;

public class ShareSuperAccessOperator {
    public static final String SIGN_VERSION = "V2";
    public static final String TAG = ShareSuperAccessOperator.class.getSimpleName();
    public Context context;
    public String passTypeIdentifier;
    public SuperAccessUtil superAccessUtil;
    public HianalyticsSceneInfo sceneInfo;
    public String userDeviceId;

    public ShareSuperAccessOperator(Context context, String tempPassTypeIdentifier, String serialNumber) {
        this.context = context;
        this.passTypeIdentifier = OverseaWhiteCardUtils.getSourcePassType(context, tempPassTypeIdentifier, serialNumber);
        this.superAccessUtil = SuperAccessUtil.getInstance();
        // The device id comes from the pass opened with the temporary identifier, while the
        // request body carries the resolved source pass type.
        this.userDeviceId = new IPassManagerImpl().openPassAccess(tempPassTypeIdentifier).getDeviceId();
        HianalyticsSceneInfo sceneInfo2 = AccessHianalyticsUtil.getSceneInfo("Wallet_048001", "super_accesscard", 30);
        this.sceneInfo = sceneInfo2;
        AccessHianalyticsUtil.setStartTime(sceneInfo2);
    }

    /**
     * Returns the share token on success and reports 3024. If the server returns a non-zero code,
     * it reports 3023 with that code and its description and returns an empty string.
     */
    public String getSuperAccessCardShareToken(String inputInfo, String serialNumber) {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] getSuperAccessCardShareToken start.", false);
        SuperAccessCardShareTokenRequestBody superAccessCardShareTokenRequestBody = new SuperAccessCardShareTokenRequestBody();
        superAccessCardShareTokenRequestBody.setPassTypeIdentifier(this.passTypeIdentifier);
        superAccessCardShareTokenRequestBody.setSerialNumber(serialNumber);
        superAccessCardShareTokenRequestBody.setUserDeviceId(this.userDeviceId);
        superAccessCardShareTokenRequestBody.setInputInfo(inputInfo);
        superAccessCardShareTokenRequestBody.setTransId(Generator.generateTimestampId());
        // All body fields are set before prepareSignStr is called. The signature is requested with
        // the resolved pass type, the serial number and version V2.
        superAccessCardShareTokenRequestBody.setSignature(requestSignature(superAccessCardShareTokenRequestBody.prepareSignStr(), this.passTypeIdentifier, serialNumber, "V2"));
        SuperAccessCardShareRequest superAccessCardShareRequest = new SuperAccessCardShareRequest();
        superAccessCardShareRequest.setRequestBody(superAccessCardShareTokenRequestBody);
        SuperAccessCardShareResponse shareSuperAccessCard = new SuperAccessServer(this.context).shareSuperAccessCard(superAccessCardShareRequest);
        if (shareSuperAccessCard.getReturnCode() != 0) {
            LogC.error(TAG, "[SuperAccessCard] get share Token failed ， error code : " + shareSuperAccessCard.getReturnCode());
            this.superAccessUtil.reportSuperAccessCardShare("3023", String.valueOf(shareSuperAccessCard.getReturnCode()), shareSuperAccessCard.getReturnDesc(), false);
            return "";
        }
        this.superAccessUtil.reportSuperAccessCardShare("3024", "", "", true);
        LogC.infoWithFlag(TAG, "[SuperAccessCard] getSuperAccessCardShareToken tranId : " + superAccessCardShareRequest.getSrcTransactionID(), false);
        return shareSuperAccessCard.getShareToken();
    }

    /**
     * Asks the wallet server for a signature over signStr. An empty result is reported as 3027 but
     * is still returned, and getSuperAccessCardShareToken sends its request with it.
     */
    public final String requestSignature(String signStr, String passTypeIdentifier2, String serialNumber, String signVersion) {
        String signFromWalletServer = new ConnPassServer(this.context).getSignFromWalletServer(passTypeIdentifier2, serialNumber, signStr, signVersion);
        if (TextUtils.isEmpty(signFromWalletServer)) {
            LogC.error(TAG, "[SuperAccessCard]server signed requestBody failed");
            this.superAccessUtil.reportSuperAccessCardShare("3027", "", "", false);
        }
        return signFromWalletServer;
    }
}
