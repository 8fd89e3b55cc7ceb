/*
 * A CardBean built from either a URI or a resource id that also carries an IPassData card-face
 * object. That object is null until setPassData is called.
 */
package com.huawei.wallet.pass.cardstore.passsdk.model;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

/**
 * 会员卡bean类，继承CardBean
 */

public class MembershipPassCardBean extends CardBean {
    /**
     * 卡面数据
     */
    private IPassData passData;

    public MembershipPassCardBean(String uri) {
        super(uri);
    }

    public MembershipPassCardBean(int resId) {
        super(resId);
    }

    public IPassData getPassData() {
        return passData;
    }

    public void setPassData(IPassData passData) {
        this.passData = passData;
    }
}
