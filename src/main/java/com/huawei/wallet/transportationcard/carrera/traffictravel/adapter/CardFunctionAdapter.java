/*
 * Renders a card's function buttons (recharge, delete, transfer, set default and others) as a
 * RecyclerView row of icon-and-text cells built from config items. setDataList copies new items
 * into the adapter's list and recomputes whether the set-default entry is enabled.
 * onBindViewHolder then refreshes the card's auto-recharge state, sizes each cell from orientation
 * and item count, maps the icon string to a drawable, and applies labels and enabled styling.
 * Clicks go through dispatchItemClick to itemPresenter, which must be set by a constructor or
 * setItemPresent before any cell is clicked. setItem should come before setDataList so the
 * set-default check can see the card.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RechargeUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFunctionAdapter extends RecyclerView.Adapter<CardFunctionAdapter.ViewHolder>{

    private static final String TAG = "CardFunctionAdapter";

    /**
     * Action values compared against the "action" key of an item's url JSON to recognise delete,
     * transfer and set-default entries.
     */
    private static final String DELETE_CARD_PAGE = "com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD";

    private static final String TRANSFER_CARD_PAGE = "com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER";

    private static final String SETDEFAULT_CARD_PAGE = "com.huawei.nfc.intent.action.FUNCTIONJUMP_SETDEFAULT";

    private static final String ACTION_ATTRIBUTE = "action";

    private static final String VERSION_ATTRIBUTE = "version";

    /**
     * Held by reference: setDataList clears and refills this same list, so the caller's list
     * changes too; setDataList and notifyCardFunDisableButRefund need it non-null.
     */
    private List<TrafficCardFuncConfigItem> functionList;
    private Context context;
    private BaseMvvmItemPresent<TrafficCardFuncConfigItem> itemPresenter;

    /**
     * Cached recharge state for the current card, recomputed at the start of every bind when
     * cardListItem is set and read by updateNewLabelVisibility; with no card they keep their
     * earlier values (initially null, false, 0).
     */
    private String entrustType;

    private boolean hasEntrustRecharge;

    private long lastLabelClickTime;

    /**
     * Null when built by the two shorter constructors until setItem is called; null skips the
     * flag-6 lock, the set-default recompute and the recharge-state refresh.
     */
    private TrafficCardListItem cardListItem;

    public CardFunctionAdapter(Context context, List<TrafficCardFuncConfigItem> functionList, TrafficCardListItem cardListItem
            , BaseMvvmItemPresent<TrafficCardFuncConfigItem> itemPresenter) {
        this.context = context;
        this.functionList = functionList;
        this.cardListItem = cardListItem;
        this.itemPresenter = itemPresenter;
    }

    public CardFunctionAdapter(Context context, List<TrafficCardFuncConfigItem> functionList, BaseMvvmItemPresent<TrafficCardFuncConfigItem> itemPresenter) {
        this.context = context;
        this.functionList = functionList;
        this.itemPresenter = itemPresenter;
    }

    /** The click handler is handed over later through setItemPresent. */
    public CardFunctionAdapter(Context context, List<TrafficCardFuncConfigItem> functionList) {
        this(context, functionList, (BaseMvvmItemPresent<TrafficCardFuncConfigItem>) null);
    }

    public void setItemPresent(BaseMvvmItemPresent<TrafficCardFuncConfigItem> itemPresenter) {
        this.itemPresenter = itemPresenter;
    }

    /**
     * 禁用所有功能项
     */
    public void notifyCardFunctionAdapterFunDisEnable() {
        // Null list gives size 0, and null entries are skipped, so this only disables what exists
        // before redrawing.
        int size = functionList == null ? 0 : functionList.size();
        for (int i = 0; i < size; i++) {
            TrafficCardFuncConfigItem item = functionList.get(i);
            if (item != null) {
                item.setEnabled(false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Leaves delete-card and transfer-card entries enabled and disables the rest; unlike the
     * method above it has no null checks, so the list and every item must be non-null.
     */
    public void notifyCardFunDisableButRefund() {
        for (TrafficCardFuncConfigItem funcConfigItem : functionList) {
            if (!isDeleteCard(funcConfigItem) && !isTransferCard(funcConfigItem)) {
                funcConfigItem.setEnabled(false);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_function_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (functionList == null) {
            return;
        }
        if (cardListItem != null) {
            // Refreshed here, before updateNewLabelVisibility runs below, so the red label
            // reflects the card's current entrust type and recharge status.
            entrustType = RechargeUtils.getSupportEntrustType(context, cardListItem.getIssuerId(), cardListItem.getLogicNum());
            hasEntrustRecharge = AutoRechargeUtil.hasEntrustRecharge(context, entrustType, cardListItem.getLogicNum());
            lastLabelClickTime = AutoRechargeUtil.getNewLabelClick(context, cardListItem.getIssuerId());
        }
        final TrafficCardFuncConfigItem item = functionList.get(position);
        //动态修改item宽度
        updateItemWidth(holder);
        // The position is captured at bind time and passed to the presenter as is.
        holder.itemView.setOnClickListener((v) -> dispatchItemClick(this, position, item, v));
        // In the health package, pay, upgrade, skin and share icons are hidden; since getIconResId
        // falls back to ic_card_pay, items with an empty or unrecognised icon are hidden as well.
        if (HealthPackageUtil.isHealthPackage() && (getIconResId(item.getIcon()) == R.drawable.ic_card_pay
                || getIconResId(item.getIcon()) == R.drawable.ic_upgrade_card
                || getIconResId(item.getIcon()) == R.drawable.ic_skin
                || getIconResId(item.getIcon()) == R.drawable.ic_share)) { //防止刷新时item显示
            holder.iconView.setVisibility(View.GONE);
            holder.functionText.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.functionText.setVisibility(View.VISIBLE);
        }

        //圆饼标红
        updateNewLabelVisibility(holder, item);

        holder.iconView.setImageResource(getIconResId(item.getIcon()));
        //多语言显示
        holder.functionText.setText(MultiLangOperate.getInstance(context)
                .getFunctionText(item));
        //字体大小固定
        holder.functionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // Runs after the multi-language text is set so the withdraw label can replace it.
        applyWithdrawLabel(holder, item);

        //是否可点击及图标置灰
        if (cardListItem != null && cardListItem.getFlag() == 6){
            // Overrides the item's own enabled flag and clears the listener set earlier in this
            // bind.
            setItemEnabledState(holder, false);
            // flag为6时不可点击
            holder.itemView.setOnClickListener(null);
        }else{
            setItemEnabledState(holder, item.isEnabled());
        }
    }

    private void onItemClickInner(int position, TrafficCardFuncConfigItem itemDatas, View v)
    {
        // Called with no null check on itemPresenter.
        itemPresenter.onItemClick(v, position, itemDatas);
    }

    @Override
    public int getItemCount() {
        return functionList != null ? functionList.size() : 0;
    }

    //删除卡功能在版本满足且未配置多语言时显示为退卡
    private void applyWithdrawLabel(ViewHolder holder, TrafficCardFuncConfigItem item) {
        if (isDeleteCard(item) && getVersionFromUrl(item.getUrl()) > 0 &&
                PackageUtil.getVersionCode(context) >= getVersionFromUrl(item.getUrl()) &&
                !MultiLangOperate.getInstance(context).isMultiLangConfig(item.getTitleEn())) {
            holder.functionText.setText(context.getString(R.string.transportation_withdraw_card));
        }
    }

    private boolean isDeleteCard(TrafficCardFuncConfigItem item) {
        return DELETE_CARD_PAGE.equals(getActionFromUrl(item.getUrl()));
    }

    private boolean isTransferCard(TrafficCardFuncConfigItem item) {
        return TRANSFER_CARD_PAGE.equals(getActionFromUrl(item.getUrl()));
    }

    /**
     * Removes entries in place through the iterator, only in the health package, using the same
     * four icons onBindViewHolder hides; empty or unknown icons resolve to ic_card_pay and are
     * removed too.
     */
    public void filterDataSource(List<TrafficCardFuncConfigItem> datas) {
        if (HealthPackageUtil.isHealthPackage() && datas != null) {
            Iterator<TrafficCardFuncConfigItem> it = datas.iterator();
            while (it.hasNext()) {
                TrafficCardFuncConfigItem data = it.next();
                if (getIconResId(data.getIcon()) == R.drawable.ic_card_pay
                        || getIconResId(data.getIcon()) == R.drawable.ic_upgrade_card
                        || getIconResId(data.getIcon()) == R.drawable.ic_skin
                        || getIconResId(data.getIcon()) == R.drawable.ic_share) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Keeps the RGB of the current text colour and only changes alpha, 255 when enabled or 97
     * (about 38%, matching the icon's 0.38 alpha), so repeated toggles keep the base colour. The
     * circle background is set only on the enabled path. Disabling also makes the text and icon
     * unfocusable for accessibility, while enabling restores focus only on the item view.
     */
    private void setItemEnabledState(ViewHolder itemView, boolean enable) {
        int textColor = itemView.functionText.getCurrentTextColor();
        int red = Color.red(textColor);
        int green = Color.green(textColor);
        int blue = Color.blue(textColor);
        if (enable) {
            itemView.functionText.setTextColor(Color.argb(255, red, green, blue));
            itemView.iconView.setAlpha(1.0F);
            itemView.iconView.setBackgroundResource(R.drawable.selector_trans_function_circle);
            BarrierfreeUtils
                .setAccessibilityFocusable(itemView.itemView, true);
        } else {
            itemView.functionText.setTextColor(Color.argb(97, red, green, blue));
            itemView.iconView.setAlpha(0.38F);
            BarrierfreeUtils
                .setAccessibilityFocusable(itemView.itemView, false);
            BarrierfreeUtils.setAccessibilityFocusable(itemView.functionText, false);
            BarrierfreeUtils.setAccessibilityFocusable(itemView.iconView, false);
        }

    }

    /**
     * The url field holds JSON text; returns "" for an empty url, a missing key or unparsable JSON
     * (logged).
     */
    private String getActionFromUrl(String url) {
        String action = "";
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has(ACTION_ATTRIBUTE)) {
                    action = jsonObject.getString(ACTION_ATTRIBUTE);
                }
            } catch (JSONException e) {
                LogC.e(TAG, "FunIconClickManager getActionFromUrl: JSONException error while parsing url", false);
            }
        }
        return action;
    }

    /**
     * Returns 0 for an empty url, a missing key, invalid JSON or a non-integer version, and
     * applyWithdrawLabel treats 0 as no version.
     */
    private int getVersionFromUrl(String url) {
        int version = 0;
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has(VERSION_ATTRIBUTE)) {
                    version = jsonObject.getInt(VERSION_ATTRIBUTE);
                }
            } catch (JSONException e) {
                LogC.e(TAG, "FunIconClickManager getActionFromUrl: JSONException error while parsing url", false);
            }
        }
        return version;
    }

    /**
     * Every contains check runs and later matches overwrite earlier ones. For example,
     * "ic_deposit_recharge" matches ic_recharge first and ends as ic_supply_recharge. Empty or
     * unmatched icons keep ic_card_pay.
     */
    private int getIconResId(String icon) {
        // 默认使用card_pay图标
        int resId = R.drawable.ic_card_pay;
        if (!TextUtils.isEmpty(icon)) {
            if (icon.contains("ic_card_pay")) {
                resId = R.drawable.ic_card_pay;
            }
            // 设置默认卡
            if (icon.contains("ic_default_card")) {
                resId = R.drawable.ic_set_default_card;
            }
            // 删除卡
            if (icon.contains("ic_delete_card")) {
                resId = R.drawable.ic_delete_card;
            }
            // 充值
            if (icon.contains("ic_recharge")) {
                resId = R.drawable.ic_recharge;
            }
            //分享
            if (icon.contains("ic_share")) {
                resId = R.drawable.ic_share;
            }

            //皮肤
            if (icon.contains("ic_skin")) {
                resId = R.drawable.ic_skin;
            }

            // 转卡
            if (icon.contains("ic_transfer_card")) {
                resId = R.drawable.ic_transfer_card;
            }
            // 卡升级
            if (icon.contains("ic_upgrade_card")) {
                resId = R.drawable.ic_upgrade_card;
            }
            // 补充额度
            if (icon.contains("ic_deposit_recharge")) {
                resId = R.drawable.ic_supply_recharge;
            }
            // 乘车码
            if (icon.contains("ic_ridecode")) {
                resId = R.drawable.ic_ridecode;
            }
            if (icon.contains("ic_pause")) {
                resId = R.drawable.ic_stop_service;
            }
        }
        return resId;
    }

    /**
     * 动态修改item宽度
     */
    private void updateItemWidth(ViewHolder holder) {
        // An empty list returns before any division by the item count.
        int total = getItemCount();
        if (total == 0) {
            return;
        }
        // 获取屏幕状态
        int screenWidth = UiUtil.getScreenStatus(context);
        // 判断如果是横屏状态，则重新计算宽高比例
        if (screenWidth == 1) {
            // With screen status 1 and at most 8 items, the width is split evenly: 2000px usable
            // across 5 items gives 400px each. Above 8 items each cell takes 10/85 of the usable
            // width, so 2000 gives 235px and the row scrolls.
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
            // 当item小于9个时，居中显示
            if (getItemCount() <= 8 && getItemCount() > 0) {
                int totalMax = UiUtil.getScreenWith(context) - margin * 2;
                ViewGroup.LayoutParams params = holder.functionLayout.getLayoutParams();
                params.width = totalMax / getItemCount();
                holder.functionLayout.setLayoutParams(params);
                holder.functionText.setGravity(Gravity.CENTER);
            } else {
                int totalMax = UiUtil.getScreenWith(context) - margin * 2;
                ViewGroup.LayoutParams params = holder.functionLayout.getLayoutParams();
                params.width = totalMax * 10 / 85;
                holder.functionLayout.setLayoutParams(params);
                holder.functionText.setGravity(Gravity.CENTER);
            }

        } else {
            // Otherwise margins and both safe-side distances are subtracted, then divided by at
            // most 4 columns: 1000px usable gives 250px per cell for 6 items and 500px for 2.
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
            int totalMax = UiUtil.getScreenWith(context) - margin * 2
                    - com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance() * 2;
            int spanCount = total >= 4 ? 4 : total;
            int width = totalMax / spanCount;
            ViewGroup.LayoutParams params = holder.functionLayout.getLayoutParams();
            params.width = width;
            holder.functionLayout.setLayoutParams(params);
        }
    }

    /**
     * Copies first, so passing the adapter's own list still works after functionList.clear().
     * Outside screen status 1 only the first 8 items get the set-default recompute, but all items
     * are kept. That entry is disabled when this card's aid equals the default card's aid and
     * intelligent switching is off, enabled otherwise, and untouched with no card. Nothing is
     * notified here, so the caller must refresh the view.
     */
    public void setDataList(List<TrafficCardFuncConfigItem> dataSource) {
        BaseCardInfo baseCardInfo = DefaultCardUtil.getDefaultCard(context);
        List<TrafficCardFuncConfigItem> tempDataSource = new CopyOnWriteArrayList<>();
        if (dataSource != null) {
            tempDataSource.addAll(dataSource);
        }
        int size = tempDataSource.size();
        if (UiUtil.getScreenStatus(context) != 1 && size > 8) {
            size = 8;
        }
        for (int i = 0; i < size; i++) {
            TrafficCardFuncConfigItem temp = tempDataSource.get(i);
            if (SETDEFAULT_CARD_PAGE.equals(getActionFromUrl(temp.getUrl()))) {
                if (cardListItem != null) {
                    if (cardListItem.getAid() != null && baseCardInfo != null && cardListItem.getAid().equals(baseCardInfo.getAid())
                            && !IntelligentSwitchCardUtil.isSwitchOn(context)) {
                        temp.setEnabled(false);
                    } else {
                        temp.setEnabled(true);
                    }
                }
            }
        }
        functionList.clear();
        functionList.addAll(tempDataSource);
    }

    /**
     * Takes effect on the next bind and the next setDataList; no refresh is triggered.
     */
    public void setItem(TrafficCardListItem cardListItem) {
        this.cardListItem = cardListItem;
    }


    private void updateNewLabelVisibility(ViewHolder holder, TrafficCardFuncConfigItem item) {
        String icon = item.getIcon();
        // Hidden first so a recycled holder never keeps the label from a previous item.
        holder.newLabelText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(icon)) {
            // Deposit-recharge icons also contain "ic_recharge" and take this path. With an empty
            // icon the label stays hidden.
            if (icon.contains("ic_recharge")) {
                // A card that fails checkIssueAcount never shows the label.
                if (cardListItem != null && !RechargeUtils.checkIssueAcount(cardListItem.getUid())) {
                    holder.newLabelText.setVisibility(View.GONE);
                    return;
                }
                // Shown only when the label was never clicked (time 0), the card has no entrust
                // recharge yet, and the entrust type is "1" or "2"; with no card, entrustType
                // stays null and the label stays hidden.
                if (lastLabelClickTime == 0 && !hasEntrustRecharge &&
                        (TextUtils.equals(entrustType, "1") ||
                                TextUtils.equals(entrustType, "2"))) { // 红圈在条件满足的第一次显示
                    holder.newLabelText.setVisibility(View.VISIBLE);
                } else {
                    holder.newLabelText.setVisibility(View.GONE);
                }
            } else {
                holder.newLabelText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the icon, text, container and label views of one item_home_function_card cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView functionText;
        LinearLayout functionLayout;
        TextView newLabelText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_card_function);
            functionText = itemView.findViewById(R.id.tv_card_function);
            functionLayout = itemView.findViewById(R.id.ll_card_function);
            newLabelText = itemView.findViewById(R.id.newLableTv);
        }

    }

    /**
     * Static entry point that forwards to the adapter's private click handler.
     */
    public static void dispatchItemClick(CardFunctionAdapter adapter, int position,
                                          TrafficCardFuncConfigItem itemDatas, View v)
    {
        adapter.onItemClickInner(position, itemDatas, v);
    }
}
