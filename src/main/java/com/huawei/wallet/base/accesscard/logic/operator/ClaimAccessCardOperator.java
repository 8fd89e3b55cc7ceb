/*
 * Process-wide singleton that claims an access card from a PassDataInfo. It copies selected pass
 * fields into a ClaimAccessCardEntity, converts the card info on the health package path,
 * downloads three card images, then calls claimAccessCrad through Router. The entity and the last
 * ResultInfo are instance state shared across calls, and claimAccessCard is synchronized so two
 * claims cannot interleave their writes. updateAccessCard and uploadWhiteCardName only forward to
 * the same API.
 */
package com.huawei.wallet.base.accesscard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.base.accesscard.entity.ResultInfo;
import com.huawei.wallet.base.accesscard.utils.MiFareCardTypeUtils;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class ClaimAccessCardOperator {

    private static final String TAG = "ClaimAccessCardOperator";
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile ClaimAccessCardOperator instance;

    /**
     * Reused between claims: claimAccessCard overwrites its own fields each time, but fields only
     * a caller set through setAcCardInfo stay as they were.
     */
    private ClaimAccessCardEntity accessCardEntity;

    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Null until the first claimAccessCard finishes; after that it holds the most recent result.
     */
    private ResultInfo resultInfo = null;

    public void setAcCardInfo(ClaimAccessCardEntity accessCardEntity) {
        this.accessCardEntity = accessCardEntity;
    }

    public ResultInfo getResultInfo(){
        return resultInfo;
    }

    public static ClaimAccessCardOperator getInstance() {
        if (null == instance) {
            synchronized (SYNC_LOCK) {
                LogC.i(TAG, "get SYNC_LOCK", false);
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (null == instance) {
                    instance = new ClaimAccessCardOperator();
                }
            }
        }
        return instance;
    }

    public synchronized int claimAccessCard(Context context, PassDataInfo acCardInfo,boolean isHealth) {
        LogC.i(TAG, "createAccesscard begin", false);
        // Created only when no entity came through setAcCardInfo, and then kept for later calls.
        if (accessCardEntity == null) {
            accessCardEntity = new ClaimAccessCardEntity();
        }
        String passId = acCardInfo.getOrganizationPassId();
        String passTypeId = acCardInfo.getPassTypeIdentifier();
        accessCardEntity.setPassId(passId);
        accessCardEntity.setPassTypeId(passTypeId);
        String uidAtqa = WhiteCardUtils.getCommonFields(acCardInfo, "UID|ATQA");
        accessCardEntity.setUidAtqa(uidAtqa);
        String issuerId = WhiteCardUtils.getCommonFields(acCardInfo, "ISSUERID");
        accessCardEntity.setIssuerId(issuerId);
        String mcardInfo = WhiteCardUtils.getCommonFields(acCardInfo, "MCARDINFO");
        accessCardEntity.setmCardInfo(mcardInfo);
        String yKTLogicCardType = WhiteCardUtils.getCommonFields(acCardInfo, "COPYCARDTYPE");
        accessCardEntity.setCopyCardType(yKTLogicCardType);
        // The conversion runs only when the app is the health package and the caller passes
        // isHealth true; an empty converted value keeps the original MCARDINFO.
        if (HealthPackageUtil.isHealthPackage() && isHealth) {
            String newMcardInfo = MiFareCardTypeUtils.getNewCardInfo(yKTLogicCardType, mcardInfo);
            if (!TextUtils.isEmpty(newMcardInfo)) {
                accessCardEntity.setmCardInfo(newMcardInfo);
            }
        }

        // The images are fetched before the claim, and nothing here checks whether the downloads
        // succeed, so the claim goes ahead either way.
        String url = WhiteCardUtils.getCommonFields(acCardInfo, "picUrl[0]");
        WhiteCardUtils.downloadImage(url, context);
        String url2 = WhiteCardUtils.getCommonFields(acCardInfo, "EMUI10PicUrl");
        WhiteCardUtils.downloadImage(url2, context);
        String url3 = WhiteCardUtils.getCommonFields(acCardInfo, "CARDPICTUREID");
        WhiteCardUtils.downloadImage(url3, context);
        resultInfo = Router.getAccessCardHandleApi(context).claimAccessCrad(context, accessCardEntity);
        LogC.i(TAG, "claimAccessCard end, errorCode is : " + resultInfo.getErrorCode(), false);
        // The caller gets only the error code; the full ErrorInfo stays available through
        // getResultInfo.
        return resultInfo.getErrorCode();
    }

    public void updateAccessCard(Context context,PassDataInfo acCardInfo){
        Router.getAccessCardHandleApi(context).updateAccessCard(context,acCardInfo);
    }

    public void uploadWhiteCardName(Context context, String passId, String aid, String cardName) {
        Router.getAccessCardHandleApi(context).uploadWhiteCardName(context, passId, aid, cardName);
    }

}
