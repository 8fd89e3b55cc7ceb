/*
 * Resolves the display text of a pass entry, either its label or its value, chosen by key within
 * one of four named lists, and prefers a translation for the current language. The untranslated
 * text from the list is read first and serves as the fallback. Translations come from one of two
 * sources. The first is the internationalize map, keyed by the string buildLocalizedKey produces.
 * The second is the localized LanguageInfo list, reached through the entry's localized label or
 * value. The map is used whenever it is non-null, and the list only when there is no map.
 * getUrlListLocalizedList applies the list lookup to url entries.
 */
package com.huawei.wallet.base.pass.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.pass.model.LanguageInfo;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pass Field Internationalization tool
 */
public class PassGlobalizationUtil {
    /**
     * These names are matched with startsWith, so a field argument such as "commonFields" also
     * selects the common list.
     */
    public static final String PASS_COMMON_FIELD = "commonField";

    public static final String PASS_APPEND_FIELD = "appendField";

    public static final String PASS_TICKETINFO_LIST = "ticketInfoList";

    public static final String PASS_MESSAGE_LIST = "messageList";

    /**
     * label and value likewise choose, by prefix, which text of an entry is read.
     */
    public static final String PASS_FIELD_LABEL = "label";

    public static final String PASS_FIELD_VALUE = "value";

    public static String getLanguageByPassFields(PassDataField passField, String key, String field, String lable) {
        // The base text is the fallback for every translation path; getCommonFieldsValue takes
        // lable before key and field.
        String commonValue = getCommonFieldsValue(passField, lable, key, field);
        return getInternationakValue(passField, field, key, lable, commonValue);
    }

