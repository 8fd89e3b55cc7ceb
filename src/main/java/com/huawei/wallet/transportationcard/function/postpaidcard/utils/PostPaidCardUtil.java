/*
 * Offers two static helpers for postpaid transit cards. One loads card settings on a pool thread
 * and forwards them to a caller's callback; the other reads a card's stored privilege URL
 * configuration from the card database.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.postpaidcard.model.PrivilegeUrlCfg;

import java.util.List;

public class PostPaidCardUtil {
    public static final String LOG_TAG = "PostPaidCardUtil";

    /**
     * A null callback makes this a no-op. Otherwise the query runs as a ThreadPoolFactory task,
     * and the list the inner callback receives is passed on unchanged to the caller's callback.
     */
    public static void queryCardInfo(final HuaweiCardInfoCallBack callBack) {
        if (callBack != null) {
            final Context context = BaseCommonContext.getContext();
            ThreadPoolFactory.execute(10010, LOG_TAG, "queryVendorCardInfo", new WalletRunnable() {
                @Override
                public void run() {
                    Router.getBaseHuaweiCardManager(context).queryCardInfo(context, "", new HuaweiCardInfoCallBack() {
                        @Override
                        public void onCardInfoLoaded(List<CardSettings> list) {
                            callBack.onCardInfoLoaded(list);
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks up the issuer extra named "privilegeUrlCfg" for the card and parses only the first
     * entry. Returns null when no entry exists or when that entry's value fails to parse.
     */
    public static PrivilegeUrlCfg getPrivilegeUrlCfg(String cardId) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).queryIssuerExtra(cardId, "privilegeUrlCfg");
        if (!ListUtils.isEmpty(issuerExtraList)) {
            return PrivilegeUrlCfg.parse(issuerExtraList.get(0).getValue());
        }
        LogC.info(LOG_TAG, "no privilegeUrl configured");
        return null;
    }
}
