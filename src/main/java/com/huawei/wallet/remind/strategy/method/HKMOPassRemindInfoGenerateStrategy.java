/*
 * Builds reminder data for a Hong Kong and Macao pass. The pass is converted to an
 * HKAndMacaoPassResult, remind times come from its validity value and the
 * "hkAndMacaoExpiredMonthTime" month count, and the content joins the pass number with that
 * validity.
 */
package com.huawei.wallet.remind.strategy.method;

import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.remind.strategy.model.RemindInfo;
import com.huawei.wallet.remind.util.CloudRemindUtil;

import java.util.List;

public class HKMOPassRemindInfoGenerateStrategy implements IRemindInfoGenerateStrategy {
    @Override
    public RemindInfo generateRemindInfo(OCRPassDataInfo ocrPassDataInfo) {
        HKAndMacaoPassResult result = PassDataExchangeUtil.toHkAndMacaoResult(ocrPassDataInfo);
        List<String> remindTimes = CloudRemindUtil.getExpireRemindTimeList(result.getValid(),
                PassServerUtil.getExpiredMonthNum("hkAndMacaoExpiredMonthTime"));
        // The same validity value feeds both the times and the content, so the two stay
        // consistent.
        String reportRemindContent = CloudRemindUtil.getExpireRemindContent(result.getNumber(), result.getValid());
        return new RemindInfo(remindTimes, reportRemindContent);
    }
}
