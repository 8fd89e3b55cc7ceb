/*
 * Builds the wallet home page and decides when each of its sections starts: the top shortcut
 * header, the feature column, the grid pager, the sort view, the message center, the banner,
 * refuel, refuel cards and invoice backup/recover, or a plain card grid when the extended service
 * is off. The constructor builds the header and the feature column right away. It then posts the
 * remaining steps on its Handler, with delays picked from device and ROM flags, and these steps
 * lead to initViewFirst, which runs initAdManager, initViewSecond and loadData in that order.
 * Support checks and blurring run on ThreadPoolFactory threads and come back through the handler
 * or UIUtil. Most sub-managers are created late or not at all, so every lifecycle method forwards
 * only to the managers that are non-null.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.featurecolumn.HomeFeastureView;
import com.huawei.wallet.customview.shortcut.WalletHomeTopShortcutView;
import com.huawei.wallet.customview.util.BlurUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceBackupRecoverManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.usercenter.ad.ppsfilter.PpsAdFilterEntity;
import com.huawei.wallet.usercenter.main.home.cardgrid.CardGridManager;
import com.huawei.wallet.usercenter.main.home.featurecolumn.FeatureColumnViewManager;
import com.huawei.wallet.usercenter.main.home.gridviewpager.HomeGridManager;
import com.huawei.wallet.usercenter.main.home.homebanner.HomeBannerManager;
import com.huawei.wallet.usercenter.main.home.message.MessageCenterManager;
import com.huawei.wallet.usercenter.main.home.refuel.RefuelCardManager;
import com.huawei.wallet.usercenter.main.home.refuel.RefuelManager;
import com.huawei.wallet.usercenter.main.home.shortcut.TopShortcutManager;
import com.huawei.wallet.usercenter.main.home.sort.HomeSortViewManger;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.PerformanceDeviceList;
import com.huawei.wallet.util.RefuelSupportUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

public class HomeViewManager {
    public static final String TAG = "HomeViewManager";
    public static final String OIL_STATION_SERVICE_KEY = "oil_station_wallet_service";
    public static final String REFUEL_CARD_SUPPORT_KEY = "refuel_card_support";
    /**
     * Starts true and is cleared only in onResume, on the first resume that passes false while a
     * card grid exists. That first call therefore hands true to cardGridManager.onResume, and
     * every later call hands it false.
     */
    public boolean isFirstResume;
    public FeatureColumnViewManager featureColumnViewManager;
    public HomeGridManager homeGridManager;
    public TopShortcutManager topShortcutManager;
    public WalletHomeTopShortcutView topShortcutView;
    public MessageCenterManager messageCenterManager;
    public RefuelManager refuelManager;
    public RefuelCardManager refuelCardManager;
    public HwViewPager gridViewPager;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this manager. Every delayed step below is queued on it.
     */
    public Handler handler = new Handler();
    public Activity activity;
    public View contentView;
    /**
     * 是否需要模糊
     */
    public boolean blurEnabled;
    public HomeFeastureView homeFeastureView;
    public View homeView;
    public CardGridManager cardGridManager;
    public HomeSortViewManger homeSortViewManager;
    public InvoiceBackupRecoverManager invoiceBackupRecoverManager;
    public HomeBannerManager homeBannerManager;
    /**
     * Unregisters itself on the first global layout, so the blur runs only once. The blur then
     * runs on a pool thread, because decoding, scaling and blurring a bitmap are too heavy for the
     * UI thread.
     */
    public ViewTreeObserver.OnGlobalLayoutListener topShortcutBlurListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            HomeViewManager.this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ThreadPoolFactory.executeByType(10010, HomeViewManager.TAG, "blurTopShortcutBg", new Runnable() {
                public void run() {
                    HomeViewManager.this.blurTopShortcutBg();
                }
            });
            LogC.info(HomeViewManager.TAG, "onGlobalLayout");
        }
    };
    /**
     * Read once at construction, and from then on it picks between the grid/banner path and the
     * card grid path. initAdManager reads the live state again instead of using this field.
     */
    public final boolean extendServiceOpenState;
    /**
     * Used only when building MessageCenterManager. Other device checks in this class call
     * PhoneDeviceUtil.isThirdPartyPhone() directly.
     */
    public final boolean isThirdPartyPhone;

    public HomeViewManager(Activity activity, View homeView, View contentView, boolean isThirdPartyPhone) {
        this.isFirstResume = true;
        // initTopShortcut, called a few lines below, reads blurEnabled, so its value at that call
        // decides whether the blur listener is registered.
        this.blurEnabled = false;
        this.activity = activity;
        this.isThirdPartyPhone = isThirdPartyPhone;
        this.homeView = homeView;
        this.contentView = contentView;
        LogC.info(TAG, "[HomePage] homeViewManager start");
        this.extendServiceOpenState = ExtendServiceUtil.getInstance(activity).isExtendServiceOpen();
        boolean isPerformanceDevice = PerformanceDeviceList.isPerformanceDevice();
        // The header and the feature column are built synchronously, before any posted step,
        // because onResume and the blur listener work on the objects they create.
        initTopShortcut();
        initFeatureColumnViewManager();
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_109", "main_feature_shortcut_end", false);
        // Example of the staged delays when the extended service is open: the grid starts at 10
        // ms, or at 100 ms on a performance device whose ROM needs delayed init. The message
        // center and the refuel check start at 80 ms (150 ms on a performance device). Both are
        // skipped here when needsEarlyInit holds, because initViewFirst starts them in that case.
        if (this.extendServiceOpenState) {
            boolean isDelayHomeBanner = false;
            if (isPerformanceDevice) {
                isDelayHomeBanner = RomVersionUtil.needsDelayedInit();
            }
            this.handler.postDelayed(new Runnable() {
                    public void run() {
                        HomeViewManager.this.initHomeGrid();
                    }
                }, isDelayHomeBanner ? 100 : 10);
            if (!RomVersionUtil.needsEarlyInit()) {
                this.handler.postDelayed(new Runnable() {
                        public void run() {
                            HomeViewManager.this.initAndLoadMessageCenter();
                        }
                    }, isPerformanceDevice ? 150 : 80);
            }
            if (!RomVersionUtil.needsEarlyInit()) {
                this.handler.postDelayed(new Runnable() {
                        public void run() {
                            HomeViewManager.this.postRefuelCheck();
                        }
                    }, isPerformanceDevice ? 150 : 80);
            }
        }
        // Third-party phones run tryInitViewFirst on the next loop pass and return here. Other
        // devices wait 150 ms, or 1700 ms when the ROM needs delayed init or the device is a
        // performance device. onResume repeats this same delay for the feature column data.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            this.handler.post(new Runnable() {
                public void run() {
                    HomeViewManager.this.tryInitViewFirst();
                }
            });
            return;
        }
        boolean isDelayMore = false;
        if (RomVersionUtil.needsDelayedInit() || isPerformanceDevice) {
            isDelayMore = true;
        }
        LogC.info(TAG, "initViewFirst delayMore is " + isDelayMore);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                HomeViewManager.this.tryInitViewFirst();
            }
        }, isDelayMore ? 1700 : 150);
    }

    /**
     * Called only from the extended-service-off branch of initViewFirst.
     */
    public final void initCardGridManager() {
        this.cardGridManager = new CardGridManager(this.activity, this.homeView);
    }

    public final void initFeatureColumnViewManager() {
        this.featureColumnViewManager = new FeatureColumnViewManager(this.activity, this.homeView, this.contentView);
    }

    public final void initHomeGridManager() {
        // The pager and its dots indicator are looked up in contentView, handed to
        // HomeGridManager, and both are adapted through UiUtil.
        this.gridViewPager = (HwViewPager) this.contentView.findViewById(R.id.home_grid_view_pager);
        HwDotsPageIndicator pageIndicator = (HwDotsPageIndicator) this.contentView.findViewById(R.id.home_view_pager_dots);
        this.homeGridManager = new HomeGridManager(this.activity, this.gridViewPager, pageIndicator);
        UiUtil.adaptView(this.gridViewPager);
        UiUtil.adaptView(pageIndicator);
    }

    /**
     * Only constructs the sort view manager. Each call, whether from initSortView,
     * initSortViewIfNeeded or checkIsNeedInitData, assigns a new instance to homeSortViewManager.
     */
    public final void initManagerAndLoadData() {
        LogC.info(TAG, "initManagerAndLoadData begin");
        this.homeSortViewManager = new HomeSortViewManger(this.activity, this.contentView);
    }

    /**
     * 加载消息中心
     */
    public final void initMessageCenter() {
        LogC.info(TAG, "enter initMessageCenter");
        // In elder mode messageCenterManager stays null, so every user of it checks for null
        // first.
        if (ElderModeUtil.isElderMode()) {
            LogC.info(TAG, "current is elder mode, need not initMessageCenter");
        } else {
            this.messageCenterManager = new MessageCenterManager(this.activity, this.homeView, this.isThirdPartyPhone);
        }
    }

    public final void initRefuel() {
        // When refuel is supported, two pool tasks start: checkRefuelSupport directly, and
        // checkRefuelCardSupport through initRefuelCard. When it is not supported, only a report
        // event is sent.
        if (RefuelSupportUtil.isRefuelSupported(this.activity)) {
            ThreadPoolFactory.executeByType(10010, TAG, "RefuelController", new Runnable() {
                public void run() {
                    HomeViewManager.this.checkRefuelSupport();
                }
            });
            initRefuelCard();
            return;
        }
        ReportUtil.createEvent("wallet_refuel_show_event").setMessage("HomeViewManager supportRefuel return false").report();
    }

    /**
     * 初始化加油卡 目前在initRefuel()方法里调用
     */
    public final void initRefuelCard() {
        ThreadPoolFactory.executeByType(10010, TAG, "RefuelController", new Runnable() {
            public void run() {
                HomeViewManager.this.checkRefuelCardSupport();
            }
        });
    }

    /**
     * 初始化头部顶部卡片
     */
    public final void initTopShortcut() {
        this.topShortcutView = (WalletHomeTopShortcutView) this.contentView.findViewById(R.id.home_shortcut_view);
        // On third-party phones the header and its shadow are hidden and the method returns early.
        // topShortcutManager and homeFeastureView then stay null, and the blur listener is never
        // registered, so blurTopShortcutBg is not reached on that path.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            this.topShortcutView.setVisibility(View.GONE);
            this.contentView.findViewById(R.id.img_card_bottom_shadow).setVisibility(View.GONE);
            return;
        }
        View topShortcutLayout = this.contentView.findViewById(R.id.home_shortcut_layout);
        this.topShortcutManager = new TopShortcutManager(this.activity, this.topShortcutView);
        UiUtil.adaptView(topShortcutLayout);
        this.homeFeastureView = (HomeFeastureView) this.contentView.findViewById(R.id.feasture_view);
        if (this.blurEnabled) {
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.topShortcutBlurListener);
        }
    }

    public final void tryInitViewFirst() {
        // Starts the views now only if MainActivity is the top activity. Otherwise it waits 1000
        // ms and then calls initViewFirst without checking again.
        if (MainActivity.class.getName().equals(SwipeCardBaseUtil.getTopActivityName(this.activity))) {
            initViewFirst();
            return;
        }
        LogC.errorWithFlag(TAG, "initViewFirst wait for 1000ms", false);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                HomeViewManager.this.initViewFirstAfterWait();
            }
        }, 1000);
    }

    /**
     * Only with the extended service open does it create the invoice backup manager and adapt the
     * footer. loadData depends on this, because its delayed invoice step needs that manager.
     */
    public final void initViewSecond() {
        LogC.info(TAG, "[HomePage]initViewSecond start");
        if (this.extendServiceOpenState) {
            this.invoiceBackupRecoverManager = new InvoiceBackupRecoverManager(this.activity);
            updateFooterView();
            LogC.info(TAG, "[HomePage]initViewSecond end");
            return;
        }
        LogC.info(TAG, "extendServiceOpenState is false");
    }

    public final void setTopShortcutBg(Bitmap bitmap) {
        // Uses the same guard as blurTopShortcutBg and checks it again here, on the handler
        // thread, because the blur result arrives later from a pool thread.
        if (!this.topShortcutView.isCanLoadBackground()) {
            this.topShortcutView.getHomeTitleBg().setImageBitmap(bitmap);
        }
    }

    /**
     * Runs when the 10000 ms delay set by initHomeBanner ends, for the case where
     * MainLoanUtils.isEnabled holds.
     */
    public final void loadHomeBannerAfterDelay() {
        this.homeBannerManager = new HomeBannerManager(this.activity, this.contentView);
        this.homeBannerManager.loadData();
        LogC.info(TAG, "homeBannerManager loadData, when isIsShouldDelayPreLoadFragment is true");
    }

    /**
     * Runs when the 10000 ms UI-thread delay in startInvoiceBackupRecover ends.
     */
    public final void checkInvoiceBackupRecoverAfterDelay() {
        checkInvoiceBackupRecover();
    }

    public final void initHomeBannerDelayed() {
        initHomeBanner();
    }

    /**
     * Third-party phones load the banner at once, without the loan-related 10000 ms delay that
     * initHomeBanner applies.
     */
    public final void loadHomeBannerForThirdPartyPhone() {
        this.homeBannerManager = new HomeBannerManager(this.activity, this.contentView);
        this.homeBannerManager.loadData();
        LogC.info(TAG, "homeBannerManager loadData,ThirdPartyPhone");
    }

    public final void createRefuelManager() {
        this.refuelManager = new RefuelManager(this.activity, this.homeView);
    }

    public final void checkRefuelSupport() {
        // Runs on a pool thread, so the activity may be gone by now. A missing or ending activity
        // stops the check and sends a report event.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogC.infoWithFlag(TAG, "activity = null or destroy", false);
            ReportUtil.createEvent("wallet_refuel_show_event").setMessage("HomeViewManager activity = null or destroy").report();
            return;
        }
        int supportVersion = PassUtil.getSupportVersion(OIL_STATION_SERVICE_KEY, this.activity.getApplicationContext());
        // Only a support version of exactly 0 or -2 is accepted. Any other value is reported
        // together with its number.
        if (supportVersion == 0 || -2 == supportVersion) {
            if (this.homeView == null) {
                LogC.error(TAG, "homeView is null ");
                return;
            }
            // The check runs on a pool thread, so RefuelManager, which is built on homeView, is
            // created back on the UI thread.
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    HomeViewManager.this.createRefuelManager();
                }
            });
        } else {
            ReportUtil.createEvent("wallet_refuel_show_event").setMessage("HomeViewManager refuel not support supportVersion:" + supportVersion).report();
        }
        LogC.info(TAG, "supportVersion:" + supportVersion);
    }

    /**
     * 初始化加油卡Manager
     */
    public final void checkRefuelCardSupport() {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogC.infoWithFlag(TAG, "activity = null or destroy", false);
            return;
        }
        int supportVersion = PassUtil.getSupportVersion(REFUEL_CARD_SUPPORT_KEY, this.activity.getApplicationContext());
        // Accepts the same two values as checkRefuelSupport. The manager is created 200 ms later
        // through the handler, and its dictionary is loaded inside that posted task, not on this
        // pool thread.
        if (supportVersion == 0 || -2 == supportVersion) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    HomeViewManager.this.refuelCardManager = new RefuelCardManager();
                    HomeViewManager.this.refuelCardManager.loadRefuelDic(HomeViewManager.this.activity.getApplicationContext());
                }
            }, 200);
        } else {
            LogC.infoWithFlag(TAG, "initRefuelCard not support supportVersion", false);
        }
    }

    public final void initViewFirstAfterWait() {
        initViewFirst();
    }

    public final void initSortViewIfNeeded() {
        // With delayed init the sort view is built here, 100 ms after the grid. Otherwise
        // initViewFirst builds it 200 ms after it starts, so the needsDelayedInit flag decides
        // which of the two paths builds it.
        if (RomVersionUtil.needsDelayedInit()) {
            initManagerAndLoadData();
        }
    }

    public final void initHomeGrid() {
        initHomeGridManager();
        this.handler.postDelayed(new Runnable() {
            public void run() {
                HomeViewManager.this.initSortViewIfNeeded();
            }
        }, 100);
    }

    /**
     * Same steps as the needsEarlyInit branch of initViewFirst. The constructor posts this method
     * only when that flag is false.
     */
    public final void initAndLoadMessageCenter() {
        initMessageCenter();
        if (this.messageCenterManager != null) {
            this.messageCenterManager.loadMessageData();
        } else {
            LogC.error(TAG, "loadAdData messageCenter manager is null");
        }
    }

    public final void postRefuelCheck() {
        refuelCheckToLoadInfoFlow();
    }

    public final void initSortView() {
        initManagerAndLoadData();
    }

    public final void postRefuelCheckLater() {
        refuelCheckToLoadInfoFlow();
    }

    public final void loadData() {
        LogC.info(TAG, "[HomePage]loadData start");
        // With the extended service open, it loads the grid if initHomeGrid's posted task has
        // already created it. It then starts invoice backup/recover 2000 ms later. With the
        // service off, it only refreshes the card grid.
        if (this.extendServiceOpenState) {
            if (this.homeGridManager != null) {
                this.homeGridManager.loadData();
            }
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    HomeViewManager.this.startInvoiceBackupRecover();
                }
            }, 2000);
            LogC.info(TAG, "[HomePage]loadData end");
            return;
        }
        if (this.cardGridManager != null) {
            this.cardGridManager.refreshData();
        }
    }

    public void refreshGridData() {
        // Refreshes whichever of the two grids exists. On the extended-service path only the home
        // grid is created, and on the other path only the card grid.
        if (this.homeGridManager != null) {
            this.homeGridManager.refreshHomeGrid();
        }
        if (this.cardGridManager != null) {
            this.cardGridManager.refreshData();
        }
    }

    public final void initHomeBanner() {
        // With loan features enabled the banner is created 10000 ms later. Counted from
        // initAdManager, which waits 100 ms before calling this, that is 10100 ms. Otherwise the
        // banner is created and loaded now.
        if (MainLoanUtils.isEnabled()) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    HomeViewManager.this.loadHomeBannerAfterDelay();
                }
            }, 10000);
            return;
        }
        this.homeBannerManager = new HomeBannerManager(this.activity, this.contentView);
        this.homeBannerManager.loadData();
        LogC.info(TAG, "homeBannerManager loadData");
    }

    public final void startInvoiceBackupRecover() {
        // Counted from loadData, which posts this after 2000 ms, invoice backup starts at 2000 ms,
        // or at 12000 ms when MainLoanUtils.isEnabled holds.
        if (MainLoanUtils.isEnabled()) {
            UIUtil.postDelayedOnUiThread(new Runnable() {
                public void run() {
                    HomeViewManager.this.checkInvoiceBackupRecoverAfterDelay();
                }
            }, 10000);
        } else {
            checkInvoiceBackupRecover();
        }
    }

    public final void checkInvoiceBackupRecover() {
        // The manager exists only after initViewSecond has run with the extended service open.
        // Otherwise nothing starts.
        if (this.invoiceBackupRecoverManager != null) {
            this.invoiceBackupRecoverManager.startBackupRecover();
        }
    }

    public void refreshRefuelData() {
        // Each refuel manager exists only if its support check accepted the version and its posted
        // creation has already run.
        if (this.refuelManager != null) {
            this.refuelManager.loadRefuelInfo();
        }
        if (this.refuelCardManager != null) {
            this.refuelCardManager.loadRefuelDic(this.activity.getApplicationContext());
        }
    }

    public final void initAdManager() {
        // Reads the extended-service state again rather than using extendServiceOpenState.
        // Third-party phones get the banner on the next loop pass; other phones go through
        // initHomeBanner after 100 ms.
        if (ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen()) {
            if (PhoneDeviceUtil.isThirdPartyPhone()) {
                this.handler.post(new Runnable() {
                    public void run() {
                        HomeViewManager.this.loadHomeBannerForThirdPartyPhone();
                    }
                });
                return;
            } else {
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        HomeViewManager.this.initHomeBannerDelayed();
                    }
                }, 100);
                return;
            }
        }
        LogC.info(TAG, "initAdManager is thirdParty or extendServiceOpenState");
    }

    public void loadHomeGridData() {
        if (this.homeGridManager != null) {
            this.homeGridManager.loadData();
        }
    }

    public void refreshMessageCenter() {
        if (this.messageCenterManager != null) {
            this.messageCenterManager.getMessageOrDefaultData();
            this.messageCenterManager.updateCardList();
        }
    }

    public void onDestroy() {
        // Each manager is released only if it was created. The sort view gets onPause because that
        // is the only call this class makes on it when it stops.
        if (this.messageCenterManager != null) {
            this.messageCenterManager.onDestroyCleanup();
        }
        if (this.cardGridManager != null) {
            this.cardGridManager.onDestroy();
        }
        if (this.homeBannerManager != null) {
            this.homeBannerManager.onDestroy();
        }
        if (this.featureColumnViewManager != null) {
            this.featureColumnViewManager.release();
        }
        if (this.refuelManager != null) {
            this.refuelManager.release();
        }
        if (this.homeSortViewManager != null) {
            this.homeSortViewManager.onPause();
        }
    }

    public void refreshView(boolean isNeedRefreshCardGridView) {
        // The card grid is refreshed only when the flag is false. The flag itself is passed on to
        // the feature column's header state.
        if (!isNeedRefreshCardGridView && this.cardGridManager != null) {
            this.cardGridManager.refreshData();
        }
        if (this.featureColumnViewManager != null) {
            this.featureColumnViewManager.updateHeadState(isNeedRefreshCardGridView);
        }
        if (this.homeGridManager != null) {
            this.homeGridManager.onRefreshGridView();
        }
    }

    /**
     * A hidden home page pauses its views like onPause; shown again, the message center refreshes.
     */
    public void onVisibilityChanged(boolean hidden) {
        if (hidden) {
            onPause();
        } else {
            refreshMessageCenter();
        }
    }

    public void updateCardGrid() {
        if (this.cardGridManager != null) {
            this.cardGridManager.updateCardArea();
        }
    }

    public void onPause() {
        // Pauses message center, banner and sort view, and stops the feature column's auto-scroll.
        // Any manager that was never created is skipped.
        if (this.messageCenterManager != null) {
            this.messageCenterManager.onPause();
        }
        if (this.featureColumnViewManager != null) {
            this.featureColumnViewManager.stopAutoScroll();
        }
        if (this.homeBannerManager != null) {
            this.homeBannerManager.onPause();
        }
        if (this.homeSortViewManager != null) {
            this.homeSortViewManager.onPause();
        }
    }

    /**
     * main页面生命周期
     */
    public void onResume(boolean isFirstResume) {
        LogC.info(TAG, "onResume begin, mIsFirstResume: " + isFirstResume);
        if (this.messageCenterManager != null) {
            this.messageCenterManager.onResume();
        }
        if (this.featureColumnViewManager != null) {
            // Only on the first resume with the extended service open. The delay matches the one
            // the constructor uses for tryInitViewFirst, plus 1000 ms when MainActivity is not on
            // top, which matches tryInitViewFirst's wait. Example: a performance device not on top
            // gives 1700 + 1000 = 2700 ms.
            if (isFirstResume && this.extendServiceOpenState) {
                long delayMillis;
                if (PhoneDeviceUtil.isThirdPartyPhone()) {
                    delayMillis = 0;
                } else if (RomVersionUtil.needsDelayedInit() || PerformanceDeviceList.isPerformanceDevice()) {
                    delayMillis = 1700;
                } else {
                    delayMillis = 150;
                }
                if (!MainActivity.class.getName().equals(SwipeCardBaseUtil.getTopActivityName(this.activity))) {
                    delayMillis += 1000;
                }
                LogC.info(TAG, "featureColumnViewManager.loadServiceCardData(), delayMillis: " + delayMillis);
                // The delay runs on the handler, and the data then loads on a pool thread.
                // loadServiceCard checks the field for null again because the task runs later.
                this.handler.postDelayed(new Runnable() {
                    private void loadServiceCard() {
                        if (HomeViewManager.this.featureColumnViewManager != null) {
                            HomeViewManager.this.featureColumnViewManager.loadAllData();
                        }
                    }

                    public void run() {
                        ThreadPoolFactory.executeByType(10010, HomeViewManager.TAG, "loadData", new Runnable() {
                            public void run() {
                                loadServiceCard();
                            }
                        });
                    }
                }, delayMillis);
            }
            this.featureColumnViewManager.onResume(isFirstResume);
        }
        // The card grid is refreshed only on resumes after the first. See the isFirstResume field
        // for why the field, not the parameter, is passed in.
        if (this.cardGridManager != null && !isFirstResume) {
            this.cardGridManager.refreshData();
            this.cardGridManager.onResume(this.isFirstResume);
            this.isFirstResume = false;
        }
        if (this.homeSortViewManager != null) {
            this.homeSortViewManager.onResume();
            // Runs only when a sort view manager exists, and may replace it with a new one.
            checkIsNeedInitData(isFirstResume);
        }
        if (this.homeBannerManager != null) {
            this.homeBannerManager.onResume();
        }
        if (this.homeGridManager != null) {
            this.homeGridManager.onResumeRefresh();
        }
        // A one-shot flag: when it is set, the grid data is reloaded once and the flag is cleared,
        // so later resumes skip the reload.
        if (PpsAdFilterEntity.isRefreshHomeGridPps()) {
            LogC.infoWithFlag(TAG, "onResume_loadHomeGridData", false);
            loadHomeGridData();
            PpsAdFilterEntity.setRefreshHomeGridPps(false);
        }
    }

    public final void checkIsNeedInitData(boolean isFirstResume) {
        // The sort manager is rebuilt only on a resume after the first while the stored preference
        // is true. This method reads that preference but never clears it.
        boolean isNeedReload = UserCenterPreferences.getInstance(this.activity).getBoolean("flag_key_need_reload_active_time", false);
        boolean isNeedInitSortData = !isFirstResume && isNeedReload;
        LogC.info(TAG, "onResume checkIsNeedInitData isFirstResume=" + isFirstResume + ", isNoNeedReload=" + isNeedReload + ", isNeedInitSortData=" + isNeedInitSortData);
        if (isNeedInitSortData) {
            LogC.info(TAG, "onResume checkIsNeedInitData initManagerAndLoadData");
            initManagerAndLoadData();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (this.homeBannerManager != null) {
            this.homeBannerManager.onConfigurationChanged(newConfig);
        }
        if (this.homeGridManager != null) {
            this.homeGridManager.refreshAdapterView();
        }
        if (this.featureColumnViewManager != null) {
            this.featureColumnViewManager.onConfigurationChanged(newConfig);
        }
        if (this.homeSortViewManager != null) {
            this.homeSortViewManager.onConfigurationChanged(newConfig);
        }
        if (this.cardGridManager != null) {
            // Only the card grid also receives a screen status, computed from the new
            // configuration.
            int screenStatus = UiUtil.getScreenStatus(this.activity, newConfig);
            this.cardGridManager.onConfigurationChanged(newConfig, screenStatus);
        }
        if (this.messageCenterManager != null) {
            this.messageCenterManager.onScreenChanged();
        }
        if (this.refuelManager != null) {
            this.refuelManager.onScreenChanged();
        }
    }

    /**
     * 检测是否可以加载加油数据
     */
    public final void refuelCheckToLoadInfoFlow() {
        // Elder mode skips refuel entirely, as it skips the message center. Counted from
        // construction without needsEarlyInit on a regular device: 80 ms plus 2000 ms is 2080 ms,
        // or 12080 ms when MainLoanUtils.isEnabled holds.
        if (ElderModeUtil.isElderMode()) {
            LogC.info(TAG, "current is elder mode, need not refuelCheckToLoadInfoFlow");
            return;
        }
        // Refuel loading starts 2000 ms after this call. When MainLoanUtils.isEnabled holds,
        // a further 10000 ms follows, for 12000 ms in total.
        this.handler.postDelayed(new Runnable() {
            private void checkRefuel() {
                HomeViewManager.this.initRefuel();
            }

            public void run() {
                if (MainLoanUtils.isEnabled()) {
                    UIUtil.postDelayedOnUiThread(new Runnable() {
                        public void run() {
                            checkRefuel();
                        }
                    }, 10000);
                } else {
                    HomeViewManager.this.initRefuel();
                }
            }
        }, 2000);
    }

    /**
     * blurEnabled is read only in initTopShortcut, which the constructor calls.
     */
    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    public void updateFooterView() {
        // Adapts the footer view to the navigation bar. Both branches of initViewFirst reach this:
        // the open path through initViewSecond, the other path directly.
        View rootView = this.contentView.findViewById(R.id.view_fragment_footer);
        SystemBarUtils.adaptNavigationBar(this.activity, rootView);
    }

    public final void initViewFirst() {
        LogC.info(TAG, "[HomePage]initViewFirst start");
        // Message center and refuel start here only when needsEarlyInit holds, because the
        // constructor posts them only when it does not. The order initAdManager, initViewSecond,
        // loadData matters: loadData's invoice step needs the manager that initViewSecond creates.
        if (this.extendServiceOpenState) {
            if (!RomVersionUtil.needsDelayedInit()) {
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        HomeViewManager.this.initSortView();
                    }
                }, 200);
            }
            if (RomVersionUtil.needsEarlyInit()) {
                initMessageCenter();
                if (this.messageCenterManager != null) {
                    this.messageCenterManager.loadMessageData();
                } else {
                    LogC.error(TAG, "loadAdData messageCenter manager is null");
                }
            }
            if (RomVersionUtil.needsEarlyInit()) {
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        HomeViewManager.this.postRefuelCheckLater();
                    }
                }, 200);
            }
            initAdManager();
            initViewSecond();
            loadData();
            LogC.info(TAG, "[HomePage]initViewFirst end");
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_109", "main_view_init_end", false);
            return;
        }
        // Extended service off: the grid frame is hidden and the card grid is used instead. The
        // MessageCenterManager built below loads its data but is not stored in
        // messageCenterManager, so no lifecycle call reaches it.
        this.homeView.findViewById(R.id.grid_frame).setVisibility(View.GONE);
        LogC.info(TAG, "extendServiceOpenState is false, do not show grid");
        initCardGridManager();
        this.cardGridManager.onResume(false);
        updateFooterView();
        initViewSecond();
        loadData();
        new MessageCenterManager(this.activity, this.isThirdPartyPhone).loadMessageData();
    }

    public final void blurTopShortcutBg() {
        // Runs on a pool thread from the layout listener. It measures the on-screen rectangles of
        // the feature view and the header, and the blur is computed from the head image against
        // both.
        if (!this.topShortcutView.isCanLoadBackground()) {
            final Rect topFeatureCardRect = new Rect();
            this.homeFeastureView.getGlobalVisibleRect(topFeatureCardRect);
            final Rect topShortcutCardRect = new Rect();
            this.topShortcutView.getGlobalVisibleRect(topShortcutCardRect);
            Bitmap srcBitmap = null;
            try {
                srcBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_home_head_image);
            } catch (OutOfMemoryError e) {
                LogC.error(TAG, "blurTopShortcutBg OutOfMemoryError");
            }
            // The source is scaled to the feature view's visible size, without filtering. For
            // example, a visible rectangle 1080 wide and 600 tall gives a 1080×600 bitmap.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, topFeatureCardRect.width(), topFeatureCardRect.height(), false);
            final Bitmap outBitmap = BlurUtil.blurBitmap(scaledBitmap, topFeatureCardRect, topShortcutCardRect, this.activity.getResources().getColor(R.color.emui_bottombar_bg_blur));
            // Only outBitmap reaches the view, so the scaled copy is recycled here unless it has
            // already been recycled.
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            // Setting the image touches a view, so the result is posted back to the handler's
            // thread.
            this.handler.post(new Runnable() {
                public void run() {
                    HomeViewManager.this.setTopShortcutBg(outBitmap);
                }
            });
        }
    }
}
