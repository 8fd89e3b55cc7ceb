/*
 * Coupon and product helpers for the recharge center, which the active presenter extends. Server
 * coupons first go through filterVoucherCoupons, which fills in product type and minimum order
 * amount. filterCouponsBySellPrice and markUnmatchedCoupons produce disabled clones, and
 * mergeCouponLists joins two price-filtered lists by coupon number. sortCouponList orders a list
 * with compareCoupons, and pickBestCoupon picks the largest usable amount. The only instance state
 * is the application context, used for string resources in getDataCouponTips.
 */
package com.huawei.wallet.usercenter.recharge.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recharge.DisplayInfoBean;
import com.huawei.wallet.customview.recharge.MatchedCouponBean;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.recharge.VoucherRuleBean;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryRechargeProductPresenter {
    public static final int PRODUCT_TYPE_CREDIT = 1;
    public static final int PRODUCT_TYPE_DATA = 2;
    public static final String TAG = "QueryRechargeProductPre";
    /**
     * Tolerance within which pickBestCoupon treats two double amounts as equal.
     */
    public static final float EPSILON = 1e-6f;
    public static final int DEFAULT_SORT_TYPE = 1;
    public Context context;

    public QueryRechargeProductPresenter(Context context1) {
        LogC.infoWithFlag(TAG, "QueryRechargeProductPresenter", false);
        this.context = context1.getApplicationContext();
    }

    /**
     * Enabled coupons sort before disabled ones, then coupon type decides, then creation time.
     * With sortType 1 a type-2 coupon sorts before a coupon of another type; with any other
     * sortType a type-1 coupon comes first.
     */
    public static int compareCoupons(int sortType, MatchedCouponBean face, MatchedCouponBean self) {
        if (face.isEnabled() != self.isEnabled()) {
            return !face.isEnabled() ? 1 : -1;
        }
        if (face.getCouponType() != self.getCouponType()) {
            if (sortType == 1) {
                return face.getCouponType() != 2 ? 1 : -1;
            }
            return face.getCouponType() != 1 ? 1 : -1;
        }
        // Newer coupons come first. For example, creation times of 2000 ms for face and 1000 ms
        // for self give a difference of 1000, which returns -1, placing face first. Equal times
        // return 0.
        long faceStartTime = TimeUtil.getUtcToMillis(face.getCreateTime());
        long selfStartTime = TimeUtil.getUtcToMillis(self.getCreateTime());
        long startTimeDiff = faceStartTime - selfStartTime;
        if (startTimeDiff > 0) {
            return -1;
        }
        return startTimeDiff >= 0 ? 0 : 1;
    }

    /**
     * Keeps only coupons with a nonzero product type, as disabled clones; type-0 coupons are
     * dropped. setEnabled is applied to the clone, not to the input bean. Null or empty input is
     * returned as it came.
     */
    public final List<MatchedCouponBean> markUnmatchedCoupons(List<MatchedCouponBean> matchedCouponBeanList) {
        if (ListUtils.isEmpty(matchedCouponBeanList)) {
            LogC.error(TAG, "setEnableCouponList matchedCouponBeanList is null");
            return matchedCouponBeanList;
        }
        List<MatchedCouponBean> items = new ArrayList<>();
        for (MatchedCouponBean bean : matchedCouponBeanList) {
            MatchedCouponBean hierarchyVo = bean.clone();
            if (hierarchyVo.getRechargeProductType() != 0) {
                hierarchyVo.setEnabled(false);
                items.add(hierarchyVo);
            }
        }
        return items;
    }

    /**
     * Scans in order and returns false at the first entry that has no coupon number, even if a
     * later entry would have matched.
     */
    public final boolean containsCouponNo(List<MatchedCouponBean> filteredCouponList, MatchedCouponBean bean) {
        for (MatchedCouponBean item : filteredCouponList) {
            if (StringUtil.isEmpty(item.getCouponNo())) {
                return false;
            }
            if (item.getCouponNo().equals(bean.getCouponNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every coupon is kept as a clone, and a clone is disabled if either its amount or its minimum
     * order amount exceeds sellPrice. For example, with sellPrice 1000, amount 500 and
     * tradeOrderAmount 2000, the clone is disabled.
     */
    public final List<MatchedCouponBean> filterCouponsBySellPrice(List<MatchedCouponBean> matchedCouponList,
                                                             double sellPrice) {
        if (ListUtils.isEmpty(matchedCouponList)) {
            LogC.error(TAG, "filterCouponListBySellPrice matchedCouponBeanList is null");
            return matchedCouponList;
        }
        List<MatchedCouponBean> items = new ArrayList<>();
        for (MatchedCouponBean bean : matchedCouponList) {
            MatchedCouponBean hierarchyVo = bean.clone();
            if (hierarchyVo.getAmount() > sellPrice || hierarchyVo.getTradeOrderAmount() > sellPrice) {
                hierarchyVo.setEnabled(false);
            }
            items.add(hierarchyVo);
        }
        return items;
    }

    /**
     * A null or empty set counts as not containing any coupon, so every coupon then gets its
     * product type from the category code.
     */
    public final boolean isCouponNotInSet(Set<String> couponNoSet, MatchedCouponBean bean) {
        return couponNoSet == null || couponNoSet.isEmpty() || !couponNoSet.contains(bean.getCouponNo());
    }

    /**
     * Changes the input beans themselves rather than clones, and silently drops null beans and
     * beans without an exchange rule.
     */
    public List<MatchedCouponBean> filterVoucherCoupons(List<MatchedCouponBean> couponBeanList,
                                                        String categoryCode, Set<String> couponNoSet) {
        if (ListUtils.isEmpty(couponBeanList)) {
            LogC.error(TAG, "filterVoucherCouponData couponBeanList is null");
            return couponBeanList;
        }
        List<MatchedCouponBean> items = new ArrayList<>();
        for (MatchedCouponBean matchedCouponBean : couponBeanList) {
            if (matchedCouponBean == null || matchedCouponBean.getExchangeRule() == null) {
                continue;
            }
            String couponType = matchedCouponBean.getExchangeRule().getCouponType();
            // The type match ignores case. For mall vouchers, product type and minimum order
            // amount come from the JSON object inside the display detail info; if parsing fails
            // the bean keeps its values.
            if (!TextUtils.isEmpty(couponType)
                && TextUtils.equals("MALLVOUCHER", couponType.toUpperCase(Locale.getDefault()))) {
                VoucherRuleBean ruleBean = parseVoucherRule(matchedCouponBean.getDisplayInfo());
                if (ruleBean != null) {
                    matchedCouponBean.setRechargeProductType(ruleBean.getRechargeProductType());
                    matchedCouponBean.setTradeOrderAmount(ruleBean.getTradeOrderAmount());
                }
            }

            // For plain vouchers the minimum order amount comes from the use-rule text instead.
            if (!TextUtils.isEmpty(couponType)
                    && "VOUCHER".equals(couponType.toUpperCase(Locale.getDefault()))) {
                matchedCouponBean.setTradeOrderAmount(parseUseRuleAmount(matchedCouponBean));
            }

            // The category code overrides the product type only for coupons not in the set;
            // coupons in the set keep their earlier type. A category that is neither
            // recharge_credit nor recharge_data changes nothing.
            if (isCouponNotInSet(couponNoSet, matchedCouponBean)) {
                if (TextUtils.equals("recharge_credit", categoryCode)) {
                    matchedCouponBean.setRechargeProductType(PRODUCT_TYPE_CREDIT);
                }
                if (TextUtils.equals("recharge_data", categoryCode)) {
                    matchedCouponBean.setRechargeProductType(PRODUCT_TYPE_DATA);
                }
            }
            items.add(matchedCouponBean);
        }
        return items;
    }

    public List<MatchedCouponBean> mergeCouponLists(List<MatchedCouponBean> mergeCouponBeanList,
                                                    List<MatchedCouponBean> comCouponBeanList, double priceCom,
                                                    double priceMerge) {
        // Each list is filtered against its own price. The merge result is copied because
        // filterCouponsBySellPrice can return the caller's list unchanged when it is empty, and
        // coupons are added to this list below.
        List<MatchedCouponBean> filteredCouponList = new ArrayList<>(filterCouponsBySellPrice(mergeCouponBeanList, priceMerge));
        List<MatchedCouponBean> targetComCouponList = filterCouponsBySellPrice(comCouponBeanList, priceCom);
        // On a duplicate coupon number the merge-list copy is kept and the com-list copy is
        // skipped.
        for (MatchedCouponBean bean : targetComCouponList) {
            if (containsCouponNo(filteredCouponList, bean)) {
                continue;
            }
            filteredCouponList.add(bean);
        }
        return filteredCouponList;
    }

    /**
     * Checks general, then call fee, then flow, and uses the first category that matches, with the
     * amount formatted by formatPriceCents. A bean matching none gets the no-coupon text; a null
     * bean gets an empty string.
     */
    public String getDataCouponTips(MatchedCouponBean bean) {
        if (bean == null) {
            LogC.error(TAG, "getDataCouponTips matchedCouponBean is null");
            return "";
        }
        String formatString;
        String couponPrice = RechargeCenterDataUtil.formatPriceCents(bean.getAmount());
        if (bean.isGeneralCoupon()) {
            formatString = context.getResources().getString(R.string.hw_recharge_general_coupon_tips);
            return String.format(Locale.ROOT, formatString, couponPrice);
        } else if (bean.usedForCallFee()) {
            formatString = context.getResources().getString(R.string.hw_recharge_call_fee_coupon_tips);
            return String.format(Locale.ROOT, formatString, couponPrice);
        } else if (bean.usedForFlow()) {
            formatString = context.getResources().getString(R.string.hw_recharge_flow_coupon_tips);
            return String.format(Locale.ROOT, formatString, couponPrice);
        }
        return context.getResources().getString(R.string.hw_recharge_no_coupon_available);
    }

    public final void sortCouponList(List<MatchedCouponBean> matchedCouponBeanList, int sortType) {
        // Sorts the caller's list in place; nothing is returned.
        Collections.sort(matchedCouponBeanList, (face, self) -> compareCoupons(sortType, face, self));
    }

    // Takes the first number in the use-rule description and returns it multiplied by 100
    public final double parseUseRuleAmount(MatchedCouponBean matchedCouponBean) {
        // For example, the text "spend 30.5 to use" yields 30.5 and returns 3050. Text with no
        // digits returns 0.
        double amount = 0d;
        if (matchedCouponBean.getDisplayInfo() != null && !TextUtils.isEmpty(matchedCouponBean.getDisplayInfo().getUseRuleDesc())) {
            String couponTypeContent = matchedCouponBean.getDisplayInfo().getUseRuleDesc();
            Pattern pattern = Pattern.compile("(\\d+(\\.\\d+)?)");
            Matcher matcher = pattern.matcher(couponTypeContent);
            if (matcher.find()) {
                String amountStr = matcher.group();
                amount = Double.parseDouble(amountStr);
            }
        } else {
            LogC.info(TAG, "DisplayInfo or UseRuleDesc is null");
            return 0;
        }
        return amount * 100;
    }

    /**
     * Coupons whose amount or minimum order amount exceeds sellPrice are skipped, and the enabled
     * flag is not consulted. The largest amount wins, and ties within EPSILON go to the earlier
     * expiration. Example: with sellPrice 1000, C (1200) is skipped, A (300, expiring at 5000) is
     * taken, then B (300, expiring at 3000) replaces it. Because the running maximum starts at 0,
     * a zero-amount coupon can win only if its expiration time is below 0. Null is returned when
     * nothing qualifies.
     */
    public MatchedCouponBean pickBestCoupon(List<MatchedCouponBean> matchedCouponBeanList, double sellPrice) {
        if (ListUtils.isEmpty(matchedCouponBeanList)) {
            return null;
        }
        MatchedCouponBean maxCoupon = null;
        double maxCouponAmount = 0.00;
        long maxExpirationTime = 0L;

        for (MatchedCouponBean curBean : matchedCouponBeanList) {
            if (curBean == null) {
                continue;
            }
            double bestCouponAmount = curBean.getAmount();
            if (bestCouponAmount > sellPrice || curBean.getTradeOrderAmount() > sellPrice) {
                continue;
            }
            long expirationTime = TimeUtil.getUtcToMillis(curBean.getExpirationTime());
            if (bestCouponAmount > maxCouponAmount) {
                maxCouponAmount = bestCouponAmount;
                maxExpirationTime = expirationTime;
                maxCoupon = curBean;
                continue;
            }
            if (Math.abs(bestCouponAmount - maxCouponAmount) < EPSILON && expirationTime < maxExpirationTime) {
                maxExpirationTime = expirationTime;
                maxCoupon = curBean;
            }
        }
        return maxCoupon;
    }

    /**
     * Carries the VoucherRuleBean type to Gson; the private constructor limits creation to this
     * class.
     */
    public static class VoucherRuleTypeToken extends TypeToken<VoucherRuleBean> {
        private VoucherRuleTypeToken() {}
    }

    public final VoucherRuleBean parseVoucherRule(DisplayInfoBean displayInfo) {
        if (displayInfo == null) {
            return null;
        }
        String detailInfo = displayInfo.getDetailInfo();
        if (TextUtils.isEmpty(detailInfo) || !detailInfo.contains("{") || !detailInfo.contains("}")) {
            return null;
        }
        // Takes the text from the first "{" through the first "}" after it, so only a flat object
        // without nested braces is read whole. Surrounding text is ignored.
        int start = detailInfo.indexOf("{");
        int end = detailInfo.indexOf("}", start);
        // When every "}" appears before the first "{", the search from start finds nothing and end
        // is -1.
        if (end < 0) {
            return null;
        }
        String jsonStr = detailInfo.substring(start, end + 1);
        VoucherRuleBean ruleBean = null;
        try {
            Gson gson = new Gson();
            ruleBean = gson.fromJson(jsonStr, new VoucherRuleTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "getVoucherRuleBean JSONException", false);
        }
        return ruleBean;
    }

    /**
     * Returns true as soon as any item has status 0; a null or empty list gives false.
     */
    public boolean hasAvailableProduct(List<RechargeCenterItemBean> centerItemBeanList) {
        if (ListUtils.isEmpty(centerItemBeanList)) {
            LogC.error(TAG, "isAvailableProduct centerItemBeanList is null");
            return false;
        }
        boolean flag = false;
        for (int i = 0; i < centerItemBeanList.size(); i++) {
            if (centerItemBeanList.get(i).getStatus() == 0) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
