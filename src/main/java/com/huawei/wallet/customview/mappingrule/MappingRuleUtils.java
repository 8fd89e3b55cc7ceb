/*
 * Turns rule JSON into MappingRule objects and then resolves their prefixed template strings
 * against a pass data JSON object. convertRules calls parseRules, then for each rule resolves the
 * info value through resolveRuleInfo and the label, action and action arguments through
 * resolveValue. resolveValue dispatches on the prefix: resource lookups, pass field lookups
 * through getPassValue, getFieldValue and getSubFieldValue, schema strings, and kept prefixes
 * whose remainder is resolved recursively. Info values can also pick among options, reformat a UTC
 * time, or become a QR code Bitmap. Every member is static and no state is kept between calls.
 */
package com.huawei.wallet.customview.mappingrule;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置规则
 * 
 */
public class MappingRuleUtils {

    public static final String CARD_DETAIL_TAG = "CardDetail";

    /**
     * Prefixes recognised at the start of template strings; the literal 8 used with substring
     * elsewhere matches the length of the qrcode, select and schema prefixes, and 6 matches
     * DATE_PREFIX.
     */
    public static final String PHONE_PREFIX = "@phone/";

    public static final String PASS_PREFIX = "@pass/";

    public static final String RES_PREFIX = "@res/";

    public static final String ACTIVITY_PREFIX = "@activity/";

    public static final String PACKAGE_PREFIX = "@package/";

    public static final String QRCODE_PREFIX = "@qrcode/";

    public static final String SCHEMA_PREFIX = "@schema/";

    public static final String DATE_PREFIX = "@date/";

    public static final String SELECT_PREFIX = "@select/";

    /**
     * Limit passed to StringUtil.truncate for the human-readable QR message and the QR tips.
     */
    public static final int QR_PARAM1_MAX_LENGTH = 200;

    public static final int QR_PARAM2_MAX_LENGTH = 200;

    public static final String KEY = "key";

    public static final String LABEL = "label";

    public static final String VALUE = "value";

    public static final String FIELDS = "fields";

    public static final String COMMON_FIELDS = "commonFields";

    public static final String APPEND_FIELDS = "appendFields";

    public static final String COMMON_FIELD = "commonField";

    public static final String APPEND_FIELD = "appendField";

    public static final String DOT = ".";

    /**
     * Rules come back even when dataJson is empty or invalid, then with their templates
     * unresolved. A JSONException in any rule stops resolution there, so earlier rules are
     * resolved, later ones keep their raw templates, and the failing rule may be only partly
     * resolved.
     */
    public static List<MappingRule> convertRules(Context mContext, String ruleJson, String dataJson) {
        List<MappingRule> ruleList = parseRules(mContext, ruleJson);
        if (TextUtils.isEmpty(dataJson)) {
            LogC.error(CARD_DETAIL_TAG, "convert dataJson is null. ", false);
            return ruleList;
        }
        try {
            JSONObject dataObject = new JSONObject(dataJson);
            for (MappingRule mappingRule : ruleList) {
                resolveRuleInfo(mappingRule, mContext, dataObject);
                mappingRule.setLabelValue(resolveValue(mContext, dataObject, mappingRule.getLabelValue()));
                mappingRule.setAction(resolveValue(mContext, dataObject, mappingRule.getAction()));
                if (mappingRule.getActionArgs() != null) {
                    ActionArgs args = mappingRule.getActionArgs();
                    args.setAction(resolveValue(mContext, dataObject, args.getAction()));
                    Map<String, String> argsMap = args.getArgs();
                    // A rule whose args map is null skips only the argument step; its action was
                    // already resolved above.
                    if (argsMap == null) {
                        continue;
                    }
                    Set<Entry<String, String>> set = argsMap.entrySet();
                    Iterator<Entry<String, String>> it = set.iterator();
                    // Each argument value is replaced by its resolved form under the same key.
                    while (it.hasNext()) {
                        Entry<String, String> entry = it.next();
                        String valueRlt = resolveValue(mContext, dataObject, entry.getValue());
                        argsMap.put(entry.getKey(), valueRlt);
                    }
                }
            }
            LogC.info(CARD_DETAIL_TAG, "convert ruleList.size" + ruleList.size(), false);
            return ruleList;
        }catch (JSONException e) {
            LogC.error(CARD_DETAIL_TAG, "convert dataJson is error JSONException ", false);
            return ruleList;
        }
    }

