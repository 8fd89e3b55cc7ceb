/*
 * Feeds a list of fund organ entries into an AdapterView for a dialog, one row per entity showing
 * an icon, name, brief and a jump button. getView inflates or reuses a row, keeps a
 * FundOrganViewHolder in the row's tag, binds the entity and reattaches click handlers. Row clicks
 * and jump-button clicks both end in notifyItemClick, which hands the view, position and full list
 * to the optional OnOrganItemClick and then records the click for analytics. The entity list must
 * be non-null, since getCount reads its size.
 */
package com.huawei.wallet.business.fund.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.fund.R;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.listener.OnOrganItemClick;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class FundOrganDialogAdapter extends BaseAdapter {
    public static final String TAG = "FundOrganDialogAdapter";
    public Context context;
    /**
     * Holds the caller's list by reference, not a copy, so the caller's later edits show up the
     * next time rows are bound.
     */
    public List<FundOrganEntity> entities;
    public OnOrganItemClick itemClickListener;

    public FundOrganDialogAdapter(final Context context, final List<FundOrganEntity> entities,
        final OnOrganItemClick onOrganItemClick) {
        this.entities = entities;
        this.context = context;
        this.itemClickListener = onOrganItemClick;
    }

    /**
     * Runs on every getView, not only on inflation, because a recycled row may now show a
     * different position. Replacing both listeners makes them capture the current index i instead
     * of the index the view was first bound to.
     */
    public final void bindClickListeners(final int i, final FundOrganViewHolder fundOrganViewHolder) {
        fundOrganViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onItemViewClick(i, view);
            }
        });
        FundOrganViewHolder.getJumpButton(fundOrganViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onJumpButtonClick(i, view);
            }
        });
    }

    @HAInstrumented
    public final void onItemViewClick(final int n, final View view) {
        this.notifyItemClick(n, view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onJumpButtonClick(final int n, final View view) {
        this.notifyItemClick(n, view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A null listener is allowed and leaves only the analytics record. The listener gets the whole
     * list plus the index rather than one entity, so it must look up entities.get(n) itself.
     */
    public final void notifyItemClick(final int n, final View view) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(view, n, this.entities);
        }
    }

    @Override
    public int getCount() {
        return this.entities.size();
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        FundOrganViewHolder tag;
        if (inflate == null) {
            int id;
            if (ElderModeUtil.isElderModeActive()) {
                id = R.layout.fund_dialog_organ_item_elder;
            }
            else {
                id = R.layout.fund_dialog_organ_item;
            }
            inflate = View.inflate(this.context, id, null);
            tag = new FundOrganViewHolder(inflate);
            inflate.setTag(tag);
        }
        else {
            // Recycled rows always carry a holder, because every row inflated above gets one in
            // its tag.
            tag = (FundOrganViewHolder) inflate.getTag();
        }
        FundOrganViewHolder.bindItem(tag, this.entities.get(n));
        this.bindClickListeners(n, tag);
        return inflate;
    }

    @Override
    public FundOrganEntity getItem(final int n) {
        return this.entities.get(n);
    }

    /**
     * Looks up the child views once per row so rebinding skips findViewById; it extends
     * RecyclerView.ViewHolder to reuse its itemView field.
     */
    public static class FundOrganViewHolder extends RecyclerView.ViewHolder {
        public View divideLine;
        public ImageView iconView;
        public HwTextView briefView;
        public HwButton jumpButton;
        public HwTextView nameView;

        public FundOrganViewHolder(@NonNull final View view) {
            super(view);
            this.findViews();
        }

        public static void bindItem(final FundOrganViewHolder fundOrganViewHolder, final FundOrganEntity fundOrganEntity) {
            fundOrganViewHolder.bindTexts(fundOrganEntity);
        }

        public static HwButton getJumpButton(final FundOrganViewHolder fundOrganViewHolder) {
            return fundOrganViewHolder.jumpButton;
        }

        private void findViews() {
            this.iconView = (ImageView) this.itemView.findViewById(R.id.fund_organ_icon);
            this.nameView = (HwTextView) this.itemView.findViewById(R.id.fund_organ_name);
            this.briefView = (HwTextView) this.itemView.findViewById(R.id.fund_organ_brief);
            this.jumpButton = (HwButton) this.itemView.findViewById(R.id.jump_now_btn);
            this.divideLine = this.itemView.findViewById(R.id.fund_divide_line);
        }

        public final void bindTexts(final FundOrganEntity fundOrganEntity) {
            this.loadIcon(fundOrganEntity);
            this.nameView.setText(fundOrganEntity.getOrganName());
            this.briefView.setText(fundOrganEntity.getOrganBrief());
        }

        public final void loadIcon(final FundOrganEntity fundOrganEntity) {
            // An empty or null main icon URL hides the icon. Otherwise the icon is made visible
            // again, which matters for a recycled row that an earlier entity hid.
            if (TextUtils.isEmpty(fundOrganEntity.getMainIconUrl())) {
                this.iconView.setVisibility(View.GONE);
            }
            else {
                this.iconView.setVisibility(View.VISIBLE);
                // The corner radius comes from dim_margin_3 in the financial resource module. The
                // default fund drawable is used while loading, for a null URL and when the load
                // fails.
                WalletImageLoader.loadImage(new WalletImageRequest("FinancialFund_loadOrganIcon", this.itemView.getContext(), this.iconView).setUrl(fundOrganEntity.getMainIconUrl()).setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(this.itemView.getResources().getDimensionPixelSize(com.huawei.wallet.business.financialresource.R.dimen.dim_margin_3))).placeholder(R.drawable.background_fund_default_icon).fallback(R.drawable.background_fund_default_icon).error(R.drawable.background_fund_default_icon)));
            }
        }
    }
}
