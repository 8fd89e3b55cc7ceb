/*
 * Reply to an upload of an electronic card or e-certificate photo, adding only the image serial
 * number to the base response.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 提交电子卡/e证件/e户口簿照片
 *
 */
@KeepNotProguard
public class UploadEidResponse extends HuaweiCardBaseResponse
{
    /**
     * 影像流水号
     */
    private String imageNo;

    public String getImageNo()
    {
        return imageNo;
    }

    public void setImageNo(String imageNo)
    {
        this.imageNo = imageNo;
    }
}
