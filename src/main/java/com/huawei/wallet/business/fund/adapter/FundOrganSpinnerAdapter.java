/*
 * Supplies fund organ rows to a spinner-style AdapterView in two forms. The collapsed view from
 * getView shows an icon and name. The drop-down view from getDropDownView also shows a welfare
 * brief when the entity has one. Both forms reuse rows through a FundOrganViewHolder stored in the
 * view's tag. Clicks on the collapsed view are logged, passed with the position and full list to
 * an OnOrganItemClick set through setItemClickListener, and then recorded for analytics.
 */
package com.huawei.wallet.business.fund.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.fund.R;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.listener.OnOrganItemClick;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.List;

public class FundOrganSpinnerAdapter extends BaseAdapter {
    public static final String TAG;

    static {
        TAG = "FundOrganSpinnerAdapter";
    }

    public Context context;
    public List<FundOrganEntity> entities;
    public OnOrganItemClick itemClickListener;

    /**
     * No click listener is taken here; until setItemClickListener is called, clicks are only
     * logged and recorded.
     */
    public FundOrganSpinnerAdapter(final Context context, final List<FundOrganEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    @HAInstrumented
    public final void onItemClick(final int n, final View view) {
        LogFund.debug(FundOrganSpinnerAdapter.TAG, "spinner item click", false);
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(view, n, this.entities);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setItemClickListener(final OnOrganItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return this.entities.size();
    }

    @Override
    public View getDropDownView(final int n, View inflate, final ViewGroup viewGroup) {
        FundOrganViewHolder tag;
        if (inflate == null) {
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params without adding it to the parent. The holder stored in the tag lets
            // later calls skip inflation.
            inflate = LayoutInflater.from(this.context).inflate(R.layout.fund_spinner_organ_item_dropdown, viewGroup, false);
            tag = new FundOrganViewHolder(inflate);
            inflate.setTag(tag);
        }
        else {
            tag = (FundOrganViewHolder) inflate.getTag();
        }
        // Drop-down rows bind through bindWelfareBrief so the brief can appear, and they get no
        // click listener here.
        FundOrganViewHolder.bindDropdownItem(tag, this.entities.get(n));
        return inflate;
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        FundOrganViewHolder tag;
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.fund_spinner_organ_item, viewGroup, false);
            tag = new FundOrganViewHolder(inflate);
            inflate.setTag(tag);
        }
        else {
            tag = (FundOrganViewHolder) inflate.getTag();
        }
        FundOrganViewHolder.bindItem(tag, this.entities.get(n));
        // The listener is reset on each bind so that the captured n matches the position a
        // recycled view now shows.
        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onItemClick(n, view);
            }
        });
        return inflate;
    }

    @Override
    public FundOrganEntity getItem(final int n) {
        return this.entities.get(n);
    }

    /**
     * Shared by the collapsed and drop-down layouts, so both layouts must contain the icon, name
     * and welfare brief ids.
     */
    public static class FundOrganViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public HwTextView nameView;
        public HwTextView welfareBriefView;

        public FundOrganViewHolder(@NonNull final View view) {
            super(view);
            this.findViews();
        }

        public static void bindItem(final FundOrganViewHolder fundOrganViewHolder, final FundOrganEntity fundOrganEntity) {
            fundOrganViewHolder.bindBaseTexts(fundOrganEntity);
        }

        public static void bindDropdownItem(final FundOrganViewHolder fundOrganViewHolder, final FundOrganEntity fundOrganEntity) {
            fundOrganViewHolder.bindWelfareBrief(fundOrganEntity);
        }

        private void findViews() {
            this.iconView = (ImageView) this.itemView.findViewById(R.id.fund_organ_icon);
            this.nameView = (HwTextView) this.itemView.findViewById(R.id.fund_organ_name);
            this.welfareBriefView = (HwTextView) this.itemView.findViewById(R.id.fund_welfare_brief);
        }

        private void bindBaseTexts(final FundOrganEntity fundOrganEntity) {
            this.loadIcon(fundOrganEntity);
            this.nameView.setText(fundOrganEntity.getOrganName());
            // The brief is hidden on every bind so a recycled view never keeps a brief from a
            // previous entity; bindWelfareBrief shows it again when needed.
            this.welfareBriefView.setVisibility(View.GONE);
        }

        private void loadIcon(final FundOrganEntity fundOrganEntity) {
            // Uses the secondary icon URL, not the main one, and loads it without corner rounding.
            // The default fund drawable is used as placeholder, for a null URL and on error.
            if (TextUtils.isEmpty(fundOrganEntity.getSecondaryIconUrl())) {
                this.iconView.setVisibility(View.GONE);
            }
            else {
                WalletImageLoader.loadImage(new WalletImageRequest("FinancialFund_loadOrganLittleIcon", this.itemView.getContext(), this.iconView).setUrl(fundOrganEntity.getSecondaryIconUrl()).setRequestOptions(new RequestOptions().placeholder(R.drawable.background_fund_default_icon).fallback(R.drawable.background_fund_default_icon).error(R.drawable.background_fund_default_icon)));
            }
        }

        /**
         * Example: a row bound to an entity with a brief shows it. If that view is reused for an
         * entity with an empty brief, bindBaseTexts hides it and the check below leaves it hidden.
         */
        public final void bindWelfareBrief(final FundOrganEntity fundOrganEntity) {
            this.bindBaseTexts(fundOrganEntity);
            if (!TextUtils.isEmpty(fundOrganEntity.getWelfareBrief())) {
                this.welfareBriefView.setText(fundOrganEntity.getWelfareBrief());
                this.welfareBriefView.setVisibility(View.VISIBLE);
            }
        }
    }
}
