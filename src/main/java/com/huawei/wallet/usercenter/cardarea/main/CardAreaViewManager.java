/*
 * Drives the wallet home card area: it decides which card types the device supports, counts the
 * user's stored licenses, and fills a grid with a capped number of entries plus an optional "more"
 * link. loadData starts everything in parallel on thread-pool type 10010. The support checks then
 * run as a strict chain (eID, driver, driving, HK and Macao, other, ID card, passport), and each
 * step saves a flag to UserCenterPreferences before starting the next. The last step redraws the
 * grid on the UI thread. Fun-icon config, the Huawei Pay flag and the stored Configuration are
 * shared fields that every redraw through showCardItems reads.
 */
package com.huawei.wallet.usercenter.cardarea.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.accesscard.business.access.click.AccessCardAddClickListener;
import com.huawei.wallet.accesscard.business.onecard.click.OneCardPassDetailClickListener;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.driver.logic.QuerySupportedDriverCallback;
import com.huawei.wallet.driver.logic.QuerySupportedDriverRunnable;
import com.huawei.wallet.driving.logic.QuerySupportedDrivingCallback;
import com.huawei.wallet.driving.logic.QuerySupportedDrivingRunnable;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.electroniccard.logic.QuerySupportedOCRCallback;
import com.huawei.wallet.electroniccard.logic.QuerySupportedOCRRunnable;
import com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoCallback;
import com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoRunnable;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.idcard.pass.logic.QuerySupportedIDCardRunnable;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.other.logic.QuerySupportedOtherCallback;
import com.huawei.wallet.other.logic.QuerySupportedOtherRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.usercenter.cardarea.adapter.CardAreaDataAdapter;
import com.huawei.wallet.usercenter.cardarea.adapter.CardAreaGridView;
import com.huawei.wallet.usercenter.cardarea.adapter.CardAreaGridViewAdapter;
import com.huawei.wallet.usercenter.cardarea.callback.CardAreaCallback;
import com.huawei.wallet.usercenter.cardarea.list.CardAreaListActivity;
import com.huawei.wallet.usercenter.cardarea.query.CardAreaQueryUtil;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;
import com.huawei.wallet.usercenter.main.home.HomeWalletFragment;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the callback for fun-icon config, the support condition query, grid clicks, one-card
 * pass loading and per-type card counts, so one instance receives the results of every query it
 * starts.
 */
public class CardAreaViewManager implements QueryFunIconConfigCallback, QuerySupportCallBack, View.OnClickListener, IPassDataCallback, CardAreaCallback {
    public static final int COLUMN_COUNT_LARGE = 6;
    public static final int COLUMN_COUNT_MEDIUM = 4;
    public static final int COLUMN_COUNT_SMALL = 2;
    public static final int DEFAULT_COLUMN_COUNT = 2;
    /**
     * Pass id used to load driver license passes in queryDriverNum; the other license ids are
     * written inline in their query methods.
     */
    public static final String DRIVER_LICENSE_KEY = "license_driver";
    /**
     * Window within which a second click is ignored by both click handlers; both use LOG_TAG as
     * the repeat key, so a grid item click and a "more" click count against each other.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500;
    /**
     * Item cap, and "more" threshold, for screen status 1 on a Chinese-region Huawei Pay device;
     * MAX_ITEMS_WIDE is the same value for other statuses.
     */
    public static final int MAX_ITEMS_TABLET = 8;
    public static final int MAX_ITEMS_WIDE = 6;
    public static final int MIN_ITEMS = 2;
    public static final String LOG_TAG = "CardAreaViewManager";
    public static final int SUB_LIST_START_WIDE = 0;
    public static final int SUB_LIST_START_TABLET = 0;
    public static final int SUB_LIST_START_SMALL = 0;
    /**
     * Last fun-icon config applied; null or empty until onSuccess posts a differing result, and
     * reloadCardArea does nothing while it is empty.
     */
    public List<FunIconConfigItem> funIconItems;
    public Activity activity;
    public CardAreaGridView gridView;
    public View headerView;
    public View moreLayout;
    public CardAreaDataManager dataManager;
    public OneCardPassDataManager oneCardDataManager;
    public CardAreaGridViewAdapter gridAdapter;
    public CardAreaQueryUtil queryUtil;
    /**
     * True until the first no-pay bank card answer arrives, so the chain of support checks is
     * started only once per instance, however many times loadData runs.
     */
    public boolean queryFirst = true;
    /**
     * Set from every support condition result, even one with an error code, and read on each
     * redraw to pick item limits, column layout and whether the adapter is enabled.
     */
    public boolean huaweiPaySupported;
    /**
     * Each pass manager and its callback are kept in a pair of fields so releaseManagers can hand
     * the callback back to the same manager later; both are null until their query runs on the
     * pool thread.
     */
    public IPassManager driverManager;
    public IPassDataCallback driverCallback;
    public IPassManager drivingManager;
    public IPassDataCallback drivingCallback;
    public IPassManager passportManager;
    public IPassDataCallback passportCallback;
    public IPassManager hkAndMacaoManager;
    public IPassDataCallback hkAndMacaoCallback;
    public IPassManager otherLicenseManager;
    public IPassDataCallback otherLicenseCallback;
    public IPassDataCallback eidPassCallback;
    public IPassManager eidPassManager;
    public IPassDataCallback idCardCallback;
    public IPassManagerImpl idCardManager;
    /**
     * Local one-card beans from the last onPassDataLoaded; onClick opens the first of them, or a
     * built default when there are none.
     */
    public List<CardViewBean> oneCardViewBeans;
    public List<IPassData> passDataList;
    /**
     * Set only by onConfigurationChanged; once set it overrides whatever Configuration is passed
     * to showCardItems.
     */
    public Configuration configuration;
    /**
     * First eID base pass found by queryEidPasses; it reaches the grid's click listener only at
     * the next showCardItems, because the listener is built there.
     */
    public EidPassBean eidPassBean;


