// Stand-in for com.alipay.android.phone.inside.api.model.wallet.JumpAlipaySchemeModel (the Alipay
// Inside SDK, a payment service that is not rebuilt): the parameters of opening an Alipay page by
// scheme.
package com.alipay.android.phone.inside.api.model.wallet;

import com.alipay.android.phone.inside.api.model.BaseModel;

public class JumpAlipaySchemeModel extends BaseModel {
    private int minVersionCode;

    private String alipayScheme;

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public void setAlipayScheme(String alipayScheme) {
        this.alipayScheme = alipayScheme;
    }
}
