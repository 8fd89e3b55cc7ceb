/*
 * Static helpers that read a membership pass's JSON data and turn it into what the detail screen
 * needs: the contact phone, the delete notification URL, dial intents and a JSON mapping-rule text
 * that binds view labels to values. Pass data is parsed from PassInfo's JSON string into
 * PassDataInfo. getContactPhone also runs the data through MemberShipTranslateUtils.prepareInfo,
 * and the dialling, help line and mapping-rule helpers build on that single lookup, with
 * SERVICE_PHONE as the fallback. Missing data usually yields an empty string, and many failures
 * are also reported to analytics through reportDetailAction.
 */
package com.huawei.wallet.pass.membership.airline.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipTranslateUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;

public class AirlinePassInfoUtil {
    public static final String TAG = "MembershipPassUtils";

    /**
     * Default number that is dialled and shown whenever the pass yields no non-empty contactPhone.
     */
    public static final String SERVICE_PHONE = "4001234567";

    public static final String DASH = "-";

    public static final String TEL_PREFIX = "tel:";

    public static final String QUOTE = "\"";

    /**
     * callServicePhone
     *
     */
    public static void callServicePhone(Context context) {
        if (TextUtils.isEmpty(SERVICE_PHONE)) {
            LogC.errorWithFlagRaw(TAG, "callServicePhone, phone help line is empty", false);
            reportDetailAction("callServicePhone, phone help line is empty");
            return;
        }
        Uri uri = Uri.parse(TEL_PREFIX + SERVICE_PHONE);
        // ACTION_DIAL only fills in the dialler with tel: plus the number; the user still has to
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (ActivityNotFoundException ex) {
            LogC.errorWithFlagRaw(TAG, "MemberShipCardDetailActivity jump to dial: ActivityNotFoundException", false);
            LogC.errorWithFlagRaw(TAG, "mPassInfo = null || getPassDataInfo() = null ", false);
            reportDetailAction("mPassInfo = null || getPassDataInfo() = null ");
        }
    }

    /**
     * callContactPhone
     *
     */
    public static void callContactPhone(Context context, PassInfo mPassInfo) {
        // An empty or null contactPhone from the pass falls back to SERVICE_PHONE, so a dial
        // intent is always built.
        String contactPhone = getContactPhone(context, mPassInfo);
        if (TextUtils.isEmpty(contactPhone)) {
            LogC.errorWithFlagRaw(TAG, "callServicePhone contactPhone isEmpty set default", false);
            contactPhone = SERVICE_PHONE;
        }
        Uri uri = Uri.parse(TEL_PREFIX + contactPhone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (ActivityNotFoundException ex) {
            LogC.errorWithFlagRaw(TAG, "MemberShipDetailActivity jump to dial: ActivityNotFoundException", false);
        }
    }

    /**
     * getDeleteUrl
     *
     * @return String
     */
    public static String getDeleteUrl(PassInfo mPassInfo) {
        // Stays empty when no common field has the key notifydel.
        String deleteUrlValue = "";
        if (mPassInfo == null || mPassInfo.getPassDataInfo() == null) {
            LogC.errorWithFlagRaw(TAG, "getDeleteUrl mPassInfo = null || getPassDataInfo() = null ", false);
            reportDetailAction("getDeleteUrl mPassInfo = null || getPassDataInfo() = null ");
            return "";
        }

        // Unlike getContactPhone, this path parses with StringUtil.fromJson and skips the
        // translation step.
        PassDataInfo passDataInfo = StringUtil.fromJson(mPassInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.errorWithFlagRaw(TAG, "getDeleteUrl passDataInfo = null || getFields() = null ", false);
            reportDetailAction("getDeleteUrl passDataInfo = null || getFields() = null ");
            return "";
        }

        List<PassDataFieldInfo> passCommonFields = passDataInfo.getFields().getCommonFields();
        if (passCommonFields == null || passCommonFields.size() <= 0) {
            LogC.errorWithFlagRaw(TAG, "getDeleteUrl passCommonFields = null || passCommonFields.szie() <= 0 ", false);
            reportDetailAction("getDeleteUrl passCommonFields = null || passCommonFields.szie() <= 0 ");
            return "";
        }
        // The loop does not stop at a match, so when several fields carry notifydel the last one
        // wins; for example, values a then b give b.
        for (PassDataFieldInfo passCommonInfo : passCommonFields) {
            // key
            String passKey = passCommonInfo.getKey();
            // value
            String passValue = passCommonInfo.getValue();
            if ("notifydel".equals(passKey)) {
                deleteUrlValue = passValue;
            }
        }
        return deleteUrlValue;
    }

    /**
     * getContactPhone
     *
     */
    public static String getContactPhone(Context context, PassInfo mPassInfo) {
        if (mPassInfo == null) {
            return "";
        }
        String passData = mPassInfo.getPassDataInfo();
        try {
            Gson gson = new Gson();
            // Parses first, then translates. If prepareInfo returns null, the lookup ends with an
            // empty string.
            PassDataInfo passDataInfo = gson.fromJson(passData, PassDataInfo.class);
            passDataInfo = MemberShipTranslateUtils.prepareInfo(passDataInfo, context);
            if (passDataInfo == null) {
                return "";
            }
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField == null) {
                return "";
            }
            List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
            if (commonFields != null && commonFields.size() > 0) {
                // The first field keyed contactPhone wins, unlike getDeleteUrl where the last
                // notifydel match wins; null entries are skipped.
                for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                    if (passDataFieldInfo == null) {
                        LogC.error(TAG, "getContactPhoneFromPassInfo passDataFieldInfo == null");
                        continue;
                    }
                    String key = passDataFieldInfo.getKey();
                    if ("contactPhone".equals(key)) {
                        // The value is returned unchecked, which is why callers test it with
                        // TextUtils.isEmpty, since that also covers null.
                        return passDataFieldInfo.getValue();
                    }
                }
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getContactPhoneFromPassInfo RuntimeException", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "getContactPhoneFromPassInfo Exception", false);
        }
        return "";
    }

