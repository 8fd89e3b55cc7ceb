/*
 * Static helpers for non-pay card screens: checks on input fields, and fetching values from a
 * server dictionary. The field checks treat a missing (null) field as passing. queryHelpDic and
 * its three sibling methods wrap queryCommonDic, which queries on a pool thread and passes the
 * response to dispatchMatchedItem. Each wrapper caches a non-blank value in preferences before
 * forwarding it.
 */
package com.huawei.wallet.nonpay.activity.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nonpay.view.NonPayVerifyEditext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public final class NonPayUtils {
    public static final String NONPAY_DEVICE_MODEL_DIC_NAME = "nonpayopencodedevicemodel";
    public static final String NONPAY_DEVICE_MODEL_EVENT = "event_query_dics_nonpay_device_model";
    public static final String NONPAY_HELP_DIC_NAME = "nonpayopenhelp";
    public static final String NONPAY_HELP_EVENT = "event_query_dics_nonpay_help";
    public static final String NONPAY_ONLINE_PAY_OPEN_EVENT = "event_query_dics_nonpay_online_pay_is_open";
    public static final String NONPAY_ONLINE_PAY_VERSION_DIC_NAME = "nonpayonlinepayversion";
    public static final String NONPAY_OPEN_DIC_NAME = "apk.nonpayopen";
    public static final String NONPAY_OPEN_EVENT = "event_query_dics_nonpay_is_open";
    public static final String NONPAY_OPEN_VERSION_DIC_NAME = "nonpayopenversion";
    public static final String TAG = "NonPayUtils";

    /**
     * Forwards its arguments unchanged. queryCommonDic calls it with the item name as eventTag and
     * the event constant as eventName.
     */
    public static void notifyDicResult(String eventTag, String eventName, QueryDicsResponse response, GetDicsDataCallBack callBack) {
        dispatchMatchedItem(eventTag, eventName, response, callBack);
    }

    /**
     * A field with empty text gives ERROR. Any other text gives YES without its content being
     * checked.
     */
    public static String checkEditTextValue(ClearEditTextWithLine editText) {
        if (editText == null) {
            return "YES";
        }
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return "ERROR";
        }
        return "YES";
    }

    /**
     * Valid when the first field is null or non-empty, and the credential field is null or holds
     * text that NumVerifyUtil.verifyIdCard accepts. For example, a non-empty first field with an
     * empty credential field returns false, while two null fields return true.
     */
    public static boolean isInputValid(ClearEditTextWithLine editText, ClearEditTextWithLine credentialNumberEditText) {
        if (editText == null || !TextUtils.isEmpty(editText.getText().toString())) {
            if (credentialNumberEditText != null) {
                String IDNumberText = credentialNumberEditText.getText().toString();
                if (TextUtils.isEmpty(IDNumberText) || !NumVerifyUtil.verifyIdCard(IDNumberText)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static String getThreeDigits(ClearEditTextWithLine editText) {
        if (editText != null) {
            return EditTextUtil.matchViewText(editText, "\\d{3}");
        }
        return "YES";
    }

    /**
     * "YES" for a mainland mobile number, as getThreeDigits answers for its field; a missing field
     * passes.
     */
    public static String checkPhoneNum(ClearEditTextWithLine editText) {
        if (editText != null) {
            return EditTextUtil.matchViewText(editText, AccountUtil.PHONE_PATTERN);
        }
        return "YES";
    }

    // True if the device model starts with one of the '|'-separated prefixes.
    public static boolean isDeviceModelAllowed(String nonpayopencodedevicemodel) {
        boolean result = true;
        String device_model = PhoneDeviceUtil.getDeviceModel();
        if (StringUtil.isEmpty(device_model, true)) {
            result = false;
        } else {
            // split drops trailing empty strings, so a list such as "||" yields no elements and
            // returns false. An empty list yields one blank element, which is skipped, and also
            // returns false. A null list throws NullPointerException.
            String[] models = nonpayopencodedevicemodel.split("\\|");
            if (models.length > 0) {
                for (int i = 0; i < models.length; i++) {
                    // The length check keeps substring within bounds. For example, with the list
                    // "ABC|XY", the model "ABC-AL00" matches on "ABC", while the model "AB" is
                    // shorter than both entries and fails.
                    if (!StringUtil.isEmpty(models[i], true) && models[i].length() <= device_model.length() && device_model.substring(0, models[i].length()).equals(models[i])) {
                        return true;
                    }
                }
                result = false;
            } else {
                result = false;
            }
        }
        return result;
    }

    public static String getSixDigitCode(NonPayVerifyEditext editText) {
        String result = "YES";
        // 0 is View.VISIBLE. A null, hidden or gone field is not checked and gives YES. The
        // anchors require exactly six digits.
        if (editText != null && editText.getVisibility() == 0) {
            result = EditTextUtil.matchViewText(editText.getEditText(), "^\\d{6}$");
        }
        return result;
    }

    public static void queryCommonDic(final Context context, final String eventName, final String key, final GetDicsDataCallBack callBack) {
        // callBack is invoked from inside this runnable, on whatever thread the pool uses. Code
        // that touches views must therefore switch threads itself.
        ThreadPoolFactory.executeByType(10010, TAG, "getCommonNonPayDic", new WalletRunnable() {
            @Override
            public void run() {
                QueryDicsRequset request = new QueryDicsRequset();
                // The dictionary name is fixed. eventName is sent as the item name, and key is
                // only the tag the callback reports under.
                request.setDicName(NonPayUtils.NONPAY_OPEN_DIC_NAME);
                request.setItemName(eventName);
                QueryDicsResponse response = new BankCardServer(context).queryDics(request);
                // A null response or a non-zero returnCode reports null under key. Together with
                // dispatchMatchedItem, this means the callback is called exactly once on each
                // path.
                if (response == null || response.returnCode != 0) {
                    callBack.onDicValue(key, null);
                } else {
                    NonPayUtils.notifyDicResult(eventName, key, response, callBack);
                }
            }
        });
    }

    public static void queryHelpDic(final Context context, final GetDicsDataCallBack callBack) {
        // The dictionary-name constant is passed as eventName and the event constant as key. The
        // request therefore asks for item nonpayopenhelp, and the callback receives
        // event_query_dics_nonpay_help as its key.
        queryCommonDic(context, NONPAY_HELP_DIC_NAME, NONPAY_HELP_EVENT, new GetDicsDataCallBack() {
            @Override
            public void onDicValue(String key, String value) {
                // Only non-blank values are stored, so a failed or empty query keeps the
                // previously cached value while still forwarding null or blank to the caller.
                if (!StringUtil.isEmpty(value, true)) {
                    NFCPreferences.getInstance(context).putString(NonPayUtils.NONPAY_HELP_DIC_NAME, value);
                }
                callBack.onDicValue(key, value);
            }
        });
    }

    public static void queryOnlinePayVersion(final Context context, final GetDicsDataCallBack callBack) {
        queryCommonDic(context, NONPAY_ONLINE_PAY_VERSION_DIC_NAME, NONPAY_ONLINE_PAY_OPEN_EVENT, new GetDicsDataCallBack() {
            @Override
            public void onDicValue(String key, String value) {
                if (!StringUtil.isEmpty(value, true)) {
                    NFCPreferences.getInstance(context).putString(NonPayUtils.NONPAY_ONLINE_PAY_VERSION_DIC_NAME, value);
                }
                callBack.onDicValue(key, value);
            }
        });
    }

    public static void queryDeviceModelDic(final Context context, final GetDicsDataCallBack callBack) {
        queryCommonDic(context, NONPAY_DEVICE_MODEL_DIC_NAME, NONPAY_DEVICE_MODEL_EVENT, new GetDicsDataCallBack() {
            @Override
            public void onDicValue(String key, String value) {
                if (!StringUtil.isEmpty(value, true)) {
                    // Unlike the other three wrappers, this one caches its value in
                    // WalletBigDataPreferences rather than NFCPreferences.
                    WalletBigDataPreferences.getInstance(context).putString(NonPayUtils.NONPAY_DEVICE_MODEL_DIC_NAME, value);
                }
                callBack.onDicValue(key, value);
            }
        });
    }

    public static void queryOpenVersionDic(final Context context, final GetDicsDataCallBack callBack) {
        queryCommonDic(context, NONPAY_OPEN_VERSION_DIC_NAME, NONPAY_OPEN_EVENT, new GetDicsDataCallBack() {
            @Override
            public void onDicValue(String key, String value) {
                if (!StringUtil.isEmpty(value, true)) {
                    NFCPreferences.getInstance(context).putString(NonPayUtils.NONPAY_OPEN_VERSION_DIC_NAME, value);
                }
                callBack.onDicValue(key, value);
            }
        });
    }

    // Reports the value of the first item whose parent is eventTag, under the eventName key.
    public static void dispatchMatchedItem(String eventTag, String eventName, QueryDicsResponse response, GetDicsDataCallBack callBack) {
        // dicItems must not be null. An empty list reports null under eventName.
        if (response.dicItems.size() > 0) {
            // Items are checked in list order and only the first match is reported, so later items
            // with the same parent are ignored.
            for (DicItem item : response.dicItems) {
                if (eventTag.equals(item.getParent())) {
                    callBack.onDicValue(eventName, item.getValue());
                    return;
                }
            }
            // A non-empty list with no item whose parent is eventTag reports null under eventName.
            callBack.onDicValue(eventName, null);
            return;
        }
        callBack.onDicValue(eventName, null);
    }
}
