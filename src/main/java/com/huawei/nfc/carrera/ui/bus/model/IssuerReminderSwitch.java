/*
 * Switch holding a list of per-language issuer reminders. updateValues rebuilds the list from the
 * "reminderInfo" JSON array, parsing each element with GsonUtils, and getLocalizedReminder picks
 * the entry for the device locale, with Arabic and English fallbacks.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssuerReminderSwitch extends BaseSwitch {
    public ArrayList<IssuerReminderInfo> reminderInfos;

    public IssuerReminderSwitch(JSONObject values) {
        super(values);
    }

    /**
     * Builds a map from language tag to reminder, where a later entry with the same tag replaces
     * an earlier one. It looks up the current locale tag, then replaces that result with the
     * "ar-AE" entry for any tag starting with "ar", then falls back to "en-US". For example,
     * "ar-SA" uses "ar-AE", and a locale with no entry uses "en-US"; the result is null if none of
     * these exist.
     */
    public IssuerReminderInfo getLocalizedReminder() {
        String currentLanguage = LanguageUtil.getLocaleTag(true);
        HashMap<String, IssuerReminderInfo> validInfo = new HashMap();
        Iterator reminderIterator = this.reminderInfos.iterator();
        do {
            if (!reminderIterator.hasNext()) {
                IssuerReminderInfo info = validInfo.get(currentLanguage);
                if ((!TextUtils.isEmpty(currentLanguage)) && (currentLanguage.startsWith("ar"))) {
                    info = validInfo.get("ar-AE");
                }

                if (info == null) {
                    info =  validInfo.get("en-US");
                }
                return info;
            }
            IssuerReminderInfo reminder = (IssuerReminderInfo) reminderIterator.next();
            // Entries without a language are left out of the map, so they can never be returned.
            if (TextUtils.isEmpty(reminder.getLanguage())) {
                continue;
            }
            validInfo.put(reminder.getLanguage(), reminder);
        } while (true);
    }

    @Override
    public void updateValues(JSONObject values) {
        super.updateValues(values);
        // A fresh list is made on each update, so entries from earlier JSON are dropped.
        this.reminderInfos = new ArrayList();
        JSONArray array =  JsonUtil.getJSONArray(values, "reminderInfo");
        if (array != null) {
            int i = 0;
            do {
                if (i >= array.length()) {
                    break;
                }
                // A JSON error on one element is logged and the loop moves on to the next index;
                // elements that are null or fail to map are skipped.
                try {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        IssuerReminderInfo reminderInfo = GsonUtils.fromJsonString(object.toString(),
                                        IssuerReminderInfo.class);
                        if (reminderInfo != null) {
                            this.reminderInfos.add(reminderInfo);
                        }
                    }
                } catch (JSONException e) {
                    LogC.e("IssuerReminderSwitch", "json error");
                }
                i++;
            } while (true);
        }
    }
}
