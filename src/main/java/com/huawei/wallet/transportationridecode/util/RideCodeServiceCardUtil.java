/*
 * Queries service-card configuration for the scene ADD_NEW_BANK_TIPS_SCENE and shows the matching
 * ride-code card's content as an add-bank hint. The hint goes on a TextView or a PaymentsAdapter.
 * The async entry points run the query on a pool thread. RideCodeServiceCallback parses the
 * returned strings with RideCodeServiceAdapter and picks the first card that passes the user-tag
 * match, the validity window and the card-id match. It then posts the text to the UI thread. The
 * callback holds the context weakly and gives up if the activity is finishing.
 */
package com.huawei.wallet.transportationridecode.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationridecode.bean.RideCodeServiceCardBean;
import com.huawei.wallet.transportationridecode.view.adapter.PaymentsAdapter;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeServiceAdapter;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Ride ServiceCard util
 */
public class RideCodeServiceCardUtil {
    public static final String ALL_CARDS = "all";

    public static final String ADD_NEW_BANK_TIPS_SCENE = "ride_code_add_new_bank_tips";

    public static final String TAG = "RideCodeServiceCardUtil";

    /**
     * 获取需要显示的服务卡片文案
     *
     * @param context    ctx
     * @param sourceList sourceList
     * @param cardId     cardId
     * @return 文案
     */
    public static String getAddNewBankTips(Context context, List sourceList, String cardId) {
        // The raw List is passed unchecked into extractBankTips; elements that are not
        // RideCodeServiceCardBean are skipped there.
        return extractBankTips(context, sourceList, cardId);
    }

    /**
     * Uses the bean's card name as the tag expression and matches it against the tags UserDrawUtil
     * holds for this user.
     */
    public static boolean checkDmpList(Context context, RideCodeServiceCardBean serviceCardBean) {
        List<String> userTags = UserDrawUtil.getUserTags(context);
        String configTag = serviceCardBean.getCardName();
        return UserDrawUtil.matchTags(userTags, configTag);
    }

    /**
     * Returns "" rather than null for an empty source or when no card matches, so callers only
     * need an emptiness check.
     */
    public static String extractBankTips(Context context, List<BaseServiceCardBean> sourceList, String cardId) {
        if (ListUtils.isEmpty(sourceList)) {
            Log.e(TAG, "getAddNewBankTips: source isEmpty");
            return "";
        }
        RideCodeServiceCardBean bean = findRideCodeServiceCard(context, sourceList, cardId);
        if (bean == null) {
            Log.e(TAG, "getAddNewBankTips: getServiceCard cardId isEmpty");
            return "";
        }
        Log.i(TAG, "getAddNewBankTips: cardId check success");
        return bean.getContent();
    }

    /**
     * The first bean in list order that passes every check wins. An "all" config is tested by
     * substring before the card id. With configCardId "c1,c2" and cardId "c2" the bean matches,
     * while an empty cardId matches only configs containing "all".
     */
    public static RideCodeServiceCardBean findRideCodeServiceCard(Context context, List<BaseServiceCardBean> sourceList, String cardId) {
        Log.d(TAG, "getServiceCard: start cardId = " + cardId);
        for (BaseServiceCardBean serviceCardBean : sourceList) {
            if (!(serviceCardBean instanceof RideCodeServiceCardBean)) {
                continue;
            }
            RideCodeServiceCardBean bean = (RideCodeServiceCardBean) serviceCardBean;
            if (!checkDmpList(context, bean)) {
                Log.e(TAG, "getServiceCard: checkDmpList false");
                continue;
            }
            if (!isCurValidityPeriod(bean.getValidDate(), bean.getUnValidDate())) {
                Log.e(TAG, "getServiceCard: validDate false");
                continue;
            }
            String configCardId = bean.getConfigCardId();
            if (TextUtils.isEmpty(configCardId)) {
                continue;
            }
            if (configCardId.contains(ALL_CARDS)) {
                Log.d(TAG, "getServiceCard: end");
                return bean;
            }
            if (!TextUtils.isEmpty(cardId) && configCardId.contains(cardId)) {
                Log.d(TAG, "getServiceCard: end");
                return bean;
            }
        }
        return null;
    }

