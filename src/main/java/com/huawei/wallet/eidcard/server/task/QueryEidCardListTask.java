package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.cardinfo.SupportEidCardInfo;

import java.util.Map;

/**
 * The eID issuers that the supported-card list of this terminal holds.
 */
public class QueryEidCardListTask extends QuerySupportedCardListTask<SupportEidCardInfo> {
    public QueryEidCardListTask(Context context) {
        super(context);
    }

    public Map<String, SupportEidCardInfo> querySupportEidCards() {
        return getSupportedCardByIssuerId(Constant.EID_ISSUER_ID);
    }

    @Override
    public SupportEidCardInfo buildCardFromIssuer(IssuerInfoItem item) {
        return buildCardFromIssuerAndFlag(item, null);
    }

    @Override
    public SupportEidCardInfo buildCardFromIssuerAndFlag(IssuerInfoItem item, String flag) {
        if (item == null || item.getIssuerId() == null || !item.getIssuerId().startsWith(EID_ISSUER_CODE_PREFIX)) {
            return null;
        }
        return new SupportEidCardInfo(item.getIssuerId(), flag);
    }
}
