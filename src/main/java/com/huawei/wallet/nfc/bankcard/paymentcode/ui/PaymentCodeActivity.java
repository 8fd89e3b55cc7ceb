package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.paycode.PaymentCodeBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.ridecode.ui.RideQRCodeFragment;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nfc.bankcard.safetylock.view.GestureVerifyActivity;
import com.huawei.wallet.nfc.bankcard.safetylock.view.SafeLockSettingActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment code screen: one tab for each code the user can show (pay change, union pay, ride
 * code) over a pager of their fragments. The codes are shown only after the safe lock check.
 */
public class PaymentCodeActivity extends PaymentCodeBaseActivity implements HwSubTabListener {
    public static final String TAG = "PaymentCodeActivity";
    public static final String LAST_TAB_KEY = "paymentcode_last_select_tab";
    public static final int REQUEST_GESTURE_VERIFY = 2003;
    public static final String PAYMENT_SETTINGS_ACTIVITY = "com.huawei.wallet.usercenter.setting.PaymentSettingsActivity";
    public final List<Fragment> fragmentList = new ArrayList<>();
    public final List<CharSequence> titleList = new ArrayList<>();
    public HwSubTabWidget subTabWidget;
    public ViewPager viewPager;
    public View noNetworkView;
    public TextView notSupportView;
    public UnionPayQRCodeFragment unionPaycodeFragment;
    public PayChangeQRCodeFragment payChangeFragment;
    public boolean isBankPaymentCodeVerified = false;
    public boolean isFromWallet = false;
    public boolean isFinishPwdDialog = true;
    public boolean isSettingSafeLock = false;
    public String jumpSource = "";
    public String couponId;
    public String paymentCodeStartTimestamp;
    public String loadPayCodeLogPrefix = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentCodeStartTimestamp = String.valueOf(System.currentTimeMillis());
        getIntentData();
        initView();
        initFragment();
        isHeadImgViewRight();
        loadPayCodeState();
    }

    protected void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        isFromWallet = intent.getBooleanExtra("is_from_wallet", false);
        jumpSource = intent.getStringExtra("qrcode_jump_source");
        couponId = intent.getStringExtra("couponId");
        // A union code the caller marks closed is never offered.
        unionPayShown = !"qrcode_paymentcode_closed".equals(intent.getStringExtra("qrcode_union_isopen"));
        loadPayCodeLogPrefix = "[" + jumpSource + "] ";
        logPrefix = loadPayCodeLogPrefix;
    }

    @Override
    public String getSourceType() {
        return jumpSource;
    }

    public void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        subTabWidget = new HwSubTabWidget(this);
        root.addView(subTabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout body = new FrameLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        body.addView(viewPager);
        notSupportView = new TextView(this);
        notSupportView.setText(getString(R.string.bankcard_not_support_pay_code_tips, getString(R.string.bankcard_not_support_pay_code_click_here)));
        notSupportView.setVisibility(View.GONE);
        body.addView(notSupportView);
        TextView noNetwork = new TextView(this);
        noNetwork.setText(R.string.no_network);
        noNetwork.setVisibility(View.GONE);
        noNetworkView = noNetwork;
        body.addView(noNetworkView);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                subTabWidget.setSubTabSelected(position);
                NFCPreferences.getInstance(mContext).putInt(LAST_TAB_KEY, position);
            }
        });
    }

    protected void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("wallet_process_start_timestamp", paymentCodeStartTimestamp);
        bundle.putString("qrcode_jump_source", jumpSource);
        unionPaycodeFragment = new UnionPayQRCodeFragment();
        unionPaycodeFragment.setArguments(bundle);
        payChangeFragment = new PayChangeQRCodeFragment();
        payChangeFragment.setArguments(new Bundle(bundle));
    }

    public void isHeadImgViewRight() {
        setHeadImgViewRight(R.drawable.ic_public_settings, R.string.general_setting, v -> startPaymentSettings());
    }

    public final void startPaymentSettings() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), PAYMENT_SETTINGS_ACTIVITY);
        InitParams initParams = InitParams.initDefaultParams(getPackageName());
        initParams.setAccountId(AccountManager.getInstance().getAccountId(this));
        ParamsEncryptUtil.setInitParamsToIntent(intent, initParams);
        SafeStartActivityUtil.startActivity(this, new SafeIntent(intent));
    }

    public void loadPayCodeState() {
        checkData();
    }

    protected void checkData() {
        boolean isCup = CommonUtil.isHuaweiPayPhone();
        // Cached support answers let the codes show offline; without them a network is needed.
        if (NetworkUtil.isNetworkConnected(this) || isUnionPayShow(isCup) || isPayChangeSupported(isCup)) {
            noNetworkView.setVisibility(View.GONE);
            showPaymentView();
            return;
        }
        showToast(R.string.no_network);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    public void showPaymentView() {
        showPaymentCode();
    }

    protected void showPaymentCode() {
        boolean isSupportUnion = isSupportUnion();
        boolean isPayChangeSupported = isPayChangeSupported();
        logInfo("showPaymentCode union:" + isSupportUnion + " payChange:" + isPayChangeSupported);
        if (isSupportUnion && isPayChangeSupported) {
            showPayChangeAndUnionTabs();
        } else if (isPayChangeSupported) {
            showPayChangeOnly();
        } else if (isSupportUnion) {
            showUnionPayCodeOnly();
        } else {
            showNotSupportLayout();
        }
        if (fragmentList.size() <= 1) {
            checkSafeStateAndRefresh();
        } else {
            initLastSelectTab();
        }
    }

    public boolean isSupportUnion() {
        return isUnionPayShow(CommonUtil.isHuaweiPayPhone());
    }

    public boolean isPayChangeSupported() {
        return isPayChangeSupported(CommonUtil.isHuaweiPayPhone());
    }

    public boolean isEMV() {
        return true;
    }

    public final void addCodeTab(Fragment fragment, CharSequence title) {
        if (fragment == null || fragmentList.contains(fragment)) {
            return;
        }
        fragmentList.add(fragment);
        titleList.add(title);
        subTabWidget.s(subTabWidget.d0(title, this, fragment), false);
    }

    public final void refreshPager() {
        notSupportView.setVisibility(fragmentList.isEmpty() ? View.VISIBLE : View.GONE);
        subTabWidget.setVisibility(fragmentList.size() > 1 ? View.VISIBLE : View.GONE);
        // The code fragments load a tab's code when the pager tells them it became visible.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        if (!fragmentList.isEmpty()) {
            subTabWidget.setSubTabSelected(viewPager.getCurrentItem());
        }
    }

    public void showPayChangeAndUnionTabs() {
        addCodeTab(payChangeFragment, getString(R.string.paychange_name));
        addCodeTab(unionPaycodeFragment, getString(R.string.bankcard_guide_qrcode_title));
        refreshPager();
    }

    public void showPayChangeOnly() {
        addCodeTab(payChangeFragment, getString(R.string.paychange_name));
        refreshPager();
    }

    public void showUnionPayCodeOnly() {
        addCodeTab(unionPaycodeFragment, getString(R.string.bankcard_guide_qrcode_title));
        refreshPager();
    }

    public void initRideCodeTabs() {
        addCodeTab(new RideQRCodeFragment(), getString(R.string.transportation_ridecode_title));
        refreshPager();
    }

    public void showNotSupportLayout() {
        fragmentList.clear();
        titleList.clear();
        subTabWidget.g0();
        refreshPager();
    }

    public void initLastSelectTab() {
        int last = NFCPreferences.getInstance(mContext).getInt(LAST_TAB_KEY, 0);
        if (last >= 0 && last < fragmentList.size()) {
            viewPager.setCurrentItem(last, false);
            subTabWidget.setSubTabSelected(last);
        }
        checkSafeStateAndRefresh();
    }

    public void setViewPagerGone() {
        viewPager.setVisibility(View.GONE);
    }

    public void showViewPager() {
        viewPager.setVisibility(View.VISIBLE);
        // The shown tab's code loads now (a fragment not attached yet loads it on its start); the
        // other tabs load theirs when they become visible.
        Fragment shown = fragmentList.isEmpty() ? null : fragmentList.get(viewPager.getCurrentItem());
        if (shown instanceof UnionPayQRCodeFragment) {
            ((UnionPayQRCodeFragment) shown).judgeCard();
        }
    }

    /**
     * The codes stay hidden until the user passes the safe lock, unless it was passed already or
     * none is set.
     */
    public void checkSafeStateAndRefresh() {
        if (isBankPaymentCodeVerified || !SafeLockManager.getInstance().needsVerify(mContext)) {
            isBankPaymentCodeVerified = true;
            finishSafeCheckFlow();
            return;
        }
        boolean isGestureEnabled = UserCenterPreferences.getInstance(mContext).getBoolean("gestrue_password_enable", false);
        judgeSafeLock(KeyguardUtil.isOnScreen(mContext) && !isGestureEnabled);
    }

    public void judgeSafeLock(boolean needSafeLock) {
        logInfo("judgeSafeLock " + needSafeLock);
        setViewPagerGone();
        SafeIntent intent = new SafeIntent(new Intent());
        if (needSafeLock) {
            isSettingSafeLock = true;
            intent.setClass(this, SafeLockSettingActivity.class);
            intent.putExtra("should_jump_payment", true);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
            return;
        }
        intent.setClass(this, GestureVerifyActivity.class);
        intent.putExtra("is_gesture_password_path_visible", true);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_GESTURE_VERIFY);
    }

    public boolean isRideCodeAllowed() {
        return isBankPaymentCodeVerified;
    }

    public boolean isCustomPayCodeNeeded() {
        return false;
    }

    public void finishSafeCheckFlow() {
        if (isSupportUnion() || isPayChangeSupported()) {
            setViewPagerGone();
            AccountManager.getInstance().loginHWAccountFirstPriority(this, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    loadUserData(accountInfo.getUserId());
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.infoWithFlag(TAG, "onLoginError " + errorCode, false);
                    runOnUiThread(() -> showViewPager());
                }
            });
            return;
        }
        showViewPager();
    }

    public void loadUserData(String userId) {
        logInfo("loadUserData");
        if (TextUtils.isEmpty(userId)) {
            runOnUiThread(() -> showViewPager());
            return;
        }
        // Flag 4 refreshes the pay channel and the union pay state the codes depend on.
        queryWalletInfo(userId, 4);
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        showViewPager();
    }

    @Override
    public void onWalletInfoQueryFail(String reason) {
        super.onWalletInfoQueryFail(reason);
        showViewPager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GESTURE_VERIFY) {
            return;
        }
        // Leaving the gesture screen without passing it closes the codes.
        if (resultCode == RESULT_OK) {
            isBankPaymentCodeVerified = true;
            finishSafeCheckFlow();
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return handleMenuItem(menuItem) || super.onOptionsItemSelected(menuItem);
    }

    public boolean handleMenuItem(MenuItem menuItem) {
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onSubTabSelected(HwSubTab subTab, FragmentTransaction ft) {
        if (viewPager != null && viewPager.getCurrentItem() != subTab.getPosition()) {
            viewPager.setCurrentItem(subTab.getPosition());
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft) {
    }

    @Override
    public void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentList.clear();
    }
}
