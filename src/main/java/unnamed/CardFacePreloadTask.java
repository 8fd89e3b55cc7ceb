package unnamed;

import com.huawei.wallet.bankcard.zapper.util.ZapperCardFacePreloadUtil;

/**
 * Preloads the Zapper card faces off the UI thread.
 */
public class CardFacePreloadTask implements Runnable {
    public static final CardFacePreloadTask INSTANCE = new CardFacePreloadTask();

    @Override
    public void run() {
        ZapperCardFacePreloadUtil.startCardFacePreload();
    }
}
