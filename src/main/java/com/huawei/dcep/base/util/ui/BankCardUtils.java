/*
 * Maps a bank number to a display name string, a logo drawable or a cloud background image URL.
 * getBigName reads the number from getDcepCreateBankNo, getBankCardBg reads it from the
 * sp_default_trade_bankcard_cd preference, and getBankLogo takes it as an argument. All three
 * recognise the same bank numbers, with "104" handled like "C1010411000013". An unknown number
 * gives an empty string, the ic_nomap_abnormal drawable or an empty URL.
 */
package com.huawei.dcep.base.util.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.sp.DcepSpUtil;

/**
 * 银行卡相关工具类
 */
public class BankCardUtils {

    /**
     * 根据开通银行卡号获取银行名称
     *
     * @param context 上下文
     */
    public static String getBigName(Context context) {
        // TextUtils.equals accepts null, so a missing bank number fails every comparison and
        // reaches the empty-string return.
        String bankNum = DcepSpUtil.getInstance(context).getDcepCreateBankNo();
        boolean isBankNoBoc = TextUtils.equals(bankNum, "C1010411000013") || TextUtils.equals(bankNum, "104");
        // 中国银行
        if (isBankNoBoc) {
            return context.getString(R.string.dcep_bank_boc);
        }
        // 农业银行
        if (TextUtils.equals(bankNum, "C1010311000014")) {
            return context.getString(R.string.dcep_bank_abc);
        }
        // 工商银行
        if (TextUtils.equals(bankNum, "C1010211000012")) {
            return context.getString(R.string.dcep_bank_icbc);
        }
        // 建设银行
        if (TextUtils.equals(bankNum, "C1010511003703")) {
            return context.getString(R.string.dcep_bank_ccb);
        }
        // 邮储银行
        if (TextUtils.equals(bankNum, "C1040311005293")) {
            return context.getString(R.string.dcep_bank_psbc);
        }
        return "";
    }

    /**
     * 根据开通银行卡号获取银行Icon
     *
     * @param bankCard 开通银行卡号
     */
    public static int getBankLogo(String bankCard) {
        // A switch on a String throws NullPointerException when bankCard is null, so callers must
        // pass a non-null value. Any unmatched value, including "", gets the fallback drawable.
        switch (bankCard) {
            case "C1010411000013":
            case "104":
                return R.drawable.dcep_ic_zhongguoyinhang;
            case "C1010311000014":
                return R.drawable.dcep_ic_nonghang;
            case "C1010211000012":
                return R.drawable.dcep_ic_gongshang;
            case "C1010511003703":
                return R.drawable.dcep_ic_jianhang;
            case "C1040311005293":
                return R.drawable.dcep_ic_youchu;
            default:
                return R.drawable.ic_nomap_abnormal;
        }
    }
    /**
     * 根据开通银行卡号获取银行卡背景图
     *
     * @param context 上下文
     */
    public static String getBankCardBg(Context context) {
        // The default "" means an unset preference reaches the default branch and returns an empty
        // URL rather than null.
        String bankCard = DcepSpUtil.getInstance(context).getString("sp_default_trade_bankcard_cd", "");
        switch (bankCard) {
            //建设银行
            case "C1010511003703":
                return DcepPicCloudRes.DCEP_BG_JIANHANG;
            //中国银行
            case "C1010411000013":
            case "104":
                return DcepPicCloudRes.DCEP_BG_ZHONGGUO;
            //农业银行
            case "C1010311000014":
                return DcepPicCloudRes.DCEP_BG_NONGYE;
            //工商银行
            case "C1010211000012":
                return DcepPicCloudRes.DCEP_BG_GONGSHANG;
            //邮储银行
            case "C1040311005293":
                return DcepPicCloudRes.DCEP_BG_YOUCHU;
            default:
                return "";

        }
    }
}
