/*
 * Turns a list of service-card JSON objects into display beans for the add-key screen, with two
 * flags, set before convertViewData runs, choosing the output. With popularCommunity set, every
 * common field of every object becomes its own CommunityAccessBean holding that field's value and
 * label. With only newAccess set, each object yields one CommunityAccessBean filled with raw field
 * values; with neither, each object yields one AddKeyServiceCard. For that card,
 * fillPrimaryFields, fillSecondaryFields and fillRedirectFields form a chain in which each switch
 * hands unmatched keys to the next, and the display strings for text[n] keys go through the
 * globalization map stored for the object's pass type identifier.
 */
package com.huawei.wallet.accesscard.adapter;

import android.text.TextUtils;

import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.entity.CommunityAccessBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds mutable state read on every conversion: the per-pass-type globalization maps and two mode
 * flags, both false by default, so a fresh adapter produces AddKeyServiceCard beans.
 */
public class AddKeyJsonObjectAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "AddKeyJsonObjectAdapter";

    /**
     * Maps a pass type identifier to its globalization map; both setters below replace this whole
     * reference, and the last call of either wins.
     */
    public HashMap<String, Map> globalizationMaps = null;

    /**
     * When true, convertViewData ignores newAccess and emits one CommunityAccessBean per common
     * field instead of one bean per object.
     */
    public boolean popularCommunity;

    /**
     * Chooses, outside popular mode, whether each object becomes a CommunityAccessBean with raw
     * values or a localized AddKeyServiceCard.
     */
    public boolean newAccess;

    public HashMap<String, Map> getGlobalizationMaps() {
        return globalizationMaps;
    }

    public void setMapOfPassTypeId2ServiceCardGlobalizationMap(HashMap<String, Map> maps) {
        this.globalizationMaps = maps;
    }

    /**
     * Returns null when no maps are set, the table is empty or the identifier is absent, so the
     * field fillers must accept a null map.
     */
    public final Map getGlobalizationMap(String passTypeIdentifier) {
        HashMap<String, Map> hashMap = this.globalizationMaps;
        if (hashMap == null || hashMap.isEmpty() || !this.globalizationMaps.containsKey(passTypeIdentifier)) {
            return null;
        }
        return this.globalizationMaps.get(passTypeIdentifier);
    }

    public boolean isNewAccess() {
        return this.newAccess;
    }

    /**
     * Builds both bean kinds for each object but adds at most one of them, or in popular mode only
     * the per-field beans; for example two objects with three common fields each give six beans in
     * popular mode and two otherwise. The rule result is set after the card may have been added,
     * which still reaches it because the list holds the same reference.
     */
    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        ArrayList arrayList = new ArrayList();
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            AddKeyServiceCard addKeyServiceCard = new AddKeyServiceCard();
            CommunityAccessBean communityAccessBean = new CommunityAccessBean();
            addKeyServiceCard.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            String passTypeIdentifier = serviceCardJsonObject.getPassTypeIdentifier();
            addKeyServiceCard.setPassTypeId(passTypeIdentifier);
            communityAccessBean.setPassTypeIdentifier(passTypeIdentifier);
            Fields fields = serviceCardJsonObject.getFields();
            // Popular mode takes precedence over newAccess, and the two beans built above are not
            // added in this branch.
            if (isPopularCommunity()) {
                fillPopularCommunityFields(arrayList, fields);
            } else {
                // A null Fields leaves a bean with only the style and pass type id set, and that
                // bean is still added below.
                fillCommonFields(addKeyServiceCard, communityAccessBean, fields, passTypeIdentifier);
                if (isNewAccess()) {
                    arrayList.add(communityAccessBean);
                } else {
                    arrayList.add(addKeyServiceCard);
                }
            }
            addKeyServiceCard.setRuleResult(serviceCardJsonObject.getRuleResult());
        }
        LogC.infoWithFlag("AddKeyJsonObjectAdapter", "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }

    public boolean isPopularCommunity() {
        return this.popularCommunity;
    }

    public final void fillCommonFields(AddKeyServiceCard addKeyServiceCard, CommunityAccessBean communityAccessBean, Fields fields, String passTypeIdentifier) {
        if (fields == null) {
            return;
        }
        // Looked up once per object and possibly null; only the AddKeyServiceCard path uses it,
        // since the cooperative fillers copy raw values.
        Map globalizationMap = getGlobalizationMap(passTypeIdentifier);
        List<CommonFields> commonFields = fields.getCommonFields();
        LogC.infoWithFlag("AddKeyJsonObjectAdapter", "loadCommonFiles isNewAccess  ==  :" + this.newAccess, false);
        for (CommonFields commonField : commonFields) {
            if (isNewAccess()) {
                fillCooperativeFields(communityAccessBean, commonField);
            } else {
                fillPrimaryFields(addKeyServiceCard, commonField, globalizationMap);
            }
        }
    }

    /**
     * First link of the chain; any other key goes to fillSecondaryFields. The key must not be
     * null, because a switch on a null String throws NullPointerException. Several targets are
     * written by more than one key, so the order of fields in the list can decide the result, as
     * traced on the cases below.
     */
    public final void fillPrimaryFields(AddKeyServiceCard addKeyServiceCard, CommonFields commonFields, Map map) {
        String key = commonFields.getKey();
        switch (key) {
            // The campus dialog picture takes picUrl[0] whenever that value is non-empty,
            // overwriting anything picUrl[1] set earlier.
            case "picUrl[0]":
                addKeyServiceCard.setPicUrl(commonFields.getValue());
                addKeyServiceCard.getMarketingDialogInfo().setPicUrl(commonFields.getValue());
                if (!TextUtils.isEmpty(commonFields.getValue())) {
                    addKeyServiceCard.getCampusDialogInfo().setPicUrl(commonFields.getValue());
                }
                break;
            // Fills the campus picture only while it is still empty, making it a fallback:
            // picUrl[1]=b before picUrl[0]=a ends with a, and an empty picUrl[0] leaves b.
            case "picUrl[1]":
                addKeyServiceCard.setPicCarUrl(commonFields.getValue());
                if (TextUtils.isEmpty(addKeyServiceCard.getCampusDialogInfo().getPicUrl())) {
                    addKeyServiceCard.getCampusDialogInfo().setPicUrl(commonFields.getValue());
                }
                break;
            // Names the campus dialog only if no name is set yet, while a non-empty text[1] always
            // overwrites it; text[1]=B then text[0]=A leaves B, and A then B also ends with B.
            case "text[0]": {
                String internationalizedValueFromMap = PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[0]", "value", commonFields.getValue());
                addKeyServiceCard.setTitle(internationalizedValueFromMap);
                addKeyServiceCard.getMarketingDialogInfo().setTitle(internationalizedValueFromMap);
                if (TextUtils.isEmpty(addKeyServiceCard.getCampusDialogInfo().getName())) {
                    addKeyServiceCard.getCampusDialogInfo().setName(internationalizedValueFromMap);
                }
                break;
            }
            // The emptiness test uses the raw value, but the name stored is the localized one.
            case "text[1]":
                addKeyServiceCard.getMarketingDialogInfo().setTitleTips(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[1]", "value", commonFields.getValue()));
                if (!TextUtils.isEmpty(commonFields.getValue())) {
                    addKeyServiceCard.getCampusDialogInfo().setName(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[1]", "value", commonFields.getValue()));
                }
                break;
            case "lifeCycleStage":
                addKeyServiceCard.setReadCardTag(commonFields.getValue());
                addKeyServiceCard.getMarketingDialogInfo().setReadCardTag(commonFields.getValue());
                break;
            case "AuthKey":
                addKeyServiceCard.setAuthKey(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "AuthKey", "value", commonFields.getValue()));
                break;
            default:
                fillSecondaryFields(addKeyServiceCard, commonFields, map);
                break;
        }
    }

    /**
     * Second link of the chain; keys not matched here go on to fillRedirectFields.
     */
    public final void fillSecondaryFields(AddKeyServiceCard addKeyServiceCard, CommonFields commonFields, Map map) {
        String key = commonFields.getKey();
        switch (key) {
            case "text[2]":
                addKeyServiceCard.getMarketingDialogInfo().setInstruction(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[2]", "value", commonFields.getValue()));
                addKeyServiceCard.getCampusDialogInfo().setTitle(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[2]", "value", commonFields.getValue()));
                break;
            case "text[3]":
                addKeyServiceCard.getMarketingDialogInfo().setInstructionDetails(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[3]", "value", commonFields.getValue()));
                addKeyServiceCard.getCampusDialogInfo().setAddCardDesc(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[3]", "value", commonFields.getValue()));
                break;
            // text[6] and text[7] write the same content fields as redirectName[0] and
            // redirectName[1], so whichever of each pair comes later in the field list wins.
            case "text[6]":
                addKeyServiceCard.setContent1(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[6]", "value", commonFields.getValue()));
                break;
            case "text[7]":
                addKeyServiceCard.setContent2(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[7]", "value", commonFields.getValue()));
                break;
            default:
                fillRedirectFields(addKeyServiceCard, commonFields, map);
                break;
        }
    }

    /**
     * Last link of the chain; keys it does not match are dropped without any effect or log.
     */
    public final void fillRedirectFields(AddKeyServiceCard addKeyServiceCard, CommonFields commonFields, Map map) {
        String key = commonFields.getKey();
        switch (key) {
            case "text[8]":
                addKeyServiceCard.setIntroduce(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[8]", "value", commonFields.getValue()));
                break;
            // Sets a localized title and, from the same raw value, the campus sort number through
            // StringUtil.parseInt.
            case "text[9]":
                addKeyServiceCard.setReadCardTitle(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[9]", "value", commonFields.getValue()));
                addKeyServiceCard.getCampusDialogInfo().setSortNum(StringUtil.parseInt(commonFields.getValue()));
                break;
            case "text[10]":
                addKeyServiceCard.setUserIdTail(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[10]", "value", commonFields.getValue()));
                // True only when the raw value is exactly "1"; "0", "true" and null all give
                // false.
                addKeyServiceCard.getCampusDialogInfo().setShowDialog(TextUtils.equals(commonFields.getValue(), "1"));
                break;
            case "text[11]":
                addKeyServiceCard.setNoticeColor(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "text[11]", "value", commonFields.getValue()));
                break;
            case "redirectUrl[0]":
                addKeyServiceCard.setTargetUrl(commonFields.getValue());
                break;
            case "redirectUrl[1]":
                addKeyServiceCard.setTargetH5Url(commonFields.getValue());
                break;
            case "redirectUrl[7]":
                addKeyServiceCard.setRedirectUrl7(commonFields.getValue());
                break;
            case "redirectUrl[8]":
                addKeyServiceCard.setRedirectUrl8(commonFields.getValue());
                break;
            case "shoppingCartReadTips":
                addKeyServiceCard.getMarketingDialogInfo().setShoppingCartReadTips(commonFields.getValue());
                break;
            case "shoppingCartH5Url":
                addKeyServiceCard.getMarketingDialogInfo().setShoppingCartH5Url(commonFields.getValue());
                break;
            case "shoppingCartPicUrl":
                addKeyServiceCard.getMarketingDialogInfo().setShoppingCartPicUrl(commonFields.getValue());
                break;
            case "shoppingCartSubUrl":
                addKeyServiceCard.getMarketingDialogInfo().setShoppingCartSubUrl(commonFields.getValue());
                break;
            case "passType": {
                String value = commonFields.getValue();
                // An empty or null passType is skipped, keeping any earlier value; otherwise
                // surrounding whitespace is trimmed, so " 2 " becomes "2".
                if (!TextUtils.isEmpty(value)) {
                    addKeyServiceCard.setPassType(value.trim());
                }
                break;
            }
            case "shoppingCartH5Title":
                addKeyServiceCard.getMarketingDialogInfo().setShoppingCartH5Title(commonFields.getValue());
                break;
            case "redirectName[0]":
                addKeyServiceCard.setContent1(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "redirectName[0]", "value", commonFields.getValue()));
                break;
            case "redirectName[1]":
                addKeyServiceCard.setContent2(PassGlobalizationUtil.getInternationalizedValueFromMap(map, "commonField", "redirectName[1]", "value", commonFields.getValue()));
                break;
            default:
                break;
        }
    }

    /**
     * Fills the newAccess bean with raw values and no globalization lookup; keys other than
     * picUrl[0..3] and text[0..2] go to fillCommunityTextFields.
     */
    public final void fillCooperativeFields(CommunityAccessBean communityAccessBean, CommonFields commonFields) {
        String key = commonFields.getKey();
        switch (key) {
            case "picUrl[0]":
                communityAccessBean.setCooperativeImgUrl0(commonFields.getValue());
                break;
            case "picUrl[1]":
                communityAccessBean.setCooperativeImgUrl1(commonFields.getValue());
                break;
            case "picUrl[2]":
                communityAccessBean.setCooperativeImgUrl2(commonFields.getValue());
                break;
            case "picUrl[3]":
                communityAccessBean.setCooperativeImgUrl3(commonFields.getValue());
                break;
            case "text[0]":
                communityAccessBean.setText0(commonFields.getValue());
                break;
            case "text[1]":
                communityAccessBean.setText1(commonFields.getValue());
                break;
            case "text[2]":
                communityAccessBean.setText2(commonFields.getValue());
                break;
            default:
                fillCommunityTextFields(communityAccessBean, commonFields);
                break;
        }
    }

    /**
     * Covers text[3..8] and redirectUrl[0..2]; any other key is ignored, so a field such as
     * text[9] has no effect on the new-access path.
     */
    public final void fillCommunityTextFields(CommunityAccessBean communityAccessBean, CommonFields commonFields) {
        String key = commonFields.getKey();
        switch (key) {
            case "text[3]":
                communityAccessBean.setText3(commonFields.getValue());
                break;
            case "text[4]":
                communityAccessBean.setText4(commonFields.getValue());
                break;
            case "text[5]":
                communityAccessBean.setText5(commonFields.getValue());
                break;
            case "text[6]":
                communityAccessBean.setText6(commonFields.getValue());
                break;
            case "text[7]":
                communityAccessBean.setText7(commonFields.getValue());
                break;
            case "text[8]":
                communityAccessBean.setText8(commonFields.getValue());
                break;
            case "redirectUrl[0]":
                communityAccessBean.setRedirectUrl0(commonFields.getValue());
                break;
            case "redirectUrl[1]":
                communityAccessBean.setRedirectUrl1(commonFields.getValue());
                break;
            case "redirectUrl[2]":
                communityAccessBean.setRedirectUrl2(commonFields.getValue());
                break;
            default:
                break;
        }
    }

    /**
     * Adds one new bean per common field rather than per object, so an object with no fields
     * contributes nothing, and each bean carries only the value and label set by
     * fillPopularCommunityBean.
     */
    public final void fillPopularCommunityFields(List<BaseServiceCardBean> list, Fields fields) {
        if (fields == null) {
            return;
        }
        List<CommonFields> commonFields = fields.getCommonFields();
        LogC.infoWithFlag("AddKeyJsonObjectAdapter", "loadPopularCommunityCommonFiles isPopularCommunity  ==  :" + this.popularCommunity, false);
        for (CommonFields commonField : commonFields) {
            CommunityAccessBean communityAccessBean = new CommunityAccessBean();
            fillPopularCommunityBean(communityAccessBean, commonField);
            list.add(communityAccessBean);
        }
    }

    public void setGlobalizationMaps(HashMap<String, Map> globalizationMaps) {
        this.globalizationMaps = globalizationMaps;
    }

    public void setNewAccess(boolean newAccess) {
        this.newAccess = newAccess;
    }

    public void setPopularCommunity(boolean popularCommunity) {
        this.popularCommunity = popularCommunity;
    }

    public final void fillPopularCommunityBean(CommunityAccessBean communityAccessBean, CommonFields commonFields) {
        // The field's value becomes the community and its label the city.
        communityAccessBean.setPopularCommunity(commonFields.getValue());
        communityAccessBean.setPopularCommunityCity(commonFields.getLabel());
    }
}
