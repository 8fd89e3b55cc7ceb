/*
 * Caps how often an overseas express-card hint dialog appears for each card type (bank, ID,
 * transport). The caps come from a dictionary entry parsed by Gson into MaxDialogHintTimesBean,
 * with 3 per type when the entry is absent or fails to parse. Counts shown so far persist in
 * NFCPreferences under one key per type. canShow* compares the stored count with the cap, and add*
 * increments it; nothing here resets a count.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class ConvenientCardHintDialogLimitUtil {

    public static final String DIC_NAME_OVERSEA_CONFIG = "oversea_config";

    public static final String DIC_KEY_MAX_HINT_TIMES = "maxDialogHintTimesWhenClickExpressButton";

    public static final int DEFAULT_MAX_HINT_TIMES = 3;

    public static final String KEY_HINT_TIMES_ID_CARD = "OVERSEA_EXPRESS_CARD_HINT_DIALOG_TIMES_FOR_IDCARD";

    public static final String KEY_HINT_TIMES_BANK_CARD = "OVERSEA_EXPRESS_CARD_HINT_DIALOG_TIMES_FOR_BANKCARD";

    public static final String KEY_HINT_TIMES_TRANSPORT_CARD = "OVERSEA_EXPRESS_CARD_HINT_DIALOG_TIMES_FOR_TRANSPORTCARD";

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    public static ConvenientCardHintDialogLimitUtil.MaxDialogHintTimesBean getMaxDialogHintTimesBean() {
        // The dictionary is read on every call, so a changed cap takes effect on the next check.
        // Gson keeps the field defaults for absent keys, so {"BankCardNum":5} gives caps of 5, 3
        // and 3.
        String str = GetDicUtil.getDicDataOrDefault("oversea_config", "maxDialogHintTimesWhenClickExpressButton", "");
        if (TextUtils.isEmpty(str)) {
            return new MaxDialogHintTimesBean();
        }
        try {
            return new Gson().fromJson(str, MaxDialogHintTimesBean.class);
        } catch (JsonSyntaxException e) {
            return new MaxDialogHintTimesBean();
        }
    }

    /**
     * A missing key counts as 0, so the first call stores 1.
     */
    public static void addBankCardHintTimes() {
        int hintTimes = NFCPreferences.getInstance(getContext()).getInt(KEY_HINT_TIMES_BANK_CARD, 0);
        NFCPreferences.getInstance(getContext()).putInt(KEY_HINT_TIMES_BANK_CARD, hintTimes + 1);
    }

    public static void addIdCardHintTimes() {
        int hintTimes = NFCPreferences.getInstance(getContext()).getInt(KEY_HINT_TIMES_ID_CARD, 0);
        NFCPreferences.getInstance(getContext()).putInt(KEY_HINT_TIMES_ID_CARD, hintTimes + 1);
    }

    public static void addTransportCardHintTimes() {
        int hintTimes = NFCPreferences.getInstance(getContext()).getInt(KEY_HINT_TIMES_TRANSPORT_CARD, 0);
        NFCPreferences.getInstance(getContext()).putInt(KEY_HINT_TIMES_TRANSPORT_CARD, hintTimes + 1);
    }

    public static boolean canShowBankCardHint() {
        int hintTimes = NFCPreferences.getInstance(getContext()).getInt(KEY_HINT_TIMES_BANK_CARD, 0);
        // Example: cap 3 with 2 stored gives true, and 3 stored gives false. A cap of 0 never
        // shows, and lowering the cap below the stored count hides the dialog.
        return getMaxDialogHintTimesBean().getBankCardNum() - hintTimes > 0;
    }

    public static boolean canShowIdCardHint() {
        int hintTimes = NFCPreferences.getInstance(getContext()).getInt(KEY_HINT_TIMES_ID_CARD, 0);
        return getMaxDialogHintTimesBean().getIdCardNum() - hintTimes > 0;
    }

    public static boolean canShowTransportCardHint() {
        int hintTimes = NFCPreferences.getInstance(getContext()).getInt(KEY_HINT_TIMES_TRANSPORT_CARD, 0);
        return getMaxDialogHintTimesBean().getTransportationCardNum() - hintTimes > 0;
    }

    /**
     * Gson target for the cap entry. Its JSON keys are capitalised (BankCardNum,
     * TransportationCardNum, IDCardNum), and each field starts at 3 when not present.
     */
    public static class MaxDialogHintTimesBean {

        @SerializedName("BankCardNum")
        private int bankCardNum = 3;

        @SerializedName("TransportationCardNum")
        private int transportationCardNum = 3;

        @SerializedName("IDCardNum")
        private int idCardNum = 3;

        /**
         * Private, so instances come only from this class or from Gson's reflective creation,
         * which still runs the field initializers.
         */
        private MaxDialogHintTimesBean() {
        }

        public int getBankCardNum() {
            return bankCardNum;
        }

        public int getIdCardNum() {
            return idCardNum;
        }

        public int getTransportationCardNum() {
            return transportationCardNum;
        }

        public void setBankCardNum(int bankCardNum) {
            this.bankCardNum = bankCardNum;
        }

        public void setIdCardNum(int idCardNum) {
            this.idCardNum = idCardNum;
        }

        public void setTransportationCardNum(int transportationCardNum) {
            this.transportationCardNum = transportationCardNum;
        }

    }
}
