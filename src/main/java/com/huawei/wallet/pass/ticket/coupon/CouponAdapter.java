/*
 * Builds a VmallCouponBean from a stored pass record. buildVmallCouponBean parses the record's
 * pass JSON with Gson, copies two top-level identifiers and the pass data object onto the bean,
 * and then hands the parsed data to fillCouponBean. fillCouponBean walks the common fields and
 * sends each value to a bean setter chosen by its key, passing the balance through convertBalance
 * first. Failures are logged rather than thrown, so callers always get a bean back, possibly only
 * partly filled.
 */
package com.huawei.wallet.pass.ticket.coupon;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.coupon.model.VmallCouponBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Convert coupon pass data to VmallCouponBean
 *
 */
public class CouponAdapter {
    public static final String LOG_TAG = "CouponAdapter";

    /**
     * Formats the balance with two decimals, or returns an empty string if it cannot be parsed.
     */
    public static String convertBalance(String value) {
        // The text is parsed as a float and printed with the pattern 0.00, so "12.5" gives "12.50"
        // and "3" gives "3.00"; extra decimals are rounded to two places.
        try {
            float amount = Float.parseFloat(value);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(amount);
        } catch (NumberFormatException e) {
            LogC.warn(LOG_TAG, "convertBalance : NumberFormatException on parse balance", false);
            // An unparseable value such as "abc" becomes an empty string instead of an error.
            return "";
        }
    }

    /**
     * passDataInfoToVmallCouponBean
     *
     * @param couponBean CouponBean
     * @param passDataInfo passDataInfo
     */
    public static void fillCouponBean(VmallCouponBean couponBean, PassDataInfo passDataInfo) {
        PassDataField field = passDataInfo.getFields();
        // A pass with no fields object leaves the bean untouched.
        if (field == null) {
            return;
        }
        List<PassDataFieldInfo> fieldInfoList = field.getCommonFields();
        if (fieldInfoList != null && fieldInfoList.size() > 0) {
            // Keys are compared exactly and are case-sensitive, and unknown keys are skipped. If a
            // key repeats, the later entry's value overwrites the earlier one.
            for (PassDataFieldInfo dataInfo : fieldInfoList) {
                if ("title".equals(dataInfo.getKey())) {
                    couponBean.setTitle(dataInfo.getValue());
                } else if ("headImg".equals(dataInfo.getKey())) {
                    couponBean.setCouponUrl(dataInfo.getValue());
                } else if ("name".equals(dataInfo.getKey())) {
                    couponBean.setName(dataInfo.getValue());
                } else if ("batchNo".equals(dataInfo.getKey())) {
                    couponBean.setValidTime(dataInfo.getValue());
                } else if ("cardNo".equals(dataInfo.getKey())) {
                    couponBean.setAmount(dataInfo.getValue());
                } else if ("StartTime".equals(dataInfo.getKey())) {
                    couponBean.setMerchantId(dataInfo.getValue());
                } else if ("EndTime".equals(dataInfo.getKey())) {
                    couponBean.setStatus(dataInfo.getValue());
                } else if ("balance".equals(dataInfo.getKey())) {
                    // Only the balance is reformatted; every other value is copied unchanged,
                    // including null.
                    String balance = convertBalance(dataInfo.getValue());
                    couponBean.setSerialNumber(balance);
                } else if ("ExtraDescription".equals(dataInfo.getKey())) {
                    couponBean.setGroupName(dataInfo.getValue());
                } else if ("Button1".equals(dataInfo.getKey())) {
                    couponBean.setSubTitle(dataInfo.getValue());
                } else if ("Button1Img".equals(dataInfo.getKey())) {
                    couponBean.setDescription(dataInfo.getValue());
                }
            }
        }
    }

    public static VmallCouponBean buildVmallCouponBean(IPassDataImpl passDataImpl, PassDBInfo passDBInfo) {
        // The bean is created before parsing so that there is something to return even when
        // parsing fails.
        VmallCouponBean couponBean = new VmallCouponBean("");
        try {
            // Malformed JSON throws JsonSyntaxException, and a null or empty string makes Gson
            // return null, so the next line throws. Either way the catch below logs it, and the
            // bean keeps only what was set before the failure.
            PassDataInfo passDataInfo = new Gson().fromJson(passDBInfo.getPassData(), PassDataInfo.class);
            couponBean.setImageUrl(passDataInfo.getPassTypeIdentifier());
            couponBean.setCardType2(passDataInfo.getOrganizationPassId());
            couponBean.setPassData(passDataImpl);
            fillCouponBean(couponBean, passDataInfo);
        } catch (RuntimeException e) {
            LogC.warn(LOG_TAG, "setVmallCouponBean Exception", false);
        } catch (Exception e) {
            LogC.warn(LOG_TAG, "setVmallCouponBean Exception", false);
        }
        return couponBean;
    }
}
