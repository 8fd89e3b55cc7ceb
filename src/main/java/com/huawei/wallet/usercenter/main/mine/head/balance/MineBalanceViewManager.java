/*
 * Drives the balance row of the Mine page header: it finds the views, wires the click listener,
 * and chooses between a formatted amount, a placeholder, a mask or hiding the row. initView must
 * run before the other methods, since it looks up balanceText and balanceLayout. There are two
 * display paths: setBalanceHcoinValueByFlag reads balances from WalletInfoManager, while
 * showBalance feeds a server value into queryPayChangeSupport. That query's callbacks combine
 * pay-change and non-pay support, then call showBalanceAmount or dismissBalance, which update the
 * views on the UI thread. The supportPayChange and balanceValue fields carry state between these
 * asynchronous steps.
 */
package com.huawei.wallet.usercenter.main.mine.head.balance;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.open.MoneyUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.business.financialapi.api.IPayChangeService;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

public class MineBalanceViewManager {
    private Activity activity;
    private TextView balanceText;
    private RelativeLayout balanceLayout;
    private View rootView;
    /**
     * Holds the last value passed to showBalance, with an empty value or "-1" turned into "0". The
     * async callbacks read it later.
     */
    private String balanceValue;
    /**
     * Set only when a pay-change answer contains its key, so a map without that key keeps the
     * earlier value.
     */
    private boolean supportPayChange = false;

    public MineBalanceViewManager(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void initView() {
        this.balanceText = (TextView) this.rootView.findViewById(R.id.minewallet_changes_num);
        this.balanceLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_mine_changes);
        // Signed-in users outside China never see the row.
        if (AccountManager.getInstance().hasLoginHWAccount(this.activity) && !AccountComonUtil.isChina()) {
            hideBalanceLayout();
        }
    }

    public void setClickListener() {
        this.rootView.findViewById(R.id.rl_mine_changes).setOnClickListener(new MineBalanceClick(this.activity));
    }

    public void refreshBalanceOnSuccess() {
        // The stored support flag is read from preferences. The row is shown only on a Huawei Pay
        // phone with that flag, but the balance text is refreshed either way.
        boolean isSuuportPay = isSupportHuaweiPay(QuerySupportCondition.getInstance(this.activity).getSupportHuaweipaySP(this.activity));
        if (CommonUtil.isHuaweiPayPhone() && isSuuportPay) {
            showBalanceLayout();
        }
        setBalanceHcoinValueByFlag(true);
    }

    public void refreshBalanceUnLogin() {
        // The signed-out state shows "-" as a placeholder and forces both views visible.
        this.balanceText.setVisibility(View.VISIBLE);
        this.balanceText.setText("-");
        this.balanceLayout.setVisibility(View.VISIBLE);
    }

    public void setVisible(int visibility) {
        if (this.balanceLayout != null) {
            this.balanceLayout.setVisibility(visibility);
        }
    }

