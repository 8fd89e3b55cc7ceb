/*
 * Decides what guide text, if any, to show for a tapped AID. checkOpenCardGuideNeeded gives null
 * with no network, or when the swipe_card_add_card_guide status is anything other than 0 or -2.
 * Otherwise it builds a fresh instance, starts a service-card query, sets up a MultiCondition and
 * starts the access-card and eID managers against it. Their text results are stored on the fresh
 * instance, and when the condition completes, onComplete passes on a result only when exactly one
 * manager produced one.
 */
package com.huawei.wallet.swipe.opencard.guide;

import android.app.Activity;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.utils.MultiCondition;

public class OpenCardGuideManager {

    private static final String TAG = "OpenCardGuideManager";

    private static final String QUERY_FLAG = "queryFlag";

    private static final int FLAG_ACCESS_CARD = 1;

    private static final int FLAG_EID_CARD = 2;

    private static final Object LOCK = new Object();

    private static volatile OpenCardGuideManager instance = null;

    private Activity mContext;

    /**
     * Each check keeps these fields on its own instance. The result fields are only set by the
     * manager callbacks and are never cleared here.
     */
    private MultiCondition mCondition;

    private String mEidCardResult = null;

    private String mAccessCardResult = null;

    public OpenCardGuideManager(Activity context) {
        mContext = context;
    }

    /**
     * Unlike the access-card manager, always replaces mContext, even with null.
     */
    public static OpenCardGuideManager getInstance(Activity context) {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new OpenCardGuideManager(context);
                }
            }
        }
        instance.mContext = context;
        return instance;
    }

    public void checkOpenCardGuideNeeded(final String aid, final ShowTextCallback callback) {
        LogC.infoWithFlag(TAG, "isNeedOpenCardGuide", false);
        if (!Util.isNetworkAvailable(mContext)) {
            callback.onText(null);
        } else {
            // A fresh instance per check keeps the condition and results of overlapping checks
            // apart; the singleton only supplies mContext.
            final OpenCardGuideManager query = new OpenCardGuideManager(mContext);
            ThreadPoolFactory.executeByType(10010, TAG,
                    "isNeedOpenCardGuide", new WalletRunnable() {
                        @Override
                        public void run() {
                            IPassManagerImpl passManager = new IPassManagerImpl();
                            int issuersFlag = passManager.getPassStatusLegacy(mContext, "swipe_card_add_card_guide");
                            LogC.info(TAG, "isNeedOpenCardGuide, issuersFlag = " + issuersFlag);
                            // Only 0 or -2 allow the guide, the same rule the access-card manager
                            // uses.
                            if (issuersFlag != 0 && issuersFlag != -2) {
                                callback.onText(null);
                            } else {
                                query.queryServiceFlag();
                                // Must run before the two manager calls, because each receives
                                // query.mCondition at call time; a null there would leave nothing
                                // to record their completions.
                                query.setupMultiCondition(callback);
                                AccessCardOpenGuideManager.getInstance(mContext)
                                        .queryOpenCardGuide(aid, query.mCondition, accessCardResult -> onAccessCardResult(accessCardResult));
                                EIDCardOpenGuideManager.getInstance(mContext)
                                        .queryOpenCardGuide(aid, query.mCondition, eidCardResult -> onEidCardResult(eidCardResult));
                            }
                        }

                        private void onEidCardResult(String eidCardResult) {
                            query.mEidCardResult = eidCardResult;
                        }

                        private void onAccessCardResult(String accessCardResult) {
                            query.mAccessCardResult = accessCardResult;
                        }
                    });
        }
    }

    /**
     * Picks the text when the condition completes. Example: access text "A" with an eID result of
     * null gives "A", while text from both managers, or from neither, gives null.
     */
    private void setupMultiCondition(final ShowTextCallback callback) {
        LogC.infoWithFlag(TAG, "multiCondition begin", false);
        mCondition = new MultiCondition(3, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.infoWithFlag(TAG, "multiCondition done", false);
                if (mAccessCardResult != null && mEidCardResult == null) {
                    callback.onText(mAccessCardResult);
                } else if (mEidCardResult != null && mAccessCardResult == null) {
                    callback.onText(mEidCardResult);
                } else {
                    callback.onText(null);
                }
            }
        });
    }

    /**
     * Uses a null bundle and QUERY_FLAG, unlike the managers' guide queries, which pass AID data
     * in their bundles.
     */
    private void queryServiceFlag() {
        new QueryServiceCardGuideManager(mContext, null).queryServiceCard(QUERY_FLAG);
    }
}
