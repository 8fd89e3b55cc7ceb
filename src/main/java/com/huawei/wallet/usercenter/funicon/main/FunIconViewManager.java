/*
 * Fills the home page's service icon grid. loadData starts several asynchronous queries, and
 * loadData must run before their callbacks, because they notify the pendingConditions object it
 * creates. Once the shield-card result (flag 2) and the icon config result (flag 4) are in,
 * refreshFunIcons may drop the invoice entry and compares the list with the one last shown. It
 * then posts handleFunIconItems to the UI thread. That call caches the list and, through
 * showServiceItems, builds FunItems, preloads their images, fills the pager, exposure listener and
 * visibility. funIconItems, cachedItems (guarded by lock) and supportHuaweiPay are shared between
 * callbacks and UI-thread code.
 */
package com.huawei.wallet.usercenter.funicon.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.base.pass.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.base.pass.shieldcard.ShieldCardManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.funentry.FunViewPager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.publiclistener.ServiceExposureListener;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.usercenter.funicon.FunIconDataAdapter;
import com.huawei.wallet.usercenter.funicon.FunIconDataManager;
import com.huawei.wallet.usercenter.funicon.click.FunIconClickListener;
import com.huawei.wallet.usercenter.funicon.list.FunIconListActivity;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;
import com.huawei.wallet.usercenter.main.home.HomeWalletFragment;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletHiAnalyticsUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.List;

public class FunIconViewManager implements QueryFunIconConfigCallback {
    private static final String TAG = "FunIconViewManager";
    private Activity activity;
    /**
     * Last list passed to handleFunIconItems. showFunIconItems and languageChange reuse it to
     * redraw without a new query, and isSameData reads it under lock.
     */
    private List<FunIconConfigItem> cachedItems;
    private Configuration currentConfig;
    private FunIconDataManager dataManager;
    private ServiceExposureListener exposureListener;
    private View emptyView;
    /**
     * List from the latest successful config query; refreshFunIcons may remove an entry from it in
     * place.
     */
    private List<FunIconConfigItem> funIconItems;
    private FunViewPager funViewPager;
    private View headView;
    /**
     * Lets initView call setActivityCardFlagAndNotify once per manager instance.
     */
    private boolean isFirstShow = true;
    /**
     * Time of the previous isClickAllowed call, used for click debouncing.
     */
    private long lastClickTime = 0;
    private final Object lock = new Object();
    private View moreView;
    private MultiCondition pendingConditions;
    /**
     * Set by the shield-card callback; false makes refreshFunIcons remove the invoice entry.
     */
    private boolean romVersionSupported;
    private boolean supportHuaweiPay = false;

    /**
     * i and i2 are ids of the pager and the empty view inside view. The exposure listener follows
     * the pager's attach and detach events.
     */
    public FunIconViewManager(Activity activity, View view, int i, int i2) {
        this.activity = activity;
        this.funViewPager = (FunViewPager) view.findViewById(i);
        FunIconClickListener funIconClickListener = new FunIconClickListener(activity, this.funViewPager);
        funIconClickListener.setReportPageId("1");
        this.funViewPager.setListener(funIconClickListener);
        this.emptyView = view.findViewById(i2);
        this.dataManager = new FunIconDataManager(activity, this);
        this.exposureListener = new ServiceExposureListener(activity.getApplicationContext(), TAG);
        this.funViewPager.addOnAttachStateChangeListener(this.exposureListener);
    }

