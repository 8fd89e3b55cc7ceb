/*
 * Shows up to three service search results in a subheader recycler list, each row with a text
 * label, an icon loaded through WalletImageLoader, and a divider that is hidden on the last row.
 * The list is given at construction and replaced whole through setServices, which redraws every
 * row. A row click first passes a 1000 ms repeat-click guard. It then either opens the ride code
 * screen for one kind of wallet link, or hands the bean's link fields to SearchJumpUtils and
 * reports the click through SearchReportUtils. Each exit path of the click handler ends with
 * ViewClickInstrumentation.clickOnView.
 */
package com.huawei.wallet.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.search.bean.ServicesSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.usercenter.main.home.gridviewpager.HomeGirdItemClick;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class SearchServicesAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_SearchServicesAdapter";
    /**
     * Marker text looked for inside a value starting with "#wallet/" to choose the ride code path
     * in the click handler.
     */
    public static final String NON_PAY_TRANSPORTATION = "non_pay_transportation";
    public final Context context;
    /**
     * setServices replaces this reference, and getItemCount limits the display to the first three
     * entries.
     */
    public List<ServicesSearchBean> services;

    public void setServices(List<ServicesSearchBean> services) {
        this.services = services;
        // A full rebind recreates every row's click listener, so each listener reads from the new
        // list.
        notifyDataSetChanged();
    }

    public SearchServicesAdapter(List<ServicesSearchBean> services, Context context) {
        this.services = services;
        this.context = context;
    }

    @Override
    public View getHeaderViewAsPos(int pos, Context context) {
        // Each position gets an empty plain View as its subheader, so this adapter supplies no
        // visible section titles.
        return new View(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_search_item, parent, false);
        return new ServicesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder instanceof ServicesHolder) {
            final ServicesHolder holder = (ServicesHolder) baseHolder;
            // The label text comes from getServiceUrl() and the icon URL from getServiceName(),
            // while the click handler uses getServiceIcon() and getServiceUrl() as the jump
            // arguments.
            holder.nameView.setText(this.services.get(position).getServiceUrl());
            // The gray shape drawable is shown while the icon is loading.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.btn_shape_gray_8);
            WalletImageRequest requestBuilder = new WalletImageRequest("SearchServicesAdapter_onBindViewHolder_services_icon", this.context, holder.iconView).setUrl(this.services.get(position).getServiceName()).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(requestBuilder);
            // The last item shows no divider below it
            if (position == getItemCount() - 1) {
                // INVISIBLE rather than GONE keeps the row as tall as the others; with five
                // results getItemCount is 3, so position 2 hides its divider.
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The listener captures the bind-time position and reads the list at that index when
            // clicked.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // A repeat click on the same view id within 1000 ms, as judged by
                    // WalletDoubleClickUtil, is dropped, and the instrumentation call still runs
                    // before returning.
                    if (WalletDoubleClickUtil.isRepeatIntClickWithin(v.getId(), 1000L)) {
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    ServicesSearchBean servicesSearchBean = SearchServicesAdapter.this.services.get(position);
                    String serviceIcon = servicesSearchBean.getServiceIcon();
                    // All three checks must pass; TextUtils.isEmpty covers both null and empty
                    // before startsWith is called.
                    if (!TextUtils.isEmpty(serviceIcon) && serviceIcon.startsWith("#wallet/") && serviceIcon.contains(SearchServicesAdapter.NON_PAY_TRANSPORTATION)) {
                        // The cast requires the adapter's context to be an Activity; any other
                        // Context throws ClassCastException here.
                        new HomeGirdItemClick((Activity) SearchServicesAdapter.this.context).jumpToRideCode();
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    SearchJumpUtils jumpUtils = new SearchJumpUtils(SearchServicesAdapter.this.context);
                    // When the bean reports enabled, the third-party tip toast is shown in
                    // addition to the jump, not instead of it.
                    if (servicesSearchBean.isEnabled()) {
                        ToastManager.showToast(SearchServicesAdapter.this.context, R.string.hw_life_third_party_tips);
                    }
                    jumpUtils.jumpToLink(servicesSearchBean.getServiceIcon(), servicesSearchBean.getServiceUrl());
                    // The bean's getServiceDesc() value is reported with the "Services_Item" tag.
                    SearchReportUtils.reportSearchItemClick(SearchServicesAdapter.this.context, servicesSearchBean.getServiceDesc(), "Services_Item");
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the single layout inflated in onCreateViewHolder, which ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        // One or two results are all shown, an empty list shows no rows, and a null list throws
        // NullPointerException here.
        return Math.min(this.services.size(), 3);
    }

    public static class ServicesHolder extends RecyclerView.ViewHolder {
        public HwImageView iconView;
        public LinearLayout itemRoot;
        public HwTextView nameView;
        public View divider;

        public ServicesHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = (HwTextView) itemView.findViewById(R.id.services_name);
            this.divider = itemView.findViewById(R.id.divide_line_search);
            this.itemRoot = (LinearLayout) itemView.findViewById(R.id.services_item_root);
            this.iconView = (HwImageView) itemView.findViewById(R.id.services_icon);
        }
    }
}
