/*
 * Loads four kinds of non-payment data and saves a flag in UserCenterPreferences that makes later
 * calls skip loading. preRefreshPayList checks that flag, creates a MultiCondition over four bits
 * (1, 2, 4 and 8, together 15), and starts the non-pay card, ride code, pass data and promo card
 * loads. Each load, or its skip, reports its bit through completeTask. The MultiCondition callback
 * saves loadSuccess && !nonPayCardFailed and calls onFinish(true). A call that finds the flag
 * already set calls onFinish(false) and loads nothing.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.utils.MultiCondition;

import java.util.List;

public class NonPayLoadCardManager {

    /**
     * Preference key whose true value makes preRefreshPayList skip loading.
     */
    public static final String NEED_LOAD_DATA_KEY = "need_load_nonpay_card_data";
    public static final String TAG = "NonPayLoadCardManager";
    /**
     * One bit per load task; the four are combined into the mask given to MultiCondition.
     */
    public static final int CONDITION_NON_PAY_CARD = 1;
    public static final int CONDITION_RIDE_CODE = 1 << 1;
    public static final int CONDITION_PASS_DATA = 1 << 2;
    public static final int CONDITION_PROMO_CARD = 1 << 3;

    /**
     * Every task callback overwrites this value. The value saved in onComplete is whatever the
     * last finishing task set, unless the non-pay card load failed.
     */
    public volatile boolean loadSuccess = false;
    /**
     * Set only by the non-pay card result and reset in initLoadCondition. A failure there
     * therefore keeps the saved flag false, whatever later tasks write to loadSuccess.
     */
    private volatile boolean nonPayCardFailed = false;
    public Context context;
    public MultiCondition loadCondition;

    public final void initLoadCondition(LoadFinishCallback callback) {
        LogC.infoWithFlag(TAG, "init", false);
        nonPayCardFailed = false;
        // A new MultiCondition is created for every load, so bits reported during an earlier load
        // do not count toward this one.
        loadCondition = new MultiCondition(CONDITION_NON_PAY_CARD | CONDITION_RIDE_CODE | CONDITION_PASS_DATA
                | CONDITION_PROMO_CARD, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.infoWithFlag(TAG, "done", false);
                // Uses this.context, which preRefreshPayList sets to the application context
                // before this condition is created.
                UserCenterPreferences.getInstance(context).putBoolean(NEED_LOAD_DATA_KEY,
                        loadSuccess && !nonPayCardFailed);
                if (callback != null) {
                    LogC.info(TAG, "loadFinish");
                    callback.onFinish(true);
                }
            }
        });
    }

    public final void onNonPayCardLoaded(int resultCode) {
        LogC.info(TAG, "loadCard updateNonPayCardList :" + resultCode);
        // Result code 0 is success; any other code marks the non-pay card load as failed.
        loadSuccess = (resultCode == 0 ? true : false);
        nonPayCardFailed = (resultCode != 0);
        loadCondition.completeTask(CONDITION_NON_PAY_CARD);
    }

    /**
     * Pass data and promo card completions carry no result code and always set loadSuccess to
     * true.
     */
    public final void onPassDataLoaded() {
        loadSuccess = true;
        LogC.info(TAG, "loadPassData finish");
        loadCondition.completeTask(CONDITION_PASS_DATA);
    }

    public final void onPromoCardLoaded(List list) {
        loadSuccess = true;
        LogC.info(TAG, "load promo card finish");
        loadCondition.completeTask(CONDITION_PROMO_CARD);
    }

    public void preRefreshPayList(Context context, LoadFinishCallback callback) {
        // The application context is stored because the preference write in onComplete may run
        // from load callbacks after this call returns.
        this.context = context.getApplicationContext();
        boolean isLoad = UserCenterPreferences.getInstance(this.context).getBoolean(NEED_LOAD_DATA_KEY, false);
        LogC.info(TAG, "preRefreshPayList hasLoad :" + isLoad);
        if (isLoad) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        // initLoadCondition must run before any loader starts, because every loader reports to
        // loadCondition.
        initLoadCondition(callback);

        NonPayOperate.updateNonPayCardList(this.context, resultCode -> {
            onNonPayCardLoaded(resultCode);
        });

        // Without the DFBusiness bundle, the ride code task is reported done at once and counted
        // as success.
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            Router.getTransportationRideCodeManager(this.context.getApplicationContext()).getRideCodeQRInfos(this.context,
                    new QueryRideQRCodeCallback() {
                        @Override
                        public void onRideQRCodesQueried(int resultCode, List<RideQRCodeInfo> needAuthGroup1, List<RideQRCodeInfo> alreadyAuthGroup2) {
                            LogC.info(TAG, "loadCard getRideCodeQRInfos :" + resultCode);
                            loadSuccess = (resultCode == 0 ? true : false);
                            loadCondition.completeTask(CONDITION_RIDE_CODE);
                        }
                    });
        } else {
            loadSuccess = true;
            LogC.info(TAG, "loadCard no RideCode.skip.");
            loadCondition.completeTask(CONDITION_RIDE_CODE);
        }

        // Without storage permission, pass data is not read and its bit is reported at once as
        // success.
        if (!WalletPermissionsUtil.hasStoragePermission()) {
            LogC.infoWithFlag(TAG, "no storage permission", false);
            loadSuccess = true;
            loadCondition.completeTask(CONDITION_PASS_DATA);
        } else {
            new PassDataQueryManager(this.context.getApplicationContext()).loadPassDataByDir(
                    () -> onPassDataLoaded());
        }

        // Promo cards are queried on every load, with no precondition.
        new PromoCardOperate().queryPromoCards(list -> onPromoCardLoaded(list), true);
    }

    /**
     * onFinish has an empty default. isRefresh is true after a load and false when the saved flag
     * caused the load to be skipped.
     */
    public interface LoadFinishCallback {
        default void onFinish(boolean isRefresh) {
        }
    }
}