    /**
     * Missing start or end text means no window, so the card counts as valid. Otherwise both ends
     * are parsed as "yyyy/MM/dd HH:mm" and the current time must lie within them, inclusive. A
     * parsed value of 0 at either end makes the card invalid.
     */
    public static boolean isCurValidityPeriod(String validityDate, String unValidityDate) {
        if (TextUtils.isEmpty(validityDate) || TextUtils.isEmpty(unValidityDate)) {
            Log.i(TAG, "isCurValidityPeriod isEmpty");
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // A fresh SimpleDateFormat is built per call because that class is not thread-safe, and
        // this method runs on pool threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long validDate = TimeUtil.parseTime(validityDate, simpleDateFormat);
        long unValidate = TimeUtil.parseTime(unValidityDate, simpleDateFormat);
        return (validDate != 0 && unValidate != 0)
                && ((currentTime >= validDate) && (currentTime <= unValidate));
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 查询基础服务卡片的标题内容
     *
     * @param context  ctx
     * @param cardId   cardId
     * @param textView textView
     */
    public static void updateTextViewTips(Context context, String cardId, TextView textView) {
        // The query itself gets the application context, while the callback keeps the caller's
        // context weakly for the finishing check and the tag lookup.
        RideCodeServiceCallback callback = new RideCodeServiceCallback(context, cardId);
        callback.setTextView(textView);
        ServiceCardUtil.queryServiceCard(context.getApplicationContext(), ADD_NEW_BANK_TIPS_SCENE, callback);
    }

    /**
     * 查询基础服务卡片的标题内容
     *
     * @param context       ctx
     * @param cardId        cardId
     * @param paymentsAdapter adapter
     */
    public static void updateAdapterTips(Context context, String cardId,
                                         PaymentsAdapter paymentsAdapter) {
        RideCodeServiceCallback callback = new RideCodeServiceCallback(context, cardId);
        callback.setAdapter(paymentsAdapter);
        ServiceCardUtil.queryServiceCard(context.getApplicationContext(), ADD_NEW_BANK_TIPS_SCENE, callback);
    }

    public static void asyncUpdateTextViewTips(Context ctx, String cardId,
                                               TextView transTopupNoticeTv) {
        // Moves the query off the caller's thread by submitting updateTextViewTips to
        // ThreadPoolFactory.
        ThreadPoolFactory.execute(10010, TAG,
                "updateServiceCardTips", () -> updateTextViewTips(ctx,
                        cardId, transTopupNoticeTv));
    }

    public static void asyncUpdateAdapterTips(Context ctx, String cardId,
                                              PaymentsAdapter adapter) {
        ThreadPoolFactory.execute(10010, TAG,
                "updateServiceCardTips", () -> updateAdapterTips(ctx, cardId, adapter));
    }

    /**
     * Either textView or adapter is set by the update method that created it. If both were set,
     * onSuccess would update both.
     */
    public static class RideCodeServiceCallback implements IServiceCardCallBack<List<String>> {
        public final WeakReference<Context> contextRef;

        public final String cardId;

        public TextView textView;

        public PaymentsAdapter adapter;

        public RideCodeServiceCallback(Context context, String cardId) {
            this.contextRef = new WeakReference<>(context);
            this.cardId = cardId;
        }

        @Override
        public void onError(String s) {
            LogC.e(getTag(), "callError " + s);
        }

        @Override
        public void onSuccess(List<String> resultList) {
            // An empty result or a failed query leaves the existing hint unchanged.
            if (ListUtils.isEmpty(resultList)) {
                LogC.e(getTag(), "callSuccess empty");
                return;
            }
            Context context = contextRef.get();
            // Skips the update when the context has been collected or is an Activity that is
            // finishing, so no text is pushed into a closing screen.
            if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
                LogC.e(getTag(), "context error");
                return;
            }
            String bankTips = getAddNewBankTips(context, new RideCodeServiceAdapter()
                    .getDataFromJson(resultList), cardId);
            if (TextUtils.isEmpty(bankTips)) {
                LogC.e(getTag(), "bankTips empty");
                return;
            }
            // Views and the adapter are touched only through UIUtil.runOnUiThread, since onSuccess
            // follows a query started on a pool thread.
            if (adapter != null) {
                UIUtil.runOnUiThread(() ->
                        showTipsOnAdapter(bankTips));
            }
            if (textView != null) {
                UIUtil.runOnUiThread(() ->
                        showTipsOnTextView(bankTips));
            }
        }

        /**
         * Relies on onSuccess having checked adapter for null before posting this.
         */
        public final void showTipsOnAdapter(String addNewBankTips) {
            adapter.setAddCardHint(addNewBankTips);
        }

        public final void showTipsOnTextView(String addNewBankTips) {
            textView.setText(addNewBankTips);
        }

        public void setAdapter(PaymentsAdapter adapter) {
            this.adapter = adapter;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }
}
