/*
 * Drives the fund card in the account-detail product list. initProductView reads a subscription
 * flag and an encrypted yesterday-income string from preferences and switches the card between an
 * income layout and a slogan layout. If the account status is not "-1", refreshView queries the
 * finance account on a pooled thread. It stores the results in preferences, posts an EventBus
 * notice, and then asks the list manager, on the UI thread, to redraw this card and the main-info
 * manager. The two click handlers open either the fund list or the exchange screen with account
 * details, and every entry point first checks that the weakly held activity still exists.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeFundListActivity;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class FundViewManager extends ProductViewManager {

    /**
     * Only used inside initProductView, which reloads it from preferences on every bind, so it
     * never carries a stale value between binds.
     */
    private boolean isSubscribed;


    public FundViewManager(WeakReference<CommonBaseActivity> activityRef, ProductListManager productListManager, String title) {
        super(activityRef, productListManager, title);
    }


    @Override
    public void preLoadData() {
        // Only clears the inherited first-load flag. No data is fetched here; fetching happens in
        // refreshView.
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public String getProductSoleIconUrl() {
        return PayChangeCloudRes.productFundIcon;
    }


    @Override
    public void initProductView(View convertView, ProductListAdapter.ViewHolder holder,boolean isSoloProducts) {
        CommonBaseActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        // Defaults to false, so a device with no stored flag gets the unsubscribed slogan layout.
        isSubscribed = PayChangeSPUtil.getInstance(mActivityRef.get()).getBooleanValue("payChange_fund_is_subscribe", false);

        holder.productTitle.setText(R.string.paychange_fund_title);
        holder.productTitle.setTextColor(activity.getResources().getColor(R.color.paychange_product_fund_title));

        if(isSubscribed) {
            convertView.setBackgroundResource(R.drawable.mainpage_product_fund_basebg);
            // In the solo layout a subscribed card uses 14dp title text, shows the check button
            // and hides the sole icon.
            if(isSoloProducts) {
                holder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.getResources().getDimension(R.dimen.text_size_14dp));
                holder.productCheckBtn.setVisibility(View.VISIBLE);
                holder.productSoleIcon.setVisibility(View.GONE);

            }
            holder.productSlogan.setVisibility(View.GONE);
            holder.productIncomeRoot.setVisibility(View.VISIBLE);
            holder.productIncome.setVisibility(View.VISIBLE);
            holder.productIncomeLabel.setVisibility(View.VISIBLE);
            holder.productIncome.setTextColor(activity.getResources().getColor(R.color.paychange_product_fund_title));
            holder.productIncomeLabel.setTextColor(activity.getResources().getColor(R.color.paychange_product_fund_slogan));
            // saveFundAccount stores this value encrypted, so it must be decrypted before display;
            // the card shows whatever income the last successful query saved.
            String incomeText = CommonAegisAESManager.getInstance().descryptAegisPersistent(PayChangeSPUtil.getInstance(mActivityRef.get()).getStringValue("payChange_fund_lasIncome_balance_sp", "0.00"));
            // isHideIncome and starText are inherited, so the same masking rule applies here as on
            // the other product cards.
            holder.productIncome.setText(isHideIncome ? starText : incomeText);
            holder.productIncomeLabel.setText(R.string.paychange_exchange_yesterday_earnings);

        } else {
            convertView.setBackgroundResource(R.drawable.mainpage_product_fund_iconbg);
            // For a solo card the base background set next replaces the icon background chosen
            // just above. The card also gets body1 title text and the sole icon loaded from
            // getProductSoleIconUrl instead of the check button.
            if(isSoloProducts) {
                convertView.setBackgroundResource(R.drawable.mainpage_product_fund_basebg);
                holder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.getResources().getDimension(R.dimen.emui_text_size_body1));
                holder.productCheckBtn.setVisibility(View.GONE);
                holder.productSoleIcon.setVisibility(View.VISIBLE);
                loadSoleProductIcon(holder.productSoleIcon);
            }

            // Income views are hidden so only the slogan shows for an unsubscribed account.
            holder.productIncomeRoot.setVisibility(View.GONE);
            holder.productIncomeLabel.setVisibility(View.GONE);
            holder.productIncome.setVisibility(View.GONE);
            holder.productSlogan.setVisibility(View.VISIBLE);
            holder.productSlogan.setTextColor(activity.getResources().getColor(R.color.paychange_product_fund_slogan));
            holder.productSlogan.setText(R.string.paychange_finance_slogan);

        }

    }


    @Override
    public void onProdctClickNotOpened() {
        CommonBaseActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        // Reported with an empty bank id and status "0", unlike onProductClick, which sends the
        // account's bank id and "success".
        PayChangeBiReportUtil.reportOpenBi(activity, "FundViewManager", "", "0", "action_paychange_unopened_click_finance");

        SafeIntent closeIntent = new SafeIntent(new Intent());
        closeIntent.setClass(activity, PaychangeFundListActivity.class);
        // The fund list is told the account is not closed.
        closeIntent.putExtra("payChange_Closed", false);
        SafeStartActivityUtil.startActivity(activity, closeIntent);

    }

    @Override
    public void onProductClick() {
        CommonBaseActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(mActivityRef.get(), "FundViewManager",PayChangeAccountManage.getInstance().getAccountBankId(), "success", "action_paychange_homepage_click_finance");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mActivityRef.get(), PaychangeExchangeActivity.class);
        Bundle bundle = new Bundle();
        // The stored boolean travels as the string "true" or "false", and it is "false" when the
        // preference is missing.
        bundle.putString("support", String.valueOf(PayChangeSPUtil.getInstance(mActivityRef.get()).getBooleanValue("payChange_support_fund", false)));
        bundle.putString("accountTypeBundleKey", PayChangeAccountManage.getInstance().getAccountType());
        bundle.putString("accountCreateBankId", PayChangeAccountManage.getInstance().getAccountBankId());
        // The account name is stored encrypted, so it is decrypted before it is handed to the next
        // screen.
        bundle.putString("eidName", CommonAegisAESManager.getInstance().descryptAegisPersistent(PayChangeAccountManage.getInstance().getAccountName()));
        // Only a stored value of exactly "1" counts as signed; the default "0" and any other value
        // give false.
        bundle.putBoolean("bundle_isSignDeposit", "1".equals(PayChangeSPUtil.getInstance(mActivityRef.get()).getStringValue("paychange_deposit_sign_status_sp", "0")));
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(activity, intent);

    }

    @Override
    public void refreshView() {
        LogPayChange.info("FundViewManager", "refreshView", false);
        // Any status other than "-1", including null, triggers the query.
        if(!"-1".equals(PayChangeAccountManage.getInstance().getAccountStatus())){
            loadPrivacySettings();
        }
    }


    @Override
    public void onDestroy() {
    }

    private void loadPrivacySettings() {
        // The finance query is a blocking service call, so it runs on the thread pool rather than
        // the caller's thread.
        final Runnable queryPrivacySettings = new Runnable() {
            @Override
            public void run() {
                QueryFinanceAccountRequest request = new QueryFinanceAccountRequest();
                request.setDeviceId(PhoneDeviceUtil.getUDID(mActivityRef.get()));
                QueryFinanceAccountResponse response = PayChangeFinanceServiceImp.getInstance(mActivityRef.get()).queryFinanceAccount(request);
                // A null response is turned into return code -99 so the single success check below
                // treats it as a failure. On failure nothing is saved, posted or refreshed.
                if (response == null) {
                    // no response from the service
                    response = new QueryFinanceAccountResponse();
                    response.returnCode = -99;

                }
                // Values are saved before the event is posted and the views are refreshed, so
                // listeners and the redraw read the new preferences.
                if (response.getReturnCode() == 0) {
                    saveFundAccount(response);
                    EventBus.getDefault().post(new PayChangeMessageEvent("PAYCHANGE_FUND_NOTICE_REFLESH"));
                    refreshOnUiThread();
                }
            }
        };
        ThreadPoolManager.getInstance().execute(queryPrivacySettings);
    }


    private void saveFundAccount(QueryFinanceAccountResponse response) {

        if(response == null){
            return;
        }
        // The last income arrives in cents and is formatted before it is encrypted;
        // initProductView later decrypts and shows this exact string.
        String lastIncome = PayChangeCommonUtil.formatAmountCents(response.getLastIncome());
        PayChangeSPUtil.getInstance(mActivityRef.get()).putStringValue("payChange_fund_lasIncome_balance_sp", CommonAegisAESManager.getInstance().encryptAegisPersistent(lastIncome));

        String balance;
        // An empty balance is stored as "0.00" rather than being passed to the cents-to-yuan
        // conversion.
        if (TextUtils.isEmpty(response.getBalance())) {
            balance = "0.00";
        } else {
            balance = PaychangeMoneyUtil.getInstance().centsToYuan(response.getBalance());
        }

        PayChangeSPUtil.getInstance(mActivityRef.get()).putStringValue("payChange_fund_balance_sp", CommonAegisAESManager.getInstance().encryptAegisPersistent(balance));

        // The offline and transaction-period fields are stored as received and not encrypted,
        // unlike the income and balance.
        PayChangeSPUtil.getInstance(mActivityRef.get()).putStringValue("paychange_fund_isoffline", response.getIsOffline());

        PayChangeSPUtil.getInstance(mActivityRef.get()).putStringValue("paychange_fund_offlineannounce", response.getOfflineAnnounce());

        PayChangeSPUtil.getInstance(mActivityRef.get()).putStringValue("paychange_fund_istransperiod", response.getIsTransPeriod());

        PayChangeSPUtil.getInstance(mActivityRef.get()).putStringValue("paychange_fund_transperiodanno", response.getTransPeriodAnno());
    }

    /**
     * Called from the pool thread, so the redraw must be posted to the UI thread. If the activity
     * is gone, the refresh is skipped, but the preferences saved earlier still stand.
     */
    private void refreshOnUiThread() {
        CommonBaseActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshProductManagers();

            }
        });
    }

    private void refreshProductManagers() {
        // Redraws this card by its own name first, then the manager registered as
        // "maininfoManagerName".
        mManager.refreshSoleProduct(getName());
        mManager.refreshOtherManager("maininfoManagerName");
    }
}
