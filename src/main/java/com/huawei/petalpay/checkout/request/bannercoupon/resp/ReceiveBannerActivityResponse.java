/*
 * Carries the outcome of receiving coupons from a banner activity: a receive state, a coupon type,
 * tip text, two display flags and the list of InvolveCouponInfo coupons received. Besides plain
 * accessors, collectBatchNo scans that list in order and produces a single comma-separated string
 * of distinct batch numbers.
 */
package com.huawei.petalpay.checkout.request.bannercoupon.resp;

import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.checkout.request.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ReceiveBannerActivityResponse extends BaseResponse {
    /**
     * Starts empty, but setCouponList stores its argument as given, so collectBatchNo guards
     * against a null or empty list.
     */
    private List<InvolveCouponInfo> couponList = new ArrayList();
    private String couponType;
    private String receiveState;
    /**
     * Both flags are primitives and read false until set.
     */
    private boolean showNow;
    private boolean supportRetry;
    private String tipStatement;

    public ReceiveBannerActivityResponse() {
    }

    /** Joins the distinct batch numbers of the coupons with commas. */
    public String collectBatchNo() {
        // When ListUtil reports the list null or empty, the result is an empty string, not null.
        if (ListUtil.isNullOrEmpty(this.couponList)) {
            return "";
        }
        StringBuilder batchNos = new StringBuilder();
        // Each membership check scans every batch number kept so far.
        List<String> seenBatchNos = new ArrayList<>();
        int i = 0;
        while (i < this.couponList.size()) {
            InvolveCouponInfo foc = this.couponList.get(i);
            // Null entries are skipped and add no comma: entries with batch numbers A, null entry,
            // B give A,B.
            if (foc != null) {
                String batchNo = foc.getBatchNo();
                // The duplicate test searches the batch numbers added so far, so the first
                // occurrence keeps its place: batch numbers A, B, A give "A,B".
                if (!seenBatchNos.contains(batchNo)) {
                    seenBatchNos.add(batchNo);
                    // The comma goes before every item except the first, so the result never
                    // starts or ends with one.
                    if (batchNos.length() > 0) {
                        batchNos.append(",");
                    }
                    batchNos.append(batchNo);
                }
            }
            i++;
        }
        return batchNos.toString();
    }

    public List<InvolveCouponInfo> getCouponList() {
        return this.couponList;
    }

    public String getCouponType() {
        return this.couponType;
    }

    public String getReceiveState() {
        return this.receiveState;
    }

    public String getTipStatement() {
        return this.tipStatement;
    }

    public boolean isShowNow() {
        return this.showNow;
    }

    public boolean isSupportRetry() {
        return this.supportRetry;
    }

    public void setCouponList(List<InvolveCouponInfo> couponList) {
        this.couponList = couponList;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setReceiveState(String receiveState) {
        this.receiveState = receiveState;
    }

    public void setShowNow(boolean showNow) {
        this.showNow = showNow;
    }

    public void setSupportRetry(boolean supportRetry) {
        this.supportRetry = supportRetry;
    }

    public void setTipStatement(String tipStatement) {
        this.tipStatement = tipStatement;
    }
}
