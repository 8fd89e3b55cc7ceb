// The queued job that sends one bank-card report.
package tasks;

import com.huawei.wallet.business.bankcardcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.bankcardcommon.api.report.ops.ReportParam;

public class BankCardReportTask implements Runnable {
    private final String sceneId;
    private final ReportParam reportParam;
    private final String eventId;
    private final BankCardReportUtil.EventResult eventResult;

    public BankCardReportTask(String sceneId, ReportParam reportParam, String eventId,
            BankCardReportUtil.EventResult eventResult) {
        this.sceneId = sceneId;
        this.reportParam = reportParam;
        this.eventId = eventId;
        this.eventResult = eventResult;
    }

    @Override
    public void run() {
        BankCardReportUtil.sendReport(sceneId, reportParam, eventId, eventResult);
    }
}
