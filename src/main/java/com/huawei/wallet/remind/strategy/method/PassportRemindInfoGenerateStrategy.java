/*
 * Builds reminder data for a passport. The conversion goes through PassportDataExchangeUtil rather
 * than the shared PassDataExchangeUtil, remind times come from the valid date and the
 * "passportExpiredMonthTime" month count, and the content joins the id value with the valid date.
 */
package com.huawei.wallet.remind.strategy.method;

import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.util.PassportDataExchangeUtil;
import com.huawei.wallet.remind.strategy.model.RemindInfo;
import com.huawei.wallet.remind.util.CloudRemindUtil;

import java.util.List;

public class PassportRemindInfoGenerateStrategy implements IRemindInfoGenerateStrategy {
    @Override
    public RemindInfo generateRemindInfo(OCRPassDataInfo ocrPassDataInfo) {
        PassportDataBean passportDataBean = PassportDataExchangeUtil.toPassportDataBean(ocrPassDataInfo);
        // The valid date feeds both the time list and the content, so a change to how it is read
        // changes both.
        List<String> remindTimes = CloudRemindUtil.getExpireRemindTimeList(passportDataBean.getValidDateValue(),
                PassServerUtil.getExpiredMonthNum("passportExpiredMonthTime"));
        String reportRemindContent = CloudRemindUtil.getExpireRemindContent(passportDataBean.getIdValue(),
                passportDataBean.getValidDateValue());
        return new RemindInfo(remindTimes, reportRemindContent);
    }
}
