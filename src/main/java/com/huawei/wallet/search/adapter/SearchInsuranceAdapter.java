/*
 * Shows insurance search results as at most two rows under a sub-header. Each row has a rounded
 * image, a title, an optional subtitle, an amount with its unit, up to three optional labels, and
 * a divider hidden on the final row. Binding reads every field from insuranceList at the bound
 * position, and bindLabels handles the labels. Tapping a row reports the click with the entry's
 * report id, then opens its jump URL with the title. updateData swaps the list and refreshes all
 * rows.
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
import com.huawei.wallet.search.bean.InsuranceSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * 搜索 - 保险Adapter
 *
 */
public class SearchInsuranceAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_SearchInsuranceAdapter";
    public final Context context;

    public List<InsuranceSearchBean> insuranceList;

    /**
     * Keeps the caller's list reference; getItemCount calls size on it, so it must not be null.
     */
    public SearchInsuranceAdapter(List<InsuranceSearchBean> insuranceList, Context context) {
        this.insuranceList = insuranceList;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses this one layout, since getItemType always returns 0.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.insurance_search_item, viewGroup, false);
        return new InsuranceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof InsuranceHolder) {
            InsuranceHolder insuranceHolder = (InsuranceHolder) viewHolder;
            insuranceHolder.titleView.setText(this.insuranceList.get(position).getTitle());
            String str = this.insuranceList.get(position).getSubtitle();
            // Visibility is set in both branches because a recycled holder may arrive with the
            // subtitle hidden or filled.
            if (StringUtil.isEmpty(str, true)) {
                insuranceHolder.subtitleView.setVisibility(View.GONE);
            } else {
                insuranceHolder.subtitleView.setVisibility(View.VISIBLE);
                insuranceHolder.subtitleView.setText(str);
            }
            // The corner radius is 8dp converted to pixels for this context, and the gray shape
            // shows as a placeholder while the image loads.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPx(this.context, 8.0f))).placeholder(R.drawable.btn_shape_gray_8);
            WalletImageLoader.load(new WalletImageRequest("SearchInsuranceAdapter_onBindViewHolder_search_insurance_img", this.context, insuranceHolder.imageView).setUrl(this.insuranceList.get(position).getImageUrl()).setRequestOptions(requestOptions));
            // The amount and unit are set without an emptiness check, unlike the subtitle and
            // labels.
            insuranceHolder.amountView.setText(this.insuranceList.get(position).getAmount());
            insuranceHolder.amountUnitView.setText(this.insuranceList.get(position).getAmountUnit());
            bindLabels(position, insuranceHolder);
            // With two or more entries the cap makes position 1 the last row. INVISIBLE keeps the
            // divider's space instead of collapsing it.
            if(position == getItemCount()-1) {
                insuranceHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                insuranceHolder.dividerView.setVisibility(View.VISIBLE);
            }

            // The listener captures this bind's position and replaces the listener from the
            // holder's previous row.
            insuranceHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // A tap that the helper treats as a double click is dropped after the
                    // instrumentation records it.
                    if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // The click is reported with the report id and the "Insurance_Item" tag before
                    // navigation starts.
                    SearchReportUtils.reportSearchItemClick(SearchInsuranceAdapter.this.context, SearchInsuranceAdapter.this.insuranceList.get(position).getReportId(), "Insurance_Item");
                    new SearchJumpUtils(SearchInsuranceAdapter.this.context).jumpToLink(SearchInsuranceAdapter.this.insuranceList.get(position).getJumpUrl(), SearchInsuranceAdapter.this.insuranceList.get(position).getTitle());
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        return new View(context);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Example: a list of five entries yields two rows, at positions 0 and 1.
     */
    @Override
    public int getItemCount() {
        // at most two insurance entries are shown
        return Math.min(this.insuranceList.size(), 2);
    }

    /**
     * Stores the new list reference without copying it, then rebinds every row under the two-row
     * cap.
     */
    public void updateData(List<InsuranceSearchBean> list) {
        this.insuranceList = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the ten row views once per holder; onBindViewHolder and bindLabels write to these
     * fields.
     */
    public static class InsuranceHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;

        public View dividerView;
        public HwImageView imageView;
        public HwTextView titleView;
        public HwTextView amountView;

        public HwTextView amountUnitView;
        public HwTextView subtitleView;

        public HwTextView label1View;

        public HwTextView label2View;

        public HwTextView label3View;

        public InsuranceHolder(@NonNull View view) {
            super(view);
            this.imageView = (HwImageView) view.findViewById(R.id.search_insurance_img);
            this.titleView = (HwTextView) view.findViewById(R.id.search_insurance_title);
            this.amountView = (HwTextView) view.findViewById(R.id.search_insurance_amount);
            this.amountUnitView = (HwTextView) view.findViewById(R.id.search_insurance_amount_unit);
            this.subtitleView = (HwTextView) view.findViewById(R.id.search_insurance_subtitle);
            this.label1View = (HwTextView) view.findViewById(R.id.search_insurance_label_01);
            this.label2View = (HwTextView) view.findViewById(R.id.search_insurance_label_02);
            this.label3View = (HwTextView) view.findViewById(R.id.search_insurance_label_03);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.insurance_search_item_root);
            this.dividerView = view.findViewById(R.id.search_insurance_divide_horizontal);


        }
    }

    /**
     * All three labels follow the same rule: a non-empty label is shown with its text, otherwise
     * its view is GONE. So a row with only label 2 shows a single label with no gaps. A null
     * holder is skipped, and position must be a valid index into insuranceList.
     */
    public final void bindLabels(int position, InsuranceHolder insuranceHolder) {
        if(insuranceHolder != null) {
            String str1 = this.insuranceList.get(position).getLabel1();
            if(StringUtil.isEmpty(str1, true)) {
                insuranceHolder.label1View.setVisibility(View.GONE);
            } else {
                insuranceHolder.label1View.setText(str1);
                insuranceHolder.label1View.setVisibility(View.VISIBLE);
            }

            String str2 = this.insuranceList.get(position).getLabel2();
            if(StringUtil.isEmpty(str2, true)) {
                insuranceHolder.label2View.setVisibility(View.GONE);
            } else {
                insuranceHolder.label2View.setText(str2);
                insuranceHolder.label2View.setVisibility(View.VISIBLE);
            }

            String str3 = this.insuranceList.get(position).getLabel3();
            if(StringUtil.isEmpty(str3, true)) {
                insuranceHolder.label3View.setVisibility(View.GONE);
            } else {
                insuranceHolder.label3View.setText(str3);
                insuranceHolder.label3View.setVisibility(View.VISIBLE);
            }

        }
    }
}
