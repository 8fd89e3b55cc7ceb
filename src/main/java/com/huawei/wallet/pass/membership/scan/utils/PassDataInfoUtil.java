/*
 * Helpers for membership passes that turn a stored PassInfo into a PassDataInfo, check that the
 * parsed pass has usable fields, and supply the background images for scanned membership cards.
 * None of the methods keep state, so they can be called in any order.
 */
package com.huawei.wallet.pass.membership.scan.utils;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.ArrayList;
import java.util.List;

public class PassDataInfoUtil {
    /**
     * Returns null when the argument is not a PassInfo, which also covers null. Otherwise the pass
     * data JSON string inside it is parsed into a PassDataInfo with Gson.
     */
    public static PassDataInfo getPassFromOrgData(Object object) {
        if (object == null || !(object instanceof PassInfo)) {
            LogC.i("PassDataInfoUtil", "menbership PassInfo not instanceof.");
            return null;
        }
        PassInfo mOrgPassinfo = (PassInfo) object;
        return new Gson().fromJson(mOrgPassinfo.getPassDataInfo(), PassDataInfo.class);
    }

    /**
     * The argument must not be null. Returns true only when both the fields object and its common
     * fields are present; either one missing is logged and gives false.
     */
    public static boolean validFieldParam(PassDataInfo mPassInfo) {
        if (mPassInfo.getFields() == null) {
            LogC.i("PassDataInfoUtil", "setMemberShipHotelBeanInfo fields is empty", false);
            return false;
        } else if (mPassInfo.getFields().getCommonFields() != null) {
            return true;
        } else {
            LogC.i("PassDataInfoUtil", "setMemberShipHotelBeanInfo commonFields is empty", false);
            return false;
        }
    }

    /**
     * Builds a new list of eight drawable ids, style1 through style8 in that order, so an index
     * from 0 to 7 picks a style.
     */
    public static List<Integer> initBgImgList() {
        List<Integer> bgImgList = new ArrayList();
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style1));
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style2));
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style3));
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style4));
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style5));
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style6));
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style7));
        bgImgList.add(Integer.valueOf(R.drawable.scan_membership_card_bg_style8));
        return bgImgList;
    }
}
