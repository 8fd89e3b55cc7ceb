/*
 * Holds the recharge center listing: product items, external products, coupons and identifying
 * strings. It also offers one derived check, isSpMaintenance, computed from prodUnavailableReason.
 * Apart from that method every member is a plain setter or getter, and the lists are stored as the
 * references given and are null until set.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.customview.recharge.CallFeeCouponBean;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.usercenter.recharge.model.ExternalProduct;

import java.util.List;

public class RechargeCenterResponse extends CardServerBaseResponse {
    private List<CallFeeCouponBean> coupons;

    private List<ExternalProduct> extProductList;

    private String phoneNumber;

    /**
     * A boxed Integer, so an absent reason stays null; it has no getter and is read only by
     * isSpMaintenance.
     */
    private Integer prodUnavailableReason;

    /**
     * Stored separately from productList; nothing here checks that productCount equals the size of
     * that list.
     */
    private int productCount;

    private List<RechargeCenterItemBean> productList;

    private String spId;

    private String transId;

    public List<CallFeeCouponBean> getCoupons() {
        return this.coupons;
    }

    public List<ExternalProduct> getExtProductList() {
        return this.extProductList;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int getProductCount() {
        return this.productCount;
    }

    public List<RechargeCenterItemBean> getProductList() {
        return this.productList;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getTransId() {
        return this.transId;
    }

    /**
     * True only when a reason was set and equals 0. A null reason gives false instead of throwing
     * on unboxing, and any other value, such as 1, also gives false.
     */
    public boolean isSpMaintenance() {
        return (this.prodUnavailableReason != null && this.prodUnavailableReason.intValue() == 0);
    }

    public void setCoupons(List<CallFeeCouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setExtProductList(List<ExternalProduct> extProductList) {
        this.extProductList = extProductList;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProdUnavailableReason(Integer prodUnavailableReason) {
        this.prodUnavailableReason = prodUnavailableReason;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductList(List<RechargeCenterItemBean> productList) {
        this.productList = productList;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
