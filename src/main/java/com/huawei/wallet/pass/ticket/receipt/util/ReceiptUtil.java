/*
 * Turns stored pass JSON into ReceiptMineListItem beans for the receipt list, and keeps the
 * default receipt title and time in one preference string. toReceiptItems hands each pass's JSON
 * to parsePassData. parsePassData reads the top-level identifiers, then calls fillNuonuoFields for
 * one specific pass type and fillThirdPartyFields for every other type; both flatten a key/value
 * array into item fields. The identifiers must be set on the item before the fill step, because
 * the third-party path looks up image files by them. The default receipt is stored as title and
 * time joined by a slash, and the getters split that string back apart.
 */
package com.huawei.wallet.pass.ticket.receipt.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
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
    public static final String TAG = "ReceiptUtil";

    /**
     * Parses both strings with the same second-precision pattern and returns true when the first
     * is at or after the second, so equal timestamps give true. Null input, or either string
     * failing to parse, gives false.
     */
    public static boolean compareRevision(String reversion, String revtion) {
        if (reversion == null || revtion == null) {
            return false;
        }
        try {
            // A new formatter is built on each call; SimpleDateFormat is not thread-safe, so a
            // shared static instance would need guarding.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (format.parse(reversion).getTime() >= format.parse(revtion).getTime()) {
                return true;
            }
            return false;
        } catch (ParseException e) {
            LogC.error(TAG, "compareRevision parse Error Exception", false);
            return false;
        }
    }

    /**
     * Only the first element's type decides whether the list is converted; if it is not an
     * IPassData, an empty list is returned. Otherwise there is one item per pass, in input order.
     */
    public List<ReceiptMineListItem> toReceiptItems(Context c, List passDataList) {
        List<ReceiptMineListItem> itemList = new ArrayList();
        if (passDataList.get(0) instanceof IPassData) {
            for (IPassData passData : (List<IPassData>) passDataList) {
                itemList.add(parsePassData(c, passData.getPassData()));
            }
        }
        return itemList;
    }

    /**
     * Never returns null. On a JSONException the partly filled item is returned: for example, when
     * the fields key is missing the item keeps only pass type, pass id and organization name, and
     * the amount, code and number normalisation below is skipped.
     */
    public final ReceiptMineListItem parsePassData(Context c, String passData) {
        ReceiptMineListItem item = new ReceiptMineListItem();
        try {
            JSONObject root = new JSONObject(passData);
            String passType = null;
            // When the key is absent, the local passType stays null while the item gets an empty
            // string. Null never equals the constant checked below, so such passes take the
            // third-party path.
            if (root.has("passTypeIdentifier")) {
                passType = root.getString("passTypeIdentifier");
                item.setPassType(passType);
            } else {
                item.setPassType("");
            }
            if (root.has("organizationPassId")) {
                item.setPassId(root.getString("organizationPassId"));
            } else {
                item.setPassId("");
            }
            if (root.has("organizationName")) {
                String orgName = root.getString("organizationName");
                // An empty organization name is not copied, which leaves whatever value the item
                // already holds.
                if (!TextUtils.isEmpty(orgName)) {
                    item.setOrganizationName(orgName);
                }
            }
            // Android's getString returns an object value's JSON text, so re-parsing works whether
            // fields is a nested object or a string holding one.
            JSONObject fields = new JSONObject(root.getString("fields"));
            if ("hwpass.com.huawei.wallet.pass.invoice1".equals(passType)) {
                LogC.info(TAG, " passType is nuonuo", false);
                fillNuonuoFields(c, item, fields);
            } else {
                LogC.info(TAG, " passType is thirdparty", false);
                fillThirdPartyFields(c, item, fields);
            }
            // Missing map keys leave these three fields null after the fill step; turning null or
            // empty into an empty string gives later readers a non-null value.
            item.setInvoiceAmount(TextUtils.isEmpty(item.getInvoiceAmount()) ? "" : item.getInvoiceAmount());
            item.setInvoiceCode(TextUtils.isEmpty(item.getInvoiceCode()) ? "" : item.getInvoiceCode());
            item.setInvoiceNo(TextUtils.isEmpty(item.getInvoiceNo()) ? "" : item.getInvoiceNo());
        } catch (JSONException e) {
            LogC.error(TAG, "error while parsing pass data JSONException", false);
        }
        return item;
    }

    public final void fillNuonuoFields(Context c, ReceiptMineListItem item, JSONObject fields) throws JSONException {
        // On this path the service provider name and icon come from app resources, not from the
        // pass data.
        item.setServiceProvider(c.getResources().getString(R.string.pass_receipt_type_nuonuo));
        item.setIconResId(R.drawable.pass_24x24_nnw_ic);
        if (fields.has("commonFields")) {
            // getString returns an array value's JSON text too, so commonFields may be an embedded
            // array or a string holding one.
            JSONArray commonFields = new JSONArray(fields.getString("commonFields"));
            Map itemMap = new HashMap(commonFields.length());
            for (int i = 0; i < commonFields.length(); i++) {
                JSONObject field = commonFields.getJSONObject(i);
                // A duplicate key keeps its last value. An entry lacking key or value throws,
                // which aborts the rest of parsePassData.
                itemMap.put(field.getString("key"), field.getString("value"));
            }
            // A key absent from the map sets the matching field to null.
            item.setRegisterName((String) itemMap.get("register_name"));
            item.setTitleName((String) itemMap.get("title_name"));
            item.setInvoiceAmount((String) itemMap.get("invoice_amount"));
            item.setInvoiceDate((String) itemMap.get("invoice_date"));
            item.setInvoiceCode((String) itemMap.get("invoice_code"));
            item.setInvoiceNo((String) itemMap.get("invoice_no"));
            item.setTaxRegisterNo((String) itemMap.get("tax_register_no"));
            item.setInvoiceType((String) itemMap.get("invoiceType"));
            // Here the detail URL comes from the invoice_imageUrl common field, whereas the
            // third-party path reads it from the append fields.
            item.setInvoiceDetailUrl((String) itemMap.get("invoice_imageUrl"));
        }
    }

    /**
     * Relies on the item already carrying pass type and id, since the image file lookup below is
     * keyed by them.
     */
    public final void fillThirdPartyFields(Context c, ReceiptMineListItem item, JSONObject fields) throws JSONException {
        ArrayList<String> fileNames = new ArrayList<>();
        fileNames.add("home.png");
        fileNames.add("detail.png");
        Map<String, String> pathMap = new IPassManagerImpl().getPassFilePaths(c, item.getPassType(), item.getPassId(), fileNames);
        String thumbnailUrl = pathMap.get("home.png");
        String passLogoUrl = pathMap.get("detail.png");
        // The thumbnail prefers home.png and falls back to detail.png; when both paths are empty
        // the thumbnail is left unset.
        if (!(TextUtils.isEmpty(thumbnailUrl) && TextUtils.isEmpty(passLogoUrl))) {
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailUrl = passLogoUrl;
            }
            item.setThumbnailUrl(thumbnailUrl);
        }
        if (fields.has("commonFields")) {
            JSONArray commonFields = new JSONArray(fields.getString("commonFields"));
            Map itemMap = new HashMap(commonFields.length());
            for (int i = 0; i < commonFields.length(); i++) {
                JSONObject field = commonFields.getJSONObject(i);
                itemMap.put(field.getString("key"), field.getString("value"));
            }
            item.setRegisterName((String) itemMap.get("register_name"));
            item.setTitleName((String) itemMap.get("title_name"));
            item.setInvoiceAmount((String) itemMap.get("invoice_amount"));
            item.setInvoiceDate((String) itemMap.get("invoice_date"));
            item.setInvoiceCode((String) itemMap.get("invoice_code"));
            item.setInvoiceNo((String) itemMap.get("invoice_no"));
            item.setTaxRegisterNo((String) itemMap.get("tax_register_no"));
            item.setInvoiceType((String) itemMap.get("invoiceType"));
            // Unlike fillNuonuoFields, the service provider comes from the pass data here and is
            // null when the key is missing.
            item.setServiceProvider((String) itemMap.get("serviceProvider"));
        }
        // Only invoice_detail is read from the append fields; without it the detail URL stays
        // unset on this path.
        if (fields.has("appendFields")) {
            JSONArray appendFields = new JSONArray(fields.getString("appendFields"));
            Map appendMap = new HashMap(appendFields.length());
            for (int j = 0; j < appendFields.length(); j++) {
                JSONObject appendField = appendFields.getJSONObject(j);
                appendMap.put(appendField.getString("key"), appendField.getString("value"));
            }
            if (appendMap.containsKey("invoice_detail")) {
                item.setInvoiceDetailUrl((String) appendMap.get("invoice_detail"));
            }
        }
    }

    public static String getDefaultReceiptInfo(Context context) {
        // The value is title and time joined by a slash. With nothing stored, the default splits
        // into an empty title and the epoch time.
        return PassPreferences.getInstance(context).getString("default_receipt_titile", "/1970-01-01 00:00:00");
    }

    public static String getDefaultReceiptTitle(Context context) {
        // Each call reads the preference again. The title is the part before the first slash.
        if (StringUtil.isEmpty(getDefaultReceiptInfo(context), true)) {
            return null;
        }
        return getDefaultReceiptInfo(context).split("/")[0];
    }

    public static String getDefaultReceiptTime(Context context) {
        if (StringUtil.isEmpty(getDefaultReceiptInfo(context), true)) {
            return null;
        }
        // String.split drops trailing empty strings, so a stored value with no slash, or one
        // ending in a slash such as "abc/", gives a single element. In that case the epoch default
        // time is returned instead of indexing past the end.
        return getDefaultReceiptInfo(context).split("/").length < 2 ? "1970-01-01 00:00:00" : getDefaultReceiptInfo(context).split("/")[1];
    }

    /**
     * The title must not contain a slash: saving "a/b" with time T stores "a/b/T", which reads
     * back as title "a" and time "b".
     */
    public static void saveDefaultReceipt(Context context, String title, String time) {
        PassPreferences.getInstance(context).putString("default_receipt_titile", title + "/" + time);
    }
}
