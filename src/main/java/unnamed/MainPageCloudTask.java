package unnamed;

import android.content.Context;

import com.huawei.wallet.business.paychange.function.account.detail.ui.mainpage.MainPageService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

/**
 * Runs the main page query of MainPageService on a pool thread and hands the reply to the callback.
 */
public class MainPageCloudTask implements Runnable {
    private final MainPageService service;
    private final Context context;
    private final ResultCall resultCall;

    public MainPageCloudTask(MainPageService service, Context context, ResultCall resultCall) {
        this.service = service;
        this.context = context;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        service.queryMainPageSync(context, resultCall);
    }
}
