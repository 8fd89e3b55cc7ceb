/*
 * Shows an address-picker dialog that each instance creates lazily and reuses, with arguments
 * built from a bundle. buildAddressBundle writes province, city and district codes plus bankId
 * under the keys that showSelectAddressDialog reads back. The bankId leads through
 * getCgbAddressPath to an address url stored per bank in shared preferences. destroyAddressView
 * releases the listener and drops the view, so the next show builds a new one.
 */
package com.huawei.wallet.business.paychange.function.account.manage.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;

public class PayChangeSelectAddressUtil {
    public static final int ADDRESS_CODE_LENGTH = 6;
    public static final String PROVINCE_BUNDLE_KEY = "provinceBundleKey";
    public static final String CITY_BUNDLE_KEY = "cityBundleKey";
    public static final String DISTRICT_BUNDLE_KEY = "districtBundleKey";
    public static final String PROVINCE_CODE_BUNDLE_KEY = "provinceCodeBundleKey";
    public static final String CITY_CODE_BUNDLE_KEY = "cityCodeBundleKey";
    public static final String DISTRICT_CODE_BUNDLE_KEY = "districtCodeBundleKey";
    public static final String ADDRESS_CODE_BUNDLE_KEY = "addressCodeBundleKey";
    public static final String TIPS_SHOW_VALUE = "show";
    public static final String TIPS_SHOW_KEY = "selectaddress_bundle_tips_show";
    public static final String DIALOG_TAG = "paychange_selectaddress";
    public static final String TAG = "PayChangeAccountAddressUtil";
    public static final String PATH_SEPARATOR = "/";
    /**
     * Created on the first show and reused until destroyAddressView. Its arguments and listener
     * are set only when it is created.
     */
    public SelectAddressView selectAddressView;

    // Returns the last path segment (with its leading separator) of the bank's stored address url.
    public static String getCgbAddressPath(String bankId) {
        // An empty bankId returns "" without touching preferences.
        if (TextUtils.isEmpty(bankId)) {
            return "";
        }
        // Reads the value under this key, scoped by bankId, with "" as the default when nothing is
        // stored.
        String addressUrl = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).getString(bankId, "paychange_cgb_address_url", "");
        if (TextUtils.isEmpty(addressUrl)) {
            return addressUrl;
        }
        // Keeps the separator, e.g. "a/b/c" gives "/c". With no separator, lastIndexOf returns -1
        // and substring(-1) throws StringIndexOutOfBoundsException.
        return addressUrl.substring(addressUrl.lastIndexOf(PATH_SEPARATOR));
    }

    public void showSelectAddressDialog(Activity activity, SelectAddressView.OnHuaweiCardAddressSelectListener onHuaweiCardAddressSelectListener, Bundle bundle) {
        // Only the first call builds the view. The listener and bankId-based arguments passed on
        // later calls are ignored until destroyAddressView clears it.
        if (this.selectAddressView == null) {
            LogPayChange.logWarn(TAG, "showSelectAddressDialog new", false);
            this.selectAddressView = new SelectAddressView();
            Bundle arguments = new Bundle();
            arguments.putString("selectaddress_bundle_disc", "");
            arguments.putString("selectaddress_bundle_item", "");
            if (bundle != null) {
                LogPayChange.logWarn(TAG, "showSelectAddressDialog address bank data", false);
                // The bankId is read under the literal key "bankId", the same key
                // buildAddressBundle writes.
                arguments.putString("selectaddress_bundle_cbg_address", getCgbAddressPath(bundle.getString("bankId")));
            }
            arguments.putString(TIPS_SHOW_KEY, "show");
            this.selectAddressView.setArguments(arguments);
            this.selectAddressView.setHuaweiCardAddressListener(onHuaweiCardAddressSelectListener);
        }
        // Preselects codes only when a non-empty province code is present. This step runs on every
        // show, including when the view is reused.
        if (!(bundle == null || TextUtils.isEmpty(bundle.getString(PROVINCE_CODE_BUNDLE_KEY)))) {
            LogPayChange.logWarn(TAG, "showSelectAddressDialog add reset data", false);
            this.selectAddressView.setAdressDataOnShow(bundle.getString(PROVINCE_CODE_BUNDLE_KEY), bundle.getString(CITY_CODE_BUNDLE_KEY), bundle.getString(DISTRICT_CODE_BUNDLE_KEY));
        }
        // Shown through the activity's framework FragmentManager under DIALOG_TAG, so activity
        // must be non-null.
        this.selectAddressView.show(activity.getFragmentManager(), DIALOG_TAG);
    }

    /**
     * Clears the field after releasing the listener, so a second call does nothing and the next
     * show starts fresh.
     */
    public void destroyAddressView() {
        SelectAddressView selectAddressView = this.selectAddressView;
        if (selectAddressView != null) {
            selectAddressView.onListenerDestroy();
            this.selectAddressView = null;
        }
    }

    /**
     * Uses the same keys that showSelectAddressDialog reads; null codes are stored as given.
     */
    public Bundle buildAddressBundle(String provinceCode, String cityCode, String districtCode, String bankId) {
        Bundle bundle = new Bundle();
        bundle.putString(PROVINCE_CODE_BUNDLE_KEY, provinceCode);
        bundle.putString(CITY_CODE_BUNDLE_KEY, cityCode);
        bundle.putString(DISTRICT_CODE_BUNDLE_KEY, districtCode);
        bundle.putString("bankId", bankId);
        return bundle;
    }
}
