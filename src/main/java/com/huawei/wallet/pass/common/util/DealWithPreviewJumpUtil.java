/*
 * Tracks a pass preview opened from the add page. It queries the pass, shows loading, then polls
 * every 50 ms until the hosting detail activity lists a card with passId, and cancels the progress
 * then. If the final query leaves no pass data, it finishes the activity. The handler and both ids
 * are static and set by dealWithPreview, so only one preview flow is tracked at a time, and each
 * new call replaces the last. The query callback's three events map to the handler's three message
 * codes.
 */
package com.huawei.wallet.pass.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.detail.OverSeaGiftCardDetailActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.common.ui.OverSeaLoyaltyCardDetailActivity;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DealWithPreviewJumpUtil {
    public static final String TAG = "OVS_DETAIL_TAG_" + DealWithPreviewJumpUtil.class.getSimpleName();

    public static final int MSG_FINISH = 0;

    public static final int MSG_LOADING = 1;

    public static final int MSG_CHECK_TARGET = 2;

    /**
     * Replaced on each dealWithPreview call; the callback methods call sendMessage on it, so it
     * must be set before the query reports back.
     */
    public static LocalHandler localHandler;

    public static String serviceId;

    public static String passId;

    /**
     * LocalHandler.
     */
    public static class LocalHandler extends Handler {
        /**
         * A weak reference keeps the handler from holding a destroyed activity; messages that
         * arrive after it is collected are dropped.
         */
        public WeakReference<BaseWalletActivity> activityRef;

        private LocalHandler(BaseWalletActivity baseWalletActivity) {
            this.activityRef = new WeakReference<>(baseWalletActivity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseWalletActivity baseWalletActivity = this.activityRef.get();
            if (baseWalletActivity == null) {
                LogC.i(DealWithPreviewJumpUtil.getTag(), "mLocalHandler activity == null", false);
                return;
            }
            switch (msg.what) {
                case DealWithPreviewJumpUtil.MSG_FINISH:
                    // Looks up the pass by the static ids; the activity is finished only when the
                    // data is missing or empty, and otherwise nothing happens.
                    IPassData passData = new IPassManagerImpl().findPassData(getServiceId()
                            , DealWithPreviewJumpUtil.getPassId());
                    if (passData == null || TextUtils.isEmpty(passData.getPassData())) {
                        LogC.i(DealWithPreviewJumpUtil.getTag(),
                                "mLocalHandler iPassData == null and finish");
                        baseWalletActivity.finish();
                        return;
                    }
                    return;
                case DealWithPreviewJumpUtil.MSG_LOADING:
                    baseWalletActivity.showProgress(baseWalletActivity.getResources()
                            .getString(R.string.wallet_main_loading));
                    return;
                case DealWithPreviewJumpUtil.MSG_CHECK_TARGET:

                    // Re-posts itself every 50 ms until the activity's card list holds passId; the
                    // progress stays on screen until then.
                    if (DealWithPreviewJumpUtil.isTargetActivity(baseWalletActivity)) {
                        baseWalletActivity.cancelProgress();
                        return;
                    } else {
                        getLocalHandler().sendEmptyMessageDelayed(MSG_CHECK_TARGET, 50);
                        return;
                    }
                default:
            }
        }
    }

    /**
     * QueryPassLoadCallback.
     */
    public static class QryPassLoadCallback implements QueryPassLoadCallback {
        private QryPassLoadCallback() {
        }

        public void onFinish() {
            LogC.i(getTag(), " QueryPassLoadCallback  is  onFinish", false);
            Message msg = getLocalHandler().obtainMessage();
            // 0, 1 and 2 match MSG_FINISH, MSG_LOADING and MSG_CHECK_TARGET.
            msg.what = 0;
            getLocalHandler().sendMessage(msg);
        }

        public void onLoad() {
            LogC.i(getTag(), " QueryPassLoadCallback  is  onLoad", false);
            Message msg = getLocalHandler().obtainMessage();
            msg.what = 1;
            getLocalHandler().sendMessage(msg);
        }

        public void onSuccess() {
            LogC.i(getTag(), " QueryPassLoadCallback  is  onSuccess", false);
            Message msg = getLocalHandler().obtainMessage();
            msg.what = 2;
            getLocalHandler().sendMessage(msg);
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static LocalHandler getLocalHandler() {
        return localHandler;
    }

    public static String getServiceId() {
        return serviceId;
    }

    public static String getPassId() {
        return passId;
    }

    public static boolean isTargetActivity(BaseWalletActivity baseWalletActivity) {
        return isTargetCard(baseWalletActivity);
    }

    public static void dealWithPreview(final BaseWalletActivity baseWalletActivity,
                                       SafeIntent safeIntent, String passId, String serviceId) {
        DealWithPreviewJumpUtil.passId = passId;
        DealWithPreviewJumpUtil.serviceId = serviceId;
        // The Handler constructor used here binds to the calling thread's Looper, so this must run
        // on a Looper thread. Messages already queued on an older handler still go to that handler
        // and its activity.
        localHandler = new LocalHandler(baseWalletActivity);
        String fromValue = safeIntent.getStringExtra("source");
        LogC.i(TAG, "dealWithPreview : source : " + fromValue, false);
        // Only the "from_add_page" source, in any case, starts the query; for any other source the
        // ids are stored and no message is sent.
        if ("from_add_page".equalsIgnoreCase(fromValue)) {
            new PassDataManager(baseWalletActivity).queryPassDataByPassId(serviceId,
                    passId, new QryPassLoadCallback());
        }
    }

    /**
     * Returns an empty list for null or unlisted activity types. A detail activity's getter may
     * still return null, which isTargetCard handles.
     */
    public static List<CardViewBean> getCardViewBeans(BaseWalletActivity baseWalletActivity) {
        List<CardViewBean> cardViewBeans = new ArrayList<>();
        if (baseWalletActivity == null) {
            LogC.error(TAG, "getCardViewBeans mActivity == null");
            return cardViewBeans;
        }
        if (baseWalletActivity instanceof OverSeaLoyaltyCardDetailActivity) {
            cardViewBeans = ((OverSeaLoyaltyCardDetailActivity) baseWalletActivity).getCardViewBeans();
        } else if (baseWalletActivity instanceof OverSeaGiftCardDetailActivity) {
            cardViewBeans = ((OverSeaGiftCardDetailActivity) baseWalletActivity).getCardViewBeanList();
        } else if (baseWalletActivity instanceof MembershipCardDetailActivity) {
            cardViewBeans = ((MembershipCardDetailActivity) baseWalletActivity).getCardViewBeans();
        } else if (baseWalletActivity instanceof GiftCardMainDetailActivity) {
            cardViewBeans = ((GiftCardMainDetailActivity) baseWalletActivity).getCardList();
        } else {
            LogC.i(TAG, "getCardViewBeans other activity");
        }
        return cardViewBeans;
    }

    /**
     * Matches by exact equality with the static passId; cards with an empty pass id are skipped.
     */
    public static boolean isTargetCard(BaseWalletActivity baseWalletActivity) {
        List<CardViewBean> cardViewBeans = getCardViewBeans(baseWalletActivity);
        if (cardViewBeans == null) {
            LogC.error(TAG, "isTarget cardViewBeans == null, result = false");
            return false;
        } else if (cardViewBeans.size() <= 0) {
            LogC.error(TAG, "isTarget cardViewBeans size = 0, result = false");
            return false;
        } else {
            LogC.i(TAG, "isTarget cardViewBeans size = " + cardViewBeans.size());
            for (CardViewBean cardViewBean : cardViewBeans) {
                String str = cardViewBean.getCardPassId();
                if (TextUtils.isEmpty(str)) {
                    LogC.i(TAG, "isTarget false");
                } else if (str.equals(passId)) {
                    LogC.i(TAG, "isTarget true");
                    return true;
                }
            }
            LogC.i(TAG, "isTarget false");
            return false;
        }
    }
}
