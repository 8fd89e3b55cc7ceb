/*
 * Turns service-card JSON objects into rotation card beans, one bean per object in input order.
 * convertViewData copies each object's style and pass type, then fillCardFields walks its common
 * fields. Picture URLs are copied as given, while main texts, minor texts and the name go through
 * PassGlobalizationUtil with the translation map stored for that pass type. Slots 0 and 1 and the
 * name are handled in fillCardFields, and slots 2 to 4 fall through to fillExtraCardFields.
 * setFieldMap must be called before conversion for translations to be looked up; until then the
 * map is null.
 */
package com.huawei.wallet.accesscard.adapter;

import com.huawei.wallet.accesscard.ui.entity.WhiteCardRotationServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteCardRotationJsonObjAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "WhiteCardRotationJsonObjAdapter";

    /**
     * Maps a pass type id to its translation data; held by reference as passed to setFieldMap.
     */
    public HashMap<String, Map> cardFieldMap;

    public WhiteCardRotationJsonObjAdapter() {
        this.cardFieldMap = null;
    }

    private Map getPassTypeMap(String passTypeId) {
        // A null map, an empty map or a missing id all give null, which is handed to
        // getLocalizedValue as is.
        if (this.cardFieldMap == null || this.cardFieldMap.isEmpty() || !this.cardFieldMap
                .containsKey(passTypeId)) {
            return null;
        }
        return this.cardFieldMap.get(passTypeId);
    }

    /**
     * Passes the field key, the commonField section and the value key to the utility, with the raw
     * JSON value as the default.
     */
    public final String getLocalizedValue(Map passTypeMap, String field, String defaultValue) {
        return PassGlobalizationUtil
                .getInternationalizedValueFromMap(passTypeMap, "commonField", field,
                        "value", defaultValue);
    }

    public final void fillExtraCardFields(WhiteCardRotationServiceCard card, Map passTypeMap,
            CommonFields field) {
        // Second half of the key dispatch, for slots 2 to 4; keys matched by neither switch are
        // ignored.
        String key = field.getKey();
        switch (key) {
            // Picture URLs are never localized, only copied.
            case "picUrl[2]":
                card.setPicUrlThird(field.getValue());
                break;
            case "picUrl[3]":
                card.setPicUrlForth(field.getValue());
                break;
            case "picUrl[4]":
                card.setPicUrlFifth(field.getValue());
                break;
            case "minorText[2]":
                card.setSubTitleThird(getLocalizedValue(passTypeMap, "minorText[2]", field.getValue()));
                break;
            case "minorText[3]":
                card.setSubTitleForth(getLocalizedValue(passTypeMap, "minorText[3]", field.getValue()));
                break;
            case "minorText[4]":
                card.setSubTitleFifth(getLocalizedValue(passTypeMap, "minorText[4]", field.getValue()));
                break;
            case "mainText[2]":
                card.setMainTitleThird(getLocalizedValue(passTypeMap, "mainText[2]", field.getValue()));
                break;
            case "mainText[3]":
                card.setMainTitleForth(getLocalizedValue(passTypeMap, "mainText[3]", field.getValue()));
                break;
            case "mainText[4]":
                card.setMainTitleFifth(getLocalizedValue(passTypeMap, "mainText[4]", field.getValue()));
                break;
            default:
                break;
        }
    }

    public final void fillCardFields(WhiteCardRotationServiceCard result, Fields field, String passTypeID) {
        // A null Fields leaves the bean with only its style and pass type set.
        if (field == null) {
            return;
        }
        // The translation map is looked up once per object, not once per field.
        Map passTypeMap = getPassTypeMap(passTypeID);
        List<CommonFields> listCommonFields = field.getCommonFields();
        // Fields are applied in list order, so a key repeated later in the list overwrites the
        // value set by the earlier one.
        for (CommonFields commonField : listCommonFields) {
            String key = commonField.getKey();
            switch (key) {
                case "picUrl[0]":
                    result.setPicUrlFirst(commonField.getValue());
                    break;
                case "picUrl[1]":
                    result.setPicUrlSecond(commonField.getValue());
                    break;
                case "minorText[0]":
                    result.setSubTitleFirst(
                            getLocalizedValue(passTypeMap, "minorText[0]", commonField.getValue()));
                    break;
                case "minorText[1]":
                    result.setSubTitleSecond(
                            getLocalizedValue(passTypeMap, "minorText[1]", commonField.getValue()));
                    break;
                case "name":
                    // The name field fills the progress tips text.
                    result.setProgressTips(
                            getLocalizedValue(passTypeMap, "name", commonField.getValue()));
                    break;
                case "mainText[0]":
                    result.setMainTitleFirst(
                            getLocalizedValue(passTypeMap, "mainText[0]", commonField.getValue()));
                    break;
                case "mainText[1]":
                    result.setMainTitleSecond(
                            getLocalizedValue(passTypeMap, "mainText[1]", commonField.getValue()));
                    break;
                default:
                    fillExtraCardFields(result, passTypeMap, commonField);
                    break;
            }
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonData) {
        List<BaseServiceCardBean> beanList = new ArrayList<>();
        // Each input object yields exactly one bean, so the output has the same size and order as
        // the input.
        for (ServiceCardJsonObject jsonObject : jsonData) {
            WhiteCardRotationServiceCard result = new WhiteCardRotationServiceCard();
            result.setServiceCardStyle(jsonObject.getStyleIdentifier());
            String passTypeId = jsonObject.getPassTypeIdentifier();
            result.setPassTypeId(passTypeId);
            fillCardFields(result, jsonObject.getFields(), passTypeId);
            beanList.add(result);
        }
        LogC.info(TAG, "dataList.size() is " + beanList.size(), false);
        return beanList;
    }

    /**
     * Stored by reference, so later changes to the caller's map affect later conversions.
     */
    public void setFieldMap(HashMap<String, Map> fieldMap) {
        this.cardFieldMap = fieldMap;
    }
}
