/*
 * Closes a card detail activity opened from the add page, or makes it wait, depending on how a
 * query for one pass ends. dealWithPreview stores the pass id and type in static fields and
 * creates a handler that holds the activity weakly. Only when the intent's source extra equals
 * from_add_page, ignoring case, does it start a PassDataManager query whose callback posts
 * messages to that handler. onLoad shows a loading dialog, onSuccess polls every 50 ms until the
 * activity's card list holds the pass id and then hides the dialog, and onFinish closes the
 * activity if no pass data is stored. Because the fields are static, a later call replaces the
 * pass and activity that earlier callbacks act on.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.giftcards.detail.OverSeaGiftCardDetailActivity;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DealWithPreviewJumpUtil {
    private static final String TAG = "OVS_DETAIL_TAG_" + DealWithPreviewJumpUtil.class.getSimpleName();

    /**
     * Pass id and type from the latest dealWithPreview call; read by the handler and by
     * isTargetCard.
     */
    private static String passId;

    private static String passType;

    /**
     * Replaced on each dealWithPreview call; the callbacks and the polling step post to whichever
     * handler is current.
     */
    private static LocalHandler handler;

    static class LocalHandler extends Handler {

        /**
         * Weak reference so that pending or repeating messages do not keep a closed activity
         * alive; once it is collected, arriving messages are only logged.
         */
        private WeakReference<BaseWalletActivity> activityRef;

        private LocalHandler(BaseWalletActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseWalletActivity activity = activityRef.get();

            if (activity == null) {
                LogC.i(TAG, "mLocalHandler activity == null", false);
                return;
            }

            switch (msg.what) {
                case 0:
                    // Looks the pass up again by the stored type and id; a missing record or an
                    // empty data string means the added pass is absent, so the detail page closes.
                    IPassData iPassData = new IPassManagerImpl().getPassData(passType, passId);
                    if(iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
                        LogC.i(TAG, "mLocalHandler iPassData == null and finish");
                        activity.finish();
                    }
                    break;
                case 1:
                    activity.showProgress(activity.getResources().getString(R.string.wallet_main_loading));
                    break;
                case 2:
                    // Poll until the loaded card appears in the activity's list
                    if(isTargetCard(activity)) {
                        activity.cancelProgress();
                    }
                    else {
                        // Re-posts itself after 50 ms, so polling stops once the card appears or
                        // the weakly held activity is gone.
                        handler.sendEmptyMessageDelayed(2, 50);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the query callbacks to message codes (onFinish 0, onLoad 1, onSuccess 2), so all
     * activity work runs on the looper of the thread that called dealWithPreview.
     */
    static class QryPassLoadCallback implements QueryPassLoadCallback {

        private QryPassLoadCallback() {
        }

        @Override
        public void onFinish() {
            LogC.i(TAG, " QueryPassLoadCallback  is  onFinish", false);
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }

        @Override
        public void onLoad() {
            LogC.i(TAG, " QueryPassLoadCallback  is  onLoad", false);
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void onSuccess() {
            LogC.i(TAG, " QueryPassLoadCallback  is  onSuccess", false);
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }

    }

    public static void dealWithPreview(BaseWalletActivity activity, SafeIntent safeIntent, String passId, String passType) {
        DealWithPreviewJumpUtil.passId = passId;
        DealWithPreviewJumpUtil.passType = passType;
        handler = new LocalHandler(activity);

        String source = safeIntent.getStringExtra("source");
        LogC.i(TAG, "dealWithPreview : source : " + source, false);
        // Any other source, including a missing extra, starts no query, so no dialog is shown and
        // no close check is made.
        if("from_add_page".equalsIgnoreCase(source)) {
            PassDataManager passDataManager = new PassDataManager(activity);
            passDataManager.queryPassDataByPassId(passType, passId, new QryPassLoadCallback());
        }
    }

    /**
     * True only when some card in the activity's list has a non-empty pass id equal to the stored
     * passId; a null or empty list, or cards with empty ids, count as not found.
     */
    private static boolean isTargetCard(BaseWalletActivity activity) {
        List<CardViewBean> cardViewBeans = getCardViewBeans2(activity);
        if(cardViewBeans == null) {
            LogC.e(TAG, "isTarget cardViewBeans == null, result = " + false);
            return false;
        }
        if(cardViewBeans.size() <= 0) {
            LogC.e(TAG, "isTarget cardViewBeans size = 0, result = " + false);
            return false;
        }
        LogC.i(TAG, "isTarget cardViewBeans size = " + cardViewBeans.size());
        for(CardViewBean cardViewBean : cardViewBeans) {
            String cardPassId = cardViewBean.getCardPassId();
            if(TextUtils.isEmpty(cardPassId)) {
                LogC.i(TAG, "isTarget false");
            }
            else if (cardPassId.equals(passId)) {
                LogC.i(TAG, "isTarget true");
                return true;
            }
        }
        LogC.i(TAG, "isTarget false");
        return false;
    }

    /**
     * Chooses the card list getter for four detail activity types; for a null or any other
     * activity the empty list comes back, so isTargetCard reports not found.
     */
    private static List<CardViewBean> getCardViewBeans2(BaseWalletActivity activity) {

        List<CardViewBean> cardViewBeans = new ArrayList<>();
        if (activity == null) {
            LogC.e(TAG, "getCardViewBeans mActivity == null");
            return cardViewBeans;
        }
        if (activity instanceof OverSeaLoyaltyCardDetailActivity) {
            cardViewBeans = ((OverSeaLoyaltyCardDetailActivity) activity).getCardViewBeans();
        } else if (activity instanceof OverSeaGiftCardDetailActivity) {
            cardViewBeans = ((OverSeaGiftCardDetailActivity) activity).getCardViewBeans();
        }
        else if(activity instanceof MembershipCardDetailActivity) {
            cardViewBeans = ((MembershipCardDetailActivity) activity).getCardViewBeans();
        }
        else if(activity instanceof GiftCardMainDetailActivity) {
            // This activity exposes its cards through getCardList rather than getCardViewBeans.
            cardViewBeans = ((GiftCardMainDetailActivity)activity).getCardList();
        }
        else {
            LogC.i(TAG, "getCardViewBeans other activity");
        }
        return cardViewBeans;
    }
}