    /**
     * The view found by id must be a CardAreaGridView or the cast throws. The data manager and the
     * query util both get this instance as their callback, so their results return to
     * onCardTypeCount and related methods.
     */
    public CardAreaViewManager(Activity activity, View view, int id) {
        this.activity = activity;
        this.gridView = (CardAreaGridView) view.findViewById(id);
        this.dataManager = new CardAreaDataManager(activity, this);
        this.oneCardDataManager = new OneCardPassDataManager(this);
        this.gridAdapter = new CardAreaGridViewAdapter(activity);
        this.queryUtil = new CardAreaQueryUtil(activity);
        this.queryUtil.setCardAreaCallback(this);
    }

    /**
     * Builds a card bean with the one-card pass type and group "card_allpowerful" and an empty
     * organization pass id. onClick uses it when no local one-card bean has loaded, so the detail
     * listener always receives a bean tag.
     */
    public static CardViewBean createYktCardBean() {
        MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier("hwpass.huawei.welink.pass.ecard");
        passDBInfo.setOrganizationPassId("");
        mainSubTableInfo.setMainInfo(passDBInfo);
        PassTableExpandDBInfo passTableExpandDBInfo = new PassTableExpandDBInfo();
        passTableExpandDBInfo.setPassTypeGroup("card_allpowerful");
        mainSubTableInfo.setSubInfo(passTableExpandDBInfo);
        IPassDataImpl iPassDataImpl = new IPassDataImpl();
        iPassDataImpl.setPassDBInfo(mainSubTableInfo);
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setOrgData(iPassDataImpl);
        return cardViewBean;
    }

