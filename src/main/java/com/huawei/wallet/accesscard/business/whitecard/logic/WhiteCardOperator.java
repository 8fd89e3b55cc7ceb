/*
 * Base for white-card operations. It holds the context and the current WhiteCardBean, and
 * setCardBean copies the bean's serial number and pass id into the fields that claimWhiteCard,
 * writeCard and queryCardInfo read. Each of those builds a fresh pass-common operator per call and
 * hands it the stored serial number and pass id.
 */
package com.huawei.wallet.accesscard.business.whitecard.logic;

import android.content.Context;

import com.huawei.wallet.accesscard.business.whitecard.entity.WhiteCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.WriteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

/**
 * 白卡操作类
 *
 */
public class WhiteCardOperator {
    public static final String WHITE_CARD_TAG = "WhiteCardOperator";

    public Context context;

    public WhiteCardBean cardBean;

    public String serialNumber;

    public String passId;

    public WhiteCardOperator() {

    }

    public WhiteCardOperator(Context context) {
        this.context = context;
    }

    public PassResponseInfo claimWhiteCard() {
        // With either field blank this returns null rather than a PassResponseInfo, and no server
        // call is made.
        if (StringUtil.isEmpty(serialNumber, true) || StringUtil.isEmpty(passId, true)) {
            LogC.i(WHITE_CARD_TAG, "claimWhiteCard params invalid", false);
            return null;
        }
        // The client calls Server - claim card
        ClaimWhiteCardOperator claimWhiteCardOp = new ClaimWhiteCardOperator(context, null);

        // "false" and the two nulls are passed unchanged to addPassAndToggleCarKey for every
        // claim.
        return claimWhiteCardOp.addPassAndToggleCarKey(this.serialNumber, this.passId, "false", null, null);
    }

    /**
     * get CardNumber
     * @return CardNumber
     */
    public String getCardNumber() {
        // A null card number comes back as ""; cardBean itself must already be set.
        return cardBean.getCardNumber() == null ? "" : cardBean.getCardNumber();
    }

    public String queryCardInfo() {
        return WhiteCardUtils.requireAccessCardSec(context, serialNumber, passId, "", false).getCardId();
    }

    /**
     * Must run before the claim and write methods; without it serialNumber and passId stay null
     * and those methods return early.
     */
    public void setCardBean(WhiteCardBean cardBean) {
        this.cardBean = cardBean;
        this.serialNumber = cardBean.getSerialNumber();
        this.passId = cardBean.getPassId();
    }

    public boolean writeCard(String parameter, String sdk) {
        // Returns false without calling the write operator when either stored field is blank;
        // parameter and sdk are passed through as given.
        if (StringUtil.isEmpty(serialNumber, true) || StringUtil.isEmpty(passId, true)) {
            LogC.i(WHITE_CARD_TAG, "writeCard params invalid", false);
            return false;
        }
        // Request the write card interface of the client adaptation layer
        WriteWhiteCardOperator writeWhiteCardOp = new WriteWhiteCardOperator(context, null);
        return writeWhiteCardOp.modifyNfcCard(serialNumber, passId, parameter, sdk, null, null, false);
    }
}
