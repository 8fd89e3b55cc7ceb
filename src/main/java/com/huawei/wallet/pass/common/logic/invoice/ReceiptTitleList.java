/*
 * Parses invoice-header pass JSON strings into ReceiptTitle objects and returns them as JSON
 * filtered by scene. loadTitles fills titles from the strings through parseReceiptTitle.
 * filterByScene then selects titles through ListFilterByScene and serializes them with Gson, so
 * loadTitles must run first.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.collections.ListUtilsHook;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptTitleList {

    /**
     * Type values of a title, compared with ReceiptTitle.getType by the scene filter.
     */
    public static final String TYPE_COMPANY = "单位";
    public static final String TYPE_PERSONAL = "个人";
    /**
     * Scene codes: "0" keeps company titles, "1" keeps personal ones and "2" keeps all.
     */
    public static final String SCENE_COMPANY = "0";
    public static final String SCENE_PERSONAL = "1";
    public static final String SCENE_ALL = "2";

    public List<ReceiptTitle> titles;

    public final String toJson4(List<ReceiptTitle> titles) {
        return new Gson().toJson(titles);
    }

    // convert a received json string to a ReceiptTitle object
    public final ReceiptTitle parseReceiptTitle(Context context, String titleJSON) {
        // Returns null when the JSON doesn't parse or carries no common fields.
        PassDataInfo invoiceDataInfo = (PassDataInfo) GsonHelper.fromJson(context, titleJSON,
                PassDataInfo.class, ReceiptTitleList.class.getSimpleName());
        if (invoiceDataInfo == null) {
            return null;
        }
        PassDataField fields = invoiceDataInfo.getFields();
        if (fields == null) {
            return null;
        }
        List<PassDataFieldInfo> fieldInfos = fields.getCommonFields();
        if (fieldInfos == null) {
            return null;
        }
        // Fields go into a map by key, so a repeated key keeps its last value and a missing key
        // yields null.
        Map<String, String> infoMap = new HashMap<String, String>();
        for (PassDataFieldInfo pdf : fieldInfos) {
            infoMap.put(pdf.getKey(), pdf.getValue());
        }
        ReceiptTitle receiptTitle = new ReceiptTitle(
                infoMap.get("class"),
                infoMap.get("name"),
                infoMap.get("taxnumber"));

        // set info that maybe inited to null
        receiptTitle.setCompanyAddress(infoMap.get("address"));
        receiptTitle.setTelephone(infoMap.get("telephone"));
        receiptTitle.setBankName(infoMap.get("bank"));
        receiptTitle.setBankAccount(infoMap.get("banknumber"));

        return receiptTitle;
    }

    public static class ListFilterByScene implements ListUtilsHook<ReceiptTitle> {

        public final String scene;

        public ListFilterByScene(String scene) {
            this.scene = scene;
        }

        @Override
        public boolean match(ReceiptTitle receiptTitle) {
            // Any scene other than the three codes matches nothing, so filterByScene then returns
            // an empty JSON array.
            if (SCENE_ALL.equals(this.scene)) {
                return true;
            }
            if (SCENE_COMPANY.equals(this.scene)) {
                return TYPE_COMPANY.equals(receiptTitle.getType());
            } else if (SCENE_PERSONAL.equals(this.scene)) {
                return TYPE_PERSONAL.equals(receiptTitle.getType());
            }
            return false;
        }
    }

    public String filterByScene(String scene) {
        return toJson4(ListUtils.filter(titles, new ListFilterByScene(scene)));
    }

    public boolean loadTitles(Context context, List<String> jsonString) {
        if (jsonString == null || jsonString.size() == 0) {
            return false;
        }

        // titles is replaced on each call, and entries that fail to parse are skipped.
        titles = new ArrayList<ReceiptTitle>(jsonString.size());
        for (String titleJSON : jsonString) {
            ReceiptTitle title = parseReceiptTitle(context, titleJSON);
            if (title != null) {
                titles.add(title);
            }
        }
        // Only null or empty input returns false; any non-empty input returns true, even when no
        // entry parsed.
        return jsonString.size() == jsonString.size();
    }
}