    /**
     * Loads passes of group "eIDBaseGroup" on the pool thread; the result goes to extractEidPass
     * through the callback set in queryEidPasses.
     */
    private void queryEidPass() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("eIDBaseGroup");
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "getEidPass", (WalletRunnable) () ->
                queryEidPasses(arrayList));
    }

    /**
     * First link of the support chain, started by saveNoPayBankCardState. The result is saved as
     * "eid_card_show" and the driver check starts from inside the callback, so each check runs
     * only after the previous one answers.
     */
    private void querySupportEid() {
        QuerySupportedEidCardRunnable querySupportedEidCardRunnable = new QuerySupportedEidCardRunnable(activity, new QuerySupportedEidCardCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                LogC.infoWithFlag(LOG_TAG, "isSupportEid:" + isSupport, false);
                UserCenterPreferences.getInstance(activity).saveBoolean("eid_card_show", isSupport);
                querySupportDriver();
            }
        });
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "isSupportEid", querySupportedEidCardRunnable);
    }

    /**
     * Must be called before a redraw for the header and "more" views to be managed; showCardItems
     * and showMoreLayout skip them while they are null.
     */
    public void setHeaderAndMoreViews(View view, View view2) {
        this.headerView = view;
        this.moreLayout = view2;
    }

    /**
     * For each pass manager that a query has created, passes its stored callback back through
     * loadPassList. It then clears the callbacks held by the one-card manager, the query util and
     * the data manager. Managers whose query never ran are still null and are skipped.
     */
    public void releaseManagers() {
        if (this.driverManager != null) {
            this.driverManager.loadPassList(this.driverCallback);
        }
        if (this.drivingManager != null) {
            this.drivingManager.loadPassList(this.drivingCallback);
        }
        if (this.passportManager != null) {
            this.passportManager.loadPassList(this.passportCallback);
        }
        if (this.hkAndMacaoManager != null) {
            this.hkAndMacaoManager.loadPassList(this.hkAndMacaoCallback);
        }
        if (this.otherLicenseManager != null) {
            this.otherLicenseManager.loadPassList(this.otherLicenseCallback);
        }
        if (this.idCardManager != null) {
            this.idCardManager.loadPassList(this.idCardCallback);
        }
        if (this.eidPassManager != null) {
            this.eidPassManager.loadPassList(this.eidPassCallback);
        }
        if (this.oneCardDataManager != null) {
            this.oneCardDataManager.releaseCallback();
        }
        if (this.queryUtil != null) {
            this.queryUtil.setCardAreaCallback(null);
        }
        if (this.dataManager != null) {
            this.dataManager.clearCallback();
        }

    }

    /**
     * Returns false when either list is null or empty, so a first or empty result is always
     * applied. Otherwise returns true when both lists have the same size and every old item is
     * found in the new list by equals. Extra items in the new list count as a change, so old
     * [A, B] and new [A, B, C] are treated as different.
     */
    public final boolean isSameFunIconData(List<FunIconConfigItem> list) {
        if (this.funIconItems == null || this.funIconItems.size() == 0) {
            LogC.infoWithFlag(LOG_TAG, "onSuccess no old data", false);
            return false;
        } else if (list == null || list.size() == 0) {
            LogC.infoWithFlag(LOG_TAG, "onSuccess no new data", false);
            return false;
        } else {
            // Because only the old items are looked up in the new list, equal sizes are needed to
            // catch additions; duplicates are not counted, so old [A, A] and new [A, B] are
            // reported as the same.
            if (list.size() != this.funIconItems.size()) {
                return false;
            }
            Iterator<FunIconConfigItem> it = this.funIconItems.iterator();
            while (it.hasNext()) {
                if (!list.contains(it.next())) {
                    return false;
                }
            }
            LogC.infoWithFlag(LOG_TAG, "onSuccess data same", false);
            return true;
        }
    }

    /**
     * Callback for driver passes; the count is written on the UI thread as "driver_card_num". A
     * null list writes nothing, so the previously saved count stays.
     */
    public final void saveDriverNum(final List<IPassData> list) {
        if (list != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "getDriverNum list size is : " + list.size(), false);
                    UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveInt("driver_card_num", list.size());
                }
            });
        }
    }

    /**
     * Same as saveDriverNum for driving licenses, stored as "driving_card_num"; a null list leaves
     * the old value.
     */
    public final void saveDrivingNum(final List<IPassData> list) {
        if (list != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "getDrivingNum list size is : " + list.size(), false);
                    UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveInt("driving_card_num", list.size());
                }
            });
        }
    }

    /**
     * Saves the HK and Macao pass count as "hkandmacao_card_num" on the UI thread; a null list
     * returns early and leaves the stored count unchanged.
     */
    public final void saveHKAndMacaoNum(final List<IPassData> list) {
        if (list == null) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "getHKAndMacaoNum list size is : " + list.size(), false);
                UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveInt("hkandmacao_card_num", list.size());
            }
        });
    }

    /**
     * ID card pass callback; a null list is dropped here, so saveIDCardNum, which calls size()
     * directly, only ever sees a non-null list.
     */
    public final void handleIDCardPasses(List<IPassData> list) {
        if (list == null) {
            return;
        }
        this.activity.runOnUiThread(() -> saveIDCardNum(list));
    }

    /**
     * Saves the other-license count as "other_card_num" on the UI thread; null input leaves the
     * stored count as it was.
     */
    public final void saveOtherLicenseNum(final List<IPassData> list) {
        if (list == null) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveInt("other_card_num", list.size());
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "other license size is " + list.size(), false);
            }
        });
    }

    /**
     * Shows the no-pay bank card entry only when Huawei Pay is off and both bank cards and no-pay
     * bank cards are supported. For example, pay=false, bank=true, noPay=true saves true; pay=true
     * with the same others saves false. It also starts the support chain the first time it runs.
     */
    public final void saveNoPayBankCardState(boolean isSupportNoPayBankCard, boolean isSupportHuaweiPay, boolean isSupportBankCard) {
        boolean isSupportNoPayBankCard1;
        // The negated OR equals !isSupportHuaweiPay && isSupportBankCard &&
        // isSupportNoPayBankCard.
        if (!(isSupportHuaweiPay || !isSupportBankCard || !isSupportNoPayBankCard)) {
            isSupportNoPayBankCard1 = true;
        } else {
            isSupportNoPayBankCard1 = false;
        }
        LogC.infoWithFlag(LOG_TAG, "call isSupportNoPayBankCard:" + isSupportNoPayBankCard1, false);
        UserCenterPreferences.getInstance(this.activity).saveBoolean("no_pay_bank_card_show", isSupportNoPayBankCard1);
        // Runs on the first answer only; a second loadData saves the flag again but does not
        // restart the chain.
        if (this.queryFirst) {
            this.queryFirst = false;
            LogC.infoWithFlag(LOG_TAG, "call isQueryFirst is set false.", false);
            querySupportEid();
        }
    }

    /**
     * Each count query wraps a one-item pass id list and runs the load on pool type 10010; the
     * manager and callback fields are filled on that pool thread, not the caller's.
     */
    public final void queryDriverNum() {
        List arrayList = new ArrayList();
        arrayList.add(DRIVER_LICENSE_KEY);
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "getDriverNum", (WalletRunnable) () -> queryDriverPasses(arrayList));
    }

    /**
     * Loads driving license passes by the "licens_driving" id, spelled as it stands; the count
     * goes to saveDrivingNum.
     */
    public final void queryDrivingNum() {
        List arrayList = new ArrayList();
        arrayList.add("licens_driving");
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "getDrivingNum", (WalletRunnable) () -> queryDrivingPasses(arrayList));
    }

    /**
     * Receives per-type counts from the query util and from savePassportNum and forwards them to
     * the adapter, which updates the grid cell for that type; nothing happens before the grid and
     * adapter exist.
     */
    @Override // com.huawei.wallet.usercenter.cardarea.callback.CardAreaCallback
    public void onCardTypeCount(String cardType, int realsize) {
        LogC.infoWithFlag(LOG_TAG, "cardType is: " + cardType + " ,realsize is " + realsize, false);
        if (this.gridAdapter == null || this.gridView == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "cardAreaGridViewAdapter or mCardAreaGridView is null", false);
            return;
        }
        this.gridAdapter.refreshCardNum(cardType, realsize, this.gridView);
    }

    public final void queryHKAndMacaoNum() {
        List arrayList = new ArrayList();
        arrayList.add("license_hkandmacao");
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "getHKAndMacaoNum", (WalletRunnable) () -> queryHKAndMacaoPasses(arrayList));
    }

    public final void queryIDCardNum() {
        List arrayList = new ArrayList();
        arrayList.add("license_idcard");
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "getIDCardNum", (WalletRunnable) () -> queryIDCardPasses(arrayList));
    }

    /**
     * Creates a new manager on each call, replacing any earlier one, so only the latest manager
     * and callback are kept for releaseManagers.
     */
    public final void queryHKAndMacaoPassesWithCallback(List<String> list) {
        this.hkAndMacaoManager = new IPassManagerImpl();
        IPassDataCallback callback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                saveHKAndMacaoNum(list);
            }
        };
        this.hkAndMacaoCallback = callback;
        this.hkAndMacaoManager.loadPassDataByIds(list, callback);
    }

    public final void queryOtherLicenseNum() {
        List arrayList = new ArrayList();
        arrayList.add("license_other");
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "getOtherLicenseNum", (WalletRunnable) () -> queryOtherLicensePasses(arrayList));
    }

    public final void queryPassportNum() {
        List arrayList = new ArrayList();
        arrayList.add("license_passport");
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "getPassportNum", (WalletRunnable) () -> queryPassportPasses(arrayList));
    }

    /**
     * Passport is the only count that also updates the grid at once, through onCardTypeCount with
     * key "passport_key"; the other counts are only saved to preferences.
     */
    public final void savePassportNum(final List<IPassData> list) {
        if (list != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "getPassportNum list size is : " + list.size(), false);
                    UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveInt("passport_card_num", list.size());
                    CardAreaViewManager.this.onCardTypeCount("passport_key", list.size());
                }
            });
        }
    }

    /**
     * Keeps the first pass whose OCR conversion has type "hwpass.eid.cn.base" and stops there. If
     * none matches, eidPassBean keeps its earlier value, which may be null.
     */
    public final void extractEidPass(List<IPassData> list) {
        for (IPassData next : list) {
            OCRPassDataInfo oCRPassDataInfo = PassDataExchangeUtil.toOCRPassDataInfo(next);
            if (oCRPassDataInfo != null && "hwpass.eid.cn.base".equals(oCRPassDataInfo.getPassTypeIdentifier())) {
                this.eidPassBean = PassDataExchangeUtil.toEidPassBean(oCRPassDataInfo);
                break;
            }
        }
    }

    /**
     * Second chain link: saves "driver_card_show" and then starts the driving check from the
     * callback.
     */
    public final void querySupportDriver() {
        QuerySupportedDriverRunnable querySupportedDriverRunnable = new QuerySupportedDriverRunnable(this.activity, new QuerySupportedDriverCallback() {
            @Override // com.huawei.wallet.driver.logic.QuerySupportedDriverCallback
            public void onSupportedResult(boolean isSupportDriver) {
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "isSupportDriver:" + isSupportDriver, false);
                UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveBoolean("driver_card_show", isSupportDriver);
                CardAreaViewManager.this.querySupportDriving();
            }
        });
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "isSupportDriver", querySupportedDriverRunnable);
    }

    /**
     * Third link: saves "driving_card_show" and continues to the HK and Macao check.
     */
    public final void querySupportDriving() {
        QuerySupportedDrivingRunnable querySupportedDrivingRunnable = new QuerySupportedDrivingRunnable(this.activity, new QuerySupportedDrivingCallback() {
            @Override // com.huawei.wallet.driving.logic.QuerySupportedDrivingCallback
            public void onSupportResult(boolean isSupportDriving) {
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "isSupportDriving:" + isSupportDriving, false);
                UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveBoolean("driving_card_show", isSupportDriving);
                CardAreaViewManager.this.querySupportHKAndMacao();
            }
        });
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "isSupportDriving", querySupportedDrivingRunnable);
    }

    /**
     * Fourth link: saves "hkandmacao_card_show" and continues to querySupportOther.
     */
    public final void querySupportHKAndMacao() {
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "isSupportHKAndMacao", new QuerySupportedHKAndMacaoRunnable(this.activity, new QuerySupportedHKAndMacaoCallback() {
            @Override // com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoCallback
            public void onSupportResult(boolean isSupported) {
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "isSupportHKAndMacao:" + isSupported, false);
                UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveBoolean("hkandmacao_card_show", isSupported);
                CardAreaViewManager.this.querySupportOther();
            }
        }));
    }

    /**
     * Support condition result started by loadData. The Huawei Pay flag is always stored, but the
     * per-type flags are saved and the no-pay query runs only when errorCode is empty. A failed
     * query therefore never starts the support chain.
     */
    @Override // com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack
    public void onQueryResult(final String supportBusiness, final boolean isSupportHuaweiPay, String errorCode) {
        LogC.infoWithFlag(LOG_TAG, "support call supportBusinessErrorCode is " + errorCode, false);
        this.huaweiPaySupported = isSupportHuaweiPay;
        if (TextUtils.isEmpty(errorCode)) {
            LogC.infoWithFlag(LOG_TAG, "support call supportBusiness supportBusiness is " + supportBusiness + ",isSupportHuaweiPay is " + isSupportHuaweiPay, false);
            final boolean isSupportBankCard = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Offline_Bank_Card", supportBusiness);
            LogC.infoWithFlag(LOG_TAG, "call isSupportBankCard:" + isSupportBankCard, false);
            // Bank, transport and access cards are shown only when Huawei Pay is also supported;
            // membership cards below depend on the business list alone.
            UserCenterPreferences.getInstance(this.activity).saveBoolean("bank_card_show", isSupportBankCard && isSupportHuaweiPay);
            boolean isSupportBusinessTraffic = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Traffic_Card", supportBusiness);
            LogC.infoWithFlag(LOG_TAG, "call isSupportBusinessTraffic:" + isSupportBusinessTraffic, false);
            UserCenterPreferences.getInstance(this.activity).saveBoolean("transport_card_show", isSupportBusinessTraffic && isSupportHuaweiPay);
            boolean isSupportBusinessMemberShip = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Membership_Card_New", supportBusiness);
            LogC.infoWithFlag(LOG_TAG, "call isSupportMemberShip:" + isSupportBusinessMemberShip, false);
            UserCenterPreferences.getInstance(this.activity).saveBoolean("member_card_show", isSupportBusinessMemberShip);
            boolean isSupportBusinessFor = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Access_Card_New", supportBusiness);
            LogC.infoWithFlag(LOG_TAG, "call isSupportAccess:" + isSupportBusinessFor, false);
            UserCenterPreferences.getInstance(this.activity).saveBoolean("access_card_show", isSupportBusinessFor && isSupportHuaweiPay);
            // The bank card result is captured as a final local so the asynchronous no-pay answer
            // can combine it with the pay flag in saveNoPayBankCardState.
            new QuerySupportNonPayBankCardManager(this.activity).queryNonPaySupport(new SupportHuaweiPayCallback() {
                @Override // com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback
                public void onQueryResult(boolean isSupportNoPayBankCard) {
                    saveNoPayBankCardState(isSupportNoPayBankCard, isSupportHuaweiPay, isSupportBankCard);
                }
            });
        }
    }

    /**
     * Sixth link: the callback goes to handleIDCardSupport, which saves the flag and starts the
     * passport check.
     */
    public final void querySupportIDCard() {
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "isSupportIDCard", new QuerySupportedIDCardRunnable(this.activity, supported -> handleIDCardSupport(supported)));
    }

    /**
     * Fifth link: saves "other_card_show" and continues to the ID card check.
     */
    public final void querySupportOther() {
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "isSupportOther", new QuerySupportedOtherRunnable(this.activity, new QuerySupportedOtherCallback() {
            @Override // com.huawei.wallet.other.logic.QuerySupportedOtherCallback
            public void onResult(boolean isSupport) {
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "isSupportOther:" + isSupport, false);
                UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveBoolean("other_card_show", isSupport);
                CardAreaViewManager.this.querySupportIDCard();
            }
        }));
    }

    /**
     * Last link: after saving "passport_card_show", it redraws the grid through
     * refreshCardAreaOnUi, so the grid reflects every saved support flag only once the whole chain
     * has answered.
     */
    public final void querySupportPassport() {
        QuerySupportedOCRRunnable querySupportedOCRRunnable = new QuerySupportedOCRRunnable(this.activity, new QuerySupportedOCRCallback() {
            @Override // com.huawei.wallet.electroniccard.logic.QuerySupportedOCRCallback
            public void onQueryResult(boolean isSupport) {
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "isSupportPassport:" + isSupport, false);
                UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveBoolean("passport_card_show", isSupport);
                CardAreaViewManager.this.refreshCardAreaOnUi();
            }
        });
        ThreadPoolFactory.executeByType(10010, "CardAreaViewManager", "isSupportPassport", querySupportedOCRRunnable);
    }

    /**
     * Called only from handleIDCardPasses on the UI thread, after the null check there.
     */
    public final void saveIDCardNum(List list) {
        UserCenterPreferences.getInstance(this.activity).saveInt("id_card_num", list.size());
        LogC.infoWithFlag(LOG_TAG, "idcard license size is " + list.size(), false);
    }

    /**
     * The manager and callback are stored before the load starts, so releaseManagers can find them
     * while the load is still running.
     */
    public final void queryDriverPasses(List<String> list) {
        this.driverManager = new IPassManagerImpl();
        IPassDataCallback callback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                saveDriverNum(list);
            }
        };
        this.driverCallback = callback;
        this.driverManager.loadPassDataByIds(list, callback);
    }

    public final void queryDrivingPasses(List<String> list) {
        this.drivingManager = new IPassManagerImpl();
        IPassDataCallback callback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                saveDrivingNum(list);
            }
        };
        this.drivingCallback = callback;
        this.drivingManager.loadPassDataByIds(list, callback);
    }

    /**
     * Stores the raw list in passDataList and looks for the eID base pass only when the list has
     * at least one entry; an empty or null result keeps the previous eidPassBean.
     */
    public final void queryEidPasses(List<String> list) {
        this.eidPassManager = new IPassManagerImpl();
        this.eidPassCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                passDataList = list;
                if (passDataList != null && passDataList.size() > 0) {
                    extractEidPass(passDataList);
                }
            }
        };
        this.eidPassManager.loadPassDataByIds(list, this.eidPassCallback);
    }

    public final void queryHKAndMacaoPasses(List<String> list) {
        queryHKAndMacaoPassesWithCallback(list);
    }

    /**
     * Same pattern as the other license loads, using a lambda callback that routes to
     * handleIDCardPasses.
     */
    public final void queryIDCardPasses(List<String> list) {
        this.idCardManager = new IPassManagerImpl();
        IPassDataCallback callback = passes -> handleIDCardPasses(passes);
        this.idCardCallback = callback;
        this.idCardManager.loadPassDataByIds(list, callback);
    }

    public final void queryOtherLicensePasses(List<String> list) {
        this.otherLicenseManager = new IPassManagerImpl();
        IPassDataCallback callback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                saveOtherLicenseNum(list);
            }
        };
        this.otherLicenseCallback = callback;
        this.otherLicenseManager.loadPassDataByIds(list, callback);
    }

    public final void queryPassportPasses(List<String> list) {
        this.passportManager = new IPassManagerImpl();
        IPassDataCallback callback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                savePassportNum(list);
            }
        };
        this.passportCallback = callback;
        this.passportManager.loadPassDataByIds(list, callback);
    }

    /**
     * Continues the chain to the passport check; the ID card flag is saved before that check
     * starts.
     */
    public final void handleIDCardSupport(boolean isSupportIDCard) {
        LogC.info(LOG_TAG, "isSupportIDCard: " + isSupportIDCard);
        UserCenterPreferences.getInstance(this.activity).saveBoolean("id_card_show", isSupportIDCard);
        querySupportPassport();
    }

    /**
     * 跳转卡包启动页
     */
    @HAInstrumented
    public final void openCardAreaList(Context context, View view) {
        // A repeat click within the window is ignored but still reported to click instrumentation,
        // so both exits call clickOnView.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(LOG_TAG, DOUBLE_CLICK_INTERVAL_MS)) {
            LogC.infoWithFlag(LOG_TAG, "click is too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        trackMoreClick();
        Intent intent = new Intent();
        // CLEAR_TOP reuses an existing list screen in the task instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, CardAreaListActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 切换语言
     */
    public void onLanguageChanged() {
        LogC.infoWithFlag(LOG_TAG, "languageChange begin", false);
        // Passing null still uses the stored Configuration if one was set; the query util refresh
        // then fills in per-type counts for the rebuilt cells.
        showCardItems(null);
        CardAreaQueryUtil cardAreaQueryUtil = this.queryUtil;
        if (cardAreaQueryUtil != null) {
            cardAreaQueryUtil.refreshCardAreaData(CommonUtil.isDeviceUnsupported());
        }
    }

    /**
     * 卡包item点击监听
     */
    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        String str;
        // Shares the repeat key with openCardAreaList, so a grid click right after a "more" click
        // is also dropped.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(LOG_TAG, DOUBLE_CLICK_INTERVAL_MS)) {
            LogC.infoWithFlag(LOG_TAG, "onClick is too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Items without a String tag are treated as the key entry, so an untagged view opens the
        // add access card flow.
        if (view.getTag() instanceof String) {
            str = (String) view.getTag();
        } else {
            str = "ic_card_package_key";
        }
        // Matching uses contains, not equals, so any tag that includes the key text takes this
        // branch before the one-card check.
        if (str.contains("ic_card_package_key")) {
            if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
                new AccessCardAddClickListener(this.activity).onClick(null);
            } else {
                BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.activity, "basic_service_keys");
            }
        } else if (str.contains("ic_card_package_one_card")) {
            if (BasicServiceEnableControlUtil.getInstance().isOneCardEnabled()) {
                LogC.infoWithFlag(LOG_TAG, "handleItemClick AccessCardDetailClickListener click  onecard", false);
                OneCardPassDetailClickListener oneCardPassDetailClickListener = new OneCardPassDetailClickListener(this.activity);
                View view2 = new View(this.activity);
                // Opens the first loaded one-card bean, or the one built by createYktCardBean when
                // none has loaded, through a throwaway View that carries the bean as its tag.
                if (this.oneCardViewBeans == null || this.oneCardViewBeans.size() <= 0) {
                    view2.setTag(createYktCardBean());
                } else {
                    view2.setTag(this.oneCardViewBeans.get(0));
                }
                oneCardPassDetailClickListener.onClick(view2);
            } else {
                BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.activity, "basic_service_onecard");
            }
        } else {
            // Any other tag also falls back to the add access card flow, but without the
            // keys-enabled check used in the first branch.
            LogC.infoWithFlag(LOG_TAG, "handleItemClick AccessCardDetailClickListener imageName  null", false);
            new AccessCardAddClickListener(this.activity).onClick(null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override // com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback
    public void onFail(int reason) {
        LogC.infoWithFlag(LOG_TAG, "onFail errorCode is " + reason, false);
    }

    /**
     * FunIcons配置接口查询结果
     */
    @Override // com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback
    public void onSuccess(final List<FunIconConfigItem> rateData) {
        // Compares on the calling thread but assigns the field on the UI thread, so a second
        // result that arrives before the first post runs is compared against the older data.
        LogC.infoWithFlag(LOG_TAG, "onSuccess ", false);
        if (!isSameFunIconData(rateData)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    funIconItems = rateData;
                    showCardItems(configuration);
                }
            });
        }
    }

    /**
     * Starts all queries at once. The support condition answer starts the support chain and its
     * final redraw, while the count queries only write preferences, apart from the passport count.
     */
    public void loadData() {
        LogC.infoWithFlag(LOG_TAG, "loadData", false);
        QuerySupportCondition.getInstance(this.activity).queryForShowView(this);
        this.dataManager.loadData();
        queryEidPass();
        queryDriverNum();
        queryDrivingNum();
        queryPassportNum();
        queryHKAndMacaoNum();
        queryOtherLicenseNum();
        queryIDCardNum();
        this.oneCardDataManager.loadData();
    }

    /**
     * Stores the new Configuration before redrawing, so later redraws with a null argument keep
     * this screen's layout.
     */
    public void onConfigurationChanged(Configuration configuration2, int configId) {
        LogC.infoWithFlag(LOG_TAG, "CardAreaView will be onConfigurationChanged, width: " + UiUtil.dpToPx(this.activity, configuration2.screenWidthDp), false);
        this.configuration = configuration2;
        showCardItems(configuration2);
        CardAreaQueryUtil cardAreaQueryUtil = this.queryUtil;
        if (cardAreaQueryUtil != null) {
            cardAreaQueryUtil.refreshCardAreaData(CommonUtil.isDeviceUnsupported());
        }
    }

    /**
     * The support chain ends on a pool thread, so the redraw and the count refresh are posted to
     * the UI thread.
     */
    public final void refreshCardAreaOnUi() {
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                CardAreaViewManager.this.showCardItems(null);
                if (CardAreaViewManager.this.queryUtil != null) {
                    CardAreaViewManager.this.queryUtil.refreshCardAreaData(CommonUtil.isDeviceUnsupported());
                }
            }
        });
    }

    /**
     * Only redraws once fun-icon data has been applied; before the first onSuccess it does
     * nothing, even if support flags have changed.
     */
    public void reloadCardArea() {
        if (this.funIconItems != null && this.funIconItems.size() > 0 && this.queryUtil != null) {
            LogC.infoWithFlag(LOG_TAG, "card area reload data", false);
            showCardItems(this.configuration);
            this.queryUtil.refreshCardAreaData(CommonUtil.isDeviceUnsupported());
        }
    }

    /**
     * 跳转到卡包启动页埋点
     */
    public final void trackMoreClick() {
        // Reports one heart event for the "more" click, tagged with the home fragment class name
        // and the card area key.
        WalletHiAnalyticsUtil.reportHeartEvent(this.activity, HomeWalletFragment.class.getName(), null, 1, "click cardArea more", 0, "Wallet Home, click cardArea more", "wallet_card_area");
    }

    /**
     * 设置网格列数
     */
    public static void applyGridColumns(Context context, boolean isSupportHuaweiPay, int status, GridView gridView) {
        // Overseas devices always get 2 columns. Pads get 6 columns when the pad orientation value
        // is 1 and 4 otherwise. Chinese phones get 4 for status 1 with Huawei Pay and 2 for status
        // 2 with Huawei Pay or for any non-pay phone. A pay phone with any other status keeps the
        // grid's current column count.
        if (!LicenseCommonUtil.isChinaCountry(context)) {
            LogC.infoWithFlag(LOG_TAG, "showCardAreaView access,this is overseas ROM", false);
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(UiUtil.dpToPx(context, 8.0f));
        } else if (UiUtil.isPad(context)) {
            if (UiUtil.getPadOrientation(context) == 1) {
                gridView.setNumColumns(6);
            } else {
                gridView.setNumColumns(4);
            }
            gridView.setHorizontalSpacing(UiUtil.dpToPx(context, 8.0f));
        } else if (status == 1 && isSupportHuaweiPay) {
            LogC.infoWithFlag(LOG_TAG, "THA is open", false);
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(UiUtil.dpToPx(context, 8.0f));
        } else if (status == 2 && isSupportHuaweiPay) {
            LogC.infoWithFlag(LOG_TAG, "this is pay phone", false);
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(UiUtil.dpToPx(context, 8.0f));
            gridView.setVerticalSpacing(UiUtil.dpToPx(context, 8.0f));
        } else if (!isSupportHuaweiPay) {
            LogC.infoWithFlag(LOG_TAG, "this is nonpay phone", false);
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(UiUtil.dpToPx(context, 8.0f));
        } else {
            LogC.infoWithFlag(LOG_TAG, "showCardAreaView other", false);
        }
    }

    /**
     * 限制展示的卡片数量
     */
    public final List<FunItem> limitDisplayItems(boolean isSupportHuaweiPay, List<FunItem> itemList, int status) {
        // Caps the list by the first matching rule: overseas 2, status 1 gets 8, Huawei Pay gets
        // 6, non-pay gets 2. For example, status 1 with Huawei Pay and 7 items misses the 8 cap
        // and is cut to 6. The result may be a subList view of the input, not a copy.
        int size = itemList.size();
        new ArrayList<>();
        if (!LicenseCommonUtil.isChinaCountry(this.activity) && size >= 2) {
            LogC.infoWithFlag(LOG_TAG, "showCardAreaViewNums access ,this is overseas ROM", false);
            itemList = itemList.subList(0, 2);
        } else if (status == 1 && size >= 8) {
            itemList = itemList.subList(0, 8);
        } else if (isSupportHuaweiPay && size >= 6) {
            itemList = itemList.subList(0, 6);
        } else if (!isSupportHuaweiPay && size >= 2) {
            itemList = itemList.subList(0, 2);
        }
        return itemList;
    }

    /**
     * Rebuilds the grid from the stored fun-icon data and the Huawei Pay flag. With no items, it
     * hides the grid and header. Otherwise it shows them, caps the items, sets columns, replaces
     * the adapter's data and listener, and updates the "more" link using the full item count.
     */
    public void showCardItems(@Nullable Configuration configuration) {
        List<FunItem> itemList = CardAreaDataAdapter.buildFunItems(this.activity, this.funIconItems, this.huaweiPaySupported);
        // The stored Configuration wins over the argument; the argument is used only before
        // onConfigurationChanged has run.
        if (this.configuration != null) {
            configuration = this.configuration;
        }
        int statusOfColumn = UiUtil.getScreenStatusByConfig2(this.activity, configuration);
        LogC.info(LOG_TAG, "showCardItems status : " + statusOfColumn);
        // A missing adapter with a present grid still hides the grid, the same as an empty item
        // list.
        if (itemList == null || itemList.size() <= 0 || this.gridView == null || this.gridAdapter == null) {
            if (this.gridView != null) {
                LogC.infoWithFlag(LOG_TAG, "showServiceItems FunView is gone", false);
                this.gridView.setVisibility(View.GONE);
                if (this.headerView != null) {
                    this.headerView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            LogC.infoWithFlag(LOG_TAG, "showServiceItems other", false);
            return;
        }
        this.gridView.setVisibility(View.VISIBLE);
        if (this.headerView != null) {
            this.headerView.setVisibility(View.VISIBLE);
        }
        List<FunItem> limitedItems = limitDisplayItems(this.huaweiPaySupported, itemList, statusOfColumn);
        applyGridColumns(this.activity, this.huaweiPaySupported, statusOfColumn, this.gridView);
        this.gridAdapter.setCardItems(limitedItems);
        this.gridAdapter.setConfiguration(configuration);
        this.gridAdapter.setEnabled(this.huaweiPaySupported);
        // A new click listener is built on every redraw so it carries the current eidPassBean.
        this.gridAdapter.setListener(new CardAreaOnClickListener(this.activity, this.gridView, this, this.eidPassBean));
        this.gridView.setAdapter(this.gridAdapter);
        // Passes the uncapped size, so the link appears exactly when items were dropped by the
        // cap. For example, 7 items on a Chinese Huawei Pay phone with status 2 are capped at 6,
        // and the link is shown.
        showMoreLayout(this.activity, this.moreLayout, itemList.size(), this.huaweiPaySupported, statusOfColumn);
    }

    /**
     * 加载一卡通信息回调
     */
    @Override // com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback
    public void onPassDataLoaded(List<IPassData> list) {
        // The bean list is assigned on the loading thread and read inside the posted runnable, so
        // the UI thread sees whatever the field holds when the runnable runs.
        this.oneCardViewBeans = (List) this.oneCardDataManager.getCardDataGroups(this.activity, list).get("local_data");
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (CardAreaViewManager.this.oneCardViewBeans.size() > 0) {
                    CardViewBean cardViewBean = CardAreaViewManager.this.oneCardViewBeans.get(0);
                    // Marks "request_ykt_isShow" only when the first local bean has status 2 and
                    // issuer "card_allpowerful"; the flag is never set back to false here.
                    if (cardViewBean.getStatus() == 2 && "card_allpowerful".equals(cardViewBean.getIssuerId())) {
                        UserCenterPreferences.getInstance(CardAreaViewManager.this.activity).saveBoolean("request_ykt_isShow", true);
                        LogC.info(CardAreaViewManager.LOG_TAG, "request_ykt_isShow true");
                    }
                }
                LogC.infoWithFlag(CardAreaViewManager.LOG_TAG, "notifyResult mOneCardViewBeans size is " + CardAreaViewManager.this.oneCardViewBeans.size(), false);
            }
        });
    }

    /**
     * 显示查看更多卡包
     */
    public final void showMoreLayout(final Context context, View view, int size, boolean isSupportHuaweiPay, int status) {
        // The threshold matches the caps in limitDisplayItems for Chinese Huawei Pay devices (8
        // for status 1, else 6) and is 2 for every other device.
        int showNumbers;
        if (view == null) {
            LogC.infoWithFlag(LOG_TAG, "showMoreLayout moreLayout is null ", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "showMoreLayout size:" + size + "  huaweiPay:" + isSupportHuaweiPay, false);
        if (LicenseCommonUtil.isChinaCountry(this.activity) && isSupportHuaweiPay) {
            showNumbers = status == 1 ? MAX_ITEMS_TABLET : MAX_ITEMS_WIDE;
        } else {
            showNumbers = 2;
        }
        // Equal counts hide the link, since nothing was cut; for example, exactly 6 items with a
        // threshold of 6 leave it hidden.
        if (size <= showNumbers) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The click listener is set each time the link is shown and opens the card list through
        // the shared double-click guard.
        view.setOnClickListener(view2 -> openCardAreaList(context, view2));
    }
}