    private void refreshFunIcons() {
        // A null or empty list, for example after a failed first query, leaves the current UI
        // untouched.
        if (!ListUtils.isEmpty(this.funIconItems)) {
            if (!this.romVersionSupported) {
                LogC.i(TAG, "ShieldCardByRomAndVersion rom version is not support ", false);
                int i = 0;
                // The break ends the scan at the first item whose icon matches fpIcon or whose url
                // matches receiptActivityConfig. With [A, invoice, B], index 1 is removed and the
                // list becomes [A, B].
                while (i < this.funIconItems.size()) {
                    if (FunIconDataAdapter.fpIcon.equals(this.funIconItems.get(i).getIcon())
                            || FunIconDataAdapter.receiptActivityConfig.equals(this.funIconItems.get(i).getUrl())) {
                        LogC.i(TAG, " detected invoices entrance, block now", false);
                        this.funIconItems.remove(i);
                        break;
                    }
                    i++;
                }
            }
            // An unchanged list skips the redraw. runOnUiThread keeps view work on the main thread
            // whatever thread completes the conditions.
            if (!isSameData(this.funIconItems)) {
                Activity activity = this.activity;
                if (activity != null && !activity.isFinishing()) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FunIconViewManager funIconViewManager = FunIconViewManager.this;
                            // supportHuaweiPay here is either the cached value read in loadData or
                            // the live result, if the query below has already answered.
                            funIconViewManager.handleFunIconItems(funIconViewManager.funIconItems, FunIconViewManager.this.supportHuaweiPay);
                        }
                    });
                }
            }
        }
    }

    public void setHeadView(View view, View view2) {
        this.headView = view;
        this.moreView = view2;
    }

    public void loadData() {
        LogC.i(TAG, "loadData", false);
        // Starting from the cached flag lets icons be built even if the live query has not
        // answered when the conditions complete.
        this.supportHuaweiPay = QuerySupportCondition.getInstance(this.activity).isSupportHuaweiPayCached();
        // Runs once both the shield-card query (2) and the icon config query (4) have reported
        this.pendingConditions = new MultiCondition(6, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.i("FunIconViewManager", "condition done");
                FunIconViewManager.this.refreshFunIcons();
            }
        });
        // This result only updates the flag and its stored copy. It notifies no condition, so the
        // refresh does not wait for it.
        NFCOpenApiImpl.isSupportHuaweiPay(this.activity, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean z) {
                FunIconViewManager funIconViewManager = FunIconViewManager.this;
                funIconViewManager.supportHuaweiPay = z;
                QuerySupportCondition.getInstance(funIconViewManager.activity).setSupportHuaweipaySP(FunIconViewManager.this.activity, FunIconViewManager.this.supportHuaweiPay);
            }
        });
        this.dataManager.loadFunIconConfig();
        ShieldCardManager.getInstance(this.activity).shieldCard(new ShieldCardCallBack() {
            @Override
            public void shieldCardByRomAndVersion(boolean z) {
                LogC.i(FunIconViewManager.TAG, "queryShieldCard: " + z);
                FunIconViewManager.this.romVersionSupported = z;
                // The flag stays false-safe until this arrives, because the refresh cannot start
                // before flag 2 is notified.
                FunIconViewManager.this.pendingConditions.notifyCondition(2);
            }
        });
    }

    @Override
    public void onFail(int i) {
        LogC.i(TAG, "onFail errorCode is " + i, false);
        // A failure still completes flag 4, so the refresh runs with the previous funIconItems,
        // which is null on the first load.
        this.pendingConditions.notifyCondition(4);
    }

    @Override
    public void onSuccess(List<FunIconConfigItem> list) {
        LogC.i(TAG, "funIcon query service Card onSuccess", false);
        this.funIconItems = list;
        this.pendingConditions.notifyCondition(4);
    }

    /**
     * Order does not matter: sizes must match and each new item must be found in cachedItems by
     * equals. [A, B] against a cached [B, A] counts as the same. A null cache returns false, so
     * the first load always draws.
     */
    private boolean isSameData(List<FunIconConfigItem> list) {
        synchronized (this.lock) {
            if (this.cachedItems != null) {
                if (list.size() != this.cachedItems.size()) {
                    LogC.i(TAG, "checkDataSame : diff size");
                    return false;
                }
                for (FunIconConfigItem item : list) {
                    if (!this.cachedItems.contains(item)) {
                        LogC.i(TAG, "checkDataSame : diff");
                        return false;
                    }
                }
                LogC.i(TAG, "checkDataSame : same");
                return true;
            }
            LogC.i(TAG, "checkDataSame : diff old null");
        }
        return false;
    }

    /**
     * The empty view is hidden in both branches. The "more" view shows only above 8 items: 9 items
     * show it, 8 hide it.
     */
    private void updateViewVisibility(List<FunItem> list) {
        int size = list.size();
        if (size > 0) {
            LogC.i(TAG, "liseCases.size is " + list.size(), false);
            this.funViewPager.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            View view = this.headView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            View view2 = this.moreView;
            if (view2 != null) {
                if (size > 8) {
                    view2.setVisibility(View.VISIBLE);
                    // The listener is set again on each call and replaces the earlier one.
                    this.moreView.setOnClickListener(clickedView -> openFunIconList(clickedView));
                } else {
                    view2.setVisibility(View.GONE);
                }
            }
        } else {
            LogC.i(TAG, "FunView is gone", false);
            this.funViewPager.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            View view3 = this.headView;
            if (view3 != null) {
                view3.setVisibility(View.GONE);
            }
        }
    }

    private void openFunIconList(View view) {
        if (!isClickAllowed()) {
            LogC.i(TAG, "whetherResponseClick is false", false);
            return;
        }
        reportMoreClick();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.activity, FunIconListActivity.class);
        this.activity.startActivity(intent);
    }

    private boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs counts a backward clock change by its size instead of as a negative gap.
        long abs = Math.abs(currentTimeMillis - this.lastClickTime);
        // The time is stored even for rejected clicks. Taps at 1000, 1300 and 1600 ms allow only
        // the first, since each later gap is 300 ms.
        this.lastClickTime = currentTimeMillis;
        if (abs >= 500) {
            return true;
        }
        LogC.i(TAG, "onclick last= " + abs, false);
        return false;
    }

    /**
     * Replaces the flag and the cache, then draws. The cache swap is locked so isSameData never
     * compares against a half-set reference.
     */
    public void handleFunIconItems(List<FunIconConfigItem> list, boolean z) {
        this.supportHuaweiPay = z;
        synchronized (this.lock) {
            this.cachedItems = list;
        }
        showServiceItems(this.cachedItems);
    }

    /**
     * Redraws only when the cache holds items; otherwise it does nothing.
     */
    public void showFunIconItems() {
        List<FunIconConfigItem> list = this.cachedItems;
        if (list != null && list.size() > 0) {
            LogC.i(TAG, "showFunIconItems liseCases.size is " + this.cachedItems.size(), false);
            showServiceItems(this.cachedItems);
        }
    }

    public void languageChange() {
        // There is no emptiness check, so a null or empty cache hides the pager and head view.
        showServiceItems(this.cachedItems);
    }

    public void screenChange(int i) {
        this.funViewPager.setNumColumns(i);
    }

    /**
     * A null or empty list hides the pager, empty view and head view but leaves moreView as it
     * was.
     */
    private void showServiceItems(List<FunIconConfigItem> list) {
        if (isActivityGone(this.activity)) {
            LogC.i(TAG, "showServiceItems activity is destroy", false);
            return;
        }
        List changeFunItemList;
        if (list == null || list.size() <= 0) {
            LogC.i(TAG, "showServiceItems FunView is gone", false);
            this.funViewPager.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            View view = this.headView;
            if (view != null) {
                view.setVisibility(View.GONE);
                return;
            }
            return;
        }
        changeFunItemList = FunIconDataAdapter.buildFunItemList(this.activity, list, this.supportHuaweiPay);
        LogC.i(TAG, "nonpay 8 gong ge tempList size is " + changeFunItemList.size(), false);
        for (FunItem funItem : (List<FunItem>) changeFunItemList) {
            // Empty URLs are skipped, and the activity is checked again on each pass because
            // Glide.with rejects a destroyed activity.
            if (!(TextUtils.isEmpty(funItem.getIconUrl()) || isActivityGone(this.activity))) {
                // RESOURCE disk caching stores the decoded image, so the pager can load it from
                // disk later.
                Glide.with(this.activity).load(funItem.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
            }
        }
        initView(changeFunItemList);
        updateViewVisibility(changeFunItemList);
    }

    private void initView(List<FunItem> list) {
        if (list.size() != 0) {
            int screenStatusByConfig2 = UiUtil.getScreenStatusByConfig2(this.activity, null);
            LogC.i(TAG, "initView status : " + screenStatusByConfig2);
            List<FunItem> shownList = list;
            // The pager shows at most 12 items; with 15 items only the first 12 are set.
            if (list.size() > 12) {
                shownList = list.subList(0, 12);
            }
            this.funViewPager.setData(shownList, screenStatusByConfig2);
            // On a pad in orientation 1, exposure covers everything the pager shows. Otherwise it
            // covers at most the first 8: with 10 items on a phone, the pager gets 10 and exposure
            // 8.
            if (UiUtil.getPhoneIsPad(this.activity) && UiUtil.getPadOrientation(this.activity) == 1) {
                this.exposureListener.setObjects(shownList);
            } else {
                this.exposureListener.setObjects(list.size() > 8 ? list.subList(0, 8) : list);
            }
            // Fires only on the first non-empty build that happens with a logged-in account on a
            // pay-capable phone. Later builds skip it even if those conditions change.
            if (!isActivityGone(this.activity) && CommonUtil.isHuaweiPayPhone() && AccountManager.getInstance().hasLoginHWAccount(this.activity) && this.isFirstShow) {
                this.isFirstShow = false;
                ActivityManageOperate.setActivityCardFlagAndNotify(this.activity, "");
            }
        }
    }

    public void onConfigurationChanged(Configuration configuration, int i) {
        LogC.i(TAG, "eight FunIconView will be onConfigurationChanged", false);
        // The latest configuration is kept and forwarded to the pager together with i.
        this.currentConfig = configuration;
        this.funViewPager.onConfigurationChanged(this.currentConfig, i);
    }

    private void reportMoreClick() {
        WalletHiAnalyticsUtil.reportHeartEvent(this.activity, HomeWalletFragment.class.getName(), null, 1, "click myService more", 0, "Wallet Home, click myService more", "wallet_my_service");
    }

    private boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API level 17, so older systems rely on the null and
        // finishing checks.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }
}
