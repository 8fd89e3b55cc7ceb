/*
 * Carries three encrypted strings for a card authorization and builds the card's pass data as
 * JSON. getDataJson checks for the claimed card entity and for the community bean held by
 * SuperAccessUtil, then splits the card alias at '|' into uuid and atqa. createFields maps entity
 * getters, the two halves, a generated title, the community address and image URLs into common
 * fields, adds an optional key hash as an append field, and serializes the result with Gson. The
 * encrypted strings are set through the constructor or setters and returned unchanged; the JSON
 * building does not use them.
 */
package com.huawei.wallet.superaccesscard.server.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AuthorizationCardInfo {
    private static final String TAG = AuthorizationCardInfo.class.getSimpleName();
    private String fieldsJson;

    private String encryptAesKey;

    private String encyptData;

    private String encyptCommunityKeyData;

    public AuthorizationCardInfo(String encryptAesKey, String encyptData, String encyptCommunityKeyData) {
        this.encryptAesKey = encryptAesKey;
        this.encyptData = encyptData;
        this.encyptCommunityKeyData = encyptCommunityKeyData;
    }

    /**
     * paramString1 and paramString2 arrive as the uuid and atqa split from the card alias;
     * pCommunityWishBean must be non-null. The common fields are added in a fixed order, and at
     * most one append field is added.
     */
    private String createFields(Context paramContext, ClaimAccessCardEntity pCardInfo,
                                CommunityWishBean pCommunityWishBean, String paramString1, String paramString2) {
        List<PassDataFieldInfo> localArrayList1 = new ArrayList<>();
        List<PassDataFieldInfo> localArrayList2 = new ArrayList<>();
        // The whole alias goes in unsplit under UID|ATQA, then its two halves as UUID and ATQA.
        // The entity's region, status text and subtitle fill SAK, Class and Type.
        localArrayList1.add(new PassDataFieldInfo("UID|ATQA", "UID|ATQA", pCardInfo.getCardAlias()));
        localArrayList1.add(new PassDataFieldInfo("UUID", "UUID", paramString1));
        localArrayList1.add(new PassDataFieldInfo("ATQA", "ATQA", paramString2));
        localArrayList1.add(new PassDataFieldInfo("SAK", "SAK", pCardInfo.getRegion()));
        localArrayList1.add(new PassDataFieldInfo("Class", "Class", pCardInfo.getStatusText()));
        localArrayList1.add(new PassDataFieldInfo("Type", "Type", pCardInfo.getSubtitle()));
        // paramString1 is reused here: once the UUID field is stored, it holds the generated card
        // name used as the title.
        paramString1 = AccessCardUtils.generateUniqueCardName(
                paramContext.getResources().getString(R.string.default_home_name), paramContext);
        localArrayList1.add(new PassDataFieldInfo("text[0]", "标题", paramString1));
        PassDataFieldInfo localPassDataFieldInfo = new PassDataFieldInfo("text[1]", "副标题",
                paramContext.getResources().getString(com.huawei.base.R.string.base_access_card));
        localPassDataFieldInfo.setLocalizedValue("subTitle");
        localArrayList1.add(localPassDataFieldInfo);
        localArrayList1.add(
                new PassDataFieldInfo("CARDNAMECOLOR", "cardNameColor", pCardInfo.getCardNumber()));
        localArrayList1.add(new PassDataFieldInfo("ISSUERID", "issuerId", pCardInfo.getServiceUrl()));
        localArrayList1.add(new PassDataFieldInfo("MCARDINFO", "mCardInfo", pCardInfo.getImageUrl()));
        localArrayList1.add(
                new PassDataFieldInfo("COPYCARDTYPE", "copyCardType", pCardInfo.getStatusText()));
        // The community name is copied into both communityName and name. Location is set
        // separately, and the whole object goes into the Address field as one JSON string.
        CommunityName pCommunity =
                new CommunityName(pCommunityWishBean.getProvinceName(), pCommunityWishBean.getCityName(),
                        pCommunityWishBean.getAdName(), pCommunityWishBean.getCommunityName(),
                        pCommunityWishBean.getAddress());
        pCommunity.setLatLonPoint(pCommunityWishBean.getLocation());
        // HTML escaping is off, so characters such as < or = stay literal in both the Address
        // field and the final output.
        Gson localGson = new GsonBuilder().disableHtmlEscaping().create();
        localArrayList1.add(new PassDataFieldInfo("Address", "Address", localGson.toJson(pCommunity)));
        localArrayList1.add(new PassDataFieldInfo("picUrl[0]", "图片",
                AccessCardResConstant.getAccessEditBasicStyles1Url()));
        localArrayList1.add(new PassDataFieldInfo("EMUI10PicUrl", "EMUI10图片",
                AccessCardResConstant.getAccessEditBasicStyles1Url()));
        // The CELLINFO field is added only for a non-null pass type ID; an empty ID is still
        // added.
        if (pCardInfo.getPassTypeId() != null) {
            localArrayList1.add(new PassDataFieldInfo("CELLINFO", "cellInfo", pCardInfo.getPassTypeId()));
        }
        // keyHash is the SHA-256 of the error message upper-cased with the English locale, so
        // "ab12" is hashed as "AB12". An empty or null message adds no append field.
        if (!TextUtils.isEmpty(pCardInfo.getErrorMessage())) {
            localArrayList2.add(new PassDataFieldInfo("keyHash", "keyhash", SHA_256.digest(
                    pCardInfo.getErrorMessage().toUpperCase(Locale.ENGLISH), null)));
        }
        PassDataField localObject2 = new PassDataField();
        // The common list always holds the fixed fields, so commonFields is always set;
        // appendFields stays unset when there is no key hash.
        if (localArrayList1.size() > 0) {
            localObject2.setCommonFields(localArrayList1);
        }
        if (localArrayList2.size() > 0) {
            localObject2.setAppendFields(localArrayList2);
        }
        AccessCardUtil.setLocalizedNames(localObject2, "hwpass.ac.common");
        PassDataInfo localObject1 = new PassDataInfo();
        localObject1.setFields(localObject2);
        return localGson.toJson(localObject1);
    }

    /**
     * Returns an empty string, never null, when the entity or the community bean is missing.
     */
    public String getDataJson(Context paramContext, ClaimAccessCardEntity paramWishCardInfo) {
        String dataJson = "";
        if (paramWishCardInfo == null) {
            LogC.infoWithFlag(TAG, "[SuperAccessCard] cardInfo is null", false);
            return dataJson;
        }
        CommunityWishBean pCommunityWishBean = SuperAccessUtil.getInstance().getCommunityBean();
        if (pCommunityWishBean == null) {
            LogC.infoWithFlag(TAG, "[SuperAccessCard] address is null", false);
            return dataJson;
        }
        // Example: alias "04A1|0044" gives uuid "04A1" and atqa "0044". "04A1|" or "04A1" fills
        // only uuid, "|0044" fills only atqa, and an empty alias leaves both empty.
        String[] splitStr = new String[0];
        String cardAlias = paramWishCardInfo.getCardAlias();
        if (!TextUtils.isEmpty(cardAlias)) {
            splitStr = cardAlias.split("\\|");
        }
        String uuid = "";
        String atqa = "";
        if (splitStr.length > 0) {
            uuid = splitStr[0];
        }
        if (splitStr.length > 1) {
            atqa = splitStr[1];
        }
        dataJson = createFields(paramContext, paramWishCardInfo, pCommunityWishBean, uuid, atqa);
        return dataJson;
    }

    public String getEncryptAesKey() {
        return encryptAesKey;
    }

    public String getEncyptCommunityKeyData() {
        return encyptCommunityKeyData;
    }

    public String getEncyptData() {
        return encyptData;
    }

    public void setEncryptAesKey(String pEncryptAesKey) {
        encryptAesKey = pEncryptAesKey;
    }

    public void setEncyptCommunityKeyData(String pEncyptCommunityKeyData) {
        encyptCommunityKeyData = pEncyptCommunityKeyData;
    }

    public void setEncyptData(String pEncyptData) {
        encyptData = pEncyptData;
    }
}
