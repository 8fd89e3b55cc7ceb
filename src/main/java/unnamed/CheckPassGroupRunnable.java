package unnamed;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs IsSupportVersionPassGroupInfo's pass group check on a pool thread, with the arguments in
 * the order they were handed in.
 */
public class CheckPassGroupRunnable implements Runnable {
    private final IsSupportVersionPassGroupInfo info;
    private final boolean fromSrc;
    private final String srcPassType;
    private final String targetId;
    private final String srcIssuerId;
    private final AtomicInteger result;
    private final Context context;
    private final CountDownLatch latch;
    private final String targetPassType;

    public CheckPassGroupRunnable(IsSupportVersionPassGroupInfo info, boolean fromSrc, String srcPassType,
            String targetId, String srcIssuerId, AtomicInteger result, Context context, CountDownLatch latch,
            String targetPassType) {
        this.info = info;
        this.fromSrc = fromSrc;
        this.srcPassType = srcPassType;
        this.targetId = targetId;
        this.srcIssuerId = srcIssuerId;
        this.result = result;
        this.context = context;
        this.latch = latch;
        this.targetPassType = targetPassType;
    }

    @Override
    public void run() {
        IsSupportVersionPassGroupInfo.doCheckPassGroup(info, fromSrc, srcPassType, targetId, srcIssuerId, result,
                context, latch, targetPassType);
    }
}
