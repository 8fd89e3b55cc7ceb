/*
 * Lays out a paged list of service search results as a header row, one row per loaded result, and
 * a footer that shows loading or end-of-list state. Position 0 is the header, positions 1 to
 * services.size() map to services index position minus 1, and position services.size()+1 is the
 * footer. setServices supplies the first page together with totalCount, and appendServices adds
 * later pages until getItemCount reaches totalCount + 2. The footer picks its text and progress
 * bar from that same comparison. Clicking a result row, after a repeat-click guard, jumps through
 * SearchJumpUtils and reports the click.
 */
package com.huawei.wallet.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.search.bean.ServicesSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class ServicesDetailsAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_ServicesDetailsAdapter";
    public final Context context;
    /**
     * Number of results the whole search is expected to return; it stays 0 until setServices is
     * called.
     */
    public int totalCount;
    /**
     * appendServices changes this list in place, so the list passed to the constructor or
     * setServices must support addAll.
     */
    public List<ServicesSearchBean> services;

    public void appendServices(List<ServicesSearchBean> servicesList, int currentPosition) {
        // Appends only while not every result is loaded: with totalCount 25 and 10 loaded,
        // getItemCount is 12, not 27, so the page is added; once 25 are loaded the count is 27 and
        // further pages are ignored.
        if (getItemCount() != this.totalCount + 2) {
            this.services.addAll(servicesList);
            // The second argument is an item count, so the change notice covers totalCount + 2
            // items starting at currentPosition.
            notifyItemRangeChanged(currentPosition, this.totalCount + 2);
        }
    }

    public void setServices(List<ServicesSearchBean> services, int totalCount) {
        this.services = services;
        this.totalCount = totalCount;
        // A full rebind lets the footer compare the new list and totalCount again.
        notifyDataSetChanged();
    }

    public ServicesDetailsAdapter(List<ServicesSearchBean> services, Context context) {
        this.services = services;
        this.context = context;
    }

    @Override
    public View getHeaderViewAsPos(int pos, Context context) {
        return new View(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These codes match getItemType: 1 inflates the header title layout, 6 the bottom footer,
        // and any other value a result row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subheader_head_title_item, parent, false);
            return new ServicesHeaderHolder(view);
        } else if (viewType == 6) {
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_bottom_view, parent, false);
            return new ServicesBottomHolder(view2);
        } else {
            View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_search_details_item, parent, false);
            return new ServicesDetailsHolder(view3);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder instanceof ServicesHeaderHolder) {
            ServicesHeaderHolder holder = (ServicesHeaderHolder) baseHolder;
            holder.titleView.setText(R.string.hw_search_services_global);
            // INVISIBLE hides the header's more area while keeping its space in the title row.
            holder.moreLayout.setVisibility(View.INVISIBLE);
        } else if (baseHolder instanceof ServicesBottomHolder) {
            ServicesBottomHolder holder2 = (ServicesBottomHolder) baseHolder;
            // All items loaded: show the end text only for longer lists, otherwise a loading indicator
            if (getItemCount() == this.totalCount + 2) {
                int count = this.totalCount;
                // With totalCount 8 fully loaded the footer is blank; with totalCount 25 fully
                // loaded it shows the end text.
                if (count > 10) {
                    holder2.bottomText.setText(R.string.hw_search_the_end_global);
                    holder2.bottomText.setVisibility(View.VISIBLE);
                    holder2.progressBar.setVisibility(View.GONE);
                    return;
                }
                // INVISIBLE keeps the footer's height for short lists even though nothing is shown
                // in it.
                holder2.bottomText.setVisibility(View.INVISIBLE);
                holder2.progressBar.setVisibility(View.GONE);
                return;
            }
            // Reached whenever fewer than totalCount results are loaded; for example, 20 of 25
            // loaded shows the loading text and a visible progress bar.
            holder2.bottomText.setText(R.string.hw_search_loading_global);
            holder2.bottomText.setVisibility(View.VISIBLE);
            holder2.progressBar.setVisibility(View.VISIBLE);
        } else {
            ServicesDetailsHolder holder3 = (ServicesDetailsHolder) baseHolder;
            // Subtracts 1 for the header at position 0, so position 1 shows services index 0; as
            // in the summary list, the text comes from getServiceUrl() and the icon URL from
            // getServiceName().
            holder3.nameView.setText(this.services.get(position - 1).getServiceUrl());
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.btn_shape_gray_8);
            WalletImageLoader.loadImage(new WalletImageRequest("ServicesDetailsAdapter_onBindViewHolder_services_details_icon", this.context, holder3.iconView).setUrl(this.services.get(position - 1).getServiceName()).setRequestOptions(requestOptions));
            holder3.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Drops a repeat click on the same view id within 1000 ms, still calling the
                    // instrumentation before returning.
                    if (WalletDoubleClickUtil.isRepeatIntClickWithin(v.getId(), 1000L)) {
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    // Reads the list at click time using the bind-time position, passing
                    // getServiceIcon() and getServiceUrl() as the jump arguments.
                    new SearchJumpUtils(ServicesDetailsAdapter.this.context).jumpToLink(ServicesDetailsAdapter.this.services.get(position - 1).getServiceIcon(), ServicesDetailsAdapter.this.services.get(position - 1).getServiceUrl());
                    // The bean's getServiceDesc() value is reported under the
                    // "Services_Details_Item" tag.
                    SearchReportUtils.reportSearchItemClick(ServicesDetailsAdapter.this.context, ServicesDetailsAdapter.this.services.get(position - 1).getServiceDesc(), "Services_Details_Item");
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    public static class ServicesHeaderHolder extends RecyclerView.ViewHolder {
        public LinearLayout moreLayout;
        public HwTextView titleView;

        private ServicesHeaderHolder(View itemView) {
            super(itemView);
            this.titleView = (HwTextView) itemView.findViewById(R.id.hwsubheader_title_left);
            this.moreLayout = (LinearLayout) itemView.findViewById(R.id.subhead_more_lv);
        }
    }

    public static class ServicesDetailsHolder extends RecyclerView.ViewHolder {
        public HwImageView iconView;
        public LinearLayout itemRoot;
        public HwTextView nameView;

        public ServicesDetailsHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = (HwTextView) itemView.findViewById(R.id.services_details_name);
            this.itemRoot = (LinearLayout) itemView.findViewById(R.id.services_details_item_root);
            this.iconView = (HwImageView) itemView.findViewById(R.id.services_details_icon);
        }
    }

    @Override
    public int getItemType(int position) {
        // An empty list yields 0 for every position, so neither the header nor the footer type is
        // produced then.
        if (this.services.size() <= 0) {
            return 0;
        }
        if (position == 0) {
            return 1;
        }
        // services.size() + 1 is the last position; with 10 results, position 11 is the footer.
        if (position == this.services.size() + 1) {
            return 6;
        }
        return 0;
    }

    public static class ServicesBottomHolder extends RecyclerView.ViewHolder {
        public HwTextView bottomText;
        public HwProgressBar progressBar;

        private ServicesBottomHolder(View itemView) {
            super(itemView);
            this.bottomText = (HwTextView) itemView.findViewById(R.id.search_bottom_view);
            this.progressBar = (HwProgressBar) itemView.findViewById(R.id.search_bottom_hwprogressbar);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows account for the header and the footer, so 10 loaded results give 12
        // items.
        return this.services.size() + 2;
    }
}