    /**
     * Dispatches on the info value prefix. An empty or non-String value is left unchanged.
     */
    public static void resolveRuleInfo(MappingRule mappingRule, Context mContext,
        JSONObject dataObject)
        throws JSONException {
        String value = mappingRule.getInfoValueString();
        if (TextUtils.isEmpty(value)) {
            return;
        } else if (value.startsWith(QRCODE_PREFIX)) {
            resolveQrCodeInfo(mappingRule, mContext, dataObject);
        } else if (value.startsWith(SELECT_PREFIX)) {
            // The select form is a key template followed by key=value options:
            // '@select/@pass/state,1=@res/a,2=@res/b' resolves state and, if it is 1, stores the
            // resolved '@res/a'. The last matching option wins; with no match the info value keeps
            // its original select text.
            value = value.substring(8);
            String[] valueArray = value.split(",");
            if (valueArray.length > 0) {
                String key = resolveValue(mContext, dataObject, valueArray[0]);
                for (int i = 1; i < valueArray.length; i++) {
                    String info = valueArray[i];
                    if (info.startsWith(key + "=")) {
                        String infoArray[] = info.split("=", 2);
                        String finalValue = resolveValue(mContext, dataObject, infoArray[1]);
                        mappingRule.setInfoValueString(finalValue);
                    }
                }
            }
        } else if (value.startsWith(DATE_PREFIX)) {
            // The rest after the prefix is resolved before conversion; a parse failure stores an
            // empty string.
            String timeValue = resolveValue(mContext, dataObject, value.substring(6));
            timeValue = convertTimeInfo(timeValue);
            mappingRule.setInfoValueString(timeValue);
        } else {
            // Any other value goes through resolveValue, which returns it unchanged when no prefix
            // matches.
            String parseValue = resolveValue(mContext, dataObject, value);
            mappingRule.setInfoValueString(parseValue);
        }
    }

    /**
     * Expects exactly three comma-separated parts after the prefix: data template, human-readable
     * message and tips. Only the data part is resolved; any other part count logs and leaves the
     * value as text, so a comma inside a part breaks the format.
     */
    public static void resolveQrCodeInfo(MappingRule mappingRule, Context mContext,
        JSONObject dataObject)
        throws JSONException {
        String value = mappingRule.getInfoValueString();
        if (value == null) {
            return;
        }
        String valueArray[] = value.substring(8).split(",");
        if (valueArray.length != 3) {
            LogC.error(CARD_DETAIL_TAG, "format is error : " + value, false);
            return;
        }
        String data = resolveValue(mContext, dataObject, valueArray[0]);
        String humanMessage = StringUtil.truncate(valueArray[1], QR_PARAM1_MAX_LENGTH);
        String qrTips = StringUtil.truncate(valueArray[2], QR_PARAM2_MAX_LENGTH);
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(data, humanMessage, qrTips);
        // From here getInfoValueString returns null for this rule, since the value is now a
        // Bitmap.
        mappingRule.setInfoValue(qrCodeBitmap);
    }

    /**
     * Prefixes that resolveValue keeps in its output while resolving whatever follows them.
     */
    public static final String[] PREFIXES = {
        PHONE_PREFIX, ACTIVITY_PREFIX, PACKAGE_PREFIX
    };

