package com.huawei.wallet.business.huaweicard.function.qrcode.presenter;

import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardQrcodeView;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

/**
 * Argument order is expiry, extra data, CVN2. The implementation appends non-empty extra data to
 * the encrypted card info.
 */
public interface IHCardQRCodePresenter extends IBasePresenter<HuaweiCardQrcodeView> {

    /**
     * 开始开卡
     *
     * @param expiry  卡片效期
     * @param cvn2    卡安全码
     * @param accountId 附加数据
     */
    void startQRCodeOperation(String expiry, String accountId, String cvn2);
}
