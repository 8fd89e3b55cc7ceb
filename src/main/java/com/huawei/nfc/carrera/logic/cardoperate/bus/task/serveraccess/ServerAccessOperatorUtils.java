package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;

/** What the server requests need to know of a traffic card, read from its TA record. */
public class ServerAccessOperatorUtils {
    private static TACardInfo card(String aid, Context context) {
        return TextUtils.isEmpty(aid) ? null : WalletTaManager.getInstance(context).getCardByAid(aid);
    }

    public static String getCardNum(TACardInfo card, Context context) {
        return card == null ? null : card.getCardNumber();
    }

    public static String getCardNumber(String aid, Context context) {
        return getCardNum(card(aid, context), context);
    }

    public static String getCardNo(String aid, Context context) {
        return getCardNumber(aid, context);
    }

    public static String queryCardNumber(String aid, IssuerInfoItem issuerInfo, Context context) {
        return getCardNumber(aid, context);
    }

    public static String queryCardNo(String aid, IssuerInfoItem issuerInfo, Context context) {
        return getCardNumber(aid, context);
    }

    public static String queryCardNum(String aid, IssuerInfoItem issuerInfo, Context context) {
        return getCardNumber(aid, context);
    }

    public static String queryCardNumFromServer(String aid, IssuerInfoItem issuerInfo, Context context) {
        return getCardNumber(aid, context);
    }

    public static String getLogicCardNum(String aid, Context context) {
        TACardInfo card = card(aid, context);
        return card == null ? null : card.getCardLogicNum();
    }

    public static String h(String aid, IssuerInfoItem issuerInfo, Context context) {
        return getLogicCardNum(aid, context);
    }

    public static String getFaceNumFromServer(String aid, IssuerInfoItem issuerInfo, Context context) {
        TACardInfo card = card(aid, context);
        return card == null ? null : card.getFaceCardNo();
    }

    public static String getProductId(String aid, Context context) {
        TACardInfo card = card(aid, context);
        return card == null ? null : card.getProductId();
    }

    public static String getAppCode(String aid, Context context) {
        TACardInfo card = card(aid, context);
        return card == null ? null : card.getAppCode();
    }

    /** The aid of the TA card opened on this applet, or null when there is none. */
    public static String queryCardAid(String aid, Context context) {
        TACardInfo card = card(aid, context);
        return card == null ? null : card.getAid();
    }

    /**
     * For the auto-refund query: SAQueryAutoRefundOrderRequest's orderType travels as the card
     * number (QueryAutoRefundOrderRequest copies it into cardNo), and its issuerId as the applet
     * aid, which is what callers set there. So this is the card number of that aid.
     */
    public static String getOrderType(String aid, Context context) {
        return getCardNumber(aid, context);
    }

    /** The CPLC the card was opened on, else the secure element's. */
    public static String getCplc(String aid, Context context) {
        TACardInfo card = card(aid, context);
        return card != null && !TextUtils.isEmpty(card.getCplc()) ? card.getCplc()
            : ESEInfoManager.getInstance(context).queryCplc();
    }
}
