/*
 * Parses a JSON array of content items, each with a MIME type, width, height and encoded data, all
 * kept as strings. buildFromJson returns null when the text is not an array and skips elements
 * that fail. buildType returns the first item whose MIME type equals the requested one, or an
 * empty instance when there is none. VISACardData.buildFromJson uses this parser for each card
 * entry's "content" value.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VISAContent implements Serializable {
    /**
     * These MIME strings are meant as the type argument to buildType; matching is exact and
     * case-sensitive through TextUtils.equals.
     */
    public static final String IMAGE_PDF = "image/pdf";
    public static final String IMAGE_PNG = "image/png";
    public static final String TEXT_HTML = "text/html";
    public static final String TEXT_PLAIN = "text/plain";
    private static final long serialVersionUID = 1;
    /**
     * Stored exactly as received; unlike VISACardData's terms-and-conditions handling, no Base64
     * decoding happens here.
     */
    private String encodedData;
    /**
     * Width and height stay strings, and nothing here parses them as numbers.
     */
    private String height;
    private String mimeType;
    private String width;

    /**
     * Gives null for non-array text, an empty list for "[]", and otherwise one item per readable
     * element in array order.
     */
    public static List<VISAContent> buildFromJson(String json) {
        List<VISAContent> list = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            list = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                // The per-element try lets later elements still parse after one fails, for example
                // when an element is not an object.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VISAContent visaContent = new VISAContent();
                    visaContent.setMimeType(JSONHelper.getStringValue(jsonObject, "mimeType"));
                    visaContent.setWidth(JSONHelper.getStringValue(jsonObject, "width"));
                    visaContent.setHeight(JSONHelper.getStringValue(jsonObject, "height"));
                    visaContent.setEncodedData(JSONHelper.getStringValue(jsonObject, "encodedData"));
                    list.add(visaContent);
                } catch (JSONException e) {
                    LogC.e("VISAContent", "VISAContent buildFromJson visaContent , JSONException", false);
                }
            }
        } catch (JSONException e2) {
            LogC.e("VISAContent", "VISAContent buildFromJson visaContentList , JSONException", false);
        }
        return list;
    }

    /**
     * Returns an empty instance rather than null for a null list, an empty list or no match, so
     * getters can be chained; the caller cannot tell "missing" from "present but empty" except by
     * checking for null fields.
     */
    public static VISAContent buildType(String type, List<VISAContent> list) {
        LogC.i("VISAContent", "VISAContent buildType type " + type, false);
        if (list == null || list.isEmpty()) {
            LogC.w("VISAContent", "VISAContent buildType list == null or isEmpty ", false);
            return new VISAContent();
        }
        for (VISAContent visaContent : list) {
            // TextUtils.equals treats two nulls as equal, so a null type matches the first item
            // that has no MIME type.
            if (TextUtils.equals(visaContent.getMimeType(), type)) {
                return visaContent;
            }
        }
        LogC.i("VISAContent", "VISAContent buildType not find type " + type, false);
        return new VISAContent();
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getWidth() {
        return this.width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEncodedData() {
        return this.encodedData;
    }

    public void setEncodedData(String encodedData) {
        this.encodedData = encodedData;
    }
}
