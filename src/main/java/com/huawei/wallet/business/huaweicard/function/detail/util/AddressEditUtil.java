/*
 * Keeps billing-address helpers for the card detail screens. One static method checks whether an
 * address type and a valid flag go together, and another writes the queried bill configuration to
 * per-bank local storage. The three address strings are encrypted before storage, while the type
 * and flag are stored as plain text. An instance method reached through the holder-based singleton
 * opens the address change screen for a result.
 */
package com.huawei.wallet.business.huaweicard.function.detail.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardAddressChangeActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 地址编辑页面跳转
 *
 */
public class AddressEditUtil {
    /**
     * 工作地址标样
     */
    public static final String FLAG_WORK = "1";

    /**
     * 家庭地址
     */
    public static final String FLAG_HOME = "2";

    /**
     * 账单地址
     */
    public static final String FLAG_PERSONAL = "1";

    /**
     * Holds "2", the same value as FLAG_HOME, so a comparison with either constant gives the same
     * result.
     */
    public static final String FLAG_SECOND = "2";

    /**
     * 第三方
     */
    public static final String FLAG_THIRD = "3";

    /**
     * 请求码
     */
    public static final int REQUEST_CODE_ADDRESS_EDIT = 3002;

    public static final String TAG = "AddressEditUtil";

    /**
     * 获取实例
     *
     * @return AddressEditUtil 返回实例
     */
    public static AddressEditUtil getInstance() {
        // The instance is created when the holder class is first initialized, so no locking is
        // needed.
        return AddressEditUtilInstance.INSTANCE;
    }

    /**
     * 判断是否有效
     *
     * @param addressType 地址类型
     * @param vaildFlag 有效标志
     * @return 是否有效
     */
    public static boolean isValidFlag(String addressType, String vaildFlag) {
        // Only address type "1" takes the first branch; every other type, null included, goes to
        // the else branch.
        if (FLAG_WORK.equals(addressType)) {
            // For type "1", flags "1" and "2" pass; for example, type "1" with flag "3" gives
            // false.
            return FLAG_WORK.equals(vaildFlag)|| FLAG_HOME.equals(vaildFlag);
        } else {
            // For any other type, flags "1" and "3" pass; for example, type "2" with flag "2"
            // gives false.
            return FLAG_WORK.equals(vaildFlag) || FLAG_THIRD.equals(vaildFlag);
        }
    }

    /**
     * 保存地址信息
     *
     * @param mContext 上下文
     * @param bankId bankId
     * @param hCardBillConfigQueryResponse 地址实体
     */
    public static void saveAddressLocal(Context mContext,
        String bankId, HCardBillConfigQueryResponse hCardBillConfigQueryResponse) {
        // With a null response nothing is written, and the error is only logged.
        if (hCardBillConfigQueryResponse == null) {
            LogHuaweiCard.error(TAG, "saveAddressLocal HCardBillConfigQueryResponse is null", false);
            return;
        }

        // Empty fields are skipped, so this call leaves any value already stored under that key
        // for this bank unchanged.
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getHomeAddress())) {
            // Each address is encrypted with the shared AES manager before it reaches storage; a
            // reader must decrypt with the same manager.
            String personal_homeAddress =
                CommonAegisAESManager.getInstance().encrypt(hCardBillConfigQueryResponse.getHomeAddress());
            // Every entry is written under bankId, so each bank keeps its own set of address
            // values.
            HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_personal_homeAddress",
                personal_homeAddress, bankId);
        }

        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getCompanyAddress())) {
            String personal_companyAddress =
                CommonAegisAESManager.getInstance().encrypt(hCardBillConfigQueryResponse.getCompanyAddress());
            HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_personal_companyAddress",
                personal_companyAddress, bankId);
        }

        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getEmailAddress())) {
            String personal_emailAddress =
                CommonAegisAESManager.getInstance().encrypt(hCardBillConfigQueryResponse.getEmailAddress());
            HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_personal_emailAddress",
                personal_emailAddress, bankId);
        }

        // The address type and valid flag are stored unencrypted; these are the values isValidFlag
        // compares.
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getAddressType())) {
            HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_personal_addressType",
                hCardBillConfigQueryResponse.getAddressType(), bankId);
        }

        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getValidFlag())) {
            HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_personal_vaildFlag",
                hCardBillConfigQueryResponse.getValidFlag(), bankId);
        }
    }

    /**
     * 修改
     *
     * @param activity activity
     * @param street street
     * @param workOrFamily workOrFamily
     * @param mode mode
     */
    public void startAddressChangeActivity(Activity activity, String street,
        String workOrFamily, boolean mode) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, HuaweiCardAddressChangeActivity.class);
        // Only update mode adds enter_source; in other modes the extra is absent, not set to a
        // different value.
        if (mode) {
            safeIntent.putExtra("enter_source", "update");
        }
        // enter_from carries a localized label: the work-address string when workOrFamily equals
        // "1", and the home-address string otherwise, including for null.
        safeIntent.putExtra("enter_from", TextUtils.equals(workOrFamily,
            AddressEditUtil.FLAG_WORK) ? activity.getString(R.string.huaweicard_inputinform_workaddress) :
            activity.getString(R.string.huaweicard_entity_home_addres));
        safeIntent.putExtra("flag", workOrFamily);
        safeIntent.putExtra("address_detail", street);
        // The edited result comes back through the activity's result callback with request code
        // 3002, so the caller must check that code.
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent,
            REQUEST_CODE_ADDRESS_EDIT);
    }

    public static class AddressEditUtilInstance {
        public static final AddressEditUtil INSTANCE = new AddressEditUtil();
    }
}
