/*
 * Acts on a card-update push for a transit card. The constructor reads aid, status and issuer id
 * from the payload, and handle() uses the status to resume, uninstall or refund the card. When the
 * payload has no issuer id, handle() takes it from the TA card entry with the same aid before the
 * switch. The handler passes itself as the callback to the uninstall and refund calls. Both
 * callbacks log the result codes and tell the router that transportation cards changed, whatever
 * the codes are.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.lostmanager.CardResumeModifier;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PushUpdateCardHandler extends PushMsgBaseHandler implements
        RefundTrafficCardCallback, UninstallTrafficCardCallback {
    public static final String TAG = "PushUpdateCardHandler";

    /**
     * Filled from the payload's issuerId key, or later by handle() from the card's bank issuer id;
     * it stays empty when neither source has one.
     */
    public String issuerId6;

    public String aid;

    /**
     * Compared with the STATUS_* constants in handle(); only RESUME, CARD_PURCHASE_REVERTE and
     * DELETE lead to an action.
     */
    public String status;

    public static final String STATUS_RESUME = "RESUME";

    public static final String STATUS_DELETE = "DELETE";

    public static final String STATUS_CONTENT_UPDATE = "CARD_CONTENT_UPDATE";

    public static final String STATUS_CONTENT_REVERT = "CARD_CONTENT_REVERTE";

    public static final String STATUS_PURCHASE_REVERT = "CARD_PURCHASE_REVERTE";

    public static final String CODE_15 = "15";

    public static final String CODE_17 = "17";

    public static final String CODE_ZERO = "0";

    /**
     * Constructor
     *
     * @param context      context
     * @param msgAliasName msgAliasName
     * @param payloadJson  payloadJson
     * @throws JSONException JSONException
     */
    public PushUpdateCardHandler(Context context, String msgAliasName, String payloadJson) throws JSONException {
        super(context, msgAliasName, payloadJson);
        initFields();
    }

    private void initFields() {
        aid = getPayload().optString("aid");
        status = getPayload().optString("status");
        issuerId6 = getPayload().optString("issuerId");
    }

    @Override
    public void onRefundTrafficCardResult(int resultCode, int newResultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "refundTrafficCard  resultCode : " + resultCode + "newResultCode : " + newResultCode);

        // Notification happens for every result code, so listeners refresh after both a successful
        // and a failed refund.
        Router.getInstance(BaseCommonContext.getAppContext()).notifyCardChanged("transportationCard");
    }

    @Override
    public void handle() {
        // A blank aid or status ends the call, and this guard also keeps a null status away from
        // the switch below.
        if (StringUtil.isEmpty(aid, true) || StringUtil.isEmpty(status, true)) {
            LogC.info(TAG, "update card push, aid or status is null");
            return;
        }

        // no issuerId in the push: take it from the card with this aid
        if (StringUtil.isEmpty(issuerId6, true) && !StringUtil.isEmpty(aid, true)) {
            LogC.info(TAG, "initParams, aid is not null");
            BaseCardInfo baseCardInfo =
                    WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).queryCardByPanId(aid);
            if (baseCardInfo != null) {
                issuerId6 = baseCardInfo.getBankIssuerId();
            }
        }
        LogC.info(TAG, "dealUpdateMessage aid = " + this.aid + " status is " + this.status);
        switch (status) {
            case STATUS_RESUME:
                // Resume runs without a callback to this handler, so no router notification comes
                // from this class for this status.
                new CardResumeModifier(BaseCommonContext.getAppContext(), aid).resumeCard(false, "AdminPortal");
                break;
            case STATUS_PURCHASE_REVERT:
                LogC.info(TAG, " uninstallTrafficCard by push " + STATUS_PURCHASE_REVERT + " ");
                // The result comes back through onUninstallResult on this handler.
                LogicApiFactory.getCardOperateApi(BaseCommonContext.getAppContext()).uninstallTrafficCardWithNotice(issuerId6,
                        this, true, null, "CleanSpace", "5", null, null, null, null, false);
                break;
            case STATUS_DELETE:
                LogC.info(TAG, " refundTrafficCard by push " + STATUS_DELETE + " ");
                // Capacity 4 holds the two entries without resizing; issuerId and uiMode are the
                // only details sent, and the result comes back in onRefundTrafficCardResult.
                Map<String, String> extCardInfo = new HashMap<>(4);
                extCardInfo.put("issuerId", issuerId6);
                extCardInfo.put("uiMode", "2");
                LogicApiFactory.getCardOperateApi(BaseCommonContext.getAppContext())
                        .refundTrafficCard(extCardInfo, this);
                break;
            // CARD_CONTENT_UPDATE, CARD_CONTENT_REVERTE and any other status end here with no
            // action.
            default:
                break;
        }
    }

    @Override
    public void onUninstallResult(int resultCode, int newResultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "uninstallTrafficCard  resultCode : " + newResultCode + "resultCode " + resultCode);
        // Like the refund callback, this notifies the router whatever the codes are.
        Router.getInstance(BaseCommonContext.getAppContext()).notifyCardChanged("transportationCard");
    }
}
