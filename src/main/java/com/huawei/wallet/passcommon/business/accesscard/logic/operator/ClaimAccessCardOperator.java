/*
 * Keeps one shared operator that turns a pass's data into an access-card claim and hands it to the
 * access-card handling API. Callers set the card, force, enable and recovery flags through setters
 * on the shared instance. createAccessCard then copies the pass fields and the first three flags
 * into the entity, asks WhiteCardUtils to download the pass pictures, and runs the synchronous
 * claim. Because the instance is shared, flags keep the values the last caller set. The claim
 * result is kept for getResultInfo and its code returned, while openPass and openPassDetail only
 * forward to the same API.
 */
package com.huawei.wallet.passcommon.business.accesscard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;

/**
 * 智能门禁通过Access实现的操作类
 *
 */
public class ClaimAccessCardOperator {
    /**
     * 日志debug的标识
     */
    public static final String TAG = "ClaimAccessCardOperator";

    /**
     * Monitor object for the first creation of the instance; a zero-length array is enough to lock
     * on.
     */
    public static final byte[] SYNC_LOCK = new byte[0];

    /**
     * volatile, so a thread that sees it non-null in the unlocked check also sees a fully built
     * operator.
     */
    public static volatile ClaimAccessCardOperator instance = null;

    /**
     * Result of the latest createAccessCard call; null until the first claim finishes.
     */
    public ResultInfo resultInfo = null;

    public ClaimAccessCardEntity cardEntity;

    public boolean cardFlag;

    public boolean forceFlag;

    /**
     * Starts true, unlike cardFlag and forceFlag which start false; it is copied into every claim.
     */
    public boolean enableFlag = true;

