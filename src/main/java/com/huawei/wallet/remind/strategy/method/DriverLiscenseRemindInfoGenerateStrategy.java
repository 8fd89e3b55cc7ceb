/*
 * Builds reminder data for a driving license. The OCR pass is converted to a DriverDataBean,
 * remind times come from its valid date and a month count read from the "driverExpiredMonthTime"
 * setting, and the content pairs its id value with the same valid date.
 */
package com.huawei.wallet.remind.strategy.method;

import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.remind.strategy.model.RemindInfo;
import com.huawei.wallet.remind.util.CloudRemindUtil;

import java.util.List;

public class DriverLiscenseRemindInfoGenerateStrategy implements IRemindInfoGenerateStrategy {
    @Override
    public RemindInfo generateRemindInfo(OCRPassDataInfo ocrPassDataInfo) {
        DriverDataBean driverDataBean = PassDataExchangeUtil.toDriverDataBean(ocrPassDataInfo);
        // The month count is fetched on each call rather than cached, so a changed setting applies
        // to the next reminder built.
        List<String> remindTimes = CloudRemindUtil.getExpireRemindTimeList(driverDataBean.getValidDateValue(),
                PassServerUtil.getExpiredMonthNum("driverExpiredMonthTime"));
        String reportRemindContent = CloudRemindUtil.getExpireRemindContent(driverDataBean.getIdValue(),
                driverDataBean.getValidDateValue());
        return new RemindInfo(remindTimes, reportRemindContent);
    }
}
