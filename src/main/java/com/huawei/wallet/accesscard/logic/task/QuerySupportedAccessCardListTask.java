/*
 * Narrows the generic supported-card list task so that each issuer record becomes a
 * SupportAccessCardInfo holding the issuer id, the issuer name and a numeric card type. Records
 * that are null, or whose issuer type is not 4, yield null instead of a card.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.accesscard.logic.model.SupportAccessCardInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class QuerySupportedAccessCardListTask extends QuerySupportedCardListTask<SupportAccessCardInfo> {

    public static final String TAG = "QuerySupportedAccessCardListTask";

    public QuerySupportedAccessCardListTask(Context context) {
        super(context);
    }

    @Override
    public SupportAccessCardInfo buildCardFromIssuer(IssuerInfoItem item) {
        // Without an explicit flag the default "0" is passed on, so the card type becomes 0.
        return buildCardFromIssuerAndFlag(item, "0");
    }

    @Override
    public SupportAccessCardInfo buildCardFromIssuerAndFlag(IssuerInfoItem issuer, String flag) {
        // A null issuer and an issuer of any type other than 4 both end here with null.
        if (issuer == null || issuer.getIssuerType() != 4) {
            LogC.warn(TAG, "getSupportedCard item is null", false);
            return null;
        }
        SupportAccessCardInfo vector = new SupportAccessCardInfo();
        vector.setIssuerId(issuer.getIssuerId());
        // The flag becomes the card type: "3" gives 3. An empty or null flag, or text such as
        // "abc" that Integer.parseInt rejects, gives -1.
        if (TextUtils.isEmpty(flag)) {
            vector.setCardType(-1);
        } else {
            try {
                vector.setCardType(Integer.parseInt(flag));
            } catch (Exception exception) {
                LogC.info(TAG, "getSupportedCard Exception", false);
                vector.setCardType(-1);
            }
        }
        vector.setIssuerName(issuer.getIssuerName());
        return vector;

    }

}
