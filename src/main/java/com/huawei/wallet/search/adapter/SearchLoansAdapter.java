/*
 * Shows up to two loan search results in a sub-header recycler list, one loans_search_item row per
 * result. onCreateViewHolder inflates the row and LoansHolder looks up its child views once.
 * onBindViewHolder then fills the text, loads a rounded icon, calls bindLabels for the three
 * optional labels and attaches a click handler that reports the tap and opens a link through
 * SearchJumpUtils. The count, bind and click paths all read the shared loans list, and setLoans
 * replaces that list and rebinds every row.
 */
package com.huawei.wallet.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.search.bean.LoansSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class SearchLoansAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_SearchLoansAdapter";

    /**
     * Backing list, replaced as a whole by setLoans. It must be non-null once the list is laid
     * out, because getItemCount calls size() on it without a check.
     */
    public List<LoansSearchBean> loans;

    public final Context context;

    public SearchLoansAdapter(List<LoansSearchBean> loans, Context context) {
        this.loans = loans;
        this.context = context;
    }

    /**
     * Swaps in a new result list and forces a full rebind of all visible rows.
     */
    public void setLoans(List<LoansSearchBean> loans) {
        this.loans = loans;
        notifyDataSetChanged();
    }

    /**
     * Shows each of the three labels only when its source text passes StringUtil.isEmpty(text,
     * true) as non-empty; otherwise the view is GONE so the remaining labels close up. Visibility
     * is set in both branches because a recycled holder keeps the state of the row it showed
     * before. A null holder is ignored.
     */
    public final void bindLabels(int position, LoansHolder holder) {
        if (holder == null) {
            return;
        }
        // The first label takes getTerm, the second getAmount and the third getStartDate.
        String label01Text = loans.get(position).getTerm();
        if (StringUtil.isEmpty(label01Text, true)) {
            holder.label01View.setVisibility(View.GONE);
        } else {
            holder.label01View.setText(label01Text);
            holder.label01View.setVisibility(View.VISIBLE);
        }

        String label02Text = loans.get(position).getAmount();
        if (StringUtil.isEmpty(label02Text, true)) {
            holder.label02View.setVisibility(View.GONE);
        } else {
            holder.label02View.setText(label02Text);
            holder.label02View.setVisibility(View.VISIBLE);
        }

        String label03Text = loans.get(position).getStartDate();
        if (StringUtil.isEmpty(label03Text, true)) {
            holder.label03View.setVisibility(View.GONE);
        } else {
            holder.label03View.setText(label03Text);
            holder.label03View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the section at two rows whatever the list size: five loans still bind only
        // positions 0 and 1, while one loan gives one row.
        return Math.min(loans.size(), 2);
    }

    @Override
    public int getItemType(int position) {
        // One row type for every position, matching onCreateViewHolder, which ignores viewType.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoansHolder) {
            LoansHolder loansHolder = (LoansHolder)holder;
            loansHolder.titleView.setText(loans.get(position).getBorrowerName());
            loansHolder.subtitleView.setText(loans.get(position).getInterestRate());
            // The icon gets 4 dp rounded corners, converted to pixels for the screen density, and
            // shows the gray placeholder drawable until the image loads.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.convertDpToPx(context, 4.0F))).placeholder(R.drawable.btn_shape_gray_8);
            // The image URL is read from the bean's getLoanNo value.
            WalletImageLoader.loadImage(
                    new WalletImageRequest("SearchLoansAdapter_onBindViewHolder_search_loans_app_icon", context, loansHolder.iconView)
                            .setUrl(loans.get(position).getLoanNo())
                            .setRequestOptions(options));
            loansHolder.amountView.setText(loans.get(position).getLoanName());
            loansHolder.amountDescView.setText(loans.get(position).getLoanType());
            bindLabels(position, loansHolder);
            // Only the last shown row hides its divider, using INVISIBLE so the space is kept;
            // with two rows, position 1 hides it and position 0 shows it. The else branch resets
            // recycled rows.
            if (position == getItemCount() - 1) {
                loansHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                loansHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's position and reads loans when tapped, so the list
            // must still hold that index at click time.
            loansHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // A repeat tap on the same view id skips reporting and navigation but still
                    // reaches the instrumentation call before returning.
                    if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // Reports getLoanUrl as the clicked value, then jumps with getDueDate as the
                    // link and getBorrowerName as the second argument.
                    SearchReportUtils.reportSearchItemClick(context, loans.get(position).getLoanUrl(), "Loans_Item");
                    new SearchJumpUtils(context).jumpToLink(loans.get(position).getDueDate(), loans.get(position).getBorrowerName());
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the layout params
        // still come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loans_search_item, parent, false);
        return new LoansHolder(view);
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        // A blank, empty View for every position, so this section puts no content in its
        // sub-header.
        return new View(context);
    }

    public static class LoansHolder extends RecyclerView.ViewHolder{

        public HwImageView iconView;
        public HwTextView titleView;
        public HwTextView subtitleView;
        public HwTextView label01View;
        public HwTextView label02View;
        public HwTextView label03View;
        public HwTextView amountView;
        public HwTextView amountDescView;
        public View dividerView;
        public LinearLayout rootView;

        public LoansHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.search_loans_app_icon);
            titleView = itemView.findViewById(R.id.search_loans_title);
            amountView = itemView.findViewById(R.id.search_loans_amount);
            amountDescView = itemView.findViewById(R.id.search_loans_amount_desc);
            subtitleView = itemView.findViewById(R.id.search_loans_subtitle);
            label01View = itemView.findViewById(R.id.search_loans_label_01);
            label02View = itemView.findViewById(R.id.search_loans_label_02);
            label03View = itemView.findViewById(R.id.search_loans_label_03);
            dividerView = itemView.findViewById(R.id.search_loans_divide_horizontal);
            rootView = itemView.findViewById(R.id.loans_search_item_root);
        }
    }
}