    private void showBalanceLayout() {
        // Acts only when the layout is bound and the user is either signed out or in China, the
        // same case that initView leaves visible.
        if (this.balanceLayout != null && (!AccountManager.getInstance().hasLoginHWAccount(this.activity) || AccountComonUtil.isChina())) {
            boolean hasLoginHWAccount = PayAccountManager.getInstance().hasLoginHWAccount(this.activity);
            AccountInfo accountInfo = MineInitParamManager.getInstance(this.activity).getLoginAccount();
            if (!hasLoginHWAccount || accountInfo == null) {
                this.balanceLayout.setVisibility(View.VISIBLE);
            } else if (SupportBusinessManager.getInstance(this.activity).isSupportBusiness("Balance")) {
                this.balanceLayout.setVisibility(View.VISIBLE);
            } else {
                this.balanceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideBalanceLayout() {
        if (this.balanceLayout != null) {
            this.balanceLayout.setVisibility(View.GONE);
        }
    }

    public void setBalanceHcoinValueByFlag(boolean fromCache) {
        // State -1 (signed out, no account info or no network) matches no case and leaves the text
        // unchanged. State 1 writes the live per-account balance, 2 writes the cached preference
        // balance, and 3 passes isMask, which writes nothing.
        switch (getBalanceState(fromCache)) {
            case 1:
                setBalanceText(false, false);
                return;
            case 2:
                setBalanceText(false, true);
                return;
            case 3:
                setBalanceText(true, true);
                return;
            default:
                return;
        }
    }

    private int getBalanceState(boolean fromCache) {
        boolean isLogined;
        boolean hasLoginHWAccount = PayAccountManager.getInstance().hasLoginHWAccount(this.activity);
        AccountInfo accountInfo = MineInitParamManager.getInstance(this.activity).getLoginAccount();
        if (!hasLoginHWAccount || accountInfo == null || !Util.isNetworkAvailable(this.activity)) {
            isLogined = false;
        } else {
            isLogined = true;
        }
        if (!isLogined) {
            return -1;
        }
        // fromCache is checked before the cached hcoin, so fromCache=true always yields 1 once the
        // user is signed in and online.
        if (fromCache) {
            return 1;
        }
        // A stored hcoin of -1 marks a missing cached value and falls through to state 3.
        if (WalletInfoManager.getInstance().getPreferencesHcoin(this.activity) != -1) {
            return 2;
        }
        return 3;
    }

    private void setBalanceText(boolean isMask, boolean isCache) {
        if (this.balanceText != null) {
            LogC.i("MineBalanceViewManager", "isMask:" + (isMask ? "TRUE" : "NULL") + " isCache:" + (!isCache ? "NULL" : "TRUE"), false);
            // A masked call only logs; an unmasked call picks the live or the cached source.
            if (!isMask) {
                if (!isCache) {
                    long newBalance = WalletInfoManager.getInstance().getBalance(MineInitParamManager.getInstance(this.activity).getInitParams().getAccountId());
                    // A zero balance shows the wait-to-check string instead of an amount. Non-zero
                    // live balances are formatted by MoneyUtil from the init params; cached ones
                    // pass the raw long, for example 1234, to
                    // MoneyUtils.getFormatInternationlMoney.
                    if (newBalance == 0) {
                        this.balanceText.setText(this.activity.getResources().getString(R.string.huaweipay_wait_to_check));
                    } else {
                        this.balanceText.setText(MoneyUtil.getBalance(MineInitParamManager.getInstance(this.activity).getInitParams()));
                    }
                } else {
                    long cacheBalance = WalletInfoManager.getInstance().getPreferencesBalance(this.activity);
                    if (cacheBalance == 0) {
                        this.balanceText.setText(this.activity.getResources().getString(R.string.huaweipay_wait_to_check));
                    } else {
                        this.balanceText.setText(MoneyUtils.getFormatInternationlMoney(cacheBalance));
                    }
                }
            }
        }
    }

    public void showBalance(String balance) {
        this.balanceValue = balance;
        // The existing account balance decides. A positive balance keeps the current display and
        // skips the query, zero normalises the new value and queries support, and a negative
        // balance does nothing. For example, "-1" with an old balance of 0 becomes "0" before the
        // query.
        long oldBalance = WalletInfoManager.getInstance().getBalance(MineInitParamManager.getInstance(this.activity).getInitParams().getAccountId());
        if (oldBalance > 0) {
            LogC.i("MineBalanceViewManager", "paychange oldBalance has money", false);
            return;
        } else if (oldBalance == 0) {
            LogC.i("MineBalanceViewManager", "paychange showBalance newBalance", false);
            if (StringUtil.isEmpty(this.balanceValue, true) || "-1".equals(this.balanceValue)) {
                this.balanceValue = "0";
            }
            queryPayChangeSupport();
            return;
        } else {
            return;
        }
    }

    private void queryPayChangeSupport() {
        // The callback ignores a null map entirely, leaving the row as it was.
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IPayChangeService.class).querySupportPayChange(this.activity, new QuerySupportPayChangeCallBack() {
            @Override
            public void onSupportMap(Map<String, Boolean> resultMap) {
                LogC.e("MineBalanceViewManager", "doQuerySupportPayChangeCallBack ", false);
                if (resultMap != null) {
                    if (resultMap.containsKey("isSupportPayChange")) {
                        MineBalanceViewManager.this.supportPayChange = resultMap.get("isSupportPayChange").booleanValue();
                    }
                    boolean isSuuportPay = MineBalanceViewManager.isSupportHuaweiPay(QuerySupportCondition.getInstance(MineBalanceViewManager.this.activity).getSupportHuaweipaySP(MineBalanceViewManager.this.activity));
                    // On a Huawei Pay phone with stored support, supportPayChange alone decides
                    // between showing the amount and hiding the row, and no non-pay query is made.
                    if (CommonUtil.isHuaweiPayPhone() && isSuuportPay) {
                        LogC.e("MineBalanceViewManager", "doQuerySupportPayChangeCallBack " + MineBalanceViewManager.this.supportPayChange, false);
                        if (MineBalanceViewManager.this.supportPayChange) {
                            LogC.i("MineBalanceViewManager", "goBalanceActivity enter paychange home|pay ", false);
                            MineBalanceViewManager.this.showBalanceAmount(MineBalanceViewManager.this.balanceValue);
                            return;
                        }
                        MineBalanceViewManager.this.dismissBalance();
                        return;
                    }
                    // Flags missing from the map count as false. Both are kept final for the
                    // nested non-pay callback.
                    final boolean isPayChangeSwitchOn = resultMap.containsKey("isPayChangeSwitchOn")
                            ? resultMap.get("isPayChangeSwitchOn").booleanValue() : false;
                    final boolean isAccountExist = resultMap.containsKey("isAccountExist")
                            ? resultMap.get("isAccountExist").booleanValue() : false;
                    new QuerySupportNonPayBankCardManager(MineBalanceViewManager.this.activity).isSupportNonPay(new SupportHuaweiPayCallback() {
                        @Override
                        public void onQueryResult(boolean isSuuportNonPay) {
                            boolean isSwitchOn = true;
                            // Resolves to switch on with no account. For example, switch on with
                            // the account missing gives false, while switch off gives true
                            // whatever the account. A false supportPayChange then overrides both
                            // cases.
                            if (isPayChangeSwitchOn && !(isPayChangeSwitchOn && isAccountExist)) {
                                isSwitchOn = false;
                            }
                            if (!MineBalanceViewManager.this.supportPayChange) {
                                isSwitchOn = false;
                            }
                            // Passes the non-pay answer as isSuuportPay; the row shows only when
                            // both it and isSwitchOn are true.
                            MineBalanceViewManager.this.dispatchBalanceDisplay(isSuuportNonPay, isSwitchOn);
                        }
                    });
                }
            }
        });
    }

    private void dispatchBalanceDisplay(boolean isSuuportPay, boolean finalShowBalance) {
        if (!finalShowBalance) {
            dismissBalance();
        } else if (isSuuportPay) {
            LogC.i("MineBalanceViewManager", "goBalanceActivity enter paychange home|nonPay ", false);
            showBalanceAmount(this.balanceValue);
        } else {
            dismissBalance();
        }
    }

    private void showBalanceAmount(final String balanceValue) {
        // View changes are posted to the UI thread because Android views must be changed there,
        // and this method is called from query callbacks.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MineBalanceViewManager.this.balanceLayout.setVisibility(View.VISIBLE);
                // The "paychange_whether_hide_balance" preference masks the amount as "***".
                // Otherwise the string is parsed as a long: "0" shows a formatted zero, while a
                // non-numeric value leaves the earlier text in place after logging.
                if (!NFCPreferences.getInstance(MineBalanceViewManager.this.activity).getBoolean("paychange_whether_hide_balance", false)) {
                    try {
                        MineBalanceViewManager.this.balanceText.setText(MoneyUtils.getFormatInternationlMoney(Long.parseLong(balanceValue)));
                    } catch (NumberFormatException e) {
                        LogC.i("MineBalanceViewManager", "paychange showBalance NumberFormatException", false);
                    }
                } else {
                    MineBalanceViewManager.this.balanceText.setText("***");
                }
            }
        });
    }

    private void dismissBalance() {
        LogC.i("MineBalanceViewManager", "dismissBalance ", false);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MineBalanceViewManager.this.balanceLayout.setVisibility(View.GONE);
            }
        });
    }

    private static boolean isSupportHuaweiPay(String spSupportHuaweiPay) {
        // "1" means supported and "0" means not supported. Any other stored value, including an
        // empty one, counts as supported; the empty case only changes the log line.
        boolean isSuuportPay = spSupportHuaweiPay.equals("1") ? true : !spSupportHuaweiPay.equals("0");
        if (!TextUtils.isEmpty(spSupportHuaweiPay)) {
            LogC.i("MineBalanceViewManager", "isSupportHuaweiPay:" + isSuuportPay, false);
        } else {
            LogC.i("MineBalanceViewManager", "isSupportHuaweiPay not store", false);
        }
        return isSuuportPay;
    }
}
