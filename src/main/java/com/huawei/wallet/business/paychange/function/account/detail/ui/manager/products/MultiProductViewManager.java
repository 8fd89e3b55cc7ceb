/*
 * Base class for the rows in an account product list. Each instance holds one product's extension
 * data, bank id and product code, plus a weak reference to the host activity and the list manager
 * it notifies. refreshAndBind reloads the balance-hiding flag and the asterisk text from the
 * activity, resets the row with bindBaseInfo, and then lets the subclass's bindView add its
 * product-specific content. A click goes through onProductClick, which may hold it behind an
 * upgrade tip before the subclass's handleClick runs.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiProductListAdapter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.MultiBankAccountListActivity;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;

import java.lang.ref.WeakReference;

public abstract class MultiProductViewManager {
    public static final String TAG = MultiProductViewManager.class.getSimpleName();
    /**
     * Copies the merge-balance eye setting read in loadActivityState; when it is true, subclasses
     * show asteriskText in place of amounts.
     */
    public boolean hideBalance;
    public String productCode;
    public String bankId;
    public WeakReference<CommonBaseActivity> activityRef;
    public Extension extension;
    public MultiProductListManager listManager;
    /**
     * Starts true; subclasses clear it in markShown the first time the row is shown.
     */
    public boolean firstShow = true;
    public String asteriskText;
    /**
     * Starts true; subclasses clear it while a lookup is running and set it back in the lookup's
     * callback, so refreshView can skip overlapping refreshes.
     */
    public boolean queryFinished = true;

    public MultiProductViewManager(WeakReference<CommonBaseActivity> activityRef, MultiProductListManager listManager, Extension extension) {
        this.activityRef = activityRef;
        this.listManager = listManager;
        this.extension = extension;
        if (extension != null) {
            this.productCode = extension.getProductCode();
            this.bankId = this.extension.getBankId();
        }
        // Runs before any subclass fields are assigned, which is fine because it only reads
        // activityRef.
        this.loadActivityState();
    }

    public String getAccountKey() {
        // Key used with the list manager: bank id and product code joined by an underscore, so
        // "B1" and "P2" give "B1_P2"; a null or empty bank id gives just the product code.
        return TextUtils.isEmpty(this.bankId) ? productCode : this.bankId + '_' + this.productCode;
    }

    public final void loadActivityState() {
        // The cast requires the referenced activity to be a BaseReportFragmentActivity.
        BaseReportFragmentActivity activity = (BaseReportFragmentActivity) this.activityRef.get();
        // If the activity has been collected, the previous hideBalance and asteriskText values
        // stay in place.
        if (activity == null) {
            return;
        }
        this.hideBalance = MergeBalanceEyeUtil.isMergeBalanceHide(activity);
        this.asteriskText = activity.getResources().getString(R.string.paychange_six_asterisk);

    }

    public abstract void bindView(View prodView, MultiProductListAdapter.ViewHolder viewHolder);

    public void showDefaultInfo(MultiProductListAdapter.ViewHolder holder) {
        this.bindBaseInfo(holder);
    }

    public void refreshAndBind(View prodView, MultiProductListAdapter.ViewHolder viewHolder) {
        // State is reloaded first so a changed eye setting applies to this bind; the base reset
        // runs before bindView so the reset does not undo the subclass's visibility changes.
        this.loadActivityState();
        this.bindBaseInfo(viewHolder);
        this.bindView(prodView, viewHolder);
    }

    public final void continueClick() {
        this.handleClick();
    }

    public void onProductClick() {
        LogPayChange.info(TAG, "onClick", false);
        CommonBaseActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        // Only the multi-bank list screen receives the current bank id and the account-status
        // check; other hosts go straight to handleClick.
        if (activity instanceof MultiBankAccountListActivity) {
            MultiBankAccountListActivity tmpActivity = (MultiBankAccountListActivity) activity;
            tmpActivity.setCurrentBankId(getBankId6());
            String relateStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(getBankId6());
            // For status "4" the click is parked here: the tip's callback calls continueClick,
            // which resumes with handleClick.
            if ("4".equals(relateStatus)) {
                final MultiProductViewManager self = this;
                tmpActivity.showUpgradeTip(() -> self.continueClick());
                return;
            }
        }
        this.handleClick();
    }

    public abstract void onDestroy();

    public abstract void handleClick();

    public abstract void markShown();

    public void onShow() {
        this.markShown();
    }

    public abstract void refreshView();

    public void refreshProductList() {
        listManager.notifyProductChanged(getAccountKey());
    }

    public final void bindBaseInfo(MultiProductListAdapter.ViewHolder holder) {
        CommonBaseActivity activity = this.activityRef.get();
        // Without extension data or a live activity, the holder is left as it was.
        if (this.extension == null || activity == null) {
            return;
        }
        holder.titleView.setText(this.extension.getProductName());
        // Puts the row into a default state: the income area is shown with the slogan as its
        // label, while the balance, income value and subtitle are hidden. Subclasses show again
        // what they need in bindView.
        holder.incomeRootView.setVisibility(View.VISIBLE);
        holder.balanceView.setVisibility(View.GONE);
        holder.incomeView.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.GONE);
        holder.incomeView.setTextColor(activity.getResources().getColor(R.color.emui_color_text_primary));
        holder.incomeLabelView.setVisibility(View.VISIBLE);
        holder.incomeLabelView.setText(this.extension.getProductSlogan());
    }

    public String getBankId6() {
        return bankId;
    }
}
