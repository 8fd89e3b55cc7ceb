/*
 * Parses a JSON array of card content entries, each tagged with a content type, into serializable
 * beans. For each entry, buildFromJson nests a VISAContent list from the "content" key. Only for
 * the terms-and-conditions type does it Base64-decode "encodedData" into UTF-8 text. buildType
 * then picks the first entry of a requested content type from such a list. It returns an empty
 * instance instead of null, so callers can chain getters.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VISACardData implements Serializable {
    /**
     * The four public constants are contentType values, passed as the type argument of buildType;
     * only TERMS_AND_CONDITIONS also changes how buildFromJson parses an entry.
     */
    public static final String CARD_SYMBOL = "cardSymbol";
    public static final String DIGITAL_CARD_ART = "digitalCardArt";
    public static final String DIGITAL_CARD_ART_BACKGROUND = "digitalCardArtBackground";
    public static final String TERMS_AND_CONDITIONS = "termsAndConditions";
    private static final long serialVersionUID = 1;
    private String contentType;
    /**
     * Holds decoded UTF-8 text, not Base64, and is set only for terms-and-conditions entries;
     * every other content type leaves it null.
     */
    private String encodedData;
    private String guid;
    private String nspurl;
    private List<VISAContent> visaContentList;

    /**
     * Returns null if the text is not a JSON array; otherwise it returns one entry per readable
     * element, and an element that throws JSONException is skipped without stopping the loop.
     */
    public static List<VISACardData> buildFromJson(String json) {
        List<VISACardData> list = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            list = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VISACardData visaCardData = new VISACardData();
                    visaCardData.setGuid(JSONHelper.getStringValue(jsonObject, "guid"));
                    visaCardData.setContentType(JSONHelper.getStringValue(jsonObject, "contentType"));
                    // The nested "content" value is parsed as its own array; if it is not one,
                    // VISAContent.buildFromJson logs and yields null, and the card entry is still
                    // added with a null content list.
                    visaCardData.setVisaContentList(VISAContent.buildFromJson(JSONHelper.getStringValue(jsonObject, "content")));
                    visaCardData.setNspurl(JSONHelper.getStringValue(jsonObject, "nspurl"));
                    String decoderString = JSONHelper.getStringValue(jsonObject, "encodedData");
                    // contentType must already be set here, which is why setContentType runs
                    // before this check.
                    if (TextUtils.equals(visaCardData.contentType, TERMS_AND_CONDITIONS)) {
                        try {
                            // NO_WRAP matches input without line breaks; malformed Base64 throws
                            // IllegalArgumentException, which is caught below.
                            visaCardData.setEncodedData(new String(Base64.decode(decoderString, Base64.NO_WRAP), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            LogC.e("VISACardData", "UnsupportedEncodingException Base64 decode error ", false);
                        } catch (IllegalArgumentException e2) {
                            // After either decode failure, the entry is still added with
                            // encodedData left null.
                            LogC.e("VISACardData", "IllegalArgumentException Base64 decode error ", false);
                        }
                    }
                    list.add(visaCardData);
                } catch (JSONException e3) {
                    LogC.e("VISACardData", "VISACardMetaData buildFromJson VISACardData , JSONException", false);
                }
            }
        } catch (JSONException e4) {
            LogC.e("VISACardData", "VISACardMetaData buildFromJson visaCardDataList , JSONException", false);
        }
        return list;
    }

    /**
     * Linear search by contentType; when several entries share the type, the first in list order
     * wins.
     */
    public static VISACardData buildType(String type, List<VISACardData> list) {
        LogC.i("VISACardData", "VISAContent buildType type " + type, false);
        if (list == null || list.isEmpty()) {
            LogC.w("VISACardData", "VISAContent buildType list == null or isEmpty ", false);
            // An empty instance whose fields are all null is returned instead of null, both here
            // and when no entry matches.
            return new VISACardData();
        }
        for (VISACardData visaCardData : list) {
            if (TextUtils.equals(visaCardData.getContentType(), type)) {
                return visaCardData;
            }
        }
        LogC.i("VISACardData", "VISAContent buildType not find type " + type, false);
        return new VISACardData();
    }

    public String getEncodedData() {
        return this.encodedData;
    }

    public void setEncodedData(String encodedData) {
        this.encodedData = encodedData;
    }

    public String getNspurl() {
        return this.nspurl;
    }

    public void setNspurl(String nspurl) {
        this.nspurl = nspurl;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<VISAContent> getVisaContentList() {
        return this.visaContentList;
    }

    public void setVisaContentList(List<VISAContent> visaContentList) {
        this.visaContentList = visaContentList;
    }
}
