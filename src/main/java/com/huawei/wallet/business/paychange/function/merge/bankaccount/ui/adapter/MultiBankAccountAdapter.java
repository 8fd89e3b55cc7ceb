/*
 * Drives a RecyclerView with one header row, showing the total balance of all bank accounts and a
 * hide/show eye, followed by one row per MultiBankAccountInfo. Adapter position 0 is the header,
 * so list index i sits at adapter position i + 1. Each bank row caches helper objects in view tags
 * and clears them when a recycled holder is bound to a different bank. Menu views are kept per
 * bank id so one bank's menu can be refreshed without a rebind. Listeners should be set through
 * setListeners before binding, because menu views and the header copy them at bind time.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.IncreaseQuotaUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.MultiProductListManager;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo.MultiBankAccountMainInfoView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo.MultiBankAccountMenuView;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultiBankAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view types; VIEW_TYPE_HEAD is also passed to notifyItemChanged as the header's
     * adapter position, which works only because both are 0.
     */
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final String LOG_TAG = "MultiBankAccountAdapter";
    public ArrayList<MultiBankAccountInfo> bankInfos;
    /**
     * Set by refreshBankInfo and read by bindProductList to choose between a zero-buy reload and a
     * plain refresh.
     */
    public boolean isZeroBuyMode = false;
    /**
     * The hide state recorded at the last header bind; refreshBankInfo compares it with the
     * current setting to detect an eye toggle.
     */
    public boolean isBalanceHidden;
    public HomePageManager homePageManager;
    public MultiBankAccountMenuView.MultiMenuItemClickListener menuItemClickListener;
    public CommonBaseActivity activity;
    public View.OnClickListener headClickListener;
    /**
     * Keyed by bank id and overwritten on every bind of that bank; entries are only added or
     * replaced, never removed.
     */
    public Map<String, MultiBankAccountMenuView> menuViews = new LinkedHashMap<>();

    public MultiBankAccountAdapter(CommonBaseActivity activity, HomePageManager homePageManager, ArrayList<MultiBankAccountInfo> bankInfos) {
        this.activity = activity;
        this.homePageManager = homePageManager;
        this.bankInfos = bankInfos;
    }

    /**
     * Subtracts the header row, e.g. layout position 3 maps to bankInfos index 2; it uses the
     * holder's layout position rather than the position passed to onBindViewHolder.
     */
    public int getBankPosition(ViewHolder viewHolder) {
        return viewHolder.getLayoutPosition() - 1;
    }

    /**
     * 更新指定银行账户；bankId为空、余额显示状态变化或未找到对应账户时，刷新全部
     *
     * @param bankId 银行ID
     */
    public void refreshBankInfo(String bankId, boolean isZeroBuyMode) {
        this.isZeroBuyMode = isZeroBuyMode;
        LogPayChange.logWarn(LOG_TAG, "refresh bankId " + bankId, false);
        // With no accounts only the header remains, so a full refresh covers it.
        if (Util.isListEmpty(bankInfos)) {
            notifyDataSetChanged();
            return;
        }

        boolean isRefresh = false;
        // The header is always refreshed because its total depends on every account; its rebind
        // happens later, so isBalanceHidden still holds the old state at the comparison below.
        notifyItemChanged(VIEW_TYPE_HEAD);
        String isCurrentBalanceHidden = String.valueOf(MergeBalanceEyeUtil.isMergeBalanceHide(activity));
        String isOldBalanceHidden = String.valueOf(isBalanceHidden);
        // If the eye state changed since the last header bind, blanking bankId makes the loop
        // notify every row so all balances switch between shown and masked.
        if (!TextUtils.equals(isCurrentBalanceHidden, isOldBalanceHidden)) {
            bankId = "";
        }
        // An empty bankId notifies every row; otherwise only the first matching bank is notified,
        // e.g. a match at index 1 calls notifyItemChanged(2).
        for (int i = 0; i < bankInfos.size(); i++) {
            if (TextUtils.isEmpty(bankId)) {
                notifyItemChanged(i + 1);
                isRefresh = true;
            } else if (TextUtils.equals(bankId, bankInfos.get(i).getBankId())) {
                notifyItemChanged(i + 1);
                isRefresh = true;
                break;
            }
        }
        LogPayChange.logWarn(LOG_TAG, "refresh isRefresh " + isRefresh, false);
        // No matching bank id, so the whole list is rebound.
        if (!isRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * 更新指定银行账户菜单
     *
     * @param bankId 银行ID
     */
    public void refreshMenuView(String bankId) {
        LogPayChange.logWarn(LOG_TAG, "refreshMenuView bankId " + bankId, false);
        // Uses the menu view stored at that bank's last bind; an unknown bank id does nothing.
        MultiBankAccountMenuView menuView = menuViews.get(bankId);
        if (null != menuView) {
            menuView.refreshMenuItems();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is replaced with an empty one, so the count is at least 1 and the header is
        // always shown.
        if (bankInfos == null) {
            bankInfos = new ArrayList<>();
        }
        return bankInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEAD;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The elder-mode layout is chosen when a holder is created, so existing holders keep their
        // layout until they are recreated; any unknown view type falls through to a bank row.
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                //根据适老化来判断加载哪个布局
                int headLayoutId;
                if (ElderModeUtil.isElderModeActive()) {
                    headLayoutId = R.layout.layount_multi_bank_account_head_elder;
                } else {
                    headLayoutId = R.layout.layount_multi_bank_account_head;
                }
                View headView = LayoutInflater.from(activity).inflate(headLayoutId, parent, false);
                viewHolder = new HeadViewHolder(headView);
                break;
            case VIEW_TYPE_ITEM:
            default:
                //根据适老化来判断加载哪个布局
                int itemLayoutId;
                if (ElderModeUtil.isElderModeActive()) {
                    itemLayoutId = R.layout.item_multi_bank_list_elder;
                } else {
                    itemLayoutId = R.layout.item_multi_bank_list;
                }
                View itemView = LayoutInflater.from(activity).inflate(itemLayoutId, parent, false);
                viewHolder = new ViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogPayChange.logWarn(LOG_TAG, "onBindViewHolder", false);
        // The header binds even when the list is empty; bank rows are skipped when there is no
        // data.
        if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                bindHeadView(headViewHolder);
            }
        } else if (!Util.isListEmpty(bankInfos) && holder instanceof ViewHolder) {
            ViewHolder bankHolder = (ViewHolder) holder;
            int bankPos = getBankPosition(bankHolder);
            LogPayChange.logWarn(LOG_TAG, "onBindViewHolder position " + bankPos, false);
            bindItemView(bankHolder, bankPos);
            // The theme background is applied after bindItemView on every bind, so it follows
            // dark-mode changes.
            if (BaseActionBarUtil.isDarkTheme(activity)) {
                bankHolder.rootLayout.setBackgroundResource(R.drawable.activity_base_bg_grey_dark);
            } else {
                bankHolder.rootLayout.setBackgroundResource(R.drawable.activity_base_bg);
            }
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView totalBalanceView;
        public ImageView hideInfoButton;
        public View hideInfoClickArea;

        public HeadViewHolder(View itemView) {
            super(itemView);
            totalBalanceView = itemView.findViewById(R.id.multi_bank_total_balance);
            hideInfoButton = itemView.findViewById(R.id.multi_bank_hideinfo_btn);
            hideInfoClickArea = itemView.findViewById(R.id.multi_bank_hideinfo_btn_clickarea);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootLayout;
        public FunGridView homeMenuGrid;
        public NoSrollListView productList;
        public TextView totalBalanceText;
        public PayChangeRoundedImageView bankIconView;
        public TextView bankNameText;
        public TextView balanceText;
        public TextView repaymentText;
        public HwAdvancedCardView increaseQuotaLayout;
        public HwTextView increaseQuotaTipText;
        public HwButton increaseQuotaButton;

        public ImageView closeView;
        public View supportEntryView;
        public TextView availableBalanceText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.bank_account_root_layout);
            homeMenuGrid = itemView.findViewById(R.id.home_menu_grid);
            productList = itemView.findViewById(R.id.multi_bank_account_product_list);
            totalBalanceText = itemView.findViewById(R.id.bank_total_balance_tv);
            bankIconView = itemView.findViewById(R.id.bank_account_icon_iv);
            bankNameText = itemView.findViewById(R.id.bank_account_name_tv);
            balanceText = itemView.findViewById(R.id.bank_account_balance_tv);
            repaymentText = itemView.findViewById(R.id.bank_account_repayment_tv);
            increaseQuotaLayout = itemView.findViewById(R.id.increase_quota_tip_layout);
            increaseQuotaTipText = itemView.findViewById(R.id.increase_quota_tip_tv);
            increaseQuotaButton = itemView.findViewById(R.id.btn_increase_quota);
            closeView = itemView.findViewById(R.id.close_view);
            supportEntryView = itemView.findViewById(R.id.bank_account_support_entry);
            availableBalanceText = itemView.findViewById(R.id.bank_account_available_balance_tv);
        }
    }

    /**
     * Binds one bank row: main info, menu and products in that order, then re-sets the click
     * listeners so they capture this bind's account.
     */
    public final void bindItemView(final ViewHolder holder, int position) {
        final MultiBankAccountInfo info = bankInfos.get(position);
        // 复用的项切换到其他银行时，清除旧的缓存视图
        String currentBankId = holder.rootLayout.getTag() instanceof String ? (String) holder.rootLayout.getTag() : "";
        if (!TextUtils.equals(currentBankId, info.getBankId())) {
            holder.rootLayout.setTag(info.getBankId());
            holder.bankNameText.setTag(null);
            holder.productList.setTag(null);
        }
        bindMainInfo(holder, info);
        bindMenuView(holder, info);
        bindProductList(holder, info);
        holder.repaymentText.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                if (menuItemClickListener != null) {
                    // Sends action code 4 with the bank id through the same listener the menu view
                    // uses.
                    menuItemClickListener.onMenuItemClick(info.getBankId(), 4);
                }
            }
        });
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                holder.increaseQuotaLayout.setVisibility(View.GONE);
                // Stores false under this bank's key so bindIncreaseQuotaTip keeps the tip hidden
                // on later binds.
                MutilPayChangeSPUtil.getInstance(activity)
                        .putBoolean(info.getBankId(), "paychange_cgb_increase_quota_tip", false);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        holder.increaseQuotaButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // The account name is looked up at click time, so it reflects the account
                // manager's current data.
                String accountName = MultiPayChangeAccountManage.getInstance().getAccountName(info.getBankId());
                PaychangeJumpPageUtil.getInstance().jumpToCardList(activity, info.getBankId(), accountName);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Updates the quota tip, then reuses the info view cached on the bank name tag or creates one
     * tied to this holder and bank id; refreshView runs on every bind.
     */
    public final void bindMainInfo(final ViewHolder holder, final MultiBankAccountInfo info) {
        bindIncreaseQuotaTip(holder, info);
        MultiBankAccountMainInfoView infoView = null;
        if (holder.bankNameText.getTag() != null && holder.bankNameText.getTag() instanceof MultiBankAccountMainInfoView) {
            infoView = (MultiBankAccountMainInfoView) holder.bankNameText.getTag();
        }
        if (null == infoView) {
            infoView = new MultiBankAccountMainInfoView(MultiBankAccountAdapter.this.activity, holder, MultiBankAccountAdapter.this.homePageManager, info.getBankId());
            holder.bankNameText.setTag(infoView);
        }
        infoView.refreshView();
    }

    public final void bindMenuView(final ViewHolder holder, final MultiBankAccountInfo info) {
        // A new menu view is built on each bind and registered under the bank id, replacing the
        // earlier entry for refreshMenuView.
        MultiBankAccountMenuView menuView = new MultiBankAccountMenuView();
        menuView.setClickListener(menuItemClickListener);
        menuView.setShowTitle(true);
        menuView.bind(holder, info.getBankId());
        menuViews.put(info.getBankId(), menuView);
    }

    public final void bindProductList(final ViewHolder holder, final MultiBankAccountInfo info) {
        MultiProductListManager listManager = null;
        // The product manager is cached on the list's tag, and preloadProducts runs only when a
        // new manager is created.
        if (holder.productList.getTag() != null && holder.productList.getTag() instanceof MultiProductListManager) {
            listManager = (MultiProductListManager) holder.productList.getTag();
        }
        if (null == listManager) {
            listManager = new MultiProductListManager(activity, holder.productList, homePageManager, info.getBankId());
            listManager.preloadProducts();
            holder.productList.setTag(listManager);
        }
        // Zero-buy mode reloads and then refreshes the product named by the bank id plus
        // "_ZeroBuy", e.g. bank "X" gives "X_ZeroBuy".
        if (isZeroBuyMode) {
            listManager.reload();
            listManager.refreshProductByName(info.getBankId() + "_ZeroBuy");
        } else {
            listManager.refresh();
        }
    }

    public final void bindIncreaseQuotaTip(ViewHolder holder, MultiBankAccountInfo info) {
        // The tip shows only when the per-bank flag has not been dismissed (default true), the
        // bank supports quota increases and at least one card can be upgraded; the count is passed
        // both as plural quantity and as the format argument.
        if (MutilPayChangeSPUtil.getInstance(activity).getBoolean(info.getBankId(),
                "paychange_cgb_increase_quota_tip", true) && IncreaseQuotaUtil.isSupportIncreaseQuota(info.getBankId())
                && info.getMainPageAccountInfo().getSupportUpgradeCardNum() > 0) {
            holder.increaseQuotaLayout.setVisibility(View.VISIBLE);
            holder.increaseQuotaTipText.setText(activity.getResources()
                    .getQuantityString(R.plurals.paychange_increase_quota_card_num_tip_new,
                            info.getMainPageAccountInfo().getSupportUpgradeCardNum(),
                            info.getMainPageAccountInfo().getSupportUpgradeCardNum()));
        } else {
            holder.increaseQuotaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores both listeners; they reach menu views and the header only on their next bind.
     */
    public void setListeners(final MultiBankAccountMenuView.MultiMenuItemClickListener listener, View.OnClickListener headClickListener) {
        this.menuItemClickListener = listener;
        this.headClickListener = headClickListener;
    }

    public void bindHeadView(HeadViewHolder headViewHolder) {
        LogPayChange.logWarn(LOG_TAG, "showMultiBankAccountInfo", false);
        // The header sums all accounts, records the current hide state into isBalanceHidden for
        // refreshBankInfo, and shows either a masked string or the thousands-formatted total.
        String totalBalance = MultiPayChangeAccountManage.getInstance().sumAllBalances(bankInfos);
        isBalanceHidden = MergeBalanceEyeUtil.isMergeBalanceHide(activity);
        String balanceTextStr = (isBalanceHidden ? activity.getString(R.string.paychange_six_asterisk) : PaychangeMoneyUtil.getInstance().formatThousands(totalBalance));
        headViewHolder.totalBalanceView.setText(balanceTextStr);
        //设置信息隐藏或展示按钮图片
        headViewHolder.hideInfoButton.setImageResource(isBalanceHidden ? R.drawable.paychange_black_close_eye : R.drawable.paychange_black_open_eye);
        //隐藏或开启余额时更新无障碍描述
        ContentDescriptionUtil.handleEyeHiddenShowTalkBack(activity, isBalanceHidden, headViewHolder.hideInfoButton);
        headViewHolder.hideInfoButton.setVisibility(View.VISIBLE);
        // The eye icon and its larger click area share one listener, so a tap on either runs the
        // same action.
        headViewHolder.hideInfoButton.setOnClickListener(headClickListener);
        headViewHolder.hideInfoClickArea.setOnClickListener(headClickListener);
    }
}
