/*
 * Turns a list of JSON strings into icon configuration items, one item per entry that parses fully
 * and in input order. parseIconItems uses Gson to decode each string into a service card object
 * and walks down to its common fields, skipping the entry if any level is missing. It then asks
 * buildIconItem for an item. Each key/value pair is passed along a chain of string comparisons:
 * buildIconItem, then applyBaseField, then applyExtraField. The first method whose key list
 * matches sets the value on the item.
 */
package com.huawei.wallet.usercenter.funicon;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FunServiceCardJsonAdapter {
    public static final String TAG = "FunServiceCardJsonAdapter";

    /**
     * A null input returns an empty list rather than null. An entry whose integer fields fail to
     * parse is dropped whole, so the result can be shorter than the input.
     */
    public static List<FunIconConfigItem> parseIconItems(List<String> jsonData) {
        List arrayList = new ArrayList();
        if (jsonData == null) {
            LogC.infoWithFlag(TAG, "jsonData is null", false);
            return arrayList;
        }
        // One Gson instance is reused for every entry in the loop.
        Gson gson = new Gson();
        for (String str : jsonData) {
            ServiceCardJsonObject serviceCardJsonObject = null;
            try {
                serviceCardJsonObject = gson.fromJson(str, ServiceCardJsonObject.class);
            } catch (JsonSyntaxException e) {
                // malformed entries are skipped by the null check below
            }
            if (serviceCardJsonObject == null) {
                LogC.infoWithFlag(TAG, "serviceCardJsonObject is null", false);
            } else {
                Fields fields = serviceCardJsonObject.getFields();
                if (fields == null) {
                    LogC.infoWithFlag(TAG, "fields is null", false);
                } else {
                    List commonFieldsList = fields.getCommonFields();
                    if (commonFieldsList == null) {
                        LogC.infoWithFlag(TAG, "commonFieldsList is null", false);
                    } else {
                        // Integer.parseInt in the builder throws NumberFormatException for
                        // non-numeric or null values. Catching it here discards only this entry
                        // and logs its service card id.
                        try {
                            FunIconConfigItem item = buildIconItem(commonFieldsList);
                            // The service id lives on the outer card object, not among the
                            // key/value pairs, so it is set after the fields are applied.
                            item.setServiceId(serviceCardJsonObject.getServiceCardId());
                            arrayList.add(item);
                        } catch (NumberFormatException e2) {
                            LogC.info(TAG, serviceCardJsonObject.getServiceCardId() + " is error");
                        }
                    }
                }
            }
        }
        LogC.infoWithFlag(TAG, "funIconConfigItems " + "size is : " + arrayList.size(), false);
        return arrayList;
    }

    /**
     * Pairs are applied in list order, so a key that appears twice keeps its last value. Null
     * elements are logged and skipped, and a pair with a null key matches nothing and ends up
     * logged in applyExtraField.
     */
    public static FunIconConfigItem buildIconItem(List<CommonFields> commonFieldsList) {
        FunIconConfigItem funIconConfigItem = new FunIconConfigItem();
        Iterator iterator = commonFieldsList.iterator();
        while (iterator.hasNext()) {
            CommonFields commonFields = (CommonFields) iterator.next();
            if (commonFields == null) {
                LogC.infoWithFlag(TAG, "commonFields is null", false);
            } else {
                String key = commonFields.getKey();
                String value = commonFields.getValue();
                // For example, "3" sets the display sequence to 3, while "abc" or a null value
                // throws and the whole entry is rejected by the caller.
                if ("displaySEQ".equals(key)) {
                    funIconConfigItem.setDisplaySeq(Integer.parseInt(value));
                } else if ("title".equals(key)) {
                    funIconConfigItem.setTitle(value);
                } else if ("titleEn".equals(key)) {
                    funIconConfigItem.setTitleEn(value);
                } else if ("tips".equals(key)) {
                    funIconConfigItem.setTips(value);
                } else if ("url_icon".equals(key)) {
                    funIconConfigItem.setBgImage(value);
                } else if ("cornerMark".equals(key)) {
                    funIconConfigItem.setCornerMark(value);
                } else {
                    // Keys not handled here fall through to applyBaseField and then to
                    // applyExtraField, so each key is compared against all three lists at most
                    // once.
                    applyBaseField(funIconConfigItem, key, value);
                }
            }
        }
        return funIconConfigItem;
    }

    /**
     * This is the last link of the key chain. It covers background colour, slogans and open-card
     * texts, with separate keys for the default, "En" and "Wei" variants.
     */
    public static void applyExtraField(FunIconConfigItem item, String key, String value) {
        if ("backgroundcolor".equals(key)) {
            item.setBgColor(value);
        } else if ("cardslogan".equals(key)) {
            item.setSlogan(value);
        } else if ("opennow".equals(key)) {
            item.setOpenCard(value);
        } else if ("openedCard".equals(key)) {
            item.setOpenedCard(value);
        } else if ("cardsloganEn".equals(key)) {
            item.setSloganEn(value);
        } else if ("opennowEn".equals(key)) {
            item.setOpenCardEn(value);
        } else if ("openedCardEn".equals(key)) {
            item.setOpenedCardEn(value);
        } else if ("cardsloganWei".equals(key)) {
            item.setSloganWei(value);
        } else if ("opennowWei".equals(key)) {
            item.setOpenCardWei(value);
        } else if ("openedCardWei".equals(key)) {
            item.setOpenedCardWei(value);
        } else {
            // An unrecognised key only writes a log line and leaves the item unchanged.
            LogC.infoWithFlag(TAG, "commonFields other", false);
        }
    }

    /**
     * The middle link of the chain. Keys not listed here are forwarded to applyExtraField.
     */
    public static void applyBaseField(FunIconConfigItem item, String key, String value) {
        if ("icon".equals(key)) {
            item.setIcon(value);
        } else if ("action".equals(key)) {
            item.setAction(value);
        } else if ("url".equals(key)) {
            item.setUrl(value);
        } else if ("extAttr".equals(key)) {
            item.setExtAttr(value);
        } else if ("classId".equals(key)) {
            // classId, defaultSetting, status and supportType are the integer keys in this method.
            // A non-numeric value throws out of buildIconItem.
            item.setClassId(Integer.parseInt(value));
        } else if ("defaultSetting".equals(key)) {
            item.setDefaultSetting(Integer.parseInt(value));
        } else if ("status".equals(key)) {
            item.setStatus(Integer.parseInt(value));
        } else if ("local_language".equals(key)) {
            item.setLocalLanguage(value);
        } else if ("supportType".equals(key)) {
            item.setSupportType(Integer.parseInt(value));
        } else if ("clientVersion".equals(key)) {
            item.setClientVersion(value);
        } else if ("emuiVersion".equals(key)) {
            item.setEmuiVersion(value);
        } else if ("remark".equals(key)) {
            item.setRemark(value);
        } else {
            applyExtraField(item, key, value);
        }
    }
}
