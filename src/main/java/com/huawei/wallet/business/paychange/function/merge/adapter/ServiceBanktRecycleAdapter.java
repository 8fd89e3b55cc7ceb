/*
 * Lays out bank entries as clickable rows, each showing a bank icon, the bank name and a one-line
 * brief taken from JSON. The constructor keeps the caller's list, a click callback and a
 * layout-type string. onBindViewHolder sets margins from that string and from whether the row is
 * first or last, hands the BankInfo to ViewHolder.bindBank, and installs a click listener for that
 * entry. bindBank loads the icon through BankAccountUtil and passes the raw brief to bindBrief,
 * which parses it and shows the first title, hiding the view when there is nothing to show.
 */
package com.huawei.wallet.business.paychange.function.merge.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankBriefBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.entity.BriefBean;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.holder.BaseHolder;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceBanktRecycleAdapter extends RecyclerView.Adapter<ServiceBanktRecycleAdapter.ViewHolder> {
    public static final String TAG = "ServiceBanktRecycleAdapter";

    /**
     * Column counts returned by ViewHolder.getSpanCount.
     */
    public static final int spanCountWide = 4;
    public static final int spanCountNarrow = 3;
    public MultiBaseView.OnItemClickCallBack<BankInfo> itemClickCallback;
    public List<BankInfo> bankList = new ArrayList<>();
    /**
     * Layout-type string forwarded to applyMargins on every bind; it is separate from the int
     * viewType argument of onCreateViewHolder.
     */
    public String viewType;

    public ServiceBanktRecycleAdapter(MultiBaseView.OnItemClickCallBack<BankInfo> itemClickCallback,
        List<BankInfo> bankList, String viewType) {
        this.itemClickCallback = itemClickCallback;
        // The caller's list is stored by reference, not copied, so later changes to it need a
        // notify call on this adapter to appear.
        this.bankList = bankList;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_multi_service_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (Util.isListEmpty(bankList)) {
            return;
        }
        final boolean isElderModeActive = ElderModeUtil.isElderModeActive();
        // In elder mode the brief may wrap to two lines instead of staying on one.
        if (isElderModeActive) {
            ViewHolder.getBriefView(holder).setSingleLine(false);
            ViewHolder.getBriefView(holder).setMaxLines(2);
        }

        // The two flags mark the first and last rows: for a 5-item list, position 0 passes true
        // and false, and position 4 passes false and true.
        holder.applyMargins(viewType, position == 0, position == bankList.size() - 1);

        final BankInfo bankInfo = bankList.get(position);

        holder.bindBank(bankInfo);

        // The listener captures this position's BankInfo, so each rebind replaces it with one for
        // the new entry; with a null callback the click still reaches the analytics call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (null != itemClickCallback) {
                    itemClickCallback.onItemClick(bankInfo);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Util.isListEmpty(bankList) ? 0 : bankList.size();
    }

    public static class ViewHolder extends BaseHolder {
        public PayChangeRoundedImageView iconView;

        public HwTextView nameView;
        public HwTextView briefView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_bank_icon);
            nameView = itemView.findViewById(R.id.tv_bank_name);
            briefView = itemView.findViewById(R.id.tv_brief);
        }

        @Override
        public int getSpanCount() {
            // Four columns only when UiUtil.getScreenStatus returns exactly 1. Any other value
            // gives three.
            int activityState = UiUtil.getScreenStatus(BaseCommonContext.getContext());
            if (activityState == 1) {
                return spanCountWide;
            }
            return spanCountNarrow;
        }

        public void bindBank(BankInfo bankInfo) {
            // A null entry returns at once and leaves the holder's views as they were.
            if (bankInfo == null) {
                return;
            }
            BankAccountUtil.getInstance()
                .loadBankIcon(iconView, bankInfo.getBankId());
            nameView.setText(bankInfo.getBankName());

            bindBrief(bankInfo.getBrief());
        }

        public final void bindBrief(String brief) {
            if (TextUtils.isEmpty(brief)) {
                // INVISIBLE rather than GONE keeps the space the brief takes in the layout.
                briefView.setVisibility(View.INVISIBLE);
            } else {
                briefView.setVisibility(View.VISIBLE);
                // strip escape backslashes before parsing the brief JSON
                String replaceAll = brief.replace("\\", "");
                BriefBean briefBean = null;
                try {
                    // Malformed JSON is caught and logged, leaving briefBean null so the brief is
                    // hidden below.
                    briefBean = new Gson().fromJson(replaceAll,
                        new TypeToken<BriefBean>() {}.getType());
                } catch (JsonSyntaxException e) {
                    LogPayChange.error(TAG, "the brief Json is error", false);
                }
                // Only the first entry's title is shown, so a brief listing three titles displays
                // just the first; a parse failure or an empty list hides the view instead.
                if (briefBean != null && !Util.isListEmpty(briefBean.getBrief())) {
                    briefView.setText(briefBean.getBrief().get(0).getTitle());
                } else {
                    briefView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Static accessor that onBindViewHolder uses to reach a given holder's brief view.
         */
        public static HwTextView getBriefView(ViewHolder holder) {
            return holder.briefView;
        }
    }
}
