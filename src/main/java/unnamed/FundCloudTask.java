package unnamed;

import android.content.Context;

import com.huawei.wallet.business.paychange.function.account.detail.ui.mainpage.MainPageService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

/**
 * Runs the fund account query of MainPageService on a pool thread and hands the reply to the callback.
 */
public class FundCloudTask implements Runnable {
    private final Context context;
    private final ResultCall resultCall;

    public FundCloudTask(Context context, ResultCall resultCall) {
        this.context = context;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        MainPageService.queryFundSync(context, resultCall);
    }
}