    public static String resolveValue(Context mContext, JSONObject dataObject,
        String param) throws JSONException {
        if (TextUtils.isEmpty(param)) {
            return "";
        } else if (param.startsWith(RES_PREFIX)) {
            return getResString(mContext, param);
        } else if (param.startsWith(SCHEMA_PREFIX)) {
            // The schema form is '@schema/<pass template>,<rest>', so '@schema/@pass/url,x' gives
            // '@schema/' plus the url value plus ',x'. Parts after the second are dropped; with a
            // single part the result is empty.
            param = param.substring(8);
            String[] paramArray = param.split(",");
            if (paramArray.length > 1) {
                String schema = getPassValue(dataObject, paramArray[0]);
                schema = SCHEMA_PREFIX + schema + "," + paramArray[1];
                return schema;
            } else {
                return "";
            }
        } else if (param.startsWith(PASS_PREFIX)) {
            return getPassValue(dataObject, param);
        } else {
            for (String preFix : PREFIXES) {
                if (param.startsWith(preFix)) {
                    return preFix + resolveValue(mContext, dataObject, param.substring(preFix.length()));
                }
            }

            // 不处理，直接返回
            return param;
        }
    }

    /**
     * Reads the 'mappingRule' array; every field goes through optString, so absent keys become
     * empty strings. A JSONException, such as a missing array or a non-object entry, returns the
     * rules built so far.
     */
    public static List<MappingRule> parseRules(Context mContext, String ruleJson) {
        List<MappingRule> noticeBeanList = new ArrayList<MappingRule>();
        try {
            JSONObject jsonObject = new JSONObject(ruleJson);
            JSONArray beanArray = jsonObject.getJSONArray("mappingRule");
            for (int i = 0; i < beanArray.length(); i++) {
                JSONObject object = beanArray.getJSONObject(i);
                MappingRule infoBean = new MappingRule();
                infoBean.setKey(optString(object, KEY));
                infoBean.setInfoId(optString(object, "infoId"));
                infoBean.setInfoValueString(optString(object, "infoValue"));
                infoBean.setLabelId(optString(object, "labelId"));
                infoBean.setLabelValue(optString(object, "labelValue"));
                infoBean.setAction(optString(object, "action"));
                // actionArgs is a flat comma-separated string rather than a JSON object, and
                // parseActionArgs splits it.
                String actionArgs = optString(object, "actionArgs");
                ActionArgs args = parseActionArgs(actionArgs);
                infoBean.setActionArgs(args);
                noticeBeanList.add(infoBean);
            }
            LogC.info(CARD_DETAIL_TAG, "getRuleBeanList beanList.size is " + noticeBeanList.size(), false);
            return noticeBeanList;
        }catch (JSONException e) {
            LogC.error(CARD_DETAIL_TAG, "getRuleBeanList ruleJson is error JSONException ", false);
            return noticeBeanList;
        }
    }

    /**
     * actionArgs=action=com.xxxx.xxxx,account=xxxxx,accessToken=xxxxxxx,
     * cardNo=xxxxx
     */
    public static ActionArgs parseActionArgs(String actionArgs) {
        if(StringUtil.isEmpty(actionArgs, true)) {
            return null;
        }
        // Each item splits at its first '=', so 'url=a=b' keeps 'a=b' as the value, and items
        // without '=' are skipped. An 'action' item fills the action field instead of the map.
        // When no item has '=', an ActionArgs with neither is returned.
        String[] argArray = actionArgs.split(",");
        if(argArray.length == 0) {
            return null;
        }

        ActionArgs args = new ActionArgs();
        for (String s : argArray) {
            String[] argItem = s.split("=", 2);
            if (1 < argItem.length) {
                if (argItem[0].equals("action")) {
                    args.setAction(argItem[1]);
                } else {
                    args.putArg(argItem[0], argItem[1]);
                }
            }
        }
        return args;
    }

    /**
     * Absent keys give an empty string rather than an exception; a present key is read with
     * getString.
     */
    public static String optString(JSONObject jsonObject, String key) throws JSONException {
        String returnValue = "";
        if (jsonObject.has(key)) {
            returnValue = jsonObject.getString(key);
        }
        return returnValue;
    }

    public static String convertTimeInfo(String timeStr) {
        LogC.info(CARD_DETAIL_TAG, "changeTimeInfo timeStr :" + timeStr, false);
        // An empty input is returned as is, so null stays null.
        if (TextUtils.isEmpty(timeStr)) {
            LogC.error(CARD_DETAIL_TAG, "changeTimeInfo timeStr is empty", false);
            return timeStr;
        }
        return formatTime(timeStr);
    }