    /**
     * getFormattedContactPhone
     *
     * @param context E Context
     * @return String
     */
    public static String getFormattedContactPhone(Context context, PassInfo mPassInfo) {
        String contactPhone = getContactPhone(context, mPassInfo);
        if (TextUtils.isEmpty(contactPhone)) {
            contactPhone = SERVICE_PHONE;
        }
        // The 3-4-rest split needs at least 7 characters; shorter numbers are returned unsplit.
        // Example: 4001234567 becomes
        // 400-1234-567.
        if (contactPhone.length() >= 7) {
            contactPhone = contactPhone.substring(0, 3) + DASH + contactPhone.substring(3, 7) + DASH
                    + contactPhone.substring(7);
            return contactPhone;
        }
        return contactPhone;
    }

    /**
     * 构建mappingRule
     *
     * @return mappingRule
     */

    public static String buildMappingRule(Context context, PassInfo mPassInfo) {
        // Builds the JSON by hand as three rules keyed cardDetail, cardPhone and phoneNo. Each
        // rule names a view id and the pass field paths its label, info and action come from. The
        // two labelValue entries are spliced in raw, so they must already be quoted JSON strings.
        // quoteString only adds the surrounding quotes, so any inner quote or backslash would have
        // to be escaped before it is passed in.
        StringBuilder mappingRules = new StringBuilder();
        mappingRules.append(" {\"mappingRule\": [\n");
        mappingRules.append("{\n");
        mappingRules.append("\"key\":\"cardDetail\",\n");
        mappingRules.append("\"labelId\": \"tv_membership_card_detail\",\n");
        mappingRules.append("\"labelValue\" : \"@pass/fields.appendFields[cardDetail].label\",\n");
        mappingRules.append("\"infoId\": \"ll_membership_card_detail\",\n");
        mappingRules.append("\"infoValue\": \"@pass/fields.appendFields[cardDetail].label\",\n");
        mappingRules.append("\"action\":\"@pass/fields.appendFields[cardDetail].value\",\n");
        mappingRules.append("\"actionArgs\":\"");
        mappingRules.append("action=cardDetail,");
        mappingRules.append("intent_bundle_url=@pass/fields.appendFields[cardDetail].value,");
        mappingRules.append("title=@pass/fields.appendFields[button0].label,");
        mappingRules.append("webview_call_third=@bool/1,");
        mappingRules.append("card=@Object");
        mappingRules.append("\"\n},\n");
        mappingRules.append("{\n");
        mappingRules.append("\"key\":\"cardPhone\",\n");
        mappingRules.append("\"labelId\": \"tv_membership_personal_information\",\n");
        // The cardPhone label is the app's hotline string, not a pass field.
        mappingRules.append("\"labelValue\" : ").append(getNfcHotline()).append(",\n");
        mappingRules.append("\"infoId\": \"ll_membership_help_line\",\n");
        mappingRules.append("\"infoValue\": \"@phone/fields.commonFields[cardPhone].value\",\n");
        mappingRules.append("\"action\":\"@phone/fields.commonFields[cardPhone].action\"\n");
        mappingRules.append("},\n");
        mappingRules.append("{\n");
        mappingRules.append("\"key\":\"phoneNo\",\n");
        mappingRules.append("\"labelId\": \"tv_membership_personal_information_right\",\n");
        // The phoneNo label is the contact phone in 3-4-rest form, wrapped in quotes.
        mappingRules.append("\"labelValue\" : ").append(quoteString(getFormattedContactPhone(context, mPassInfo))).append(",\n");
        mappingRules.append("\"infoId\": \"ll_membership_help_line\",\n");
        mappingRules.append("\"infoValue\": \"@phone/fields.commonFields[phoneNo].value\",\n");
        mappingRules.append("\"action\":\"@phone/fields.commonFields[phoneNo].action\"\n");
        mappingRules.append("}\n");
        mappingRules.append("]}");
        return mappingRules.toString();
    }