    /**
     * 提供线程安全的方法获取实例化对象
     */
    public static ClaimAccessCardOperator getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                LogC.debug(TAG, "get SYNC_LOCK", false);
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new ClaimAccessCardOperator();
                }
            }
        }
        return instance;
    }

    /**
     * 保存白卡信息到Access
     */
    public synchronized int createAccessCard(Context context, PassDataInfo passCardInfo, boolean backupAuth) {
        // The method is synchronized on this instance, so two claims never interleave their writes
        // to cardEntity and resultInfo.
        LogC.debug(TAG, "createAccesscard begin", false);
        // The entity is created once and reused across calls. The steps below overwrite its fields
        // each time; appletInfo is filled only for the super_accesscard issuer and cleared otherwise.
        if (cardEntity == null) {
            cardEntity = new ClaimAccessCardEntity();
        }
        String issuerId = passCardInfo.getOrganizationPassId();
        String passTypeIdentifier = passCardInfo.getPassTypeIdentifier();
        cardEntity.setOrganizationPassId(issuerId);
        cardEntity.setPassTypeIdentifier(passTypeIdentifier);
        String uidAtqa = WhiteCardUtils.getPassFieldValue(passCardInfo, "UID|ATQA");
        cardEntity.setUidAtqa(uidAtqa);
        String issuerInfoId = WhiteCardUtils.getPassFieldValue(passCardInfo, "ISSUERID");
        cardEntity.setIssuerId(issuerInfoId);
        String mCardInfo = WhiteCardUtils.getPassFieldValue(passCardInfo, "MCARDINFO");
        cardEntity.setMCardInfo(mCardInfo);
        String copyCardType = WhiteCardUtils.getPassFieldValue(passCardInfo, "COPYCARDTYPE");
        cardEntity.setCopyCardType(copyCardType);
        // The applet info is read with getPassCommonFieldValue from the pass's common fields, not
        // from the regular pass fields used above.
        if (TextUtils.equals(issuerInfoId, "super_accesscard")) {
            String jwsAppletInfo = WhiteCardUtils.getPassCommonFieldValue(passCardInfo, "encyptedAppletInfo");
            cardEntity.setAppletInfo(jwsAppletInfo);
        } else {
            cardEntity.setAppletInfo(null);
        }
        // These three values come from the setters, not from the pass, so they carry whatever was
        // set before this call.
        cardEntity.setCardFlag(cardFlag);
        cardEntity.setForceFlag(forceFlag);
        cardEntity.setEnableFlag(enableFlag);

        // Three pictures are requested before the claim (the first picUrl entry, the EMUI10
        // picture and the card picture id), each with the application context rather than the
        // passed one.
        String picUrl = WhiteCardUtils.getPassFieldValue(passCardInfo, "picUrl[0]");
        WhiteCardUtils.downloadImage(picUrl, BaseCommonContext.getContext());
        String EMUI10PicUrl = WhiteCardUtils.getPassFieldValue(passCardInfo, "EMUI10PicUrl");
        WhiteCardUtils.downloadImage(EMUI10PicUrl, BaseCommonContext.getContext());

        String URL = WhiteCardUtils.getPassFieldValue(passCardInfo, "CARDPICTUREID");
        WhiteCardUtils.downloadImage(URL, BaseCommonContext.getContext());

        if (cardEntity != null && cardEntity.getMCardInfo() != null){
            LogC.debug(TAG, "mCardInfo length" + cardEntity.getMCardInfo().length(), false);
        }
        // claimCardSync takes over an Activity context itself (the open operator gets it as its
        // activity), so one call covers both kinds of context.
        resultInfo = PassCommonRouter.getAccessCardHandleApi(BaseCommonContext.getContext())
                .claimCardSync(context, cardEntity);
        // The code returned is the one held in resultInfo, which getResultInfo also exposes
        // afterwards.
        LogC.debug(TAG, "claimAccessCard end, errorCode is : " + resultInfo.getResultCode(), false);
        return resultInfo.getResultCode();
    }

    /**
     * 获取ResultInfo对象
     */
    public ResultInfo getResultInfo() {
        return resultInfo;
    }

    /**
     * 获取cardFlag标识
     */
    public boolean getCardFlag() {
        return cardFlag;
    }

    /**
     * Replaces the reused entity; the next createAccessCard writes into the given object, and
     * builds a new one only if null was given.
     */
    public void setCardEntity(ClaimAccessCardEntity cardEntity) {
        this.cardEntity = cardEntity;
    }

    public void setCardFlag(boolean cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
    }

    public void setEnableFlag(boolean enableFlag){
        this.enableFlag = enableFlag;
    }

    // The recovery settings of the claim that follows: restored from backup, reported as a backup
    // restore, and a super access card being recovered. PassDataManager sets them before each claim.
    public boolean accessCardBackUp;

    public boolean needReportFromBackUp;

    public boolean recoverSuperAccess;

    public void setAccessCardBackUp(boolean accessCardBackUp) {
        this.accessCardBackUp = accessCardBackUp;
    }

    public void setNeedReportFromBackUp(boolean needReportFromBackUp) {
        this.needReportFromBackUp = needReportFromBackUp;
    }

    public void setRecoverSuperAccess(boolean recoverSuperAccess) {
        this.recoverSuperAccess = recoverSuperAccess;
    }

    /**
     * 展示pass卡片，打开卡券
     */
    public void openPass(Context context, PassDataInfo passCardInfo){
        // Uses the given context both to look up the API and for the call, unlike
        // createAccessCard, which looks the API up with the application context.
        PassCommonRouter.getAccessCardHandleApi(context).openPass(context, passCardInfo);
    }

    /**
     * 展示pass卡片，打开详情页面
     */
    public void openPassDetail(Context context, String appCode, String cardId, String plainData) {
        PassCommonRouter.getAccessCardHandleApi(context).openPassDetail(context, appCode, cardId, plainData);
    }

    /**
     * Both aliases go through createAccessCard, so they share its lock and overwrite the same
     * entity and result.
     */
    public int claimAccessCard(Context context, PassDataInfo passCardInfo, boolean backupAuth) { return createAccessCard(context, passCardInfo, backupAuth); }
    public int claimCard(Context context, PassDataInfo passCardInfo, boolean backupAuth) { return createAccessCard(context, passCardInfo, backupAuth); }
}
