/*
 * Finds the quick app introduction that matches one card. run requests cover card data of type
 * "traffic_cover_intro" and gives a DealSearchCardHandler to receive it. When that handler gets a
 * message with what 0, it passes the payload to parseIntro. parseIntro reports the first matching
 * introduction through the callback.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.util.ServiceCardUtil;
import com.huawei.wallet.cardart.viewmodel.adapter.CoverFastAppIntroAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class GetCoverFastAppIntroRunnable implements Runnable {
    /**
     * Message code that DealSearchCardHandler acts on; it matches the 0 passed to
     * loadCoverCardData in run.
     */
    public static final int MSG_WHAT_INTRO = 0;
    public static final String TAG = "GetCoverFastAppIntroRunnable";
    public CardBean card;
    public GetCoverFastAppIntroCallBack callBack;
    public Context context;

    public interface GetCoverFastAppIntroCallBack {
        void onIntroLoaded(CoverFastAppIntroBean coverFastAppIntroBean);
    }

    public GetCoverFastAppIntroRunnable(CardBean cardBean, Context context, GetCoverFastAppIntroCallBack callback) {
        this.card = cardBean;
        this.context = context;
        this.callBack = callback;
    }

    @Override
    public void run() {
        // The handler is created on the thread that executes run, so that thread needs a Looper,
        // and parseIntro later runs on that same thread.
        DealSearchCardHandler handler = new DealSearchCardHandler();
        ServiceCardUtil.loadCoverCardData(this.context, "traffic_cover_intro", handler, 0);
    }

    public final void parseIntro(Object param) {
        List<BaseServiceCardBean> coverFastAppIntroBeans = new CoverFastAppIntroAdapter().getDataFromJson((List) param);
        // An empty or unparsable list reports nothing; the callback only ever receives a match.
        if (!ListUtils.isEmpty(coverFastAppIntroBeans)) {
            for (BaseServiceCardBean baseBean : coverFastAppIntroBeans) {
                CoverFastAppIntroBean bean = (CoverFastAppIntroBean) baseBean;
                // A bean matches when its subtitle equals the card type and its title contains the
                // card subtitle. For example, a bean with subtitle "T" and title "S intro" matches
                // a card of type "T" with subtitle "S". A null card never matches.
                if (bean != null && !TextUtils.isEmpty(bean.getTitle()) && this.card != null && TextUtils.equals(bean.getSubtitle(), this.card.getCardType())) {
                    if (bean.getTitle().contains(this.card.getCardSubtitle())) {
                        // Stops at the first match whether or not a callback is set, so later
                        // beans are never checked.
                        if (this.callBack != null) {
                            this.callBack.onIntroLoaded(bean);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    public class DealSearchCardHandler extends Handler {
        private DealSearchCardHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == 0) {
                GetCoverFastAppIntroRunnable.this.parseIntro(msg.obj);
            }
        }
    }
}
