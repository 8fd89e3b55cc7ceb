/*
 * Base for operations keyed by an issuer ID: operate() loads the issuer's IssuerInfoItem and then
 * calls the subclass's doOperate(). When operate() is called on the UI thread, the load and
 * doOperate are handed to ThreadPoolFactory; otherwise both run on the caller's thread. The issuer
 * record is read from the wallet card database first and from the card-and-issuer cache second.
 */
package com.huawei.wallet.transportationcard.base.common;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

public abstract class TransBaseOperator implements TransIOperator {
    public Context context;

    public String tag;

    public String subTag;

    public String issuerId;

    public IssuerInfoItem issuerInfo;


    public TransBaseOperator(TransBaseParams params) {
        tag = params.tag;
        // An empty subTag falls back to tag, so log lines repeat the tag rather than carry an
        // empty sub tag.
        subTag = StringUtil.isEmpty(params.subTag, true) ? tag : params.subTag;
        issuerId = params.issuerId;
        context = BaseCommonContext.getContext();
    }

    public abstract void doOperate();

    @Override
    public void operate() {
        LogTransUtil.reportInfoDetail(tag, subTag, "operate, issuerId is " + issuerId);
        if (UIUtil.isOnUiThread()) {
            ThreadPoolFactory.executeByType(10010, tag, "operator",
                    this::loadIssuerInfo);
        } else {
            loadIssuerInfo();
        }
    }

    public final void loadIssuerInfo() {
        issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (issuerInfo == null) {
            issuerInfo = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
        }
        if (issuerInfo == null) {
            LogTransUtil.reportErrorDetail(tag, subTag, "issuerInfo is null " + issuerId);
        }
        // doOperate still runs when both lookups miss, so subclasses must handle a null
        // issuerInfo.
        doOperate();
    }
}