    /**
     * 对时间进行转化
     *
     * @param timeStr 服务器时间（UTC，yyyyMMddHHmmss）
     * @return 返回转化后时间
     */
    public static String formatTime(String timeStr) {
        String str = "";
        try {
            // Parses the 14-digit text as UTC, formats the same instant in the default time zone,
            // and reparses that text so the Date holds local wall-clock fields for the output
            // pattern. A parse failure logs and returns an empty string.
            SimpleDateFormat serverDate = new SimpleDateFormat("yyyyMMddHHmmss");
            serverDate.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            //server时间转为Data
            Date serverTime = serverDate.parse(timeStr);
            serverDate.setTimeZone(TimeZone.getDefault());
            String timezone = serverDate.format(serverTime);
            Date localTimeData = new SimpleDateFormat("yyyyMMddHHmmss").parse(timezone);
            // 输出格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            //date转为String
            return sdf.format(localTimeData);
        }catch (ParseException parseException) {
            LogC.error(CARD_DETAIL_TAG, "getCurrentTimeZone is ParseException ", false);
        }
        return str;
    }

    public static String getResString(Context mContext, String param) {
        // A param of length five or less gives an empty string; otherwise the rest is looked up as
        // a string resource name in the app's own package, and an unknown name, which yields id 0,
        // also gives an empty string.
        if(RES_PREFIX.length() < param.length()) {
            String res = param.substring(RES_PREFIX.length());
            int id = mContext.getResources().getIdentifier(res, "string", mContext.getPackageName());
            if (id == 0) {
                LogC.error(CARD_DETAIL_TAG, "getResString resource not found", false);
                return "";
            }
            return mContext.getResources().getString(id);
        } else {
            LogC.info(CARD_DETAIL_TAG,
                " larger than the length of this String length " + param.length(),
                false);
            return "";
        }
    }

    public static String getPassValue(JSONObject passData, String param) throws JSONException {
        // Expects param to start with '@pass/'; the first six characters are dropped without
        // checking them. A plain name such as '@pass/cardNo' is read directly and throws
        // JSONException if missing, while 'fields.' names go to getFieldValue on the 'fields'
        // object.
        if(PASS_PREFIX.length() < param.length()) {
            param = param.substring(PASS_PREFIX.length());
            if (!param.startsWith(FIELDS + DOT)) {
                // 直接获取
                return passData.getString(param);
            }
            // 获取fields值
            if(FIELDS.length() +DOT.length() < param.length()) {
                param = param.substring((FIELDS + DOT).length());
                return getFieldValue(passData.getJSONObject(FIELDS), param);
            } else {
                LogC.info(CARD_DETAIL_TAG,
                    " larger than the length of this String length " + param.length(),
                    false);
                return "";
            }
        } else {
            LogC.info(CARD_DETAIL_TAG,
                " larger than the length of this String length " + param.length(),
                false);
            return "";
        }
    }

    public static String getFieldValue(JSONObject fields, String param) throws JSONException {
        // References look like 'commonFields[KEY].sub' or 'appendFields[KEY].sub'. The key runs
        // from character 13 to one before the first dot, so 'commonFields[OPERATE_CARD].label'
        // gives key OPERATE_CARD and sub-field label. Label and value sub-fields then take a
        // localized override when the internationalize table has one.
        int split = param.indexOf(DOT);
        if (param.startsWith(COMMON_FIELDS)) {
            // 通用字段
            String fieldKey = param.substring((COMMON_FIELDS + DOT).length(),
                split - 1);
            String subSubField = param.substring(split + 1);
            String value = getSubFieldValue(fields.getJSONArray(COMMON_FIELDS),
                fieldKey,
                subSubField);
            if (subSubField.equals(LABEL) || subSubField.equals(VALUE)) {
                // 表示要获取国际化
                value = getInternationalText(fields, fieldKey, value,
                    COMMON_FIELD, subSubField);
            }
            return value;
        } else if (param.startsWith(APPEND_FIELDS)) {
            String fieldKey = param.substring((APPEND_FIELDS + DOT).length(),
                split - 1);
            String subSubField = param.substring(split + 1);
            String value = getSubFieldValue(fields.getJSONArray(APPEND_FIELDS),
                fieldKey,
                param.substring(split + 1));
            if (subSubField.equals(LABEL) || subSubField.equals(VALUE)) {
                // 表示要获取国际化
                value = getInternationalText(fields, fieldKey, value,
                    APPEND_FIELD, subSubField);
            }
            return value;
        } else {
            return "";
        }
    }

