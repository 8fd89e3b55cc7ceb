package unnamed;

import com.huawei.wallet.business.huaweicard.function.card.util.ShowFaqTipDialotMgr;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * Receives the FAQ url that ShowFaqTipDialotMgr looks up and appends it to the shared builder.
 */
public class FaqUrlQueryCallback implements QueryCfgUrlDicCallback {
    private final StringBuilder faqUrl;

    public FaqUrlQueryCallback(StringBuilder faqUrl) {
        this.faqUrl = faqUrl;
    }

    @Override
    public void onQueryCfgUrlDicsFinish(String value) {
        ShowFaqTipDialotMgr.appendFaqUrlStatic(faqUrl, value);
    }
}
