/*
 * Deletes NFC-backed passes, and checks NFC support and expiry dates against server time.
 * deleteNfcAndPassData first calls loadTaCard, which stores the TA card info in taCardInfo.
 * Without NFC or a TA card it removes only the local pass row. Otherwise it dispatches on the card
 * type to the access card or white card delete, with a callback that only logs.
 * isBeforeServerTimeWithFormat builds on getServerTime, whose negative sentinel values make the
 * check treat the date as not passed.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.PassCommonUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;

public class NfcPassToolOperator {
    public static final String logTag = NfcPassToolOperator.class.getSimpleName();
    public Context context;
    /**
     * Set as a side effect of loadTaCard and overwritten on each call; it is null after a failed
     * lookup.
     */
    public TACardInfo taCardInfo;



    public NfcPassToolOperator(Context paramContext) {
        this.context = paramContext;
    }

    public static String getTag() {
        return logTag;
    }

    public void deleteNfcAndPassData(PassDataInfo passDataInfo, String passTypeIdentifier) {
        // organizationPassId is passed as the serial number. If NFC is unsupported or no TA card
        // is found, only the local pass row of the signed-in user is deleted.
        if (!(loadTaCard(passTypeIdentifier, passDataInfo.getOrganizationPassId(), true))) {
            String currentUserId = AccountManager.getInstance().getAccountInfo().getUserId();
            PassOperateManager.getInstance(this.context).deletePass(currentUserId, passTypeIdentifier, passDataInfo.getOrganizationPassId(), true);
        } else {
            // Card info is read again here; if it is null the method only logs, leaving both the
            // card and the local data in place.
            BaseCardInfo baseCardInfo = WalletTAProxy.getCardInfo(this.context,passTypeIdentifier,passDataInfo.getOrganizationPassId());


            if (baseCardInfo == null) {
                LogC.error(logTag, "deleteNfcAndPassData cardInfo is null");
                return;
            }
            int cardType = baseCardInfo.getCardType();
            LogC.info(logTag, "deleteNfcAndPassData cardType: " + cardType, false);
            String aid = baseCardInfo.getAid();
            LogC.info(logTag, "deleteNfcAndPassData aid: " + aid + ", devices: " + PassCommonUtil.getSimpleSerialNumber(passDataInfo.getSerialNumber()), false);
            // Type 4 goes through the access card delete and type 6 through the white card delete;
            // any other type is left as is.
            if (cardType == 4) {
                ClaimAccessCardEntity claimAccessCardEntity = new ClaimAccessCardEntity();
                claimAccessCardEntity.setPassId(passDataInfo.getOrganizationPassId());
                claimAccessCardEntity.setPassTypeId(passTypeIdentifier);
                // The issuer ticket_exhibition is replaced by a fixed issuer id in the delete
                // request; other issuers pass through unchanged.
                if ("ticket_exhibition".equals(baseCardInfo.getIssuerId())) {
                    claimAccessCardEntity.setIssuerId("t_huawei_mjk_m1");
                } else {
                    claimAccessCardEntity.setIssuerId(baseCardInfo.getIssuerId());
                }

                claimAccessCardEntity.setAid(aid);
                PassCommonRouter.getInstance(this.context).deleteAccessCard(this.context, claimAccessCardEntity, new DeleteBaseCallBack());
            } else if (cardType == 6) {
                // The white card delete is tagged with a no-report type and the trusteeship
                // source.
                WhiteCardOperateLogic.getInstance(this.context).deleteWhiteCard(passTypeIdentifier, passDataInfo.getOrganizationPassId(), aid,
                        new DeleteWhiteCardExtraParams("NO_REPORT_TYPE").deleteSource(PassCommonConstants.ReportSource.PASS_TRUSTEESHIP), new DeleteBaseCallBack());
            }
        }
    }

    // Returns -1 when the server time is unavailable and -2 when it cannot be parsed.
    public long getServerTime() {
        // The system time is read synchronously from the server access service created with the
        // TransportationCard tag.
        ServerAccessGetSystemTimeResponse serverAccessGetSystemTimeResponse = ServerAccessServiceImpl.getInstance(this.context, "TransportationCard").getServerSystemTime();
        if (serverAccessGetSystemTimeResponse == null) {
            LogC.warn(logTag, "query server time fail=====", false);
            return -1;
        } else {
            String servertaTime = serverAccessGetSystemTimeResponse.getSystemTime();
            if (StringUtil.isEmpty(servertaTime, true)) {
                LogC.warn(logTag, "query server is empty=====", false);
                return -1;
            } else {
                LogC.info(logTag, "systemTime is " + servertaTime, false);
                // The server string must match yyyy-MM-dd HH:mm:ss; a string in any other shape
                // gives -2.
                Date localDate = TimeUtil.parseDate(servertaTime, "yyyy-MM-dd HH:mm:ss");
                if (localDate == null) {
                    return -2;
                } else {
                    return localDate.getTime();
                }
            }
        }
    }

    public boolean isProductConfigEnabled() {
        return ProductConfigUtil.isNfcConfigEnabled();
    }

    public boolean isNfcSupported() {
        // Device NFC hardware is checked first, then the product NFC config; both must pass.
        if (!(isDeviceSupported())) {
            LogC.info(logTag, "not support nfc", false);
            return false;
        } else if (!(isProductConfigEnabled())) {
            LogC.info(logTag, "not support nfc", false);
            return false;
        } else {
            return true;
        }
    }

    public boolean loadTaCard(String passTypeIdentifier, String serialNumber, boolean nfcSupported) {
        // With nfcSupported false the support check is skipped and the TA is queried anyway.
        if ((nfcSupported) && (!(isNfcSupported())))
            return false;
        taCardInfo = WalletTAProxy.getCardInfo(this.context,passTypeIdentifier, serialNumber);
        return taCardInfo != null;
    }

    public boolean isDeviceSupported() {
        return CommonUtil.isDeviceSupportNfc();
    }

    public boolean isBeforeServerTime(String expireDate) {
        // Expects a 14-digit yyyyMMddHHmmss string.
        return isBeforeServerTimeWithFormat(expireDate, "yyyyMMddHHmmss");
    }

    // Returns false only when the date is earlier than a successfully queried server time.
    public boolean isBeforeServerTimeWithFormat(String expireDate, String format) {
        // The server is queried before the input is checked, so even an empty date costs a server
        // call.
        long currentTime = getServerTime();
        // If the server time is unusable, or the date is empty or cannot be parsed, the date
        // counts as not yet passed.
        if ((currentTime == -1) || (currentTime == -2))
            return true;
        if (TextUtils.isEmpty(expireDate))
            return true;
        Date expireDateTime = TimeUtil.parseDate(expireDate, format);
        if (expireDateTime == null)
            return true;
        // An expiry exactly equal to the server time still returns true.
        return expireDateTime.getTime() >= currentTime;
    }

    /**
     * Both callbacks only write a log line, so the delete result changes no state here. The
     * private constructor limits creation to this class.
     */
    public static class DeleteBaseCallBack implements BaseCallback {
        private DeleteBaseCallBack() {}

        @Override
        public void onError(int paramInt, ErrorInfo paramErrorInfo) {
            LogC.info(getTag(), "deleteWhiteCard onSuccess", false);
        }

        @Override
        public void onStateChanged(int paramInt) {
            LogC.info(getTag(), "deleteWhiteCard onSuccess", false);
        }
    }

    /**
     * Both methods are plain aliases of deleteNfcAndPassData.
     */
    public void processPass(PassDataInfo passDataInfo, String passTypeIdentifier) { deleteNfcAndPassData(passDataInfo, passTypeIdentifier); }
    public void deletePass(PassDataInfo passDataInfo, String passTypeIdentifier) { deleteNfcAndPassData(passDataInfo, passTypeIdentifier); }
}