    public static String getInternationalText(JSONObject fields, String fieldKey,
        String textValue, String fieldName,
        String subSubField) {
        // Builds the tag as language-country, maps any English locale to 'en' and lowercases the
        // rest, so zh_CN becomes 'zh-cn'. A missing 'internationalize' object or key throws inside
        // the try, and textValue is returned unchanged.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage() + "-" + locale.getCountry();
        String yingwenStr = "en";
        if (language.startsWith(yingwenStr)) {
            language = yingwenStr;
        }
        // 对地区是维吾尔语进行特别处理，传入ug-cn格式
        String weiweierStr = "ug-cn";
        if (language.startsWith("ug")) {
            language = weiweierStr;
        }
        try {
            JSONObject internationalJSON = fields.getJSONObject("internationalize");
            // commonField[key='OPERATE_CARD'].label[zh-cn]
            // commonField[key='DELETE_RESERVATION'].value[en-us]
            String labelKey = buildInternationalKey(fieldName, fieldKey,
                language.toLowerCase(Locale.getDefault()), subSubField);
            if (internationalJSON != null) {
                String valueTmp = internationalJSON.getString(labelKey);
                if (!TextUtils.isEmpty(valueTmp)) {
                    valueTmp = (String) internationalJSON.get(labelKey);
                    if (!TextUtils.isEmpty(valueTmp)) {
                        textValue = valueTmp;// 取国际化对应字段值
                    }
                }
            }
        }catch (JSONException e) {
            LogC.info(CARD_DETAIL_TAG, "", false);
        }
        return textValue;
    }

    public static String buildInternationalKey(String fieldName, String fieldKey, String language,
        String subSubField) {
        return fieldName + "[key='" +
            fieldKey +
            "']." +
            subSubField +
            "[" + language + "]";
    }

    public static String getSubFieldValue(JSONArray fieldsArray, String fieldKey,
        String subField) throws JSONException {
        // Label and value are read directly. Other sub-fields need an index: 'color[1]' with the
        // stored value 'red|blue' returns 'blue'. A non-numeric index falls back to 0; an index
        // past the end, or no '[', gives an empty string.
        if (subField.equals(LABEL) || subField.equals(VALUE)) {
            return getFieldValueByKey(fieldsArray, fieldKey, subField);
        }
        // background[2]
        int token = subField.indexOf('[');
        if (token < 0) {
            return "";
        }
        // background
        String baseField = subField.substring(0, token);
        String value = getFieldValueByKey(fieldsArray, fieldKey, baseField);
        int index = 0;
        String[] valueArray = value.split("\\|");
        try {
            index = Integer.parseInt(subField.substring(token + 1, subField.length() - 1));
        }catch (NumberFormatException e) {
            LogC.info(CARD_DETAIL_TAG, "getSubFieldsValue " + fieldKey + " for NumberFormatException.", false);
        }
        if (index < valueArray.length) {
            return valueArray[index];
        }
        return "";
    }

    public static String getFieldValueByKey(JSONArray commonFieldsArray, String fieldKey,
        String fieldName) throws JSONException {
        // Returns the field of the first entry whose key matches, or an empty string when that
        // entry lacks the field or no entry matches. Each entry checked before the match must have
        // a 'key', or getString throws JSONException.
        for (int i = 0; i < commonFieldsArray.length(); i++) {
            JSONObject commonFieldJSON = commonFieldsArray.getJSONObject(i);
            String key = commonFieldJSON.getString(KEY);
            if (!fieldKey.equals(key)) {
                continue;
            }
            if (commonFieldJSON.has(fieldName)) {
                return commonFieldJSON.getString(fieldName);
            } else {
                return "";
            }
        }
        return "";
    }
}
