/*
 * Parses a JSON array of entries, each with an "aid" and a "priority" string, into a serializable
 * list. buildFromJson returns null if the text is not an array. Elements that fail are skipped one
 * by one rather than ending the whole parse.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VISAAIDInfo implements Serializable {
    private static final long serialVersionUID = 1;
    private String aid;
    /**
     * Kept as a string; no numeric parsing or sorting by priority happens here.
     */
    private String priority;

    public static List<VISAAIDInfo> buildFromJson(String json) {
        List<VISAAIDInfo> list = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            list = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                // This try sits inside the loop, so a bad element is logged and skipped while
                // later ones are still read; for example, an array of object, number, object
                // yields two entries.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VISAAIDInfo card_aid_info = new VISAAIDInfo();
                    card_aid_info.setAid(JSONHelper.getStringValue(jsonObject, "aid"));
                    card_aid_info.setPriority(JSONHelper.getStringValue(jsonObject, "priority"));
                    list.add(card_aid_info);
                } catch (JSONException e) {
                    LogC.e("VISAAIDInfo", "VISAAIDInfo buildFromJson visaaidInfo , JSONException", false);
                }
            }
        } catch (JSONException e2) {
            LogC.e("VISAAIDInfo", "VISAAIDInfo buildFromJson visaaidInfoList , JSONException", false);
        }
        return list;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPriority() {
        return this.priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
