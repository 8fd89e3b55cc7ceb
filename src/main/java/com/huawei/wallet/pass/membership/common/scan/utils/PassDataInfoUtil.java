/*
 * Helpers for scanned membership cards. They turn a PassInfo's JSON payload into a PassDataInfo
 * and check that it has common fields. They also supply the eight card background drawables and
 * map a style string to a safe index into that list. A separate helper names the card face colour
 * for an index.
 */
package com.huawei.wallet.pass.membership.common.scan.utils;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PassDataInfoUtil {

    public static final String TAG = "PassDataInfoUtil";

    /**
     * Indexes 0 to 7 each map to a colour string resource; any other index, including negatives,
     * falls back to the same yellow name as 0.
     */
    public static String getCardFaceName(Context context, int cardFaceIndex) {
        String cardFaceName;
        switch (cardFaceIndex) {
            case 0:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_yellow);
                break;
            case 1:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_red);
                break;
            case 2:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_blue);
                break;
            case 3:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_purple);
                break;
            case 4:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_green);
                break;
            case 5:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_sky_blue);
                break;
            case 6:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_pink);
                break;
            case 7:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_blue_purple);
                break;
            default:
                cardFaceName = context.getResources().getString(R.string.ps_card_face_yellow);
                break;
        }
        return cardFaceName;
    }

    /**
     * The result is always a valid index into resList, or 0 when the list is null or empty. For
     * example, with eight entries, "3" gives 3 while "9" and "-1" give 0. Whatever
     * StringUtil.toInt returns for unparsable text is range-checked the same way.
     */
    public static int parseStyleIndex(String style, List<Integer> resList) {
        int index = 0;
        if (resList == null || resList.size() == 0) {
            return index;
        }
        int tmpIndex = StringUtil.toInt(style, 0);
        if (tmpIndex >= 0 && tmpIndex < resList.size()) {
            index = tmpIndex;
        }
        return index;
    }

    /**
     * Returns null for any object that is not a PassInfo. Otherwise the PassInfo's stored JSON
     * string is parsed into a PassDataInfo with StringUtil.fromJson.
     */
    public static PassDataInfo toPassDataInfo(Object data) {
        if (data == null || !(data instanceof PassInfo)) {
            LogC.info(TAG, "menbership PassInfo not instanceof.");
            return null;
        }
        return StringUtil.fromJson(((PassInfo) data).getPassDataInfo(), PassDataInfo.class);
    }


    /**
     * Builds a new list on every call. It holds the eight background drawables in fixed order, so
     * style index n from parseStyleIndex selects entry n.
     */
    public static List<Integer> getCardBgStyleResIds() {
        List<Integer> cardBgStyleResIds = new ArrayList<>();
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style1));
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style2));
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style3));
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style4));
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style5));
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style6));
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style7));
        cardBgStyleResIds.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style8));
        return cardBgStyleResIds;
    }

    /**
     * passDataInfo itself must not be null, because it is dereferenced without a check. Both the
     * fields object and its common fields must be present for a true result.
     */
    public static boolean hasValidFields(PassDataInfo passDataInfo) {
        if (passDataInfo.getFields() == null) {
            LogC.infoWithFlag(TAG, "setMemberShipHotelBeanInfo fields is empty", false);
            return false;
        }

        if (passDataInfo.getFields().getCommonFields() == null) {
            LogC.infoWithFlag(TAG, "setMemberShipHotelBeanInfo commonFields is empty", false);
            return false;
        }

        return true;
    }

}
