package unnamed;

import com.huawei.wallet.pass.oversea.view.detail.OverseaPassDetailBaseActivity;

/**
 * Posted by OverseaPassDetailBaseActivity.showMessageOnUiThread: shows the message on the UI thread.
 */
public class ShowMessageTask implements Runnable {
    private final OverseaPassDetailBaseActivity activity;

    private final int messageId;

    public ShowMessageTask(OverseaPassDetailBaseActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        OverseaPassDetailBaseActivity.showMessageFrom(activity, messageId);
    }
}
