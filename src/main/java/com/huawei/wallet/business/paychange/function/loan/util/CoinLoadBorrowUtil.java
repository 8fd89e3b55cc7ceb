/*
 * Shared lookup tables that map loan option codes to string resource ids: repayment days 1 to 31,
 * payment methods, extra options, loan purposes and term choices. A single instance is created
 * lazily through the nested holder class on the first getInstance call. Every caller then shares
 * its maps and arrays, so a setter or a buildPurposeIds call changes what all later readers see.
 * buildPurposeIds picks a purpose list by partner code, fills purposeNames with it and returns its
 * keys.
 */
package com.huawei.wallet.business.paychange.function.loan.util;

import android.content.Context;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.utils.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CoinLoadBorrowUtil {
    /**
     * Compared against the upper-cased partner code to choose the longer purpose list.
     */
    private static final String PARTNER_CODE_CGB = "CGB";
    /**
     * Keys from the last buildPurposeIds call, in display order; null until that method runs.
     */
    public int[] purposeKey;
    /**
     * Purpose code to string resource id, filled by buildPurposeIds or replaced by
     * setPurposeNames. The synchronized wrapper guards single calls such as put and get, not a
     * sequence of them or an iteration.
     */
    public Map<Integer, Integer> purposeNames = Collections.synchronizedMap(new HashMap());
    /**
     * Row i holds day i+1 and its string id, so the array is indexed by day minus one;
     * getRepaymentDateResId depends on this order.
     */
    public int[][] repaymentDates = new int[][]{new int[]{1, R.string.paychange_loan_applay_repayment_date_1}, new int[]{2, R.string.paychange_loan_applay_repayment_date_2}, new int[]{3, R.string.paychange_loan_applay_repayment_date_3}, new int[]{4, R.string.paychange_loan_applay_repayment_date_4}, new int[]{5, R.string.paychange_loan_applay_repayment_date_5}, new int[]{6, R.string.paychange_loan_applay_repayment_date_6}, new int[]{7, R.string.paychange_loan_applay_repayment_date_7}, new int[]{8, R.string.paychange_loan_applay_repayment_date_8}, new int[]{9, R.string.paychange_loan_applay_repayment_date_9}, new int[]{10, R.string.paychange_loan_applay_repayment_date_10}, new int[]{11, R.string.paychange_loan_applay_repayment_date_11}, new int[]{12, R.string.paychange_loan_applay_repayment_date_12}, new int[]{13, R.string.paychange_loan_applay_repayment_date_13}, new int[]{14, R.string.paychange_loan_applay_repayment_date_14}, new int[]{15, R.string.paychange_loan_applay_repayment_date_15}, new int[]{16, R.string.paychange_loan_applay_repayment_date_16}, new int[]{17, R.string.paychange_loan_applay_repayment_date_17}, new int[]{18, R.string.paychange_loan_applay_repayment_date_18}, new int[]{19, R.string.paychange_loan_applay_repayment_date_19}, new int[]{20, R.string.paychange_loan_applay_repayment_date_20}, new int[]{21, R.string.paychange_loan_applay_repayment_date_21}, new int[]{22, R.string.paychange_loan_applay_repayment_date_22}, new int[]{23, R.string.paychange_loan_applay_repayment_date_23}, new int[]{24, R.string.paychange_loan_applay_repayment_date_24}, new int[]{25, R.string.paychange_loan_applay_repayment_date_25}, new int[]{26, R.string.paychange_loan_applay_repayment_date_26}, new int[]{27, R.string.paychange_loan_applay_repayment_date_27}, new int[]{28, R.string.paychange_loan_applay_repayment_date_28}, new int[]{29, R.string.paychange_loan_applay_repayment_date_29}, new int[]{30, R.string.paychange_loan_applay_repayment_date_30}, new int[]{31, R.string.paychange_loan_applay_repayment_date_31}};
    /**
     * Payment method code to string id; the constructor maps codes 1, 2 and 3 to method_0,
     * method_1 and method_2.
     */
    public Map<Integer, Integer> paymentMethodNames = Collections.synchronizedMap(new HashMap());
    /**
     * Starts empty; only setExtraNames gives it entries.
     */
    public Map<Integer, Integer> extraNames = Collections.synchronizedMap(new HashMap());
    /**
     * Term choices as strings; getTermOptions returns this same array rather than a copy, so a
     * change made to it is seen by every caller.
     */
    public String[] termOptions = new String[]{"6", "12", "24"};

    public static class SingleInstanceHolder {
        /**
         * Built when SingleInstanceHolder is first initialized, which happens on the first
         * getInstance call; JVM class initialization runs this once, even across threads.
         */
        public static final CoinLoadBorrowUtil INSTANCE = new CoinLoadBorrowUtil();
    }

    private CoinLoadBorrowUtil() {
        this.paymentMethodNames.put(Integer.valueOf(1), Integer.valueOf(R.string.paychange_loan_repayment_payment_method_0));
        this.paymentMethodNames.put(Integer.valueOf(2), Integer.valueOf(R.string.paychange_loan_repayment_payment_method_1));
        this.paymentMethodNames.put(Integer.valueOf(3), Integer.valueOf(R.string.paychange_loan_repayment_payment_method_2));
    }

    public static CoinLoadBorrowUtil getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * The parsed day is clamped to 1..31 before indexing, so "0" reads day 1 and "45" reads day
     * 31, while "15" reads repaymentDates[14][1].
     */
    public int getRepaymentDateResId(String repaymentDay) {
        int day = StringUtil.parseInt(repaymentDay, 1);
        if (day < 1) {
            day = 1;
        }
        if (day > 31) {
            day = 31;
        }
        return this.repaymentDates[day - 1][1];
    }

    /**
     * Getters return the live shared maps, not copies.
     */
    public Map<Integer, Integer> getPaymentMethodNames() {
        return this.paymentMethodNames;
    }

    public Map<Integer, Integer> getExtraNames() {
        return this.extraNames;
    }

    public String[] getTermOptions() {
        return this.termOptions;
    }

    public Map<Integer, Integer> getPurposeNames() {
        return this.purposeNames;
    }

    /**
     * partnerCode must not be null, since it is upper-cased with the English locale before
     * comparison; "cgb" and "CGB" both take the longer branch. Code 4 is absent from both key
     * lists, so purposeKey[4] is 5 in each.
     */
    public int[] buildPurposeIds(Context context, String partnerCode) {
        if (PARTNER_CODE_CGB.equals(partnerCode.toUpperCase(Locale.ENGLISH))) {
            this.purposeKey = new int[]{0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12};
            // In this list the keys do not follow the resource suffixes: key 1 maps to
            // recePurposes_11, key 12 maps to recePurposes_8, and key 0 uses the address-choice
            // string.
            this.purposeNames.put(Integer.valueOf(this.purposeKey[0]), Integer.valueOf(R.string.paychange_loan_sign_sign_apply_adress_choose));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[1]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_11));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[2]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_12));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[3]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_6));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[4]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_7));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[5]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_9));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[6]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_10));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[7]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_3));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[8]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_2));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[9]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_1));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[10]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_5));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[11]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_8));
        } else {
            // Here each key from 1 to 7 maps to the resource with the same suffix, and key 0 again
            // uses the address-choice string.
            this.purposeKey = new int[]{0, 1, 2, 3, 5, 6, 7};
            // The map is not cleared first, so after a CGB call followed by another partner, keys
            // 0 to 3 and 5 to 7 are overwritten while keys 8 to 12 keep their CGB entries.
            this.purposeNames.put(Integer.valueOf(this.purposeKey[0]), Integer.valueOf(R.string.paychange_loan_sign_sign_apply_adress_choose));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[1]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_1));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[2]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_2));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[3]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_3));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[4]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_5));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[5]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_6));
            this.purposeNames.put(Integer.valueOf(this.purposeKey[6]), Integer.valueOf(R.string.paychange_loan_repayment_payment_recePurposes_7));
        }
        return this.purposeKey;
    }

    /**
     * Each setter wraps the given map in a new synchronized view; the caller's map stays the
     * backing store, so later changes made directly to it show up here.
     */
    public void setPaymentMethodNames(Map<Integer, Integer> paymentMethodNames) {
        this.paymentMethodNames = Collections.synchronizedMap(paymentMethodNames);
    }

    public void setExtraNames(Map<Integer, Integer> extraNames) {
        this.extraNames = Collections.synchronizedMap(extraNames);
    }

    /**
     * Stores the given array reference as it is.
     */
    public void setTermOptions(String[] termOptions) {
        this.termOptions = termOptions;
    }

    public void setPurposeNames(Map<Integer, Integer> purposeNames) {
        this.purposeNames = Collections.synchronizedMap(purposeNames);
    }
}
