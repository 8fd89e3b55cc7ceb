// Stand-in for com.alipay.android.phone.inside.api.model.jiebei.JiebeiModel (the Alipay Inside SDK,
// a payment service that is not rebuilt): the parameters of opening the Alipay loan (Jiebei) page.
package com.alipay.android.phone.inside.api.model.jiebei;

import com.alipay.android.phone.inside.api.model.BaseModel;

public class JiebeiModel extends BaseModel {
    private String authURL;

    private String bizURL;

    public void setAuthURL(String authURL) {
        this.authURL = authURL;
    }

    public void setBizURL(String bizURL) {
        this.bizURL = bizURL;
    }
}
