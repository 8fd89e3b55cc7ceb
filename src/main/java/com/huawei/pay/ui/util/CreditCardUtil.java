/*
 * Matches a card number against the shared bin table in CommonPay.pendingObjects and checks a
 * number's first four digits against CommonPay account sets. findBankCardByNumber selects the
 * matching entry, fillBankCardInfo copies it into the caller's BankCardInfo and reports the
 * outcome as a status string, and initBankData starts a system info query when either account set
 * is empty. While the tables are empty, lookups answer null or "EMPTY".
 */
package com.huawei.pay.ui.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.common.BankInfoHelper;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.model.BankCardInfo;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CreditCardUtil {
    public static final int MAX_COUNT = 3;

    public static final String TAG = CreditCardUtil.class.getSimpleName();

    /**
     * An entry matches when its bin is a prefix of cardNumber and its length field equals
     * cardNumber's length; for a 19-digit number starting "62220212", entries "622202" and
     * "62220212", both with length 19, match, and the longer "62220212" is returned. The method
     * returns null for empty input, an empty table or no match.
     */
    public static Object findBankCardByNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            LogC.infoWithFlag(TAG, "find bankcard from cardbin,but cardno is null", false);
            return null;
        }
        List<Object> cardNumbers = CommonPay.pendingObjects;
        // The shared list is locked for the whole scan so it cannot change while it is iterated.
        synchronized (cardNumbers) {
            if (!cardNumbers.isEmpty()) {
                ArrayList<BankCardInfo> result = new ArrayList<>();
                for (BankCardInfo bankCardInfo : (List<BankCardInfo>) (List) cardNumbers) {
                    if (bankCardInfo != null
                        && !TextUtils.isEmpty(bankCardInfo.getCardNo())
                        && cardNumber.startsWith(bankCardInfo.getCardNo())
                        && cardNumber.length() == bankCardInfo.getLength()) {
                        result.add(bankCardInfo);
                    }
                }
                int size = result.size();
                if (size == 1) {
                    return result.get(0);
                }
                // Several matches: prefer the longest card bin.
                if (size > 1) {
                    // On equal bin lengths the earliest entry in the table wins, because only a
                    // strictly longer bin replaces it.
                    BankCardInfo info = result.get(0);
                    for (int i = 1; i < size; i++) {
                        if (result.get(i).getCardNo().length() > info.getCardNo().length()) {
                            info = result.get(i);
                        }
                    }
                    return info;
                }

            }
            return null;
        }
    }

    /**
     * Returns "LESS" for empty input, "EMPTY" when the table is empty or nothing matches, "ERROR"
     * when bankCard is null, and "YES" after copying the match into bankCard.
     */
    public static String fillBankCardInfo(String cardNumberTxt, BankCardInfo bankCard) {
        if (TextUtils.isEmpty(cardNumberTxt)) {
            return "LESS";
        }
        if (CommonPay.pendingObjects.isEmpty()) {
            return "EMPTY";
        }
        // Whitespace is removed first, so "6222 0212 ..." is matched on its digits alone.
        String cardNo = cardNumberTxt.replaceAll("\\s", "");
        BankCardInfo bankCardInfo = (BankCardInfo) findBankCardByNumber(cardNo);
        if (bankCardInfo == null) {
            return "EMPTY";
        }
        if (bankCard != null) {
            bankCard.setBankCode(bankCardInfo.getBankCode());
            // A name found by bank code takes precedence; the table's name is used only when the
            // lookup gives an empty one.
            String name = BankInfoHelper.getBankName(bankCard.getBankCode());
            if (!TextUtils.isEmpty(name)) {
                bankCard.setBankName(name);
            } else {
                bankCard.setBankName(bankCardInfo.getBankName());
            }
            bankCard.setCardName(bankCardInfo.getCardName());
            bankCard.setCardType(bankCardInfo.getCardType());
            bankCard.setCardTypeName(bankCardInfo.getCardTypeName());
            bankCard.setLength(bankCardInfo.getLength());
            bankCard.setOtherInfo(bankCardInfo.getOtherInfo());
            if (cardNo.length() != bankCardInfo.getLength()) {
                bankCard.setOtherInfo("ERROR");
            }
            return "YES";
        }
        return "ERROR";
    }

    /**
     * cardType "1" checks bindAccountSet and any other value, null included, checks accountIdSet;
     * a null number or one shorter than 4 characters gives "ERROR", and "6222..." is looked up as
     * "6222".
     */
    public static String checkCardPrefix(String cardNo, String cardType) {
        if (cardNo == null || cardNo.length() < 4) {
            return "ERROR";
        }
        Set accounts = "1".equals(cardType) ? CommonPay.bindAccountSet : CommonPay.accountIdSet;
        if (accounts.isEmpty()) {
            return "EMPTY";
        }
        return accounts.contains(cardNo.substring(0, 4)) ? "YES" : "ERROR";
    }

    public static void initBankData(Context context, InitParams params) {
        if (CommonPay.accountIdSet.size() == 0 || CommonPay.bindAccountSet.size() == 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            SystemInfoUtil.querySystemInfo(new Handler(), 0, -1);
        }
        LogC.infoWithFlag(TAG, "!!!" + CommonPay.pendingObjects.size(), false);
    }
}
