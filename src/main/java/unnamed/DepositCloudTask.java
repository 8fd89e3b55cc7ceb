package unnamed;

import android.content.Context;

import com.huawei.wallet.business.paychange.function.account.detail.ui.mainpage.MainPageService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

/**
 * Runs the deposit account query of MainPageService on a pool thread and hands the reply to the callback.
 */
public class DepositCloudTask implements Runnable {
    private final Context context;
    private final ResultCall resultCall;

    public DepositCloudTask(Context context, ResultCall resultCall) {
        this.context = context;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        MainPageService.queryDepositSync(context, resultCall);
    }
}
