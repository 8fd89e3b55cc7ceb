package unnamed;

import android.os.Handler;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;
import com.huawei.dcep.function.trade.recharge.presenter.DcepExchangePresenter;

/**
 * Queries the wallet account off the caller's thread: for DcepUserDetailActivity, reporting
 * through its handler, or for DcepExchangePresenter.
 */
public class QueryAccountInfoTask implements Runnable {
    private final DcepUserDetailActivity activity;
    private final Handler handler;
    private final DcepExchangePresenter presenter;

    public QueryAccountInfoTask(DcepUserDetailActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.presenter = null;
    }

    public QueryAccountInfoTask(DcepExchangePresenter presenter) {
        this.activity = null;
        this.handler = null;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter != null) {
            DcepExchangePresenter.runQueryAccountInfo(presenter);
        } else {
            DcepUserDetailActivity.dispatchQueryAccountInfo(activity, handler);
        }
    }
}
