/*
 * Request model built on ServerAccessBaseRequest for a recharge call. Its constructor fills the
 * issuer id and applet aid from its arguments, looks up the card number and the CPLC itself, and
 * stores the init-for-load command and result exactly as given. Callers therefore pass only the
 * aid, and the card number comes from the lookup.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ComplementsRechargeRequest extends ServerAccessBaseRequest {
    private String cardNo;
    /**
     * The command and result strings from an earlier init-for-load step are passed through
     * unchanged, and the setters can replace them after construction.
     */
    private String initForLoadCmd;
    private String initForLoadRst;

    public ComplementsRechargeRequest(String issuerId, String aid, String initForLoadCmd, String initForLoadRst) {
        setIssuerId(issuerId);
        setAppletAid(aid);
        // The card number is not passed in. It is looked up from the aid through BusCardNumUtil
        // with the shared context, once, when the request is built.
        setCardNo(BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), aid, 2));
        // CPLC is queried from the ESEInfoManager instance for the same context on each
        // construction and is not cached by this class.
        setCplc(ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc());
        this.initForLoadCmd = initForLoadCmd;
        this.initForLoadRst = initForLoadRst;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getInitForLoadCmd() {
        return this.initForLoadCmd;
    }

    public String getInitForLoadRst() {
        return this.initForLoadRst;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setInitForLoadCmd(String initForLoadCmd) {
        this.initForLoadCmd = initForLoadCmd;
    }

    public void setInitForLoadRst(String initForLoadRst) {
        this.initForLoadRst = initForLoadRst;
    }
}