    /**
     * Wraps the text in double quotes unless it already starts and ends with one. For example, abc
     * becomes "abc", while "abc" is returned as is. The argument must not be null, or startsWith
     * throws.
     */
    public static String quoteString(String localHelpLine) {
        if (localHelpLine.startsWith("\"") && localHelpLine.endsWith("\"")) {
            LogC.errorWithFlagRaw(TAG, "getAmendStr need not amend", false);

            reportDetailAction("getAmendStr need not amend");
            return localHelpLine;
        }
        return "\"" + localHelpLine + "\"";
    }

    /**
     * Reads the hotline string through the app-wide context held by PayCommonContext rather than a
     * caller's context, then quotes it for the mapping rule.
     */
    public static String getNfcHotline() {
        Context ctx = PayCommonContext.getInstance().getContext();
        String nfcHotlineStr = ctx.getResources().getString(R.string.nfc_hotline);
        return quoteString(nfcHotlineStr);
    }

    public static String getHelpLineStr(Context mContext, PassInfo mPassInfo) {
        // The membership_help_line resource is used as a String.format pattern with the phone as
        // its argument; Locale.ROOT keeps the formatting independent of the device locale.
        String localHelpLineFormat = mContext.getResources().getString(R.string.membership_help_line);
        String contactPhone = getContactPhone(mContext, mPassInfo);
        if (TextUtils.isEmpty(contactPhone)) {
            LogC.errorWithFlagRaw(TAG, "getHelpLineStr contactPhone isEmpty set default", false);
            contactPhone = SERVICE_PHONE;
        }
        // Uses the same 3-4-rest split as getFormattedContactPhone, so 02012345678 gives
        // 020-1234-5678, while a 6-digit number goes into the pattern unsplit. Both branches quote
        // the formatted text.
        if (contactPhone.length() >= 7) {
            contactPhone = contactPhone.substring(0, 3) + DASH + contactPhone.substring(3, 7) + DASH
                    + contactPhone.substring(7);
            return quoteString(String.format(Locale.ROOT, localHelpLineFormat, contactPhone));
        }
        return quoteString(String.format(Locale.ROOT, localHelpLineFormat, contactPhone));
    }

    /**
     * Returns the translated data re-serialized with Gson. When parsing or translation throws, or
     * the result is null, the input string is returned unchanged.
     */
    public static String translatePassData(String passData, Context context) {
        String passDataJson = passData;
        PassDataInfo pdi = null;
        Gson gson = new Gson();
        try {
            pdi = gson.fromJson(passDataJson, PassDataInfo.class);
            pdi = MemberShipTranslateUtils.prepareInfo(pdi, context);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "translate exception", false);
            reportDetailAction("translate exception");
            pdi = null;
        }
        if (pdi != null) {
            passDataJson = gson.toJson(pdi);
        } else {
            LogC.errorWithFlagRaw(TAG, "passDataInfo passData is null", false);
            reportDetailAction("passDataInfo passData is null");
        }
        return passDataJson;
    }

    /**
     * Each message goes to analytics immediately under one fixed key, with a class-name prefix.
     */
    public static void reportDetailAction(String str) {
        String location = "MembershipPassUtils : " + str;
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_detail_action_info", location);
    }

    public static String changeHttpToHttps(String deleteUrl) {
        if (TextUtils.isEmpty(deleteUrl)) {
            LogC.errorWithFlagRaw(TAG, "changeHttpToHttps deleteUrl isEmpty", false);
            reportDetailAction("changeHttpToHttps deleteUrl isEmpty");
            return deleteUrl;
        }
        if (deleteUrl.contains("http:")) {
            LogC.infoWithFlag(TAG, "changeHttpToHttps start with http:", false);
            reportDetailAction("changeHttpToHttps start with http:");
            deleteUrl = deleteUrl.replace("http:", "https:");
        }
        return deleteUrl;
    }

    /**
     * data must be an IPassDataImpl, or the casts throw ClassCastException. The source pass id and
     * the transaction id are both set to the pass id, and the revision comes from the stored
     * creation time.
     */
    public static PassInfo buildPassInfo(IPassData data) {
        String passDataStr = ((IPassDataImpl) data).getPassData();
        String passId = ((IPassDataImpl) data).getPassId();
        PassInfo passInfo = new PassInfo();
        passInfo.setPassType("1100");
        passInfo.setRevision(((IPassDataImpl) data).getPassDBInfo().getMainInfo().getCreatePassTime());
        passInfo.setSrcSystem("HuaweiPayApp");
        passInfo.setSrcSystemPassId(passId);
        passInfo.setTransactionId(passId);
        passInfo.setStatus(1);
        passInfo.setPassDataInfo(passDataStr);
        return passInfo;
    }

}
