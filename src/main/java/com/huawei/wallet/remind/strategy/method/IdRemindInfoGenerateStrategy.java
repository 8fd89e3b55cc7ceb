/*
 * Builds reminder data for an ID card. The OCR pass is converted to an IDCardDataBean, remind
 * times come from its valid date and the "idcardExpiredMonthTime" month count, and the content
 * joins the ID number with that valid date.
 */
package com.huawei.wallet.remind.strategy.method;

import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.remind.strategy.model.RemindInfo;
import com.huawei.wallet.remind.util.CloudRemindUtil;

import java.util.List;

public class IdRemindInfoGenerateStrategy implements IRemindInfoGenerateStrategy {
    @Override
    public RemindInfo generateRemindInfo(OCRPassDataInfo ocrPassDataInfo) {
        IDCardDataBean iDCardDataBean = PassDataExchangeUtil.toIdCardDataBean(ocrPassDataInfo);
        List<String> remindTimes = CloudRemindUtil.getExpireRemindTimeList(iDCardDataBean.getValidDateValue(),
                PassServerUtil.getExpiredMonthNum("idcardExpiredMonthTime"));
        // The ID number value is used here where the other strategies use an id value or number
        // getter.
        String reportRemindContent = CloudRemindUtil.getExpireRemindContent(iDCardDataBean.getIdNumberValue(),
                iDCardDataBean.getValidDateValue());
        return new RemindInfo(remindTimes, reportRemindContent);
    }
}
