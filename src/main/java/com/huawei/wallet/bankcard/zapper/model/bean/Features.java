/*
 * Groups the order reference, tip and amount parts of a Zapper payment as a plain bean with one
 * getter and one setter per field.
 */
package com.huawei.wallet.bankcard.zapper.model.bean;

import com.huawei.wallet.business.financialoversea.zapper.model.bean.Amount;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.OrderReference;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Tip;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * KeepNotProguard exempts the class from ProGuard processing, so its field and accessor names stay
 * as written.
 */
@KeepNotProguard
public class Features {
    /**
     * The three fields are objects from the financialoversea bean package and stay null until
     * their setters are called.
     */
    private OrderReference orderReference;
    private Tip tip;
    private Amount amount;

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public OrderReference getOrderReference() {
        return orderReference;
    }

    public void setOrderReference(OrderReference orderReference) {
        this.orderReference = orderReference;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }
}
