/*
 * Contract for turning an OCR pass into remind times and content; one implementation is registered
 * per pass type.
 */
package com.huawei.wallet.remind.strategy.method;

import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.remind.strategy.model.RemindInfo;

public interface IRemindInfoGenerateStrategy {
    RemindInfo generateRemindInfo(OCRPassDataInfo oCRPassDataInfo);
}
