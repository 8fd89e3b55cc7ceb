/*
 * Keeps the default receipt in one preference string of the form id slash revision, and splits
 * that string back into its parts. Also compares revision timestamps and turns stored pass JSON
 * into list items. changeData walks the pass list and calls parsePassToItem on each entry. That
 * method reads the top-level keys, then passes the fields object to one of two fillers chosen by
 * pass type. Finally it turns null or empty amount, code and number into empty strings.
 */
package com.huawei.wallet.pass.receipt.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptUtil {
    /**
     * This method is responsible to get default receipt title info from preference
     */
    public static String getDefaultReceiptTitle(Context context) {
        PassPreferences pref;
        pref = PassPreferences.getInstance(context);
        // When nothing is saved, the default starts with the separator, so the id part is empty
        // and the revision part is the epoch timestamp string.
        return pref.getString("default_receipt_titile", "/1970-01-01 00:00:00");
    }

    /**
     * This method is responsible to get spcard_id of default receipt from preference
     */
    public static String getDefaultSpcardIdFromSp(Context context) {
        String defaultReceiptTitle = getDefaultReceiptTitle(context);
        if (StringUtil.isEmpty(defaultReceiptTitle, true)) {
            return null;
        }
        // With the default value, split yields an empty first element, so this returns an empty
        // string, not null; a saved "abc/rev" returns "abc".
        return getDefaultReceiptTitle(context).split("/")[0];
    }

    /**
     * This method is responsible to get spcard_revision of default spcard from preference
     */
    public static String getDefaultSpcardRevisionFromSp(Context context) {
        String defaultReceiptTitle = getDefaultReceiptTitle(context);
        if (StringUtil.isEmpty(defaultReceiptTitle, true)) {
            return null;
        }
        // The limit of -1 keeps a trailing empty element, so a stored "abc/" yields an empty
        // revision here instead of dropping it; that case is then mapped to the epoch string
        // below.
        String revision = getDefaultReceiptTitle(context).split("/", -1)[1];

        if (TextUtils.isEmpty(revision)) {
            return "1970-01-01 00:00:00";
        } else {
            return revision;
        }
    }

    /**
     * Returns true if the old revision is not earlier than the new revision
     */
    public static boolean compareRevision(String oldRevision, String newRevision) {
        if (oldRevision != null && newRevision != null) {
            // A new formatter is built on each call, and both strings are parsed in the same
            // default time zone, so only their order decides the result; equal strings return
            // true.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long oldDate = df.parse(oldRevision).getTime();
                long newDate = df.parse(newRevision).getTime();
                return oldDate >= newDate;
            } catch (ParseException e) {
                LogC.e("ReceiptUtil", "compareRevision parse Error Exception", false);
                // Unparseable input gives the same false result as a null argument, so false does
                // not distinguish a newer revision from bad input.
                return false;
            }
        }
        return false;
    }

    /**
     * This method is responsible to save default spcard info in preference
     */
    public static void saveDefaultReceiptTitle(Context context, String spcardId, String revision) {
        PassPreferences pref;
        // A null id or revision is written as the text "null", and an id containing a slash would
        // shift the split done by the readers.
        String spcardInfo = spcardId + "/" + revision;

        pref = PassPreferences.getInstance(context);
        pref.putString("default_receipt_titile", spcardInfo);
    }

    /**
     * The first element decides the type for the whole list, so the list must be non-empty and
     * every element must be IPassData; if the first is not, an empty list is returned.
     */
    public List<ReceiptMineListItem> changeData(Context context, List passList) {

        List<ReceiptMineListItem> passItemList = new ArrayList<ReceiptMineListItem>();
        List<ReceiptMineListItem> list = new ArrayList<ReceiptMineListItem>();

        boolean isIPassData = passList.get(0) instanceof IPassData;

        if (isIPassData) {

            for (int i = 0; i < passList.size(); i++) {
                passItemList.add(parsePassToItem(context, ((IPassData) passList.get(i)).getPassData()));
            }
            list = passItemList;
        }
        return list;
    }

    /**
     * Never returns null: a JSONException ends parsing early and returns the item with only the
     * values set so far, skipping the empty-string step at the end.
     */
    private ReceiptMineListItem parsePassToItem(Context context, String passData) {

        ReceiptMineListItem item = new ReceiptMineListItem();
        try {
            JSONObject passDataJson = new JSONObject(passData);
            String passType = null;

            if (passDataJson.has("passTypeIdentifier")) {
                passType = passDataJson.getString("passTypeIdentifier");
                item.setPassType(passType);
            } else {
                item.setPassType("");
            }

            if (passDataJson.has("organizationPassId")) {
                item.setPassId(passDataJson.getString("organizationPassId"));
            } else {
                item.setPassId("");
            }

            if (passDataJson.has("organizationName") && !TextUtils.isEmpty(passDataJson.getString("organizationName"))) {
                item.setReceiptProvider(passDataJson.getString("organizationName"));
            }

            // A missing "fields" key throws here, after pass type, id and provider are already set
            // on the item.
            JSONObject fieldsJson = new JSONObject(passDataJson.getString("fields"));

            // Pass type and id must already be on the item before the third-party filler runs,
            // since it looks up image files by them.
            if (("hwpass.com.huawei.wallet.pass.invoice1").equals(passType)) {
                LogC.i("ReceiptUtil", " passType is nuonuo", false);
                fillNuonuoFields(context, item, fieldsJson);
            } else {
                LogC.i("ReceiptUtil", " passType is thirdparty", false);
                fillThirdPartyFields(context, item, fieldsJson);
            }

            // After a successful parse these three getters return non-null, whether or not either
            // filler found the matching key.
            item.setReceiptValue(TextUtils.isEmpty(item.getReceiptValue()) ? "" : item.getReceiptValue());
            item.setReceiptCode(TextUtils.isEmpty(item.getReceiptCode()) ? "" : item.getReceiptCode());
            item.setReceiptNumber(TextUtils.isEmpty(item.getReceiptNumber()) ? "" : item.getReceiptNumber());
        } catch (JSONException e) {
            LogC.e("ReceiptUtil", "error while parsing pass data JSONException", false);
            return item;
        }
        return item;
    }

    private void fillNuonuoFields(Context context, ReceiptMineListItem item, JSONObject fieldsJson)
        throws JSONException {

        // Title and icon come from fixed resources for this pass type, so they are set even when
        // commonFields is absent.
        item.setReceiptTitle(context.getResources().getString(R.string.pass_receipt_type_nuonuo));
        item.setReceiptIconRes(R.drawable.pass_24x24_nnw_ic);
        if (fieldsJson.has("commonFields")) {
            // getString returns the field's JSON text, which is parsed again as an array; each
            // entry must have both "key" and "value", or a JSONException aborts the rest of the
            // item.
            JSONArray commonArray = new JSONArray(fieldsJson.getString("commonFields"));
            Map<String, String> nuonuomap = new HashMap<String, String>(commonArray.length());
            for (int j = 0; j < commonArray.length(); j++) {
                JSONObject jsonOb = commonArray.getJSONObject(j);
                // A repeated key keeps the last value, and a key missing from the array makes the
                // matching setter below receive null.
                nuonuomap.put(jsonOb.getString("key"), jsonOb.getString("value"));
            }

            item.setReceiptSeller(nuonuomap.get("register_name"));
            item.setReceiptBuyer(nuonuomap.get("title_name"));
            item.setReceiptValue(nuonuomap.get("invoice_amount"));
            item.setInvoiceDate(nuonuomap.get("invoice_date"));
            item.setReceiptCode(nuonuomap.get("invoice_code"));
            item.setReceiptNumber(nuonuomap.get("invoice_no"));
            item.setReceiptNsrsbh(nuonuomap.get("tax_register_no"));
            item.setInvoiceType(nuonuomap.get("invoiceType"));
            // Here the image URL comes from commonFields, while the third-party filler takes its
            // URL from appendFields instead.
            item.setUrl(nuonuomap.get("invoice_imageUrl"));
        }
    }

    private void fillThirdPartyFields(Context context, ReceiptMineListItem item, JSONObject fieldsJson)
        throws JSONException {

        ArrayList<String> sourceFileNameList = new ArrayList<String>();

        sourceFileNameList.add("home.png");
        sourceFileNameList.add("detail.png");
        // Both file names are requested in one lookup keyed by the item's pass type and id; a name
        // missing from the returned map yields null.
        Map<String, String> passImgPathMap = new IPassManagerImpl().getPassPicList(context, item.getPassType(), item.getPassId(), sourceFileNameList);
        String homeIconFileName = passImgPathMap.get("home.png");
        String detailIconFileName = passImgPathMap.get("detail.png");

        // home.png is preferred over detail.png; if both are empty, the icon path stays unset.
        if (!TextUtils.isEmpty(homeIconFileName) || !TextUtils.isEmpty(detailIconFileName)) {
            item.setReceiptIconPath(!TextUtils.isEmpty(homeIconFileName) ?
                    homeIconFileName : detailIconFileName);
        }

        if (fieldsJson.has("commonFields")) {
            JSONArray commonArray = new JSONArray(fieldsJson.getString("commonFields"));
            Map<String, String> commonMap = new HashMap<String, String>(commonArray.length());
            for (int j = 0; j < commonArray.length(); j++) {
                JSONObject jsonOb = commonArray.getJSONObject(j);
                commonMap.put(jsonOb.getString("key"), jsonOb.getString("value"));
            }

            item.setReceiptSeller(commonMap.get("register_name"));
            item.setReceiptBuyer(commonMap.get("title_name"));
            item.setReceiptValue(commonMap.get("invoice_amount"));
            item.setInvoiceDate(commonMap.get("invoice_date"));
            item.setReceiptCode(commonMap.get("invoice_code"));
            item.setReceiptNumber(commonMap.get("invoice_no"));
            item.setReceiptNsrsbh(commonMap.get("tax_register_no"));
            item.setInvoiceType(commonMap.get("invoiceType"));
            // Unlike the fixed-type filler, the title comes from the pass's own serviceProvider
            // entry and may be null.
            item.setReceiptTitle(commonMap.get("serviceProvider"));
        }

        if (fieldsJson.has("appendFields")) {
            JSONArray appendArray = new JSONArray(fieldsJson.getString("appendFields"));
            Map<String, String> appendMap = new HashMap<String, String>(appendArray
                .length());
            for (int i = 0; i < appendArray.length(); i++) {
                JSONObject jsonOb = appendArray.getJSONObject(i);
                appendMap.put(jsonOb.getString("key"), jsonOb.getString("value"));
            }

            // The URL is set only when this key is present, so an item without invoice_detail
            // keeps whatever URL it had, null by default.
            if (appendMap.containsKey("invoice_detail")) {
                item.setUrl(appendMap.get("invoice_detail"));
            }
        }
    }
}
