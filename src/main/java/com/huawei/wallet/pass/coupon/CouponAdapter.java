/*
 * Converts a stored pass record into the coupon card bean. setVmallCouponBean decodes the record's
 * JSON bytes as UTF-8, parses them with Gson into PassDataInfo, and copies the pass ids and the
 * given pass data. fillCommonFields then maps recognised common-field keys onto bean setters, and
 * convertBalance formats the balance to two decimals. Failures are logged and not thrown, so
 * callers always get a bean back, possibly only partly filled.
 */
package com.huawei.wallet.pass.coupon;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.coupon.model.VmallCouponBean;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter {
    public static VmallCouponBean setVmallCouponBean(IPassDataImpl passData, PassDBInfo passDBInfo) {
        // The bean is created first, with an empty id, so that it can be returned even if every
        // step below fails.
        VmallCouponBean vmallCouponBean = new VmallCouponBean("");
        try {
            PassDataInfo passDataInfo = new Gson().fromJson(new String(passDBInfo.getHwpassJson(),"UTF-8"), PassDataInfo.class);
            vmallCouponBean.setCouponPassTypeId(passDataInfo.getPassTypeIdentifier());
            vmallCouponBean.setCouponPassId(passDataInfo.getOrganizationPassId());
            vmallCouponBean.setPassData(passData);
            fillCommonFields(vmallCouponBean, passDataInfo);
        } catch (RuntimeException e) {
            LogC.e("CouponAdapter", "setVmallCouponBean Exception", false);
        } catch (Exception e) {
            LogC.e("CouponAdapter", "setVmallCouponBean Exception", false);
        }

        return vmallCouponBean;
    }

    /**
     * Does nothing when the pass has no fields or no common fields. Keys are matched exactly and
     * case-sensitively, so "startTime" is ignored while "StartTime" is used. Unknown keys are
     * skipped, and a repeated key overwrites the earlier value.
     */
    private static void fillCommonFields(VmallCouponBean vmallCouponBean, PassDataInfo passDataInfo) {
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            return;
        }

        List<PassDataFieldInfo> couponFieldList = passDataField.getCommonFields();
        if (couponFieldList != null && couponFieldList.size() > 0) {
            for (PassDataFieldInfo fieldInfo : couponFieldList) {
                if ("title".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setTitle(fieldInfo.getValue());
                } else if ("headImg".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setHeadImg(fieldInfo.getValue());
                } else if ("name".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setName(fieldInfo.getValue());
                } else if ("batchNo".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setBatchNo(fieldInfo.getValue());
                } else if ("cardNo".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setCardNo(fieldInfo.getValue());
                } else if ("StartTime".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setStartTime(fieldInfo.getValue());
                } else if ("EndTime".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setEndTime(fieldInfo.getValue());
                } else if ("balance".equals(fieldInfo.getKey())) {
                    // Balance is the only value that is transformed; every other recognised key is
                    // copied as a raw string.
                    vmallCouponBean.setBalance(convertBalance(fieldInfo.getValue()));
                } else if ("ExtraDescription".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setExtraDescription(fieldInfo.getValue());
                } else if ("Button1".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setButton1(fieldInfo.getValue());
                } else if ("Button1Img".equals(fieldInfo.getKey())) {
                    vmallCouponBean.setButton1Img(fieldInfo.getValue());
                }
            }
        }

    }

    /**
     * Parses the text as a float and formats it with the pattern 0.00, so "12.5" gives "12.50" and
     * "3" gives "3.00"; text that is not a number gives "". A null balance makes Float.parseFloat
     * throw NullPointerException, which is not caught here; the handler in setVmallCouponBean
     * catches it instead.
     */
    private static String convertBalance(String balance) {
        String formattedBalance = "";

        try {
            float balanceValue = Float.parseFloat(balance);
            String pattern = "0.00";
            // A DecimalFormat built this way uses the default locale's symbols, so the decimal
            // separator can be a comma instead of a dot.
            DecimalFormat dcmf = new DecimalFormat(pattern);
            formattedBalance = dcmf.format((double) balanceValue);
        } catch (NumberFormatException e) {
            LogC.e("CouponAdapter", "convertBalance : NumberFormatException on parse balance", false);
        }

        return formattedBalance;
    }
}
