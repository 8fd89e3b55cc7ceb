/*
 * Static helpers for standard cards: they classify and normalize card-type strings, pick a banner
 * id, and build AccessGuide lists either from pass service-card data or from a JSON string.
 * buildAccessGuides gives the adapter the localized field data for the given pass ids from
 * AcServiceCardDataManager before parsing, while parseAccessGuides only deserializes with Gson.
 * None of the methods keeps state. The list-returning methods give an empty list rather than null
 * on empty input and on the failures they handle.
 */
package com.huawei.wallet.standardcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.accesscard.adapter.AccessGuide;
import com.huawei.wallet.accesscard.adapter.WhiteCardRotationJsonObjAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardRotationServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StandardCardUtils
{
    public static final int CARD_TYPE_PASS = 1;

    public static final int CARD_TYPE_NORMAL = 2;

    public static final String TAG = "StandardCardUtils";

    /**
     * Recharge cards and campus packages both count as CARD_TYPE_PASS (1); every other type string
     * yields CARD_TYPE_NORMAL (2).
     */
    public static int getCardType(String cardType)
    {
        if (PassCardInfoUtil.isRechargeCard(cardType)
                || CampusPassTypeUtil.isCampusPackage(cardType))
        {
            return CARD_TYPE_PASS;
        }

        return CARD_TYPE_NORMAL;
    }

    /**
     * Collapses every campus package type into the single type string returned below; any other
     * value comes back unchanged.
     */
    public static String normalizeCardType(String cardType)
    {
        if (CampusPassTypeUtil.isCampusPackage(cardType)) {
            return "hwpass.Synjones";
        }
        return cardType;
    }

    /**
     * Only the one car-key type string has a banner; every other type, null included, gets an
     * empty id, so an empty result means no banner.
     */
    public static String getBannerId(String cardType)
    {
        if (TextUtils.equals("hwpass.stdcarkey.std", cardType))
        {
            return "icce_carkey_rotation_banner";
        }

        return "";
    }

    public static List<AccessGuide> buildAccessGuides(Context context, List<String> passids)
    {
        WhiteCardRotationJsonObjAdapter adapter = new WhiteCardRotationJsonObjAdapter();

        adapter.setFieldMap(AcServiceCardDataManager.getInstance()
                .getPassTypeIdToGlobalizationMap(context, passids));

        List<BaseServiceCardBean> services = adapter.getDataFromJson(passids);
        List<AccessGuide> accessGuides = new ArrayList<>();
        if (services == null || services.isEmpty())
        {
            return accessGuides;
        }

        // Only the first parsed service is examined, and only when it is a white-card rotation
        // card; any other first element yields an empty list.
        if (services.get(0) instanceof WhiteCardRotationServiceCard)
        {
            WhiteCardRotationServiceCard whiteCardRotation = (WhiteCardRotationServiceCard)services.get(0);

            // Add a guide for each of the five pictures that has a URL
            if (!TextUtils.isEmpty(whiteCardRotation.getPicUrlFirst()))
            {
                // Each guide pairs a picture URL with its two titles. For example, if only the
                // first and third URLs are set, the result holds two guides in that order, and a
                // guide's titles may still be empty.
                AccessGuide accessGuide = new AccessGuide(whiteCardRotation.getPicUrlFirst(), whiteCardRotation.getMainTitleFirst(), whiteCardRotation.getSubTitleFirst());
                accessGuides.add(accessGuide);
            }
            if (!TextUtils.isEmpty(whiteCardRotation.getPicUrlSecond()))
            {
                AccessGuide accessGuide = new AccessGuide(whiteCardRotation.getPicUrlSecond(), whiteCardRotation.getMainTitleSecond(), whiteCardRotation.getSubTitleSecond());
                accessGuides.add(accessGuide);
            }
            if (!TextUtils.isEmpty(whiteCardRotation.getPicUrlThird()))
            {
                AccessGuide accessGuide = new AccessGuide(whiteCardRotation.getPicUrlThird(), whiteCardRotation.getMainTitleThird(), whiteCardRotation.getSubTitleThird());
                accessGuides.add(accessGuide);
            }
            if (!TextUtils.isEmpty(whiteCardRotation.getPicUrlForth()))
            {
                AccessGuide accessGuide = new AccessGuide(whiteCardRotation.getPicUrlForth(), whiteCardRotation.getMainTitleForth(), whiteCardRotation.getSubTitleForth());
                accessGuides.add(accessGuide);
            }
            if (!TextUtils.isEmpty(whiteCardRotation.getPicUrlFifth()))
            {
                AccessGuide accessGuide = new AccessGuide(whiteCardRotation.getPicUrlFifth(), whiteCardRotation.getMainTitleFifth(), whiteCardRotation.getSubTitleFifth());
                accessGuides.add(accessGuide);
            }
        }

        return accessGuides;
    }

    public static List<AccessGuide> parseAccessGuides(String accessGuideStr){
        // Null and empty strings skip Gson and yield a fresh empty list.
        if(TextUtils.isEmpty(accessGuideStr)){
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds AccessGuide objects rather
        // than untyped maps.
        Type type = new TypeToken<ArrayList<AccessGuide>>() {}.getType();
        try {
            List<AccessGuide> accessGuide = gson.fromJson(accessGuideStr, type);
            return accessGuide;
        }catch (JsonSyntaxException e){
            LogC.error(TAG,"parseAccessGuideByConfig JsonSyntaxException");
        }
        return new ArrayList<>();
    }
}
