/*
 * Shows insurance products as list rows and opens a product's web page when its row is tapped. The
 * row layout is chosen from entranceType when a holder is made: the home entry gets a home layout,
 * every other value a detail layout. Each bind fills title, description, up to three labels, the
 * amount parts, a tag and a logo through bindProduct and bindAmount, then replaces the row's click
 * listener so it carries the current item. The activity supplies resources, the image loader
 * context and the action bar theme, and sourceTag and sourceId are passed unchanged to the page
 * jump.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductAmount;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductInfo;
import com.huawei.wallet.business.insurance.util.JumpPageCommonUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.util.BaseActionBarUtil;

public class InsuranceCommonProductListAdapter extends BaseRecycleViewAdapter<ProductInfo> {

    public static final String TAG = "InsuranceCommonProductListAdapter";

    /**
     * One key for every row, so the repeat-tap check treats taps on different rows as the same
     * click source.
     */
    public static final String DOUBLE_CLICK_KEY = "insuranceDoubleClick";

    public final Activity activity;
    /**
     * Chooses the row layout and whether the tag is shown; only the exact strings
     * "entrance_type_home" and "entrance_type_all_list" are tested, and any other value, null
     * included, gets the detail layout and a hidden tag.
     */
    public String entranceType;
    /**
     * Replaced on every bind, so it refers to the last holder bound, not to any particular row.
     */
    public MyViewHolder currentHolder;
    /**
     * Replaced on every holder creation, so it refers to the view inflated last.
     */
    public View currentView;
    public String sourceTag;
    public String sourceId;

    /**
     * sourceTag and sourceId are stored only to be handed to the product page jump on a tap.
     */
    public InsuranceCommonProductListAdapter(Activity activity, String entranceType, String sourceTag, String sourceId) {

        this.activity = activity;
        this.entranceType = entranceType;
        this.sourceTag = sourceTag;
        this.sourceId = sourceId;
    }

    public static Activity getActivity(InsuranceCommonProductListAdapter adapter) {
        return adapter.activity;
    }

    public static String getSourceTag(InsuranceCommonProductListAdapter adapter) {
        return adapter.sourceTag;
    }

    public static String getSourceId(InsuranceCommonProductListAdapter adapter) {
        return adapter.sourceId;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is fixed per holder at creation, so changing entranceType later affects only
        // holders created afterwards; holders already made keep their layout.
        if (TextUtils.equals(entranceType, "entrance_type_home")){
            currentView =  LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_insurance_product_list_content_home,
                    parent,
                    false
                    );
        }else {
            currentView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_insurance_product_list_content_detail,
                    parent,
                    false
                    );
        }
        return new MyViewHolder(currentView);
    }

    /**
     * Applies the activity's action bar theme; bindProduct calls it on every bind.
     */
    public final void applyActionBarStyle(MyViewHolder holder) {
        BaseActionBarUtil.applyActionBarTheme(activity);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ProductInfo currentData) {
        // Holders of another type and null items are skipped without clearing the row.
        if (!(holder instanceof MyViewHolder)) {
            return;
        }

        if(currentData == null){
            return;
        }
        MyViewHolder recyclerHolder = (MyViewHolder) holder;

        bindProduct(recyclerHolder, currentData);

        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // so a tap always opens the product captured from this bind's currentData.
        MyViewHolder.getContentLayout(recyclerHolder).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // Ignore repeated taps in quick succession
                if (WalletDoubleClickUtil.isRepeatStringClick(DOUBLE_CLICK_KEY)) {
                    // A repeated tap is still reported to the click instrumentation before
                    // returning; only the page jump is skipped.
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // The jump gets the product from this bind together with the adapter's source tag
                // and id from the constructor.
                JumpPageCommonUtil.jumpToProductsWebActivity(activity,currentData,false, sourceTag, sourceId);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Fills the row in order: title, description, theme, labels, then amount parts, tag and logo
     * through bindAmount.
     */
    public final void bindProduct(MyViewHolder holder, ProductInfo info) {
        currentHolder = holder;
        MyViewHolder.getTitleView(holder).setText(info.getName());
        MyViewHolder.getSubTitleView(holder).setText(info.getDescription());
        applyActionBarStyle(holder);

        // The label count picks how many label views are shown and filled in list order; counts of
        // 3, 2 and 1 are matched exactly, and with no labels the default branch hides all three.
        // Views past the count are set GONE so a recycled row that earlier showed more labels does
        // not keep stale ones, e.g. two labels after a three-label item hides the third view.
        int labelCount = info.getLabels().size();
        switch (labelCount) {
            case 3:
                MyViewHolder.getLabel1View(holder).setVisibility(View.VISIBLE);
                MyViewHolder.getLabel2View(holder).setVisibility(View.VISIBLE);
                MyViewHolder.getLabel3View(holder).setVisibility(View.VISIBLE);
                MyViewHolder.getLabel1View(holder).setText(info.getLabels().get(0));
                MyViewHolder.getLabel2View(holder).setText(info.getLabels().get(1));
                MyViewHolder.getLabel3View(holder).setText(info.getLabels().get(2));
                break;
            case 2:
                MyViewHolder.getLabel1View(holder).setVisibility(View.VISIBLE);
                MyViewHolder.getLabel2View(holder).setVisibility(View.VISIBLE);
                MyViewHolder.getLabel1View(holder).setText(info.getLabels().get(0));
                MyViewHolder.getLabel2View(holder).setText(info.getLabels().get(1));
                MyViewHolder.getLabel3View(holder).setVisibility(View.GONE);
                break;
            case 1:
                MyViewHolder.getLabel1View(holder).setVisibility(View.VISIBLE);
                MyViewHolder.getLabel1View(holder).setText(info.getLabels().get(0));
                MyViewHolder.getLabel2View(holder).setVisibility(View.GONE);
                MyViewHolder.getLabel3View(holder).setVisibility(View.GONE);
                break;
            default:
                MyViewHolder.getLabel1View(holder).setVisibility(View.GONE);
                MyViewHolder.getLabel2View(holder).setVisibility(View.GONE);
                MyViewHolder.getLabel3View(holder).setVisibility(View.GONE);
                break;
        }

        bindAmount(holder, info);

    }



    /**
     * Runs only when the product has an amount object; a null amount returns before any amount,
     * tag or logo step.
     */
    public final void bindAmount(MyViewHolder recyclerHolder, ProductInfo currentData) {

        ProductAmount amount = currentData.getAmount();
        if (amount == null) {
            return;
        }

        // Each amount part is shown only when its text is non-empty, and GONE removes the space of
        // missing parts; e.g. a prefix and price with no suffix or extra info show just those two
        // views.
        if (TextUtils.isEmpty(amount.getPrefix())) {
            MyViewHolder.getAmountPrefixView(recyclerHolder).setVisibility(View.GONE);
        } else {
            MyViewHolder.getAmountPrefixView(recyclerHolder).setVisibility(View.VISIBLE);
            MyViewHolder.getAmountPrefixView(recyclerHolder).setText(amount.getPrefix());
        }

        if (TextUtils.isEmpty(amount.getPrice())) {
            MyViewHolder.getAmountPriceView(recyclerHolder).setVisibility(View.GONE);
        } else {
            MyViewHolder.getAmountPriceView(recyclerHolder).setVisibility(View.VISIBLE);
            MyViewHolder.getAmountPriceView(recyclerHolder).setText(amount.getPrice());
        }

        if (TextUtils.isEmpty(amount.getSuffix())) {
            MyViewHolder.getAmountSuffixView(recyclerHolder).setVisibility(View.GONE);
        } else {
            MyViewHolder.getAmountSuffixView(recyclerHolder).setVisibility(View.VISIBLE);
            MyViewHolder.getAmountSuffixView(recyclerHolder).setText(amount.getSuffix());
        }

        if (TextUtils.isEmpty(amount.getExtraInfo())) {
            MyViewHolder.getAmountExtraInfoView(recyclerHolder).setVisibility(View.GONE);
        } else {
            MyViewHolder.getAmountExtraInfoView(recyclerHolder).setVisibility(View.VISIBLE);
            MyViewHolder.getAmountExtraInfoView(recyclerHolder).setText(amount.getExtraInfo());
        }

        // The tag appears only on the all-list entry and only when the product has a tag;
        // otherwise it is made transparent with alpha 0 and its background removed rather than
        // hidden, so the view still takes its place in the layout.
        if (TextUtils.equals(entranceType, "entrance_type_all_list")&&!TextUtils.isEmpty(currentData.getTag())) {
           MyViewHolder.getTagView(recyclerHolder).setAlpha(1);
           MyViewHolder.getTagView(recyclerHolder).setText(currentData.getTag());
            MyViewHolder.getTagView(recyclerHolder).setBackgroundResource(R.drawable.backgroud_insurance_tag);
        } else {
            MyViewHolder.getTagView(recyclerHolder).setAlpha(0);
            MyViewHolder.getTagView(recyclerHolder).setBackground(null);
        }

        // The radius comes from the shared dimension resource in pixels, and the default logo is
        // set as placeholder, fallback and error image, so a missing or failing logo URL still
        // shows the default.
        int radius = activity.getResources().getDimensionPixelSize(
                com.huawei.wallet.business.financialresource.R.dimen.radius_l);
        RequestOptions options = RequestOptions.bitmapTransform(
                        new RoundedCorners(radius))
                .placeholder(R.drawable.backgroud_insurance_default_logo)
                .fallback(R.drawable.backgroud_insurance_default_logo)
                .error(R.drawable.backgroud_insurance_default_logo);

        WalletImageLoader.loadImage(
                new WalletImageRequest("InsuranceCommonProductListAdapter_onBindViewHolderLast_insurance_product_icon",
                        activity ,
                        MyViewHolder.getIconView(recyclerHolder))
                        .setUrl(currentData.getLogo())
                        .setRequestOptions(options));
    }



    /**
     * Holds the row's views, looked up once by id; the same holder serves both row layouts, and
     * binds use every view without null checks, so both layouts must contain all these ids.
     */
    public static class MyViewHolder extends BaseRecycleViewAdapter.Holder {


        public LinearLayout contentLayout;
        public HwTextView titleView;
        public HwTextView subTitleView;
        public HwTextView label1View;
        public HwTextView label2View;
        public HwTextView label3View;
        public HwTextView amountPrefixView;
        public HwTextView amountPriceView;
        public HwTextView amountSuffixView;
        public HwTextView amountExtraInfoView;
        public HwTextView tagView;
        public RoundCornersImageView iconView;

        public MyViewHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.product_content_layout);
            titleView = itemView.findViewById(R.id.product_main_title);
            subTitleView = itemView.findViewById(R.id.product_sub_title);
            label1View = itemView.findViewById(R.id.product_lable_1);
            label2View = itemView.findViewById(R.id.product_lable_2);
            label3View = itemView.findViewById(R.id.product_lable_3);
            amountPrefixView = itemView.findViewById(R.id.amount_prefix);
            amountPriceView = itemView.findViewById(R.id.amount_price);
            amountSuffixView = itemView.findViewById(R.id.amount_suffix);
            amountExtraInfoView = itemView.findViewById(R.id.amount_extra_info);
            tagView = itemView.findViewById(R.id.product_tag);
            iconView = itemView.findViewById(R.id.insurance_product_icon);
        }

        public static HwTextView getAmountPrefixView(MyViewHolder holder) {
            return holder.amountPrefixView;
        }

        public static HwTextView getAmountPriceView(MyViewHolder holder) {
            return holder.amountPriceView;
        }

        public static HwTextView getAmountSuffixView(MyViewHolder holder) {
            return holder.amountSuffixView;
        }

        public static HwTextView getAmountExtraInfoView(MyViewHolder holder) {
            return holder.amountExtraInfoView;
        }

        public static HwTextView getTagView(MyViewHolder holder) {
            return holder.tagView;
        }

        public static RoundCornersImageView getIconView(MyViewHolder holder) {
            return holder.iconView;
        }

        public static LinearLayout getContentLayout(MyViewHolder holder) {
            return holder.contentLayout;
        }

        public static HwTextView getTitleView(MyViewHolder holder) {
            return holder.titleView;
        }

        public static HwTextView getSubTitleView(MyViewHolder holder) {
            return holder.subTitleView;
        }

        public static HwTextView getLabel1View(MyViewHolder holder) {
            return holder.label1View;
        }

        public static HwTextView getLabel2View(MyViewHolder holder) {
            return holder.label2View;
        }

        public static HwTextView getLabel3View(MyViewHolder holder) {
            return holder.label3View;
        }
    }
}
