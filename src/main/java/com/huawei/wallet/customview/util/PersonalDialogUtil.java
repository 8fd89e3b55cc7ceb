/*
 * Keeps the ad and first-launch switches for each user. They are stored as one JSON list of
 * UserAdSwitch under the "user_ad_switch_list" preference, with one entry per uid. The current uid
 * is the account's user id when a user is logged in with a non-empty id, and "tourist" otherwise.
 * getAdSwitch and saveAdSwitch find the entry for that uid and read or write the field named by a
 * key through getSwitchValue and applySwitchValue. migrateLegacyPreferences moves four older
 * single-boolean preferences into the list and deletes them. Gson reads the list through
 * UserAdSwitchTypeToken.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.pps.UserAdSwitch;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonalDialogUtil {
    public static final String LOG_TAG = "PersonalDialogUtil";
    /**
     * The same four key strings act both as the old standalone preference names and as the
     * selectors for getSwitchValue and applySwitchValue.
     */
    public static final String FIRST_ENTER_KEY = "is_first_enter_wallet";
    public static final String AD_SWITCH_LIST_KEY = "user_ad_switch_list";
    public static final String PERSONAL_AD_SWITCH_KEY = "switch_personal_ad_key";
    public static final String HW_AD_SWITCH_KEY = "switch_hw_ad_key";
    public static final String THIRD_AD_SWITCH_KEY = "switch_3th_ad_key";

    public PersonalDialogUtil() {
    }

    /**
     * Returns defaultValue when no list is stored, when the list is empty, when no entry has the
     * current uid, or when the key is not one of the four known keys. When several entries share a
     * uid, the first one is used.
     */
    public static boolean getAdSwitch(String key, boolean defaultValue) {
        String userId = "tourist";
        if (AccountManager.getInstance().isLoggedIn(BaseCommonContext.getInstance().getContext()) && AccountManager.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            userId = AccountManager.getInstance().getAccountInfo().getUserId();
        }

        String value = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).getString("user_ad_switch_list", "");
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            List<UserAdSwitch> adSwitchList = new ArrayList<>();
            Gson gson = new Gson();
            Type adSwitchType = (new PersonalDialogUtil.UserAdSwitchTypeToken()).getType();
            // Malformed stored JSON makes Gson throw, and the exception is not caught here, so it
            // reaches the caller.
            adSwitchList = gson.fromJson(value, adSwitchType);
            if (ListUtils.isEmpty(adSwitchList)) {
                return defaultValue;
            } else {
                Iterator<UserAdSwitch> iterator = adSwitchList.iterator();

                UserAdSwitch adSwitch;
                // This loop is a linear search that returns defaultValue once the list runs out
                // without a matching uid.
                do {
                    if (!iterator.hasNext()) {
                        return defaultValue;
                    }

                    adSwitch = iterator.next();
                } while(!userId.equals(adSwitch.getUid()));

                return getSwitchValue(key, defaultValue, adSwitch);
            }
        }
    }

    /**
     * An unrecognised key returns defaultValue without reading adSwitch.
     */
    public static boolean getSwitchValue(String key, boolean defaultValue, UserAdSwitch adSwitch) {
        if ("is_first_enter_wallet".equals(key)) {
            return adSwitch.isFirstEnter();
        } else if ("switch_personal_ad_key".equals(key)) {
            return adSwitch.isPersonalAdSwitchCheck();
        } else if ("switch_hw_ad_key".equals(key)) {
            return adSwitch.isHwAdSwitchCheck();
        } else {
            return "switch_3th_ad_key".equals(key) ? adSwitch.isIs3thAdSwitchCheck() : defaultValue;
        }
    }

    /**
     * Reads, changes and rewrites the whole stored list. If nothing is stored, or the list is
     * empty, a new list is saved holding only a new entry for this uid. Otherwise the first entry
     * with a matching uid is updated, or a new entry is appended when none matches. An unknown key
     * still saves a new entry with only the constructor's values.
     */
    public static void saveAdSwitch(String key, boolean value) {
        String userId = "tourist";
        if (AccountManager.getInstance().isLoggedIn(BaseCommonContext.getInstance().getContext()) && AccountManager.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            userId = AccountManager.getInstance().getAccountInfo().getUserId();
        }

        String adSwitchValue = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).getString("user_ad_switch_list", "");
        List<UserAdSwitch> adSwitchList = new ArrayList<>();
        if (TextUtils.isEmpty(adSwitchValue)) {
            UserAdSwitch adSwitch = new UserAdSwitch(userId);
            applySwitchValue(key, value, adSwitch);
            adSwitchList.add(adSwitch);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("user_ad_switch_list", (new Gson()).toJson(adSwitchList));
        } else {
            List<UserAdSwitch> savedList = new ArrayList<>();
            Gson gson = new Gson();
            Type adSwitchType = (new PersonalDialogUtil.UserAdSwitchTypeToken()).getType();
            // Gson needs the TypeToken subclass to get the full List<UserAdSwitch> type, because a
            // plain List.class would lose the element type through erasure.
            savedList = gson.fromJson(adSwitchValue, adSwitchType);
            if (ListUtils.isEmpty(savedList)) {
                UserAdSwitch adSwitch = new UserAdSwitch(userId);
                applySwitchValue(key, value, adSwitch);
                adSwitchList.add(adSwitch);
                UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("user_ad_switch_list", (new Gson()).toJson(adSwitchList));
            } else {
                for(int i = 0; i < savedList.size(); ++i) {
                    UserAdSwitch adSwitch = savedList.get(i);
                    if (userId.equals(adSwitch.getUid())) {
                        applySwitchValue(key, value, adSwitch);
                        UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("user_ad_switch_list", (new Gson()).toJson(savedList));
                        // Returns straight after the first matching entry is saved, so a match
                        // never adds a duplicate entry for the uid.
                        return;
                    }
                }

                UserAdSwitch adSwitch = new UserAdSwitch(userId);
                applySwitchValue(key, value, adSwitch);
                savedList.add(adSwitch);
                UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("user_ad_switch_list", (new Gson()).toJson(savedList));
            }

        }
    }

    /**
     * Sets the one field that the key names. An unknown key leaves adSwitch unchanged.
     */
    public static void applySwitchValue(String key, boolean value, UserAdSwitch adSwitch) {
        if ("is_first_enter_wallet".equals(key)) {
            adSwitch.setFirstEnter(value);
        } else if ("switch_personal_ad_key".equals(key)) {
            adSwitch.setPersonalAdSwitchCheck(value);
        } else if ("switch_hw_ad_key".equals(key)) {
            adSwitch.setHwAdSwitchCheck(value);
        } else if ("switch_3th_ad_key".equals(key)) {
            adSwitch.setIs3thAdSwitchCheck(value);
        }

    }

    /**
     * Runs only while the old "is_first_enter_wallet" preference exists. Any legacy switch that is
     * missing is read as true. The saved list holds only this one entry for the current uid and
     * replaces whatever list was stored. The legacy values are read through the context that is
     * passed in, but they are written and removed through BaseCommonContext's context.
     */
    public static void migrateLegacyPreferences(Context context) {
        if (UserCenterCommonBasePreferences.getInstance(context).hasKey("is_first_enter_wallet")) {
            boolean isFirstEnter = UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_first_enter_wallet", true);
            boolean isPersonalAdSwitchCheck = UserCenterCommonBasePreferences.getInstance(context).getBoolean("switch_personal_ad_key", true);
            boolean isHwAdSwitchCheck = UserCenterCommonBasePreferences.getInstance(context).getBoolean("switch_hw_ad_key", true);
            boolean is3thAdSwitchCheck = UserCenterCommonBasePreferences.getInstance(context).getBoolean("switch_3th_ad_key", true);
            String userId = "tourist";
            if (AccountManager.getInstance().isLoggedIn(BaseCommonContext.getInstance().getContext()) && AccountManager.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                userId = AccountManager.getInstance().getAccountInfo().getUserId();
            }

            List<UserAdSwitch> adSwitchList = new ArrayList<>();
            UserAdSwitch userAdSwitch = new UserAdSwitch(userId);
            userAdSwitch.setFirstEnter(isFirstEnter);
            userAdSwitch.setPersonalAdSwitchCheck(isPersonalAdSwitchCheck);
            userAdSwitch.setHwAdSwitchCheck(isHwAdSwitchCheck);
            userAdSwitch.setIs3thAdSwitchCheck(is3thAdSwitchCheck);
            adSwitchList.add(userAdSwitch);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("user_ad_switch_list", (new Gson()).toJson(adSwitchList));
            // The legacy keys are removed only after the new list is written. Removing
            // "is_first_enter_wallet" is what stops the migration from running again.
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).remove("is_first_enter_wallet");
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).remove("switch_personal_ad_key");
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).remove("switch_hw_ad_key");
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance().getContext()).remove("switch_3th_ad_key");
        }
    }

    /**
     * An empty subclass, so Gson can read the generic List<UserAdSwitch> type through getType().
     */
    public static class UserAdSwitchTypeToken extends TypeToken<List<UserAdSwitch>> {
        public UserAdSwitchTypeToken() {
        }
    }

    public static boolean getSwitchState(String key, boolean defaultValue) {
        return getAdSwitch(key, defaultValue);
    }
}
