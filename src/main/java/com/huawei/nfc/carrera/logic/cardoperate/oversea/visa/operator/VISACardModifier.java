/*
 * Applies a card status reported by the server to the locally stored VISA card and then notifies
 * the rest of the wallet. modify loads the card by cardId and branches on serverCardStatus. "1",
 * "2" and "3" move the card into a lost state, "5" hands it to HandleVISACardNullifiedTask, and
 * "00" and "0" return it to the normal state. After a successful change the bank card list is
 * refreshed, and the lost and normal branches then report the new status through the card lost
 * manager API, except for status "3". An unknown status or a missing card changes nothing and
 * returns false.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.HandleVISACardNullifiedTask;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.model.task.CardModifier;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class VISACardModifier extends CardModifier {
    private static final String TAG = VISACardModifier.class.getSimpleName();

    /**
     * Kept here because modify compares it against the status strings; the base class is given the
     * same value.
     */
    private final String serverCardStatus;

    public VISACardModifier(Context context, String refId, String serverCardStatus) {
        super(context, refId, serverCardStatus);
        this.serverCardStatus = serverCardStatus;
    }

    @Override
    public boolean modify(String cardName) {
        boolean modifyResult = false;
        // cardId and appContext come from the CardModifier base class.
        DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.appContext).getCard(this.cardId);
        if (dbBankCardInfo == null) {
            LogC.i(TAG, "modify, dbBankCardInfo not exist.", false);
        } else {
            LogC.i(TAG, "modify, and cur card status: " + dbBankCardInfo.getCardStatus(), false);
            // Only two local states move: 10000 becomes 99 and 10020 becomes 92. A card in any
            // other state is left alone and modifyResult stays false, so nothing is refreshed or
            // reported.
            if ("2".equals(this.serverCardStatus) || "1".equals(this.serverCardStatus) || "3".equals(this.serverCardStatus)) {
                //异常挂失
                if (10000 == dbBankCardInfo.getCardStatus()) {
                    //正常-->卡挂失
                    modifyResult = updateCardInfo(99);
                } else if (10020 == dbBankCardInfo.getCardStatus()) {
                    //正在开卡-->正在开卡-挂失状态(92)
                    modifyResult = updateCardInfo(92);
                }
                if (modifyResult) {
                    //刷新卡ListView
                    Router.getCardInfoManagerApi(this.appContext).refreshCardList("bankCard");
                    //状态为"3"时不上报服务端
                    if (!"3".equals(this.serverCardStatus)) {
                        // The lock report uses the cardName argument, while the restore branches
                        // look the name up from the issuer instead.
                        Router.getCardLostManagerApi(this.appContext).reportCardLockedStatus(dbBankCardInfo.getAid(), null, cardName);
                    }
                }
            } else if ("5".equals(this.serverCardStatus)) {
                // The nullify task gets the aid, the card's DPAN digest under refId, and the
                // issuerId; 16 is only the map's initial capacity.
                Map<String, String> params = new HashMap<>(16);
                params.put("aid", dbBankCardInfo.getAid());
                params.put("refId", dbBankCardInfo.getDpanDigest());
                params.put("issuerId", dbBankCardInfo.getIssuerId());
                HandleVISACardNullifiedTask handleVISACardNullifiedTask = new HandleVISACardNullifiedTask(params);
                //核销
                modifyResult = handleVISACardNullifiedTask.modifyVISACard(cardName);
                //刷新listview
                if (modifyResult) {
                    // The refresh depends only on the nullify task's result; this branch sends no
                    // status report.
                    Router.getCardInfoManagerApi(this.appContext).refreshCardList("bankCard");
                }
            } else if ("00".equals(this.serverCardStatus)) {
                //通知卡片为正常状态
                //如果是挂失状态，则恢复成功后给服务端报可用
                if (99 == dbBankCardInfo.getCardStatus()) {
                    //挂失卡-->卡正常
                    modifyResult = updateCardInfo(10000);
                } else if (92 == dbBankCardInfo.getCardStatus()) {
                    //正在开卡-挂失状态-->正在开卡状态(10020)
                    modifyResult = updateCardInfo(10020);
                }
                // "00" reverses the lost transitions (99 to 10000, 92 to 10020). Success reports
                // the card as available under the issuer's stored name, not under the cardName
                // argument.
                if (modifyResult) {
                    //刷新Listview
                    Router.getCardInfoManagerApi(this.appContext).refreshCardList("bankCard");
                    String cardNameS = getCurCardName(dbBankCardInfo.getIssuerId());
                    Router.getCardLostManagerApi(this.appContext).reportCardOpenedAvailableStatus(dbBankCardInfo.getAid(), null, cardNameS, dbBankCardInfo.getFpanFour(), dbBankCardInfo.getIssuerId(), dbBankCardInfo.getCardType());
                }
            } else if ("0".equals(this.serverCardStatus)) {
                //更新为正常状态
                modifyResult = updateCardInfo(10000);
                // Unlike "00", status "0" asks for 10000 whatever the current local state is, and
                // modifyResult comes straight from updateCardInfo.
                if (modifyResult) {
                    //刷新listview
                    Router.getCardInfoManagerApi(this.appContext).refreshCardList("bankCard");
                    String cardNameS = getCurCardName(dbBankCardInfo.getIssuerId());
                    Router.getCardLostManagerApi(this.appContext).reportCardOpenedAvailableStatus(dbBankCardInfo.getAid(), null, cardNameS, dbBankCardInfo.getFpanFour(), dbBankCardInfo.getIssuerId(), dbBankCardInfo.getCardType());
                }
            }
        }
        // Stays false when the card is missing, the status is not recognised, or no transition
        // applied.
        return modifyResult;
    }

    /**
     * The issuer's name, or "" when the issuer is unknown or has no name.
     */
    private String getCurCardName(String issuerId) {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.appContext).getIssuerInfo(issuerId);
        return issuerInfo == null || issuerInfo.getName() == null ? "" : issuerInfo.getName();
    }
}
