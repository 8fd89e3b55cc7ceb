/*
 * Drives the status banner inside one bank-account row. refreshDetail asks a presenter for the
 * state, and the presenter calls back updateDetailState. That callback stores bannerType, shows or
 * hides the function layout, sets the text and trailing icon, and enables the layout. Taps on the
 * layout go through onClick, which checks for fast clicks, the activity and the network, then
 * opens the page openFunctionPage picks from bannerType. The close icon on the upgrade banner
 * instead hides it and stores today's day-of-year for the bank, so updateDetailState keeps the
 * banner hidden for the rest of that day. initView runs in the constructor, so rootView must
 * contain the banner views.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeDetailPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeDetailPresenterInterface;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PaychangeDetailViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.MultiBankAccountListActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class MultiBankAccountStatusManager
        implements PaychangeDetailViewInterface, View.OnClickListener, SpanUtil.TextClickListener {
    public static final String logTag = MultiBankAccountStatusManager.class.getSimpleName();

    /**
     * Set only by updateDetailState, and read by isFunctionEnabled and openFunctionPage.
     */
    public int bannerType;

    public String bankId;

    public String bankName;

    public ImageView nextIcon;

    public PaychangeDetailPresenterInterface presenter;

    public WeakReference<Activity> activityRef = null;

    public HwTextView bannerText;

    public View rootView;

    public View bannerView;

    public LinearLayout functionLayout;

    /**
     * Each exit path of this method reports the click to ViewClickInstrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        // 防止快速重复点击
        if (WalletDoubleClickUtil.isFastClickById(v.getId())) {
            LogPayChange.warn(logTag, "onClick is fast click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int id = v.getId();

        // The network check comes before dispatch, so closing the upgrade banner is also refused
        // while offline.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            BaseLibUtil.showNetworkUnavailable(activity);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        if (id == R.id.ll_bank_account_function) {
            LogPayChange.info(logTag, "ll_bank_account_function", false);
            openFunctionPage(activity);
        } else if (id == R.id.iv_next) {
            LogPayChange.info(logTag, "onClick upgrade close", false);
            // 关闭按钮会隐藏当前控件
            functionLayout.setVisibility(View.GONE);

            // 按银行卡ID记录当天日期
            Calendar now = Calendar.getInstance();
            // For example, closing on day 45 stores 45 under this bankId. Later updates on day 45
            // keep the banner hidden, and on day 46 it shows again.
            int upgradeDay = now.get(Calendar.DAY_OF_YEAR);
            MutilPayChangeSPUtil.getInstance(getContext()).putInt(bankId, "upgrade_one_day_date", upgradeDay);
        } else {
            LogPayChange.info(logTag, "onClick other", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onClick(String str) {
        // Text-span click: the clicked string is not used, and the account page for this bank
        // opens.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        PayChangeCommonUtil.openAccountPage(activity, bankId);
    }

    /**
     * 构造函数
     */
    public MultiBankAccountStatusManager(Activity activity, View rootView, String bankId) {
        activityRef = new WeakReference<Activity>(activity);
        this.rootView = rootView;
        this.bankId = bankId;
        // Resolved once here and inserted into the formatted banner strings.
        bankName = AccountManageUtil.getBankNameText(BaseCommonContext.getContext().getApplicationContext(), bankId);
        // Must run before refreshDetail, because updateDetailState dereferences functionLayout,
        // bannerText and nextIcon.
        initView();
    }

    @Override
    public void updateDetailState(int bannerType, boolean isSwitch, int msgId, int textColor, boolean isbankName) {
        this.bannerType = bannerType;
        // When the presenter reports no switch or bannerType -1, the banner is hidden and the
        // default row background is restored. Otherwise the background is made transparent.
        if (!isSwitch || bannerType == -1) {
            functionLayout.setVisibility(View.GONE);
            if (bannerView != null) {
                bannerView.setBackgroundResource(R.drawable.hwedittext_default_linear_emui);
            }
            return;
        }
        if (bannerView != null) {
            bannerView.setBackgroundResource(R.color.transpaent);
        }
        functionLayout.setVisibility(View.VISIBLE);
        // 升级提示，并且要显示银行名字
        if (bannerType == 6 && isbankName) {
            // Defaults to -1 when the banner was never closed. That never equals a real day, so
            // the banner shows.
            int oldUpgradeDay = MutilPayChangeSPUtil.getInstance(getContext()).getInt(bankId,
                    "upgrade_one_day_date", -1);
            Calendar now = Calendar.getInstance();
            int newUpgradeDay = now.get(Calendar.DAY_OF_YEAR);
            if (newUpgradeDay != oldUpgradeDay) {
                LogPayChange.info(logTag, "setBanner|ACCOUNT_NORMAL_UPGRADE|VISIBLE", false);
                String string = BaseCommonContext.getContext().getResources()
                        .getString(R.string.paychange_more_bank_status_upgrade_temp);
                // Locale.ENGLISH keeps formatting independent of the device locale. The template
                // takes the bank name.
                bannerText.setText(String.format(Locale.ENGLISH, string, bankName));
                nextIcon.setImageResource(R.drawable.ic_close_black_normal);
                // The close icon gets its own handler. It goes through onClick, which matches the
                // iv_next id.
                nextIcon.setOnClickListener(v -> {
                        onClick(v);
                        ViewClickInstrumentation.clickOnView(v);
                    });
            } else { // 当天已关闭过，不再显示
                functionLayout.setVisibility(View.GONE);
                return;
            }
        } else {
            boolean enable = isFunctionEnabled();
            if (enable) {
                // When disabled, the icon keeps whatever image it already had.
                nextIcon.setImageResource(R.drawable.ic_public_arrow_right);
            }
            functionLayout.setEnabled(enable);
            Context context = BaseCommonContext.getContext();
            // On a null context the layout's enabled state is already applied, but the text is
            // left unchanged.
            if (null == context) {
                LogPayChange.error(logTag, "context is null", false);
                return;
            }
            String string = null;
            // 设置银行名字
            if (isbankName) {
                // With isbankName, msgId must name a format string that takes the bank name.
                string = context.getResources().getString(msgId);
                string = String.format(Locale.ENGLISH, string, bankName);
                bannerText.setText(string);
            } else {
                String temp = context.getResources().getString(msgId);
                bannerText.setText(temp);
            }
        }
    }

    public final boolean isFunctionEnabled() {
        // For example, bannerType 1 or 7 is enabled except for "ICBC", and 10 is enabled only for
        // "CMBC". Types 4, 8, 11 and 99 are disabled and any other type is enabled. Every disabled
        // case is one where openFunctionPage does nothing.
        switch (bannerType) {
            case 1:
            case 7:
                if ("ICBC".equals(bankId)) {
                    return false;
                }
                break;
            case 10:
                if (!"CMBC".equals(bankId)) {
                    return false;
                }
                break;
            case 4:
            case 8:
            case 11:
            case 99:
                return false;
            default:
                return true;
        }
        return true;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity. The preference reads and
        // writes use it.
        return BaseCommonContext.getContext().getApplicationContext();
    }

    public final void openFunctionPage(Activity activity) {
        // Tells the list activity which bank row started the navigation, before jumping.
        if (activity instanceof MultiBankAccountListActivity) {
            ((MultiBankAccountListActivity) activity).setCurrentBankId(bankId);
        }

        LogPayChange.info(logTag, "layoutFunctionClick bankId " + bankId, false);
        switch (bannerType) {
            // Case 1 falls through to case 5 for any bank other than "ICBC". Both open the EID OCR
            // page with a bean carrying the bank id and account name.
            case 1:
                if ("ICBC".equals(bankId)) {
                    return;
                }
                // fall through
            case 5:
                String accountName = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
                EidInfoBean eidInfo = new EidInfoBean();
                eidInfo.setBankId(bankId);
                eidInfo.setName(accountName);
                PaychangeJumpPageUtil.getInstance().jumpToEidOcr(activity, eidInfo, 528);
                break;
            case 2:
            case 6:
            case 9:
                PaychangeJumpPageUtil.getInstance().jumpToUpgradeFromHome(activity, bankId);
                break;
            case 3:
                PaychangeJumpPageUtil.getInstance().jumpToConvergenceManage(activity, bankId);
                break;
            case 10:
                if ("CMBC".equals(bankId)) {
                    PaychangeJumpPageUtil.getInstance().jumpToBankAccountPageWithBank(activity, bankId);
                }
                break;
            // Same target as case 3, except that "ICBC" does nothing.
            case 7:
                if ("ICBC".equals(bankId)) {
                    return;
                }
                PaychangeJumpPageUtil.getInstance().jumpToConvergenceManage(activity, bankId);
                break;
            default:
                break;
        }
    }

    public void refreshDetail(boolean isShowDetail) {
        // The presenter is created on first use and reused by later refreshes of this manager.
        if (presenter == null) {
            presenter = new PaychangeDetailPresenter(this);
        }
        presenter.showDifferentStatus(isShowDetail);
    }

    /**
     * 初始化控件
     */
    public final void initView() {
        functionLayout = rootView.findViewById(R.id.ll_bank_account_function);
        // Reports the click again after onClick, which already reports it on its own exit paths.
        functionLayout.setOnClickListener(v -> {
                onClick(v);
                ViewClickInstrumentation.clickOnView(v);
            });
        bannerText = rootView.findViewById(R.id.bank_account_function_tv);
        bannerView = rootView.findViewById(R.id.multi_bank_account_rl);
        nextIcon = rootView.findViewById(R.id.iv_next);
    }

    @Override
    public String getBankId6() {
        // Supplies this row's bank id to the presenter.
        return bankId;
    }
}
