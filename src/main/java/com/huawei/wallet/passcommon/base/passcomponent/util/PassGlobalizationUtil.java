/*
 * Resolves the text shown for a pass field, preferring a translation for the device language. A
 * field is addressed by a section prefix, a key, and whether its label or value is wanted.
 * getCommonFieldText reads the plain text, and getInternationalizedValue uses it as the fallback
 * while searching either the pass's internationalize map, keyed by buildLocalizedKey, or its
 * localized list, matched on a per-field localized key and a language. The entry points then
 * rewrite _zhika png picture urls to _big, collect many keys into a map, or swap one field for a
 * string resource on the standard car key pass type. All methods are static and hold no state.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PassGlobalizationUtil {
    public static final String APPEND_FIELD = "appendField";

    /**
     * Section prefixes. Each lookup tests fieldString with startsWith in this order: common,
     * append, ticket info, message, url list. Any string beginning with one of them selects that
     * list, and a null fieldString throws.
     */
    public static final String COMMON_FIELD = "commonField";

    /**
     * LABEL and VALUE are also matched with startsWith, against labelOrValue, and choose the label
     * or the value side of the matched entry.
     */
    public static final String LABEL = "label";

    public static final String MERCHANT_NAME = "merchantName";

    public static final String MESSAGE_LIST = "messageList";

    public static final String TAG = "PassGlobalizationUtil";

    /**
     * This key gets the access card string when isAccessCard is set. On the standard car key pass
     * type it gets the digital car key string instead.
     */
    public static final String TEXT_1 = "text[1]";

    public static final String TICKET_INFO_LIST = "ticketInfoList";

    public static final String URL_LIST = "urlList";

    public static final String VALUE = "value";

    /**
     * Returns a per-field localized key rather than display text; getInternationalizedValue
     * matches it against the keys of the localized list. A matched entry yields its localized
     * label or value, or null when StringUtil.isEmpty reports that text empty. A missing list, an
     * unknown prefix or no match yields the empty string.
     */
    public static String getCommonFieldLocalizedText(PassDataField passDataField, String labelOrValue, String key, String fieldString) {
        List<PassDataFieldInfo> commonFields;
        if (fieldString.startsWith(COMMON_FIELD)) {
            commonFields = passDataField.getCommonFields() != null ? passDataField.getCommonFields() : null;
        } else if (fieldString.startsWith(APPEND_FIELD)) {
            commonFields = passDataField.getAppendFields() != null ? passDataField.getAppendFields() : null;
        } else if (fieldString.startsWith(TICKET_INFO_LIST)) {
            commonFields = passDataField.getTicketInfoList() != null ? passDataField.getTicketInfoList() : null;
        } else if (fieldString.startsWith(MESSAGE_LIST)) {
            commonFields = passDataField.getMessageList() != null ? passDataField.getMessageList() : null;
        } else if (fieldString.startsWith(URL_LIST)) {
            commonFields = passDataField.getUrlList() != null ? passDataField.getUrlList() : null;
        } else {
            LogC.warn(TAG, "commonFieldsLocalizedKey commonFieldsList is empty", false);
            commonFields = null;
        }
        String result = "";
        if (commonFields == null) {
            LogC.warn(TAG, "commonFieldsLocalizedKey commonFieldsList is empty", false);
            return result;
        }
        // Entries are scanned in list order and null entries are skipped. TextUtils.equals lets
        // two nulls match, and the first entry whose key matches under a LABEL or VALUE request
        // decides the result.
        for (PassDataFieldInfo fieldInfo : commonFields) {
            if (fieldInfo != null && TextUtils.equals(fieldInfo.getKey(), key)) {
                String text = null;
                if (labelOrValue.startsWith(LABEL)) {
                    if (!StringUtil.isEmpty(fieldInfo.getLocalizedLabel(), true)) {
                        text = fieldInfo.getLocalizedLabel();
                    }
                } else if (labelOrValue.startsWith(VALUE)) {
                    if (!StringUtil.isEmpty(fieldInfo.getLocalizedValue(), true)) {
                        text = fieldInfo.getLocalizedValue();
                    }
                } else {
                    LogC.warn(TAG, "commonFieldsLocalizedKey labelOrValue is empty", false);
                    continue;
                }
                return text;
            }
        }
        return result;
    }

    /**
     * Same section and key lookup as getCommonFieldLocalizedText, but it returns the entry's plain
     * label or value. Callers pass this text as the default for getInternationalizedValue. A
     * matched entry with empty text gives null; no list, an unknown prefix or no match gives the
     * empty string.
     */
    public static String getCommonFieldText(PassDataField passDataField, String labelOrValue, String key, String fieldString) {
        List<PassDataFieldInfo> commonFields;
        if (fieldString.startsWith(COMMON_FIELD)) {
            commonFields = passDataField.getCommonFields() != null ? passDataField.getCommonFields() : null;
        } else if (fieldString.startsWith(APPEND_FIELD)) {
            commonFields = passDataField.getAppendFields() != null ? passDataField.getAppendFields() : null;
        } else if (fieldString.startsWith(TICKET_INFO_LIST)) {
            commonFields = passDataField.getTicketInfoList() != null ? passDataField.getTicketInfoList() : null;
        } else if (fieldString.startsWith(MESSAGE_LIST)) {
            commonFields = passDataField.getMessageList() != null ? passDataField.getMessageList() : null;
        } else if (fieldString.startsWith(URL_LIST)) {
            commonFields = passDataField.getUrlList() != null ? passDataField.getUrlList() : null;
        } else {
            LogC.warn(TAG, "commonFieldsValue fieldString is " + fieldString, false);
            commonFields = null;
        }
        String result = "";
        if (commonFields == null) {
            LogC.warn(TAG, "commonFieldsValue commonFieldsList is empty", false);
            return result;
        }
        for (PassDataFieldInfo fieldInfo : commonFields) {
            if (fieldInfo != null && TextUtils.equals(fieldInfo.getKey(), key)) {
                String text = null;
                if (labelOrValue.startsWith(LABEL)) {
                    if (!StringUtil.isEmpty(fieldInfo.getLabel(), true)) {
                        text = fieldInfo.getLabel();
                    }
                } else if (labelOrValue.startsWith(VALUE)) {
                    if (!StringUtil.isEmpty(fieldInfo.getValue(), true)) {
                        text = fieldInfo.getValue();
                    }
                } else {
                    LogC.warn(TAG, "commonFieldsValue labelOrValue is empty", false);
                    continue;
                }
                return text;
            }
        }
        return result;
    }

    /**
     * Returns defaultValue when no translation is found. If the pass has an internationalize map,
     * only that map is consulted; the localized list is searched only when the map is null.
     */
    public static String getInternationalizedValue(PassDataField passDataField, String fieldString, String key, String labelOrValue, String defaultValue) {
        // Three candidate language codes are built: the language tag, the default-locale language
        // joined to the country code by an underscore, and the system language.
        String languageTag = CommonUtil.getLanguageTag();
        String languageWithCountry = Locale.getDefault().getLanguage() + "_" + CommonUtil.getCountryCode();
        String systemLanguage = LanguageUtil.getSystemLanguage();
        if (passDataField.getInternationalize() != null) {
            // This normalisation applies to the map branch only. Any tag starting with en
            // collapses to en, and zh-zx becomes zh-cn. The tag is then lowercased, so en-GB looks
            // up a key ending in [en]. The localized-list branch below still sees the unmodified
            // tag.
            if (languageTag.startsWith("en")) {
                languageTag = "en";
            }
            if (languageTag.equalsIgnoreCase("zh-zx")) {
                languageTag = "zh-cn";
            }
            Map internationalize = passDataField.getInternationalize();
            // For fieldString commonField, key k and labelOrValue value, this builds
            // commonField[key='k'].value[en]. A present but empty value falls through to
            // defaultValue.
            String internationalizedKey = buildLocalizedKey(fieldString, key, languageTag.toLowerCase(Locale.getDefault()), labelOrValue);
            if (internationalize != null && internationalize.containsKey(internationalizedKey)) {
                String internationalizedValue = (String) internationalize.get(internationalizedKey);
                if (!TextUtils.isEmpty(internationalizedValue)) {
                    return internationalizedValue;
                }
            }
        } else if (passDataField.getLocalized() != null) {
            String commonFieldLocalizedText = getCommonFieldLocalizedText(passDataField, labelOrValue, key, fieldString);
            if (TextUtils.isEmpty(commonFieldLocalizedText)) {
                LogC.warn(TAG, "getInternationakValue localizedKey is empty", false);
                return defaultValue;
            }
            List<LanguageInfo> localized = passDataField.getLocalized();
            String language = Locale.getDefault().getLanguage();
            // Each entry with a matching key is compared, case-insensitively, with the tag, then
            // with language plus country, then with the system language. The first entry matching
            // any of the three wins, so list order outranks the order of the language checks.
            for (int i = 0; i < localized.size(); i++) {
                if (!(localized.get(i) == null || !commonFieldLocalizedText.equalsIgnoreCase(localized.get(i).getKey()) || !languageTag.equalsIgnoreCase(localized.get(i).getLanguage()))) {
                    return localized.get(i).getValue();
                }
                if (!(localized.get(i) == null || !commonFieldLocalizedText.equalsIgnoreCase(localized.get(i).getKey()) || !languageWithCountry.equalsIgnoreCase(localized.get(i).getLanguage()))) {
                    return localized.get(i).getValue();
                }
                if (!(localized.get(i) == null || !commonFieldLocalizedText.equalsIgnoreCase(localized.get(i).getKey()) || !systemLanguage.equalsIgnoreCase(localized.get(i).getLanguage()))) {
                    return localized.get(i).getValue();
                }
                // No exact language match: fall back to the first entry whose language contains the device language
                if (i == localized.size() - 1) {
                    int j = 0;
                    while (true) {
                        if (j >= localized.size()) {
                            break;
                        }
                        LanguageInfo languageInfo = localized.get(j);
                        if (languageInfo != null && commonFieldLocalizedText.equalsIgnoreCase(languageInfo.getKey()) && !TextUtils.isEmpty(languageInfo.getLanguage()) && languageInfo.getLanguage().contains(language)) {
                            defaultValue = localized.get(j).getValue();
                            break;
                        }
                        j++;
                    }
                }
            }
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Map-only variant. It tries the key built with the system language first, then the key built
     * with the normalised tag, and returns the first value that is a non-empty String. A null map,
     * a missing key, a non-String value or an empty string yields defaultValue. The tag is
     * lowercased with the default locale, the system language with Locale.ROOT.
     */
    public static String getInternationalizedValueFromMap(Map map, String fieldString, String key, String labelOrValue, String defaultValue) {
        String languageTag = CommonUtil.getLanguageTag();
        String systemLanguage = LanguageUtil.getSystemLanguage();
        if (languageTag.startsWith("en")) {
            languageTag = "en";
        }
        if (languageTag.equalsIgnoreCase("zh-zx")) {
            languageTag = "zh-cn";
        }
        String internationalizedKey = buildLocalizedKey(fieldString, key, languageTag.toLowerCase(Locale.getDefault()), labelOrValue);
        String internationalizedKey2 = buildLocalizedKey(fieldString, key, systemLanguage.toLowerCase(Locale.ROOT), labelOrValue);
        if (map != null && map.containsKey(internationalizedKey2) && map.get(internationalizedKey2) instanceof String) {
            String systemLanguageValue = (String) map.get(internationalizedKey2);
            if (!TextUtils.isEmpty(systemLanguageValue)) {
                return systemLanguageValue;
            }
        }
        return (map == null || !map.containsKey(internationalizedKey) || !(map.get(internationalizedKey) instanceof String)) ? defaultValue : !TextUtils.isEmpty((String) map.get(internationalizedKey)) ? (String) map.get(internationalizedKey) : defaultValue;
    }

    // Builds a key in the form fieldString[key='key'].labelOrValue[language]
    public static String buildLocalizedKey(String fieldString, String key, String language, String labelOrValue) {
        // Example: urlList, u1, zh-cn and label give urlList[key='u1'].label[zh-cn]. A null
        // argument is appended as the text null, and nothing is trimmed or escaped.
        StringBuilder sb = new StringBuilder();
        sb.append(fieldString);
        sb.append("[key='");
        sb.append(key);
        sb.append("'].");
        sb.append(labelOrValue);
        sb.append("[");
        sb.append(language);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Localizes with the plain field text as the default, then applies the same picture rewrite as
     * replaceZhikaPicUrl, so a_zhika.png becomes a_big.png. replaceAll treats _zhika as a pattern
     * with no special characters and replaces every occurrence.
     */
    public static String getLocalizedPassFieldValue(PassDataField passDataField, String key, String fieldString, String labelOrValue) {
        String inter = getInternationalizedValue(passDataField, fieldString, key, labelOrValue, getCommonFieldText(passDataField, labelOrValue, key, fieldString));
        if (("picUrl[0]".equals(key) || "EMUI10PicUrl".equals(key)) && !TextUtils.isEmpty(inter) && inter.endsWith(".png") && inter.contains("_zhika")) {
            return inter.replaceAll("_zhika", "_big");
        }
        return inter;
    }

    /**
     * The merchantName key stays unlocalized unless localizeMerchantName is true; in that case the
     * plain text is returned without the picture rewrite. Every other key is localized and
     * rewritten.
     */
    public static String getPassFieldValue(PassDataField passDataField, String key, String fieldString, String labelOrValue, boolean localizeMerchantName) {
        String commonFieldText = getCommonFieldText(passDataField, labelOrValue, key, fieldString);
        if (!TextUtils.equals(MERCHANT_NAME, key) || localizeMerchantName) {
            return replaceZhikaPicUrl(key, getInternationalizedValue(passDataField, fieldString, key, labelOrValue, commonFieldText));
        }
        return commonFieldText;
    }

    /**
     * Passes isAccessCard false, so text[1] is resolved like any other key.
     */
    public static Map<String, String> getLanguageByPassFields(PassDataField passDataField, List<String> keyList, String fieldString, String labelOrValue) {
        return getLanguageMapByFields(passDataField, keyList, fieldString, labelOrValue, false);
    }

    /**
     * Builds a key-to-text map in which each key is localized, blank results are stored as null,
     * and picture urls are rewritten. For a hwpass.stdcarkey.std pass, the text[1] common value is
     * then overwritten with the digital car key string; this happens after localization, so the
     * resource wins. A null keyList returns an empty map, and repeated keys overwrite the same
     * entry.
     */
    public static Map<String, String> getLanguageByPassFieldsForCard(PassDataField passDataField, List<String> keyList, String fieldString, String labelOrValue, String passType, boolean isAccessCard) {
        HashMap hashMap = new HashMap();
        if (keyList == null) {
            LogC.warn(TAG, "getLanguageByPassFields keyList is empty", false);
            return hashMap;
        }
        for (String key : keyList) {
            // For access cards, text[1] is never looked up; it gets the access card string, and
            // the car key override is not applied to it.
            if (!isAccessCard || !TextUtils.equals(TEXT_1, key)) {
                String localizedPassFieldValue = getLocalizedPassFieldValue(passDataField, key, fieldString, labelOrValue);
                // Blank text becomes null, so the returned map can hold null values.
                if (StringUtil.isEmpty(localizedPassFieldValue, true)) {
                    localizedPassFieldValue = null;
                }
                // getLocalizedPassFieldValue has already replaced every _zhika, so this second
                // rewrite leaves the text unchanged.
                String replaceZhikaPicUrl = replaceZhikaPicUrl(key, localizedPassFieldValue);
                if (TEXT_1.equals(key) && COMMON_FIELD.equals(fieldString) && VALUE.equals(labelOrValue) && "hwpass.stdcarkey.std".equals(passType)) {
                    replaceZhikaPicUrl = PayCommonContext.getInstance().getContext().getResources().getString(com.huawei.wallet.passcommon.R.string.walletbase_digital_car_key);
                    LogC.info(TAG, "getLanguageByPassFields: std card");
                }
                hashMap.put(key, replaceZhikaPicUrl);
            } else {
                hashMap.put(key, PayCommonContext.getInstance().getContext().getString(R.string.base_access_card));
            }
        }
        return hashMap;
    }

    /**
     * Same as getLanguageByPassFieldsForCard but without the car key override.
     */
    public static Map<String, String> getLanguageMapByFields(PassDataField passDataField, List<String> keyList, String fieldString, String labelOrValue, boolean isAccessCard) {
        HashMap hashMap = new HashMap();
        if (keyList == null) {
            LogC.warn(TAG, "getLanguageByPassFields keyList is empty", false);
            return hashMap;
        }
        for (String key : keyList) {
            if (!isAccessCard || !TextUtils.equals(TEXT_1, key)) {
                String localizedPassFieldValue = getLocalizedPassFieldValue(passDataField, key, fieldString, labelOrValue);
                if (StringUtil.isEmpty(localizedPassFieldValue, true)) {
                    localizedPassFieldValue = null;
                }
                hashMap.put(key, replaceZhikaPicUrl(key, localizedPassFieldValue));
            } else {
                hashMap.put(key, PayCommonContext.getInstance().getContext().getString(R.string.base_access_card));
            }
        }
        return hashMap;
    }

    /**
     * Single-field counterpart of the map builders: localize with the plain text as default,
     * rewrite the picture url, then apply the car key override. Blank text is returned as is
     * rather than turned into null.
     */
    public static String getPassFieldValueOrDigitalCardKey(PassDataField passDataField, String key, String fieldString, String labelOrValue, String passType) {
        String replaceZhikaPicUrl = replaceZhikaPicUrl(key, getInternationalizedValue(passDataField, fieldString, key, labelOrValue, getCommonFieldText(passDataField, labelOrValue, key, fieldString)));
        if (TEXT_1.equals(key) && COMMON_FIELD.equals(fieldString) && VALUE.equals(labelOrValue) && "hwpass.stdcarkey.std".equals(passType)) {
            replaceZhikaPicUrl = PayCommonContext.getInstance().getContext().getResources().getString(com.huawei.wallet.passcommon.R.string.walletbase_digital_car_key);
            LogC.info(TAG, "getLanguageByPassFields: std card");
        }
        return replaceZhikaPicUrl;
    }

    /**
     * Sets each url entry's localized label in place and returns the pass's own list, so the
     * change is visible through passDataField. A pass without a url list gets a new empty list
     * that is not stored back.
     */
    public static List<PassDataFieldInfo> getUrlListWithLocalizedLabels(PassDataField passDataField) {
        List<PassDataFieldInfo> urlList = passDataField.getUrlList();
        if (urlList != null) {
            for (PassDataFieldInfo fieldInfo : urlList) {
                // Order matters here. For a pass using the localized list, the lookup reads this
                // entry's localizedLabel as its key before the setter overwrites it. A second call
                // on the same data therefore searches with the already resolved text.
                fieldInfo.setLocalizedLabel(getLocalizedPassFieldValue(passDataField, fieldInfo.getKey(), URL_LIST, LABEL));
            }
            return urlList;
        }
        urlList = new ArrayList<>();
        return urlList;
    }

    // Swaps the "_zhika" picture variant for the "_big" one on png picture urls
    public static String replaceZhikaPicUrl(String key, String url) {
        // Only the picUrl[0] key and the other picture key, and only urls ending in .png, are
        // touched. Null or empty urls and every other key come back unchanged.
        return ("picUrl[0]".equals(key) || "EMUI10PicUrl".equals(key)) && !TextUtils.isEmpty(url) && url.endsWith(".png") && url.contains("_zhika") ? url.replaceAll("_zhika", "_big") : url;
    }

    public static String getFieldValue(PassDataField passDataField, String key, String fieldString, String labelOrValue) {
        return getLocalizedPassFieldValue(passDataField, key, fieldString, labelOrValue);
    }

    /**
     * The same lookup on stored pass data (JSON). An unedited (raw) value is localized; a value the
     * user edited is returned as written. "" when the data does not parse.
     */
    public static String getFieldValue(String passData, String key, String fieldString, String labelOrValue,
            boolean isRawValue) {
        PassDataInfo passDataInfo = PassUtil.fromJson(passData, PassDataInfo.class);
        // A parsed pass without a fields object also gives the empty string.
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            return "";
        }
        PassDataField field = passDataInfo.getFields();
        // localizeMerchantName is true here, so a raw merchantName is localized too.
        return isRawValue ? getPassFieldValue(field, key, fieldString, labelOrValue, true)
                : getCommonFieldText(field, labelOrValue, key, fieldString);
    }

    /**
     * One-line aliases. Each forwards its arguments in the same order, so behaviour changes belong
     * in the methods they call.
     */
    public static String getLocalizedValue(PassDataField field, String key, String fieldString, String labelOrValue) { return getLocalizedPassFieldValue(field, key, fieldString, labelOrValue); }
    public static String getLocalizedFieldValue(PassDataField field, String key, String fieldString, String labelOrValue) { return getLocalizedPassFieldValue(field, key, fieldString, labelOrValue); }
    public static String getGlobalFieldValue(PassDataField field, String key, String fieldString, String labelOrValue, boolean localizeMerchantName) { return getPassFieldValue(field, key, fieldString, labelOrValue, localizeMerchantName); }
    public static List<PassDataFieldInfo> getUrlList(PassDataField field) { return getUrlListWithLocalizedLabels(field); }
    public static List<PassDataFieldInfo> getUrlFields(PassDataField field) { return getUrlListWithLocalizedLabels(field); }
}