    public static Map<String, String> getLanguageByPassFields(PassDataField passField, List<String> keyList,
                                                              String field, String lable) {
        Map<String, String> domainsMap = new HashMap<>();
        // A null keyList yields an empty map. Otherwise every key gets an entry, with null
        // standing for no usable text.
        if (keyList == null) {
            LogC.i("PassGlobalizationUtil", "getLanguageByPassFields keyList is empty", false);
            return domainsMap;
        }
        Iterator<String> iterator = keyList.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getLanguageByPassFields(passField, key, field, lable);
            if (StringUtil.isEmpty(value, true)) {
                domainsMap.put(key, null);
            } else {
                domainsMap.put(key, value);
            }
        }
        return domainsMap;
    }

    private static String getInternationakValue(PassDataField passField, String field, String key,
                                                String lable, String commonValue) {
        String curLanguage = CommonUtil.getLanguage();
        // Whenever a map is present it decides: a missing or empty entry falls back to commonValue
        // without trying the localized list.
        if (passField.getInternationalize() != null) {
            Map<String, String> internationalizes = passField.getInternationalize();
            // Any English variant collapses to "en" before lowercasing, so every "en..." language
            // reads the same entry. Other languages keep the full lowercased string from
            // CommonUtil.getLanguage.
            String fieldKey = buildLocalizedKey(field, key,
                    (curLanguage.startsWith("en") ? "en" : curLanguage).toLowerCase(Locale.getDefault()), lable);
            if (internationalizes == null || !internationalizes.containsKey(fieldKey)) {
                return commonValue;
            }
            String fieldValue = internationalizes.get(fieldKey);
            return TextUtils.isEmpty(fieldValue) ? commonValue : fieldValue;
        } else if (passField.getLocalized() == null) {
            return commonValue;
        } else {
            // The entry's localized label or value is a key into the LanguageInfo list, not
            // display text. An empty or null key means there is no translation.
            String localizedKey = getLocalizedCommonFieldValue(passField, lable, key, field);
            if (TextUtils.isEmpty(localizedKey)) {
                LogC.i("PassGlobalizationUtil", "getInternationakValue localizedKey is empty", false);
                return commonValue;
            }
            List<LanguageInfo> info = passField.getLocalized();
            String defaultLanguageFormate = Locale.getDefault().getLanguage();
            // Entries are tried in list order, and the first that passes either test wins. One
            // test is an exact language match; the other is a language without "-" that contains
            // the default locale's language code. Example: with current language "zh-CN" and
            // locale language "zh", the list [zh, zh-CN] returns the zh entry because it is
            // reached first.
            for (int counter = 0; counter < info.size(); counter++) {
                if (info.get(counter) != null && localizedKey.equalsIgnoreCase(info.get(counter).getKey())
                        && curLanguage.equalsIgnoreCase(info.get(counter).getLanguage())) {
                    return info.get(counter).getValue();
                } else {
                    if (info.get(counter) != null && localizedKey.equalsIgnoreCase(info.get(counter).getKey())
                            && !TextUtils.isEmpty(info.get(counter).getLanguage())
                            && !info.get(counter).getLanguage().contains("-")
                            && info.get(counter).getLanguage().contains(defaultLanguageFormate)) {
                        return info.get(counter).getValue();
                    }
                }
            }
            return commonValue;
        }
    }

    public static String getInternationakValue(Map internationalizes, String field,
                                               String key, String lable, String commonValue) {
        String curLanguage = CommonUtil.getLanguage();
        String fieldKey = buildLocalizedKey(field, key,
                (curLanguage.startsWith("en") ? "en" : curLanguage).toLowerCase(Locale.getDefault()), lable);
        // Public variant for a raw map: only String values count, so a non-String entry falls back
        // to commonValue like a missing one.
        if (internationalizes == null || !internationalizes.containsKey(fieldKey)
                || !(internationalizes.get(fieldKey) instanceof String)) {
            return commonValue;
        }
        String fieldValue = (String) internationalizes.get(fieldKey);
        return TextUtils.isEmpty(fieldValue) ? commonValue : fieldValue;
    }

    private static String getCommonFieldsValue(PassDataField passField, String lable, String key,
                                               String fieldString) {
        List<PassDataFieldInfo> commonFieldsList = null;
        String value = "";
        // The list is picked by the prefix of fieldString; an unknown prefix or a null list
        // returns an empty string.
        if (fieldString.startsWith(PASS_COMMON_FIELD)) {
            if (passField.getCommonFields() != null) {
                commonFieldsList = passField.getCommonFields();
            }
        } else if (fieldString.startsWith(PASS_APPEND_FIELD)) {
            if (passField.getAppendFields() != null) {
                commonFieldsList = passField.getAppendFields();
            }
        } else if (fieldString.startsWith(PASS_TICKETINFO_LIST)) {
            if (passField.getTicketInfoList() != null) {
                commonFieldsList = passField.getTicketInfoList();
            }
        } else if (fieldString.startsWith(PASS_MESSAGE_LIST)) {
            if (passField.getMessageList() != null) {
                commonFieldsList = passField.getMessageList();
            }
        } else {
            LogC.i("PassGlobalizationUtil", "commonFieldsValue fieldString is " + fieldString, false);
        }
        if (commonFieldsList == null) {
            LogC.i("PassGlobalizationUtil", "commonFieldsValue commonFieldsList is empty", false);
            return "";
        }
        Iterator<PassDataFieldInfo> commonFieldsIterator = commonFieldsList.iterator();
        while (commonFieldsIterator.hasNext()) {
            PassDataFieldInfo fieldInfo = commonFieldsIterator.next();
            // TextUtils.equals accepts nulls, so an entry without a key matches only a null key.
            if (fieldInfo == null || !TextUtils.equals(fieldInfo.getKey(), key)) {
                continue;
            }
            // The first entry with the key decides. Blank text gives null rather than moving on to
            // a later duplicate, and no match gives "". A lable with neither prefix skips every
            // entry, so the result is "".
            if (lable.startsWith(PASS_FIELD_LABEL)) {
                value = StringUtil.isEmpty(fieldInfo.getLabel(), true) ? null : fieldInfo.getLabel();
            } else if (lable.startsWith(PASS_FIELD_VALUE)) {
                value = StringUtil.isEmpty(fieldInfo.getValue(), true) ? null : fieldInfo.getValue();
            } else {
                LogC.i("PassGlobalizationUtil", "commonFieldsValue labelOrValue is empty", false);
                continue;
            }
            break;
        }
        return value;
    }

    /**
     * Same list selection and matching as getCommonFieldsValue, but it reads the localized label
     * or value, which getInternationakValue uses as a key.
     */
    private static String getLocalizedCommonFieldValue(PassDataField passField, String lable, String key,
                                                       String fieldString) {
        List<PassDataFieldInfo> commonFieldsList = null;
        String value = "";
        if (fieldString.startsWith(PASS_COMMON_FIELD)) {
            if (passField.getCommonFields() != null) {
                commonFieldsList = passField.getCommonFields();
            }
        } else if (fieldString.startsWith(PASS_APPEND_FIELD)) {
            if (passField.getAppendFields() != null) {
                commonFieldsList = passField.getAppendFields();
            }
        } else if (fieldString.startsWith(PASS_TICKETINFO_LIST)) {
            if (passField.getTicketInfoList() != null) {
                commonFieldsList = passField.getTicketInfoList();
            }
        } else if (fieldString.startsWith(PASS_MESSAGE_LIST)) {
            if (passField.getMessageList() != null) {
                commonFieldsList = passField.getMessageList();
            }
        } else {
            LogC.i("PassGlobalizationUtil", "commonFieldsLocalizedKey commonFieldsList is empty", false);
        }
        if (commonFieldsList == null) {
            LogC.i("PassGlobalizationUtil", "commonFieldsLocalizedKey commonFieldsList is empty", false);
            return "";
        }
        Iterator<PassDataFieldInfo> commonFieldsIterator = commonFieldsList.iterator();
        while (commonFieldsIterator.hasNext()) {
            PassDataFieldInfo fieldInfo = commonFieldsIterator.next();
            if (fieldInfo == null || !TextUtils.equals(fieldInfo.getKey(), key)) {
                continue;
            }
            if (lable.startsWith(PASS_FIELD_LABEL)) {
                value = StringUtil.isEmpty(fieldInfo.getLocalizedLabel(), true) ? null : fieldInfo.getLocalizedLabel();
            } else if (lable.startsWith(PASS_FIELD_VALUE)) {
                value = StringUtil.isEmpty(fieldInfo.getLocalizedValue(), true) ? null : fieldInfo.getLocalizedValue();
            } else {
                LogC.i("PassGlobalizationUtil", "commonFieldsLocalizedKey labelOrValue is empty", false);
                continue;
            }
            break;
        }
        return value;
    }

    public static String appendFieldsValue(PassDataField passField, String labelOrValue, String key) {
        List<PassDataFieldInfo> list = passField.getAppendFields();
        String value = "";
        if (list == null) {
            return value;
        }
        Iterator<PassDataFieldInfo> itor = list.iterator();
        // The last matching field wins
        while (itor.hasNext()) {
            PassDataFieldInfo item = itor.next();
            if (item == null || !TextUtils.equals(item.getKey(), key)) {
                continue;
            }
            // A later matching entry with blank text overwrites earlier text with null. A
            // labelOrValue with neither prefix leaves value untouched.
            if (labelOrValue.startsWith(PASS_FIELD_LABEL)) {
                value = StringUtil.isEmpty(item.getLabel(), true) ? null : item.getLabel();
            } else if (labelOrValue.startsWith(PASS_FIELD_VALUE)) {
                value = StringUtil.isEmpty(item.getValue(), true) ? null : item.getValue();
            }
        }
        return value;
    }

    public static List<PassDataFieldInfo> getUrlListLocalizedList(PassDataField passField) {
        // English variants collapse to "en" here too, but the language is not lowercased, so the
        // containment test below is case-sensitive.
        String language = CommonUtil.getLanguage();
        if (language.startsWith("en")) {
            language = "en";
        }
        List<PassDataFieldInfo> list = passField.getUrlList();
        List<PassDataFieldInfo> retList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int counter = 0; counter < list.size(); counter++) {
                PassDataFieldInfo fieldInfo = list.get(counter);
                // Each entry is copied into a new PassDataFieldInfo, so the pass's own url list is
                // not modified. The localized label starts as the plain label.
                PassDataFieldInfo retInfo = new PassDataFieldInfo();
                retInfo.setKey(fieldInfo.getKey());
                retInfo.setLabel(fieldInfo.getLabel());
                retInfo.setValue(fieldInfo.getValue());
                retInfo.setType(fieldInfo.getType());
                retInfo.setLocalizedLabel(retInfo.getLabel());
                if (!TextUtils.isEmpty(fieldInfo.getLocalizedLabel())) {
                    String url = fieldInfo.getLocalizedLabel();
                    List<LanguageInfo> languageList = passField.getLocalized();
                    if (languageList != null && languageList.size() > 0) {
                        for (int lanPos = 0; lanPos < languageList.size(); lanPos++) {
                            LanguageInfo info = languageList.get(lanPos);
                            // The first entry whose key matches and whose language is contained
                            // in, or equal ignoring case to, the current language ends the search,
                            // even if its value is empty. Example: current "zh-CN" matches an
                            // entry in "zh" through contains.
                            if (url != null && url.equalsIgnoreCase(info.getKey())
                                    && (language.contains(info.getLanguage())
                                    || language.equalsIgnoreCase(info.getLanguage()))) {
                                String value = info.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    retInfo.setLocalizedLabel(value);
                                }
                                break;
                            }
                        }
                    }
                }
                retList.add(retInfo);
            }
        }
        return retList;
    }

    /**
     * Example: field "commonField", key "k1", lable "label" and language "en" give
     * "commonField[key='k1'].label[en]"; map entries are found only under exactly this form.
     */
    private static String buildLocalizedKey(String field, String key, String curLanguage, String lable) {
        StringBuilder fieldBuilder = new StringBuilder();
        fieldBuilder.append(field);
        fieldBuilder.append("[key='");
        fieldBuilder.append(key);
        fieldBuilder.append("']");
        fieldBuilder.append(".");
        fieldBuilder.append(lable);
        fieldBuilder.append("[");
        fieldBuilder.append(curLanguage);
        fieldBuilder.append("]");
        return fieldBuilder.toString();
    }
}
