/*
 * Runs the wallet's bottom tab bar: it builds the tab menu from region, child-account, elder-mode
 * and extended-service state, and swaps the page fragment shown in the activity's container when a
 * tab is chosen. Each tag owns one slot of fragments and one name in fragmentTags: 0 for a home
 * variant, 1 for coupon or financial convergence, 2 for wealth, loan or card, and 3 for mine.
 * handleFragmentByTag creates fragments lazily inside a FragmentTransaction, and
 * FragmentChangeUtil shows them. init binds the activity, fragment manager and container and has
 * to come first, because the other methods dereference those fields; buildBottomNavigation then
 * adds the menu and re-binds fragments the FragmentManager kept. The selected tab lives in the
 * static currentPosition, which an asynchronous convergence-support check can shift when it adds
 * or drops the convergence tab, while loan pages are preloaded hidden after a delay.
 */
package com.huawei.wallet.usercenter.bottom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.oto.logic.message.OTOMessageManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.mvp.IWalletMainActivityFragmentExtView;
import com.huawei.wallet.business.financialapi.callback.ItemOperatorListener;
import com.huawei.wallet.business.financialcommon.api.base.fragment.FinancialConvergenceBaseFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.diversion.bean.TrafficDiversionAdItem;
import com.huawei.wallet.diversion.manager.TrafficDiversionTabManager;
import com.huawei.wallet.logic.account.AccountChildModeManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoanDisManager;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.oversea.ui.fragment.OverseaHomeWalletFragment;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.facard.manager.FaCardFunctionManager;
import com.huawei.wallet.usercenter.main.card.CardWalletFragment;
import com.huawei.wallet.usercenter.main.coupon.CouponFragment;
import com.huawei.wallet.usercenter.main.home.ElderModeHomeWalletFragment;
import com.huawei.wallet.usercenter.main.home.HomeWalletFragment;
import com.huawei.wallet.usercenter.main.home.usercardsmanager.HomeCardManager;
import com.huawei.wallet.usercenter.main.loan.jsbridge.LoanJSBridge;
import com.huawei.wallet.usercenter.main.loan.loanuitls.LoadingLoginActivity;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageActivity;
import com.huawei.wallet.usercenter.main.tab.util.HomeBotTabUtils;
import com.huawei.wallet.usercenter.main.wealth.constant.WealthConstant;
import com.huawei.wallet.usercenter.main.wealth.ui.WealthFragment;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.PerformanceDeviceList;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.oto.logic.message.OTOMessageManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.EventIntelligentCard;
import com.huawei.wallet.view.HomeFloatBannerManager;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;
import huawei.android.widget.ScrollCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WalletBottomNavigationView extends WalletBottomNavBaseView implements ItemOperatorListener {
    /**
     * Bundle key that rePullFragment reads to restore the selected tab, but only while the static
     * position is still 0.
     */
    public static final String TAB_POSITION_KEY = "table_current_position";
    /**
     * Request code for CardManageActivity, which changeFragment starts; handleActivityResult
     * refreshes the current fragment when that activity returns.
     */
    public static final int REQUEST_CODE_CARD_MANAGE = 204;
    public static final String TAG = "WalletBottomNavigationView";

    /**
     * Loan page for tag 2. The preload path may create it early and keep it hidden, so a non-null
     * value does not mean the tab was ever shown; getOrCreateLoanFragment reuses it.
     */
    public PetalLoanFragment loanFragment;

    public MineWalletFragment mineFragment;

    public Activity activity;

    public int containerId;

    public FragmentManager fragmentManager;

    /**
     * Region flag, recomputed by addMenu, buildBottomNavigationByState and both preload methods;
     * handleFirstTab and setHomeOrMainFragment read it to choose which home fragment type belongs
     * in slot 0.
     */
    public boolean isChina;

    public WealthFragment wealthFragment;

    /**
     * Selected menu position. It is static and volatile, so every instance and thread sees one
     * value and it outlives this view. updateCurrentPosition clamps it to 0..3 when the
     * convergence tab appears or disappears.
     */
    public static volatile int currentPosition;

    public CardWalletFragment cardFragment;

    /**
     * Cached child-account state. It is re-read from AccountComonUtil before tabs are built and
     * before tag 2 is handled, because it decides between the card wallet and the loan or wealth
     * page.
     */
    public boolean isChildAccount = false;

    public HomeWalletFragment homeFragment;

    public CouponFragment discountFragment;

    public OverseaHomeWalletFragment overseaHomeFragment;

    /**
     * Set by clearMemoryForBackground after caches are dropped, and cleared by clearNeedsReset.
     */
    public boolean needsReset = false;

    /**
     * Holds HomeCardManager's first-jump flag as changeFragment last read it; refreshLanguage sets
     * it to false.
     */
    public boolean isCardHomeShown = true;

    public FinancialConvergenceBaseFragment financialConvergenceFragment;

    /**
     * Instance state handed to init. Every buildBottomNavigationByState call passes it to
     * rePullFragment, and a null value skips re-binding fragments.
     */
    public Bundle savedBundle;

    public HomeFloatBannerManager floatBannerManager;

    /**
     * Loan page address from LoanDisManager. It stays empty until a non-empty result arrives, and
     * callers that find it empty start a new lookup.
     */
    public String loanH5Url;

    public ElderModeHomeWalletFragment elderModeHomeFragment;

    public boolean oldModeEnabled = false;

    /**
     * String resource used for the loan tab's title in addThirdMenu.
     */
    public int loanTitleResId = R.string.bankcard_loan_title_borrow_money;

    /**
     * Starts true; onLoginResult sets it to false when the login started from the loan tab fails.
     */
    public boolean loginCheckPending = true;

    /**
     * Static setter through which changeFragment and resetMineFragment write the shared position.
     */
    public static void setCurrentPosition(int i) {
        currentPosition = i;
    }

    public WalletBottomNavigationView(Context context) {
        super(context);
    }

    public WalletBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletBottomNavigationView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * One slot per tag: 0 for home, elder home or oversea home; 1 for coupon or convergence; 2 for
     * wealth, loan or card; 3 for mine. Slots 4 and 5 are never written in this class.
     * clearFragments removes every non-null slot.
     */
    public Fragment[] fragments = new Fragment[6];

    /**
     * Tag names parallel to fragments. The same name is used when a fragment is added and when it
     * is looked up after recreation, so renaming one stops rePullFragment from finding the
     * fragment kept under the old name.
     */
    public String[] fragmentTags = {"firstFragment","secondFragment","thirdFragment","fourthFragment","fifthFragment","sixthFragment"};

    /**
     * Whether the extended service is open, which gates the convergence tab and the loan or wealth
     * third tab. It starts true until init reads it; addMenu and buildBottomNavigationByState
     * overwrite it later.
     */
    public boolean extendServiceOpen = true;

    /**
     * On a fresh start, with no saved state, the first item is checked; with saved state the
     * selection is left for rePullFragment to restore. The loan URL lookup starts here with
     * isNeedLoad false, so its result is only stored and not loaded into a page.
     */
    public void init(Activity activity, FragmentManager fragmentManager, int containerId, Bundle savedInstanceState, boolean oldModeEnabled) {
        LogC.info(TAG, "initBottomNavigationView", false);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.savedBundle = savedInstanceState;
        if (null == savedInstanceState) {
            LogC.info(TAG, "null == bundle", false);
            this.setItemChecked(0);
        }
        // These helpers need this view, and most later callers check them for null because they do
        // not exist before init.
        diversionViewManager = new WalletDiversionViewManager(activity,this);
        oldModeAndExtServiceManager = new OldModeAndExtServiceManager(activity,this);
        this.oldModeEnabled = oldModeEnabled;
        this.extendServiceOpen = ExtendServiceUtil.getInstance(activity).isExtendServiceOpen();
        LogC.print(TAG,"initBottomNavigationView extendServiceOpenState= "+this.extendServiceOpen);
        this.isChildAccount = AccountComonUtil.isChildAccount();
        floatBannerManager = new HomeFloatBannerManager(activity);
        initLoanFromDic(false);
    }

    /**
     * Asks LoanDisManager for the loan page address. The callback goes to onLoanUrlResult, which
     * loads the address only when isNeedLoad is true and the loan fragment exists.
     */
    public final void initLoanFromDic(final boolean isNeedLoad) {
        new LoanDisManager("PetalLoanH5", "loanH5urlDependVer", result -> onLoanUrlResult(isNeedLoad, result));
    }

    /**
     * Re-binds fragments the FragmentManager kept across recreation, found by their tags, into the
     * typed fields and the fragments array, then restores the position. A null bundle or manager
     * re-binds nothing. Elder mode forces position 0; otherwise a non-zero static position beats
     * the bundle. Where isOtherPhone() is true, the restored tab is switched to at once, even if
     * nothing was re-bound.
     */
    public final void rePullFragment(Bundle bundle) {
        LogC.error(TAG, "rePullFragment , China is " + this.isChina, false);
        if (null == bundle || null == this.fragmentManager) {
            LogC.info(TAG, "rePullFragment,bundle is null .", false);
        } else {
            LogC.info("OVS_" + TAG, "rePullFragment : bundle is null .", false);
            setHomeOrMainFragment();
            this.financialConvergenceFragment = (FinancialConvergenceBaseFragment) this.fragmentManager.findFragmentByTag(this.fragmentTags[1]);
            this.isChildAccount = AccountComonUtil.isChildAccount();
            // Which class belongs in tag 2 depends on account and device, so only a restored
            // fragment of the expected class is kept.
            setCardOrLoanOrWealthFragment(this.isChildAccount);
            this.mineFragment = (MineWalletFragment) this.fragmentManager.findFragmentByTag(this.fragmentTags[3]);
            setPostionFisrtPageFragment();
            if (null != this.financialConvergenceFragment) {
                this.fragments[1] = this.financialConvergenceFragment;
            }
            if (!this.isChildAccount) {
                if (PhoneDeviceUtil.isOtherPhone()) {
                    if (null != this.wealthFragment) {
                        this.fragments[2] = this.wealthFragment;
                    }
                } else {
                    if (null != this.loanFragment) {
                        this.fragments[2] = this.loanFragment;
                    }
                }
            } else {
                if (null != this.cardFragment) {
                    this.fragments[2] = this.cardFragment;
                }
            }
            if (null != this.mineFragment) {
                this.fragments[3] = this.mineFragment;
            }
            if (ElderModeUtil.isElderModeActive()) {
                currentPosition = 0;
            } else if (currentPosition == 0) {
                currentPosition = bundle.getInt(TAB_POSITION_KEY);
            }
        }
        LogC.info(TAG, "rePullFragment,currentPosition = " + currentPosition, false);
        if (PhoneDeviceUtil.isOtherPhone()) {
            changeFragment(currentPosition,currentPosition);
        }
    }

    /**
     * Prepares tag 2 in the given transaction: child accounts get the card wallet, devices where
     * isOtherPhone() is true get the wealth page, and everyone else gets the loan page. A fragment
     * whose getTag() is null has not been added under a tag yet, so it is added; an existing
     * wealth or loan fragment is shown instead. An existing card fragment is neither added nor
     * shown here.
     */
    public final void handleThirdTab(FragmentTransaction fragmentTransaction) {
        this.isChildAccount = AccountComonUtil.isChildAccount();
        if (!this.isChildAccount) {
            if (PhoneDeviceUtil.isOtherPhone()) {
                if (null == this.wealthFragment || null == this.wealthFragment.getTag()) {
                    LogC.error(TAG, "wealthFragment == null", false);
                    this.wealthFragment = new WealthFragment();
                    this.fragments[2] = this.wealthFragment;
                    fragmentTransaction.add(this.containerId, this.wealthFragment, this.fragmentTags[2]);
                } else {
                    fragmentTransaction.show(this.wealthFragment);
                    this.fragments[2] = this.wealthFragment;
                    return;
                }
            } else {
                addOrShowLoanFragment(fragmentTransaction);
            }
        } else {
            if (null == this.cardFragment || null == this.cardFragment.getTag()) {
                LogC.info(TAG, "cardWalletFragment == null", false);
                this.cardFragment = new CardWalletFragment();
                this.fragments[2] = this.cardFragment;
                fragmentTransaction.add(this.containerId, this.cardFragment, this.fragmentTags[2]);
            }
        }
    }

    /**
     * Adds a coupon fragment to slot 1 only when none exists and z is true. handleFragmentByTag
     * passes false, so that path never adds one.
     */
    public final void addDiscountFragment(FragmentTransaction beginTransaction, boolean z) {
        if (null == this.discountFragment && z) {
            LogC.info(TAG, "discountFragment == null", false);
            this.discountFragment = new CouponFragment();
            this.fragments[1] = this.discountFragment;
            beginTransaction.add(this.containerId, this.discountFragment, this.fragmentTags[1]);
        }
    }

    /**
     * Creates the slot-0 home page for the current region and elder mode, but only when that type
     * has no instance yet. checkRepeatAdd first removes whatever slot 0 held, so a region or mode
     * change swaps the page instead of stacking two pages under one tag. Example: turning elder
     * mode on while homeFragment is set removes that page, nulls homeFragment and adds
     * ElderModeHomeWalletFragment.
     */
    public final void handleFirstTab(FragmentTransaction fragmentTransaction) {
        // check the region
        if (this.isChina) {
            if (!ElderModeUtil.isElderModeActive()) {
                if (null == this.homeFragment) {
                    checkRepeatAdd(fragmentTransaction);
                    LogC.info(TAG, "isChina && homeFragment == null", false);
                    this.homeFragment = new HomeWalletFragment();
                    this.fragments[0] = this.homeFragment;
                    fragmentTransaction.add(this.containerId, this.homeFragment, this.fragmentTags[0]);
                }
            } else if (null == this.elderModeHomeFragment) {
                checkRepeatAdd(fragmentTransaction);
                LogC.info(TAG, "is elder mode", false);
                this.elderModeHomeFragment = new ElderModeHomeWalletFragment();
                this.fragments[0] = this.elderModeHomeFragment;
                // The manager may hold a tag-0 fragment that slot 0 does not reference, so it is
                // also removed by tag.
                Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(this.fragmentTags[0]);
                if (findFragmentByTag != null) {
                    fragmentTransaction.remove(findFragmentByTag);
                }
                fragmentTransaction.add(this.containerId, this.elderModeHomeFragment, this.fragmentTags[0]);
            }
        } else if (null == this.overseaHomeFragment) {
            checkRepeatAdd(fragmentTransaction);
            LogC.info("OVS_LTC_TAG_" + TAG, "handleFirstTag !isChina && overseaCardFragment == null", false);
            this.overseaHomeFragment = new OverseaHomeWalletFragment();
            this.fragments[0] = this.overseaHomeFragment;
            fragmentTransaction.add(this.containerId, this.overseaHomeFragment, this.fragmentTags[0]);
        } else {
            // Reached only when a non-China user already has an oversea home page; nothing is
            // added.
            LogC.print(TAG, "first tag get wrong branch");
        }

    }

    /**
     * True only when the convergence tab is enabled and the service no longer supports it for the
     * current login state; a tab that has newly become supported is not reported here.
     */
    public boolean hasConvergenceSupportConditionChanged() {
        if (convergenceEnabled && !FinancialServiceModuleUtil.getFinancialConvergenceService().isSupportConvergence(this.activity, null, AccountManager.getInstance().isAccountLogin(this.activity), "main_default")) {
            return true;
        }
        return false;
    }

    /**
     * Adds the convergence fragment to slot 1 once. The service builds it with this view, which
     * implements ItemOperatorListener, and onItemOperated updates the tab.
     */
    public final void addFinancialConvergenceFragment(FragmentTransaction fragmentTransaction) {
        if (null == this.financialConvergenceFragment) {
            LogC.info(TAG, "cardWalletFragment == null", false);
            this.financialConvergenceFragment = FinancialServiceModuleUtil.getFinancialConvergenceService().createConvergenceFragment(this.fragmentManager, this, "");
            this.fragments[1] = this.financialConvergenceFragment;
            fragmentTransaction.add(this.containerId, this.financialConvergenceFragment, this.fragmentTags[1]);
        }
    }

    /**
     * Copies the restored tag-2 fragment into the field that matches the current account and
     * device. A fragment of another class, kept under a different account state, is ignored and
     * the field stays as it was.
     */
    private void setCardOrLoanOrWealthFragment(boolean z) {
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(this.fragmentTags[2]);
        if (null == findFragmentByTag) {
            LogC.info(TAG, "setCardOrLoanFragment,fragment is null .", false);
        } else if (!z) {
            if (PhoneDeviceUtil.isOtherPhone()) {
                if (findFragmentByTag instanceof WealthFragment) {
                    this.wealthFragment = (WealthFragment) findFragmentByTag;
                }
            } else {
                if (findFragmentByTag instanceof PetalLoanFragment) {
                    this.loanFragment = (PetalLoanFragment) findFragmentByTag;
                }
            }
        } else if (findFragmentByTag instanceof CardWalletFragment) {
            this.cardFragment = (CardWalletFragment) findFragmentByTag;
        }
    }

    /**
     * Adds the loan fragment when it is missing or not yet added under a tag, and shows it
     * otherwise. A preloaded hidden instance already has its tag, so it is shown and not added a
     * second time.
     */
    public final void addOrShowLoanFragment(FragmentTransaction fragmentTransaction) {
        if (null == this.loanFragment || null == this.loanFragment.getTag()) {
            LogC.info(TAG, "loanFragment == null", false);
            this.loanFragment = getOrCreateLoanFragment("homeTab");
            this.fragments[2] = this.loanFragment;
            fragmentTransaction.add(this.containerId, this.loanFragment, this.fragmentTags[2]);
        } else {
            fragmentTransaction.show(this.loanFragment);
            this.fragments[2] = this.loanFragment;
        }
    }

    /**
     * Hides the bubble for every index in the current title list; does nothing before init creates
     * the manager.
     */
    public final void hideAllDiversionViews() {
        if (diversionViewManager == null) {
            return;
        }
        for (int index = 0; index < this.tabTitleList.size(); index++) {
            diversionViewManager.hideBubble(index);
        }
    }

    /**
     * Switches to tag currentTag and records currentPosition, the menu index, which can differ
     * from the tag. The position is stored before the manager check, so it is kept even when no
     * switch happens. For tag 2 with a home page present, card management opens instead if every
     * condition below holds. The method then returns, and the switch waits for
     * refreshCurrentFragment on the request-204 result.
     */
    public void changeFragment(int currentTag, int currentPosition) {
        LogC.info(TAG, "changeFragment  tag is " + currentTag + " ,currentPosition = " + currentPosition, false);
        setCurrentPosition(currentPosition);
        this.convergenceIconState = currentTag;
        if (null == this.fragmentManager) {
            LogC.error(TAG, "changeFragment manager is null", false);
            return;
        }
        if (2 == currentTag && null != this.homeFragment) {
            HomeCardManager homeCardManager = HomeCardManager.getInstance(this.activity);
            this.isCardHomeShown = homeCardManager.isHomeCardFirstJumpTo();
            boolean isShowLocalCards = homeCardManager.isShowLocalCards();
            // All three must hold: local cards are shown, the first jump is still pending and a
            // refresh is needed.
            boolean z2 = isShowLocalCards && this.isCardHomeShown && homeCardManager.isNeedRefresh();
            // 子账号下不需要弹框
            if (z2 && homeCardManager.hasNoLocalUserCards() && !AccountComonUtil.isChildAccount()) {
                // Both flags are cleared before the activity starts, so this redirect happens only
                // once.
                homeCardManager.setHomeCardFirstJumpTo(false);
                homeCardManager.setShowLocalCards(false);
                Intent intent = new Intent(this.activity, CardManageActivity.class);
                SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, REQUEST_CODE_CARD_MANAGE);
                return;
            }
        }
        setExtendServiceVisible();
        refreshCurrentFragment();
        // The float banner is driven by the tag, not by the menu position.
        if (isSupportFloatView()) {
            setFloatViewVisible(currentTag);
        }
    }

    private void setFloatViewVisible(int i) {
        this.floatBannerManager.setFloatViewControl(i);
    }

    /**
     * False in elder mode, where isOtherPhone() is true, or when AccountComonUtil.isTouristChina
     * is false for this context. changeFragment hands the tag to the banner manager only when this
     * returns true.
     */
    public boolean isSupportFloatView() {
        if (ElderModeUtil.isElderModeActive() || PhoneDeviceUtil.isOtherPhone() ||
                !AccountComonUtil.isTouristChina(getContext())) {
            LogC.print(TAG, "not support floatView");
            return false;
        }
        return true;
    }

    /**
     * Uses the cached region and extended-service flags, so addMenu or init must have set them
     * first.
     */
    public void setExtendServiceVisible() {
        if (this.oldModeAndExtServiceManager != null) {
            oldModeAndExtServiceManager.setExtendServiceVisible(isChina, extendServiceOpen);
        }
    }

    /**
     * Rebuilds the fragment for convergenceIconState, the last tag passed to changeFragment, in a
     * fresh transaction, checks the menu item at currentPosition, then shows and commits. When the
     * manager is destroyed, the switch is skipped and the transaction is never committed.
     */
    public void refreshCurrentFragment() {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        handleFragmentByTag(convergenceIconState, beginTransaction);
        setItemChecked(currentPosition);
        if (!fragmentManager.isDestroyed()) {
            showCurrentFragment(beginTransaction, convergenceIconState);
        }
    }

    /**
     * FragmentChangeUtil switches the visible slot to index i. The commit allows state loss, so a
     * switch after onSaveInstanceState does not throw. Then the fragment in that slot is notified
     * if it implements IWalletMainActivityFragmentExtView. fragments[i] is read even when the
     * transaction is null, so i must be within 0..5.
     */
    public final void showCurrentFragment(FragmentTransaction fragmentTransaction, int i) {
        LogC.info(TAG, "showCurrentFragment tag is " + i, false);
        if (null != fragmentTransaction) {
            LogC.info(TAG, "transaction not null", false);
            FragmentChangeUtil.switchFragment(this.fragments, fragmentTransaction, i);
            fragmentTransaction.commitAllowingStateLoss();
        }
        Fragment fragment = fragments[i];
        if (fragment instanceof IWalletMainActivityFragmentExtView) {
            String simpleName = fragment.getClass().getSimpleName();
            LogC.debug(TAG, "fragment had toggled... | name: " + simpleName, false);
            ((IWalletMainActivityFragmentExtView) fragment).onFragmentEvent(i, simpleName);
        }
        if (i == (convergenceEnabled ? 2 : 1)) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(activity, "Transportation_Function_Bind_Card_Home_Card", null);
        }
    }

    /**
     * Starts process analytics, stores channel info for a home-tab entry and makes sure the loan
     * page has content. With no URL yet, a fresh lookup loads it when it arrives; with a URL, the
     * page is reloaded only while its web view is GONE. Logged-in users switch at once. Others get
     * LoadingLoginActivity with request 10000, and onLoginResult handles the outcome. The position
     * is not changed on the login path.
     */
    public void jumpToLoanTab(final int tag, final int position) {
        LogC.info(TAG, "jumpToCoin: changeFragment tag: " + tag + " position:" + position, false);
        WalletProcessAnalysisUtil.startProcess("Wallet_114", 0, "start_loans");
        PetalLoanUtil.setChannelInfoFromBundle(MainLoanUtils.buildBundle("homeTab"));
        if (null != loanFragment) {
            if (TextUtils.isEmpty(loanH5Url)) {
                initLoanFromDic(true);
            } else {
                if (null != loanFragment.getWebView() && loanFragment.getWebView().getVisibility() == View.GONE) {
                    loanFragment.loadUrl(loanH5Url);
                }
            }
        }
        hideAllDiversionViews();
        if (AccountManager.getInstance().isAccountLogin(this.activity.getApplicationContext())) {
            changeFragment(tag, position);
            PetalLoanUtil.reportEvent("action_petalloan_enter_activity", null);
            LogC.info(TAG, "showLoanFragment: has login changeFragment ", false);
        } else {
            Intent intent = new Intent(this.activity, LoadingLoginActivity.class);
            SafeIntent safeIntent = new SafeIntent(intent);
            SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, 10000);
            LogC.info(TAG, "showLoanFragment: login ", false);
        }
    }

    /**
     * Runs after the ten-second delay in checkAndPreLoadLoanFragment and always adds under tag 2's
     * name.
     */
    public final void onDelayedLoanPreload(FragmentManager fragmentManager, int i) {
        addHiddenLoanFragment(fragmentManager, i, this.fragmentTags[2]);
    }

    /**
     * Stores the address even when it is empty, so later entries start a new lookup. The page is
     * loaded only when z (isNeedLoad) is true and the loan fragment exists; otherwise the address
     * waits for onLoanViewInitFinished or jumpToLoanTab.
     */
    public final void onLoanUrlResult(boolean z, String str) {
        this.loanH5Url = str;
        if (TextUtils.isEmpty(this.loanH5Url)) {
            LogC.info(TAG, "initLoanFromDic result is null ", false);
            return;
        }
        if (z && null != this.loanFragment) {
            this.loanFragment.loadUrl(this.loanH5Url);
            LogC.info(TAG, "initLoanFromDic webView set url ", false);
        } else {
            LogC.info(TAG, "initLoanFromDic result isNeedLoad " + z + " or fragment is null", false);
        }
    }

    /**
     * Schedules the loan preload on the UI thread after 4000 ms on ROMs below API 25 or on devices
     * in PerformanceDeviceList, and after 2000 ms otherwise. The chain is postLoanPreload, then
     * runLoanPreload, then checkAndPreLoadLoanFragment, which can wait another ten seconds on its
     * first run.
     */
    public void preLoadLoan() {
        boolean z = true;
        if (RomVersionUtil.isRomBelowApi25() || PerformanceDeviceList.isPerformanceDevice()) {
            z = true;
        } else {
            z = false;
        }
        LogC.print(TAG, "preLoadLoanFragment needDelayMore is " + z);
        UIUtil.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                WalletBottomNavigationView.this.postLoanPreload();
            }
        }, z ? 4000L : 2000L);
    }

    public final void runLoanPreload() {
        checkAndPreLoadLoanFragment(this.fragmentManager, this.containerId, this.fragmentTags[2]);
    }

    /**
     * Posts runLoanPreload to the UI thread, passing TAG and a task name to UIUtil.
     */
    public final void postLoanPreload() {
        UIUtil.runOnUiThreadWithTag(new Runnable() {
            @Override
            public void run() {
                WalletBottomNavigationView.this.runLoanPreload();
            }
        }, TAG, "preLoadLoanFragment");
    }

    /**
     * Returns the cached loan fragment, so str only matters at first creation. Example: a fragment
     * preloaded with "preHomeTab" keeps that bundle when the tab later asks with "homeTab". A new
     * fragment registers onLoanViewInitFinished to run once its views exist.
     */
    public final PetalLoanFragment getOrCreateLoanFragment(String str) {
        if (null != loanFragment) {
            return loanFragment;
        } else {
            this.loanFragment = PetalLoanFragment.newInstance(MainLoanUtils.buildBundle(str));
            loanFragment.setInitViewFinishCallBack(() -> WalletBottomNavigationView.this.onLoanViewInitFinished());
            return this.loanFragment;
        }
    }

    /**
     * Needs a MainActivity because LoanJSBridge takes one; with any other activity no bridge is
     * added and no URL is loaded. After the bridge is on the container's web view, the stored URL
     * is loaded, or, if none is known yet, a lookup with isNeedLoad true loads it when it arrives.
     */
    public final void onLoanViewInitFinished() {
	    Activity activity = this.activity;
	    if (activity == null || !(activity instanceof MainActivity)) {
		    LogC.info(TAG, "handleCardOrLoan activity == null", false);
	    } else {
		    LogC.info(TAG, "loanFragment == null", false);
		    LoanJSBridge bridge = new LoanJSBridge((MainActivity) this.activity, this.loanFragment.getWebView());
		    this.loanFragment.getH5ContainerView()
			    .getWebView()
			    .addJavascriptInterface(bridge, bridge.getJSInterfaceName());
		    if (TextUtils.isEmpty(this.loanH5Url)) {
			    LogC.info(TAG, "handleCardOrLoan loanH5Path is null", false);
			    initLoanFromDic(true);
		    } else {
			    LogC.info(TAG, "loanFragment  setUrlAndLoad", false);
			    this.loanFragment.loadUrl(this.loanH5Url);
		    }
	    }
    }

    /**
     * When MainLoanUtils is enabled, the first preload is delayed by ten seconds and the flag is
     * turned off, so every later call adds the hidden loan fragment at once. Both paths add under
     * fragmentTags[2].
     */
    public final void checkAndPreLoadLoanFragment(final FragmentManager fragmentManager, final int i, @Nullable final String str) {
        if (MainLoanUtils.isEnabled()) {
            UIUtil.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    WalletBottomNavigationView.this.onDelayedLoanPreload(fragmentManager, i);
                }
            }, 10 * 1000);
            MainLoanUtils.setEnabled(false);
        } else {
            addHiddenLoanFragment(fragmentManager, i, this.fragmentTags[2]);
        }
    }

    /**
     * Adds the loan page and hides it in the same transaction, so its web view can load before the
     * tab is first shown and handleThirdTab only has to show it. This happens only for a
     * logged-in, non-child China user where isOtherPhone() is false, and only when no loan
     * fragment exists, so repeated preloads do not stack copies.
     */
    public final void addHiddenLoanFragment(FragmentManager fragmentManager, int i, @Nullable String str) {
        if (null == fragmentManager) {
            return;
        }
        this.isChina = ProjectComonUtils.isChinaUserByLogin(this.activity);
        if (AccountManager.getInstance().isAccountLogin(this.activity.getApplicationContext()) && this.isChina && !this.isChildAccount && !PhoneDeviceUtil.isOtherPhone() && null == this.loanFragment) {
            this.loanFragment = getOrCreateLoanFragment("preHomeTab");
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(i, this.loanFragment, str);
            beginTransaction.hide(this.loanFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * @param fragmentManager fm
     * @param i container
     * @param str tag
     */
    public final void preLoadWealthFragment(FragmentManager fragmentManager, @IdRes int i, @Nullable String str) {
        // Adds the wealth page hidden for non-child China users once the square-grid preference is
        // true, and only when no wealth fragment exists yet; isChina is refreshed from login state
        // first.
        if (null == fragmentManager) {
            return;
        }
        this.isChina = ProjectComonUtils.isChinaUserByLogin(this.activity);
        if (this.isChina && !this.isChildAccount && WalletBigDataPreferences.getInstance(getContext()).getBoolean(WealthConstant.getSquareGridName()) && null == this.wealthFragment) {
            LogC.info(TAG, "preLoadWealthFragment", false);
            this.wealthFragment = new WealthFragment();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(i, this.wealthFragment, str);
            beginTransaction.hide(this.wealthFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    public PetalLoanFragment getLoanFragment() {
        return this.loanFragment;
    }

    public CardWalletFragment getCardFragment() {
        return this.cardFragment;
    }

    public HomeWalletFragment getHomeFragment() {
        return this.homeFragment;
    }

    public CouponFragment getDiscountFragment() {
        return this.discountFragment;
    }

    public OverseaHomeWalletFragment getOverseaHomeFragment() {
        return this.overseaHomeFragment;
    }

    public MineWalletFragment getWalletMineFragment() {
        return this.mineFragment;
    }

    public FinancialConvergenceBaseFragment getFinancialConvergenceFragment() {
        return this.financialConvergenceFragment;
    }

    public WealthFragment getWealthFragment() {
        return this.wealthFragment;
    }

    /**
     * Forwards the call to the home page once it exists; before that the call is dropped.
     */
    public void refreshRefuel() {
        if (null != this.homeFragment) {
            this.homeFragment.refreshRefuel();
        }
    }

    /**
     * Dropped when no mine page exists yet; handleFragmentByTag re-applies true when it creates
     * the page while the extended-service tip is visible.
     */
    public void setAddDesktopAllowed(boolean z) {
        if (null != this.mineFragment) {
            this.mineFragment.setClickOrIgnore(z);
        }
    }

    /**
     * Adds the convergence tab for China users (z) who are not child accounts (z2), are in normal
     * mode (extended service open via z4 and elder mode off), and whom the service supports for
     * login state z3. Where isOtherPhone() is true, the tag-2 fragment is built and shown at once.
     * If that no longer holds but the tab was enabled, the flag is cleared and the position shifts
     * left; for example, position 2 becomes 1 while extendServiceOpen is still true.
     */
    public final void addFinancialConvergenceMenu(boolean z, boolean z2, boolean z3, boolean z4, Resources resources) {
        if (!z2) {
            boolean isNormalMode = false;
            if (z4 && !ElderModeUtil.isElderModeActive()) {
                isNormalMode = true;
            }
            boolean isConvergenceSupported = FinancialServiceModuleUtil.getFinancialConvergenceService().isSupportConvergence(this.activity, null, z3, "main_default") && isNormalMode;
            if (z && isConvergenceSupported) {
                LogC.print(TAG, "financial convergence addMenu ");
                this.convergenceEnabled = true;
                initConvergenceTab(resources);
                if (PhoneDeviceUtil.isOtherPhone()) {
                    FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
                    handleFragmentByTag(2, beginTransaction);
                    // With a destroyed manager nothing is shown, and this transaction is never
                    // committed.
                    if (!this.fragmentManager.isDestroyed()) {
                        showCurrentFragment(beginTransaction, 2);
                    }
                }
            } else if (this.convergenceEnabled) {
                this.convergenceEnabled = false;
                updateCurrentPosition(false);
            }
        }
    }

    /**
     * Adds the third item for China users (z) only. Child accounts (z2) get the pocket item.
     * Otherwise, an open extended service (z3) outside elder mode gets the loan title, or the
     * wealth title where isOtherPhone() is true or the ROM is below API 11. No item is added in
     * any other case.
     */
    public final void addThirdMenu(boolean z, boolean z2, boolean z3, Resources resources) {
        if (!z) {
            return;
        }
        if (z2) {
            this.tabTitleList.add(resources.getText(R.string.wb_pocket).toString());
            addMenuItem(resources.getText(R.string.wb_pocket), resources.getDrawable(R.drawable.selector_bottom_navigation_card_package), false);
        } else if (z3 && !ElderModeUtil.isElderModeActive()) {
            if (!PhoneDeviceUtil.isOtherPhone() && !RomVersionUtil.isRomBelowApi11()) {
                this.tabTitleList.add(resources.getText(loanTitleResId).toString());
                addMenuItem(resources.getText(loanTitleResId), resources.getDrawable(R.drawable.selector_bottom_navigation_wealth), false);
            } else {
                this.tabTitleList.add(resources.getText(R.string.wb_wallet_wealth_title).toString());
                addMenuItem(resources.getText(R.string.wb_wallet_wealth_title), resources.getDrawable(R.drawable.selector_bottom_navigation_wealth), false);
            }
        } else {
            LogC.info(TAG, "refreshTabView_addMenu do nothing", false);
        }
    }

    /**
     * Always the last item, after whichever of home, convergence and third were added.
     */
    private void setMineMenu(Resources resources) {
        this.tabTitleList.add(resources.getText(R.string.huaweipay_title).toString());
        addMenuItem(this.activity.getResources().getText(R.string.huaweipay_title), resources.getDrawable(R.drawable.selector_bottom_navigation_me), false);
    }

    /**
     * Skipped only for a China child account, which therefore sees just the pocket and mine items.
     */
    public final void addHomeMenu(boolean z, boolean z2, Resources resources) {
        if (!z || !z2) {
            this.tabTitleList.add(resources.getText(R.string.wallet_home_page).toString());
            addMenuItem(resources.getText(R.string.wallet_home_page), resources.getDrawable(R.drawable.selector_bottom_navigation_home), false);
        }
    }

    /**
     * Reached from onItemOperated, which runs it on the UI thread.
     */
    public final void updateConvergenceTab(Resources resources, String str) {
        initConvergenceIcon(resources, str);
    }

    /**
     * Handles the asynchronous support check on the UI thread; support means any of the first
     * three flags is true. A detached view only forwards the result. With the extended service
     * open, a change in support shifts the position and rebuilds the bar. With it closed, a login
     * state that differs from z, the state when the check began, resets to tab 0 and rebuilds. The
     * first supported result also replays the activity's intent after 100 ms, and MainActivity's
     * handler gets message 10005.
     */
    public final void onConvergenceSupportResult(boolean[] zArr, boolean z) {
        boolean z2 = zArr[0] || zArr[1] || zArr[2];
        LogC.print(TAG, "isSupportConvergence = " + z2 + " and isAttachedToWindow() is " + isAttachedToWindow());
        if (!isAttachedToWindow()) {
            TrafficDiversionTabManager.getInstance(this.activity).handleSupportCallback(z2);
            return;
        }
        if (this.extendServiceOpen) {
            if (this.convergenceEnabled != z2) {
                LogC.print(TAG, "huaweicard reset buildBottomNavigationView");
                updateCurrentPosition(z2);
                buildBottomNavigation(currentPosition, false);
                FaCardFunctionManager.getInstance().initFaCardFunctions(this.activity);
            }
        } else if (z != AccountManager.getInstance().isAccountLogin(this.activity)) {
            LogC.print(TAG, "refresh hasLogin state changed");
            currentPosition = 0;
            buildBottomNavigation(currentPosition, false);
        }
        TrafficDiversionTabManager.getInstance(this.activity).handleSupportCallback(z2);
        if (z2 && !convergenceIconShown) {
            convergenceIconShown = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleActivityIntent();
                }
            }, 100);
        }
        if (this.activity instanceof MainActivity) {
            if (((MainActivity) this.activity).getHandler() != null) {
                ((MainActivity) this.activity).getHandler().sendEmptyMessage(10005);
            }
        }
    }

    /**
     * Replays the activity's current intent through onNewIntent, wrapped in a SafeIntent.
     */
    public final void handleActivityIntent() {
        onNewIntent(new SafeIntent(this.activity.getIntent()));
    }

    /**
     * Acts only on the ACTION_SHOW_HUAWEICARD action. func_go_back_to_home_tab selects tag and
     * position 0; otherwise tag and position 1 are selected and the intent is passed on to the
     * convergence fragment. The switch is skipped when that tag is already current, but the subTab
     * extra is still applied.
     */
    public void onNewIntent(SafeIntent safeIntent) {
        if (null != safeIntent && "android.huawei.action.ACTION_SHOW_HUAWEICARD".equals(safeIntent.getAction())) {
            String stringExtra = safeIntent.getStringExtra("subTab");
            if (safeIntent.getBooleanExtra("func_go_back_to_home_tab", false)) {
                if (convergenceIconState != 0) {
                    changeFragment(0, 0);
                }
                handleSubTab(stringExtra);
            } else {
                if (convergenceIconState != 1) {
                    changeFragment(1, 1);
                }
                handleSubTab(stringExtra);
                if (null != getFinancialConvergenceFragment()) {
                    getFinancialConvergenceFragment().handleSafeIntent(safeIntent);
                }
            }
        }
    }

    /**
     * Passes a non-empty subTab name to the convergence fragment's onQueryFail; a null or empty
     * name, or a missing fragment, does nothing.
     */
    public final void handleSubTab(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (null != getFinancialConvergenceFragment()) {
                getFinancialConvergenceFragment().onQueryFail(str);
            }
        }
    }

    /**
     * Keeps the selection on the same page when the convergence tab is added (z true) or removed.
     * Positions from 1 up move by one, but only while the extended service is open, and the result
     * is clamped to 0..3. Example: 2 with z true gives 3; 3 with z true gives 4, clamped to 3; 0
     * stays 0.
     */
    public final void updateCurrentPosition(boolean z) {
        LogC.info(TAG, "updateCurrentPosition oldPosition is " + currentPosition, false);
        if (currentPosition >= 1 && this.extendServiceOpen) {
            currentPosition = z ? currentPosition + 1 : currentPosition - 1;
        }
        currentPosition = currentPosition < 0 ? 0 : currentPosition;
        currentPosition = currentPosition <= 3 ? currentPosition : 3;
        LogC.info(TAG, "updateCurrentPosition currentPosition =" + currentPosition, false);
    }

    /**
     * Handles the result of LoadingLoginActivity, started by jumpToLoanTab. Success, read from the
     * boolean extra "result", goes to tab 0. Failure re-checks the unchanged currentPosition and
     * switches that slot back into view in its own transaction. A null intent does nothing.
     */
    public final void onLoginResult(int i2, Intent intent) {
        if (null != intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if (safeIntent.getBooleanExtra("result", false)) {
                changeFragment(0, 0);
                LogC.info(TAG, "loginHWAccount: onLoginSuccess ", false);
            } else {
                this.loginCheckPending = false;
                setItemChecked(currentPosition);
                FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
                FragmentChangeUtil.switchFragment(this.fragments, beginTransaction, currentPosition);
                beginTransaction.commitAllowingStateLoss();
                LogC.info(TAG, "loginHWAccount: onLoginError", false);
            }
            return;
        }
        LogC.info(TAG, "loginHWAccount: data is null", false);
    }

    /**
     * Handles the two request codes started here, 204 for card management and 10000 for login. It
     * then forwards every result, whatever its code, to the home, coupon, oversea, convergence and
     * loan fragments that exist; the mine, card and wealth pages are not included.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.print(TAG, "requestCode" + requestCode + "resultCode" + resultCode);

        if (requestCode == REQUEST_CODE_CARD_MANAGE) {
            refreshCurrentFragment();
        }

        if (requestCode == 10000) {
            onLoginResult(resultCode, data);
        }

        if (null != homeFragment) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != discountFragment) {
            discountFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != overseaHomeFragment) {
            overseaHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != financialConvergenceFragment) {
            financialConvergenceFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != loanFragment) {
            loanFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gives the back press to the page in fragments[currentPosition], indexing by position rather
     * than tag. Returns false when that slot is empty or does not implement
     * IWalletMainActivityFragmentExtView.
     */
    public boolean handleBackPressed() {
        if (fragments[currentPosition] instanceof IWalletMainActivityFragmentExtView) {
            return ((IWalletMainActivityFragmentExtView) fragments[currentPosition]).onBackPressed();
        }
        return false;
    }

    public void clearNeedsReset() {
        if (needsReset) {
            needsReset = false;
        }
    }

    /**
     * Asks each page that exists to redraw for the new locale; the card wallet releases its views
     * instead of refreshing them.
     */
    public void refreshLanguage() {
        LogC.info(TAG, "onLanguageChange", false);
        this.isCardHomeShown = false;
        if (null != mineFragment) {
            mineFragment.refreshLocale();
        }
        if (null != homeFragment) {
            homeFragment.refreshHomeViews();
        }
        if (null != cardFragment) {
            cardFragment.releaseCardViews();
        }
        if (null != discountFragment) {
            discountFragment.refreshTopContent();
        }
        if (null != overseaHomeFragment) {
            overseaHomeFragment.onLocaleChange();
        }
        if (null != financialConvergenceFragment) {
            financialConvergenceFragment.onLanguageChange();
        }
        if (null != wealthFragment) {
            wealthFragment.refreshLocale();
        }
    }

    /**
     * Same as showDiversionAdDialog, except that it always uses the bound activity.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void showDiversionAd(final TrafficDiversionAdItem ad, final String str, final int index) {
        if (this.diversionViewManager != null) {
            this.diversionViewManager.showTrafficDiversionDialog(this.activity, ad, str, index);
        }
    }

    /**
     * Preloads the wealth page under tag 2's name into the bound container.
     */
    public void preloadWealthTab() {
        preLoadWealthFragment(this.fragmentManager, this.containerId, this.fragmentTags[2]);
    }

    public void hideDiversionView(int i) {
        if (null != this.diversionViewManager) {
            this.diversionViewManager.hideBubble(i);
        }
    }

    /**
     * Removes whatever slot 0 holds before handleFirstTab adds a new home page, and nulls the
     * field of the removed type so that type is built again later rather than reused after
     * removal. Slot 0 keeps the old reference until the caller overwrites it.
     */
    public final void checkRepeatAdd(FragmentTransaction fragmentTransaction) {
        if (null != fragments[0]) {
            if (fragments[0] instanceof HomeWalletFragment) {
                LogC.info(TAG, "HomeWalletFragment is added yet,need remove", false);
                this.homeFragment = null;
            } else if (fragments[0] instanceof OverseaHomeWalletFragment) {
                LogC.info(TAG, "OverseaHomeWalletFragment is added yet,need remove", false);
                this.overseaHomeFragment = null;
            } else {
                checkRepeatAddDefault();
            }
            fragmentTransaction.remove(this.fragments[0]);
            LogC.info(TAG, "checkRepeatAdd", false);
        }
    }

    /**
     * Elder-mode branch of checkRepeatAdd; any other type is only logged.
     */
    public void checkRepeatAddDefault() {
        if (fragments[0] instanceof ElderModeHomeWalletFragment) {
            LogC.info(TAG, "ElderModeHomeWalletFragment is added yet,need remove", false);
            this.elderModeHomeFragment = null;
        } else {
            LogC.info(TAG, "checkRepeatAdd default", false);
        }
    }

    /**
     * 页面跳转逻辑处理
     */
    public final void handleFragmentByTag(int index, FragmentTransaction fragmentTransaction) {
        // Builds or prepares one tag's fragment inside the caller's transaction, and the caller
        // commits it. Tag 1 never adds a coupon page from here. Tag 3 creates the mine page once;
        // after that, a logged-in user instead has OTOMessageManager bound to the activity. Any
        // other tag does nothing.
        switch (index) {
            case 0:
                handleFirstTab(fragmentTransaction);
                break;
            case 1:
                addDiscountFragment(fragmentTransaction, false);
                addFinancialConvergenceFragment(fragmentTransaction);
                break;
            case 2:
                handleThirdTab(fragmentTransaction);
                break;
            case 3:
                if (null != this.mineFragment) {
                    if (AccountManager.getInstance().isAccountLogin(getContext())) {
                        OTOMessageManager.getInstance(PayCommonContext.getInstance().getContext()).bindActivity(activity);
                    }
                } else {
                    LogC.info(TAG, "mineWalletFragment == null", false);
                    this.mineFragment = new MineWalletFragment();
                    this.fragments[3] = this.mineFragment;
                    fragmentTransaction.add(this.containerId, this.mineFragment, this.fragmentTags[3]);
                    // A newly created mine page is allowed to add to the desktop when the
                    // extended-service tip is visible, because earlier setAddDesktopAllowed calls
                    // were dropped while the page did not exist.
                    if (null != oldModeAndExtServiceManager && oldModeAndExtServiceManager.getExtendServiceTipRoot() != null && oldModeAndExtServiceManager.getExtendServiceTipRoot().getVisibility() == VISIBLE) {
                        setAddDesktopAllowed(true);
                    }
                }
                break;
        }
    }

    public boolean isChildAccountMode() {
        return isChildAccount;
    }

    /**
     * Destroys the diversion manager and calls the loan fragment's onDestroyView directly; the
     * fields and slots keep their references.
     */
    public void release() {
        if (null != diversionViewManager) {
            diversionViewManager.destroy();
        }
        if (null != loanFragment) {
            LogC.print(TAG, "bottomNavigationMainViewDestroy loanFragment onDestroyView");
            loanFragment.onDestroyView();
        }
    }

    /**
     * Drops the mine page reference so the next tag-3 switch creates a new one, releases diversion
     * views and resets the shared position to 0. The old fragment is not removed from the manager
     * here.
     */
    public void resetMineFragment() {
        mineFragment = null;
        if (null != diversionViewManager) {
            diversionViewManager.release();
        }
        setCurrentPosition(0);
    }

    /**
     * Only when Util.isEnabled() is true: clears the card picture memory cache and marks
     * needsReset until clearNeedsReset is called.
     */
    public void clearMemoryForBackground() {
        if (Util.isEnabled()) {
            CardPicRescManager.getInstance(this.activity).clearMemoryCache();
            this.needsReset = true;
            if (this.discountFragment != null && this.convergenceIconState != 2 && this.fragmentManager == null) {
                LogC.error(TAG, "clearMemoryForeBackground manager is null", false);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void updateDiversionTab(final int position) {
        if (diversionViewManager != null) {
            diversionViewManager.hideBubble(position);
        }
    }

    /**
     * The bottom bar can take tab switches once init has bound it to an activity and a fragment
     * manager.
     */
    public boolean isNavAvailable() {
        return this.activity != null && this.fragmentManager != null;
    }

    /**
     * The selected page changed: the diversion bubbles are grayed on the home page only.
     */
    public void onDiversionPageChanged(int position) {
        if (diversionViewManager != null) {
            diversionViewManager.dealBubbleGray(position);
        }
    }

    /**
     * Scrolls views that can move themselves to their top (status-bar tap behaviour).
     */
    public void scrollToTop(View view) {
        if (view instanceof ScrollCallback) {
            ((ScrollCallback) view).scrollToTop();
        }
    }

    /**
     * Restores the slot-0 field from the tag-0 fragment only when its class matches the current
     * region and elder mode. A mismatch is ignored; for example, a kept HomeWalletFragment in
     * elder mode is later removed by tag in handleFirstTab.
     */
    public void setHomeOrMainFragment() {
        Fragment fragment = this.fragmentManager.findFragmentByTag(this.fragmentTags[0]);
        if (this.isChina) {
            if (ElderModeUtil.isElderModeActive()) {
                if (null != fragment && fragment instanceof ElderModeHomeWalletFragment) {
                    this.elderModeHomeFragment = (ElderModeHomeWalletFragment) fragment;
                }
            } else {
                if (null != fragment && fragment instanceof HomeWalletFragment) {
                    this.homeFragment = (HomeWalletFragment) fragment;
                }
            }
        } else {
            setOverseaHomeFragment(fragment);
        }
    }

    /**
     * Copies the home field that matches region and mode into slot 0, so it must run after
     * setHomeOrMainFragment has filled that field.
     */
    public void setPostionFisrtPageFragment() {
        if (this.isChina) {
            if (ElderModeUtil.isElderModeActive()) {
                if (null != this.elderModeHomeFragment) {
                    this.fragments[0] = this.elderModeHomeFragment;
                }
            } else {
                if (null != this.homeFragment) {
                    this.fragments[0] = this.homeFragment;
                }
            }
        } else {
            if (null != this.overseaHomeFragment) {
                this.fragments[0] = this.overseaHomeFragment;
            }
        }
    }

    /**
     * Keeps a restored tag-0 fragment only if it is the oversea home type.
     */
    public void setOverseaHomeFragment(Fragment fragment) {
        if (null != fragment && fragment instanceof OverseaHomeWalletFragment) {
            this.overseaHomeFragment = (OverseaHomeWalletFragment) fragment;
        }
    }

    /**
     * The title for id 4 is read on the calling thread; the tab update is then posted to the
     * activity's UI thread.
     */
    @Override
    public void onItemOperated(int operatorResult, String info) {
        final Resources resources = PayCommonContext.getInstance().getContext().getResources();
        final String tabTitle = resources.getText(FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(4)).toString();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalletBottomNavigationView.this.updateConvergenceTab(resources, tabTitle);
            }
        });
    }

    /**
     * Shows or hides elder-mode views through the old-mode manager; has no effect before init.
     */
    public void setTabVisible(boolean show) {
        if (null != oldModeAndExtServiceManager) {
            oldModeAndExtServiceManager.setElderModeVisible(show);
        }
    }

    /**
     * Refreshes the oversea coin item on the mine page; only logs when that page does not exist
     * yet.
     */
    public void setMineWalletFragmentRedCoin() {
        if (null != mineFragment) {
            mineFragment.refreshOverseaHcoinItem();
        } else {
            LogC.info(TAG, "mineWalletFragment is null" , false);
        }
    }

    public void showDiversionAdDialog(Activity activity, TrafficDiversionAdItem trafficDiversionAdItem, String str, int i) {
        if (diversionViewManager != null) {
            diversionViewManager.showTrafficDiversionDialog(activity, trafficDiversionAdItem, str, i);
        }
    }

    /**
     * Swaps in themed bar icons only for China users with the extended service open, inside the
     * period HomeBotTabUtils allows, and only when arePathsExist confirms the stored icon paths;
     * otherwise the default icons stay.
     */
    public void checkAndShowBotNewTab(Resources resources) {
        if (!this.isChina || !ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen()) {
            return;
        }
        if (!HomeBotTabUtils.isTabWithinPeriod(this.activity)) {
            return;
        }
        boolean arePathsExist = HomeBotTabUtils.arePathsExist(HomeBotTabUtils.getIconPaths(this.activity));
        LogC.info(TAG, "checkAndShowBotNewTap isExist Time and icon is" + arePathsExist, false);
        if (arePathsExist) {
            boolean isDarkTheme = ThemeUtil.isDarkTheme(this.activity);
            changeNormalBotTabIcon(isDarkTheme);
        }
    }

    /**
     * Sets the locally stored bar background even when tabTitleList is null, then replaces each
     * item's icon; z selects the dark-theme icons.
     */
    public final void changeNormalBotTabIcon(boolean z) {
        LogC.info(TAG, "changeNormalBotTabIcon...", false);
        setBackground(HomeBotTabUtils.loadLocalIcon(this.activity, "botBackgroundUrl"));
        if (this.tabTitleList == null) {
            return;
        }
        for (int i = 0; i < this.tabTitleList.size(); i++) {
            replaceMenuItemIcon(i, z);
        }
    }

    /**
     * Icons are looked up by title, so tabTitleList must stay in the same order as the menu items.
     * addMenu adds each title right before its item.
     */
    public final void replaceMenuItemIcon(int i, boolean z) {
        // A title with no stored icon leaves that item's current icon in place.
        String str = this.tabTitleList.get(i);
        Drawable iconByTitle = HomeBotTabUtils.getIconByTitle(this.activity, str, z);
        if (iconByTitle == null) {
            LogC.e(TAG, "replaceMenuItem err drawable");
        } else {
            replaceMenuItem(str, iconByTitle, i, false);
        }
    }

    /**
     * Reads the login state now, derives the region from it and passes both on.
     */
    public void buildBottomNavigation(final int currentPosition, final boolean isNeedDelay) {
        final boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(getContext());
        final boolean isChina = ProjectComonUtils.isChinaByLoginState(this.activity, isAccountLogin);
        buildBottomNavigationByState(currentPosition, isNeedDelay, isAccountLogin, isChina);
    }

    public void refreshTrafficDiversionTab() {
        if (diversionViewManager != null) {
            diversionViewManager.refreshBottomTabDiversion();
        }
    }

    public void refreshNavLayout() {
        if (diversionViewManager != null) {
            diversionViewManager.refreshBubblePositions();
        }
    }

    /**
     * Re-places the diversion bubbles after every layout pass, including the one that
     * refreshChildLayout requests.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshNavLayout();
    }

    // The fragments' margins changed: lay the bar out again, which also places the bubbles.
    public void refreshChildLayout() {
        requestLayout();
    }

    /**
     * Releases diversion views but keeps the manager, whereas release destroys it.
     */
    public void clearDiversionView() {
        if (diversionViewManager != null) {
            diversionViewManager.release();
        }
    }

    /**
     * The position argument shadows the static field and is only logged; menu and fragments use
     * the static currentPosition. Where isOtherPhone() is true, addMenu runs first, so the tab set
     * and convergenceEnabled are in place before rePullFragment switches fragments, which it does
     * only on that device type. Elsewhere, fragments are re-bound first. isNeedDelay re-arms the
     * one-time intent replay and, except on those devices, starts the support check.
     */
    public void buildBottomNavigationByState(final int currentPosition, final boolean isNeedDelay, final boolean isAccountLogin, boolean isChina) {
        this.isChina = isChina;
        boolean z2 = ExtendServiceUtil.getInstance(this.activity).resolveOpenState(isAccountLogin, isChina);
        this.extendServiceOpen = z2;
        // A closed extended service refreshes child mode before the menu reads isChildAccount.
        if (!z2) {
            AccountChildModeManager.refreshChildMode(this.activity);
        }
        LogC.info(TAG, "buildBottomNavigationView position is " + currentPosition + ",isChina is " + ProjectComonUtils.isChinaUserByLogin(this.activity), false);
        if (PhoneDeviceUtil.isOtherPhone()) {
            addMenu(isAccountLogin);
            rePullFragment(this.savedBundle);
        } else {
            rePullFragment(this.savedBundle);
            addMenu(isAccountLogin);
        }

        if (isNeedDelay) {
            convergenceIconShown = false;
            if (!PhoneDeviceUtil.isOtherPhone()) {
                addHuaweiCard(isAccountLogin);
            }
        }
    }

    /**
     * Starts the support check with channel "main_navigation"; onConvergenceSupportChecked moves
     * its result to the UI thread before any view work.
     */
    public final void addHuaweiCard(final boolean isAccountLogin) {
        LogC.print(TAG, "huaweicard addHuaweiCard start");
        FinancialServiceModuleUtil.getFinancialConvergenceService().isSupportConvergence(this.activity,
                result -> WalletBottomNavigationView.this.onConvergenceSupportChecked(isAccountLogin, result),
                isAccountLogin, "main_navigation");
    }

    public final void onConvergenceSupportChecked(final boolean z, final boolean[] zArr) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalletBottomNavigationView.this.onConvergenceSupportResult(zArr, z);
            }
        });
    }

    /**
     * Rebuilds the menu from scratch: tabTitleList is replaced, all items are cleared and region,
     * child and extended-service state are re-read. Items are then added in the fixed order home,
     * convergence, third, mine. An exception stops building where it occurred, but the
     * intelligent-card event is still posted.
     */
    public final void addMenu(boolean z) {
        LogC.info(TAG, "refreshTabView_addMenu", false);
        try {
            this.tabTitleList = new ArrayList<>();
            clearMenuItems();
            this.isChina = ProjectComonUtils.isChinaByLoginState(this.activity, z);
            this.isChildAccount = AccountComonUtil.isChildAccount();
            this.extendServiceOpen = ExtendServiceUtil.getInstance(this.activity).getExtendServiceOpenState(oldModeEnabled);
            LogC.info(TAG, "addMenu, isChina = " + this.isChina + ", isChildAccount = " + this.isChildAccount + ", extendServiceOpenState" + this.extendServiceOpen, false);
            final Resources resources = PayCommonContext.getInstance().getContext().getResources();
            addHomeMenu(this.isChina, this.isChildAccount, resources);
            addFinancialConvergenceMenu(this.isChina, this.isChildAccount, z, this.extendServiceOpen, resources);
            addThirdMenu(this.isChina, this.isChildAccount, this.extendServiceOpen, resources);
            setMineMenu(resources);
            checkAndShowBotNewTab(resources);
            setItemChecked(currentPosition);
            setMessageBgColor(getResources().getColor(R.color.wallet_theme_color));
            LogC.info(TAG, "refreshTabView_addMenu_currentPosition = " + currentPosition, false);
        } catch (Resources.NotFoundException unused2) {
            LogC.error(TAG, "buildBottomNavigationView : occur Resources.NotFoundException", false);
        } catch (Exception unused3) {
            LogC.error(TAG, "buildBottomNavigationView : occur Exception", false);
        }
        postIntelligentCardEvent();
        LogC.info(TAG, "refreshTabView_addMenu is end.", false);
    }

    /**
     * Posts event type 40 on the default EventBus after every menu build.
     */
    public final void postIntelligentCardEvent() {
        EventIntelligentCard eventIntelligentCard = new EventIntelligentCard();
        eventIntelligentCard.setEventType(40);
        EventBus.getDefault().post(eventIntelligentCard);
    }

    public void refreshTabs() {
        refreshTabView();
    }

    /**
     * Rebuilds the menu with the current login state; fragments are not touched.
     */
    public void refreshTabView() {
        if ( this.activity == null) {
            LogC.info(TAG, "refreshTabView activity is null", false);
            return;
        }
        boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(this.activity);
        addMenu(isAccountLogin);
    }

    /**
     * Removes every page fragment before the bar is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        LogC.print(TAG,"onDetachedFromWindow");
        clearFragments();
        super.onDetachedFromWindow();
    }

    /**
     * Horizontal padding is forced to 0 whatever is passed; only top and bottom are kept.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(0, top, 0, bottom);
    }

    /**
     * Commits a separate removal, allowing state loss, for each non-null slot; the slots and
     * fields still reference the removed fragments afterward.
     */
    public final void clearFragments() {
        if (fragments != null && fragmentManager != null) {
            for (int index = 0; index < fragments.length; index++) {
                Fragment fragment = fragments[index];
                if (fragment != null) {
                    LogC.print(TAG,"removeAllFragment fragment is "+fragment.hashCode());
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
            return;
        }
        LogC.print(TAG,"fragments or manager is null");
    }
}
