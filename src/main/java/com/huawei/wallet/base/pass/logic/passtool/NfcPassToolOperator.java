/*
 * Helps pass handling with server-time expiry checks, NFC capability checks and deletion.
 * isValidTime compares an end time against the server clock and treats any failure to get or parse
 * a time as still valid. isOpenNfcCard looks up the pass's card in the TA and stores it in the
 * cardInfo field. deleteNfcAndPassData uses that check to choose one of two routes: removing the
 * card through the access-card or white-card flow, or deleting the pass row from the local
 * database for the current account.
 */
package com.huawei.wallet.base.pass.logic.passtool;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;

public class NfcPassToolOperator {

    private static final String TAG = NfcPassToolOperator.class.getSimpleName();

    private Context context;

    /**
     * Written by each isOpenNfcCard call; null when the last lookup found no card.
     */
    private TACardInfo cardInfo;

    public NfcPassToolOperator(Context context) {
        this.context = context;
    }

    public boolean isValidTime(String endTime) {
        return isValidTime(endTime, "yyyyMMddHHmmss");
    }

    public boolean isValidTime(String endTime, String timeFormat) {
        long sysTime = getServerSystemTime();
        // -1 and -2 are the failure codes from getServerSystemTime; in both cases the pass is
        // treated as valid.
        if (sysTime != -1L && sysTime != -2L) {
            // An empty or unparseable end time means no expiry, so the pass counts as valid.
            if (TextUtils.isEmpty(endTime)) {
                return true;
            }

            Date expiryDateTime = TimeUtil.parseString2Date(endTime, timeFormat);
            if (expiryDateTime == null) {
                return true;
            }
            // The comparison is strict, so an end time equal to the server time is still valid.
            if (expiryDateTime.getTime() < sysTime) {
                return false;
            }
        }
        return true;
    }

    public long getServerSystemTime() {
        ServerAccessGetSystemTimeResponse response = ServerAccessServiceImpl
                .getInstance(this.context, "TransportationCard")
                .getServerSystemTime();
        if (response == null) {
            LogC.e(TAG, "query server time fail=====", false);
            // -1 means no response or an empty time string, and -2 below means the string did not
            // match the expected format.
            return -1L;
        }
        String systemTime = response.getServerSystemTime();
        if (StringUtil.isEmpty(systemTime, true)) {
            LogC.e(TAG, "query server is empty=====", false);
            return -1L;
        }
        LogC.i(TAG, "systemTime is " + systemTime, false);
        // The server sends its time in a different format from the default end-time format used by
        // isValidTime.
        Date serverSystemDate = TimeUtil.parseString2Date(systemTime,
                "yyyy-MM-dd HH:mm:ss");
        if (serverSystemDate == null) {
            return -2L;
        }
        return serverSystemDate.getTime();
    }

    public boolean isOpenNfcCard(String passTypeId, String organizationPassId, boolean isSupportPay) {

        // The device checks apply only when pay support is requested; otherwise only the TA lookup
        // decides.
        if (isSupportPay) {
            if (!checkSupportNfc()) {
                return false;
            }
        }

        // This overwrites the shared cardInfo field as a side effect.
        cardInfo = WalletTAProxy.getTAInfo(context, passTypeId, organizationPassId);
        if (cardInfo == null) {
            return false;
        }
        return true;
    }

    public boolean checkSupportNfc() {
        // NFC support alone is not enough; the device must also pass the owner check.
        if (isSupportNFc() && isHostPhone()) {
            return true;
        }
        LogC.i(TAG, "not support nfc", false);
        return false;
    }

    public boolean isSupportNFc() {
        return CommonUtil.isHuaweiPayPhone();
    }

    public boolean isHostPhone() {
        return ProductConfigUtil.isOwner();
    }

    public void deleteNfcAndPassData(PassDataInfo currentPassDataInfo, String passTypeId) {

        // Passing true means a phone that fails the NFC or owner check always takes the
        // database-deletion branch, even if a TA card exists.
        if (isOpenNfcCard(passTypeId, currentPassDataInfo.getOrganizationPassId(), true)) {
            TACardInfo cardInfo = WalletTAProxy.getTAInfo(context, passTypeId, currentPassDataInfo.getOrganizationPassId());
            int cardGroupType = cardInfo.getCardGroupType();
            LogC.i(TAG, "deleteNfcAndPassData cardType: " + cardGroupType, false);
            String aid = cardInfo.getAid();
            LogC.i(TAG, "deleteNfcAndPassData aid: " + aid, false);
            // Group type 4 goes through access-card deletion and type 6 through white-card
            // deletion; any other group type deletes nothing in this method.
            if (cardGroupType == 4) {
                ClaimAccessCardEntity mEntity = new ClaimAccessCardEntity();
                mEntity.setPassId(currentPassDataInfo.getOrganizationPassId());
                mEntity.setPassTypeId(passTypeId);

                String issuerId = cardInfo.getIssuerId();
                // The issuer id "ticket_exhibition" is replaced by a fixed issuer id before the
                // access-card deletion; all other issuer ids are passed through unchanged.
                if ("ticket_exhibition".equals(issuerId)) {
                    mEntity.setIssuerId("t_huawei_mjk_m1");
                } else {
                    mEntity.setIssuerId(cardInfo.getIssuerId());
                }
                mEntity.setAid(aid);
                Router.getAccessCardHandleApi(context).deleteAccessCrad(context, mEntity, new DeleteBaseCallBack());
            } else if (cardGroupType == 6) {
                WhiteCardOperateLogic.getInstance(context).deleteWhiteCard(passTypeId, currentPassDataInfo.getOrganizationPassId(), aid, "NO_REPORT_TYPE", new DeleteBaseCallBack());
            }
        } else {
            // The database deletion is keyed by the signed-in account's user id together with the
            // pass type and organization pass id.
            String uid = AccountManager.getInstance().getAccountInfo().getUserId();
            PassOperateManager.getInstance(context).deletePass(uid, passTypeId, currentPassDataInfo.getOrganizationPassId());
        }

    }

    /**
     * Used for both deletion routes; it only logs the outcome and passes no result on to callers.
     */
    static class DeleteBaseCallBack implements BaseCallback {

        private DeleteBaseCallBack() {
        }

        @Override
        public void onSuccess(int resultCode) {
            LogC.i(TAG, "deleteWhiteCard onSuccess", false);

        }

        @Override
        public void onFail(int resultCode, ErrorInfo errorInfo) {
            LogC.i(TAG, "deleteWhiteCard onFail", false);
        }
    }
}
