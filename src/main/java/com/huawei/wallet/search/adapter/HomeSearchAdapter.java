/*
 * Lays out home search results as a vertical list of section rows, one per SearchBaseBean, plus
 * one footer row at the end. Each bean's getTotalCount value serves as its view type. That type
 * picks either an association row, a suggested keyword with the typed keyword highlighted, or a
 * section holder that hosts its own nested RecyclerView. bindServicesOrPromotion,
 * bindCardCaseOrFaq and bindLoansOrInsurance chain through the section types to set the title,
 * attach a nested adapter and decide whether the more link shows. Clicks go to one listener kept
 * in a static field, so every instance reports to whichever listener was set last.
 */
package com.huawei.wallet.search.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.search.bean.AssociationBean;
import com.huawei.wallet.search.bean.CardCaseBaseBean;
import com.huawei.wallet.search.bean.FaqBaseBean;
import com.huawei.wallet.search.bean.InsuranceBaseBean;
import com.huawei.wallet.search.bean.LoansBaseBean;
import com.huawei.wallet.search.bean.PromotionBaseBean;
import com.huawei.wallet.search.bean.SearchBaseBean;
import com.huawei.wallet.search.bean.ServicesBaseBean;
import com.huawei.wallet.walletmain.R;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home search adapter.
 */
public class HomeSearchAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_HomeSearchAdapter";

    /**
     * Data limited.
     */
    public static final int ITEM_LIMIT = 10;

    /**
     * Preview count.
     */
    public static final int PREVIEW_COUNT = 3;

    /**
     * Association.
     */
    public static final int TYPE_ASSOCIATION = 1;

    /**
     * Services.
     */
    public static final int TYPE_SERVICES = 2;

    /**
     * Promotion.
     */
    public static final int TYPE_PROMOTION = 3;

    /**
     * Cardcase.
     */
    public static final int TYPE_CARD_CASE = 4;

    /**
     * Faq.
     */
    public static final int TYPE_FAQ = 5;

    /**
     * Bottom.
     */
    public static final int TYPE_BOTTOM = 6;

    /**
     * LOANS.
     */
    public static final int TYPE_LOANS = 7;

    /**
     * INSURANCE.
     */
    public static final int TYPE_INSURANCE = 8;


    /**
     * Section beans in display order. Position p is items.get(p), and the footer sits at
     * items.size().
     */
    public List<SearchBaseBean> items;
    public final Context context;
    /**
     * Static, so one listener is shared by every adapter instance and every holder. Holders read
     * it at each click; after clearItemListener sets it to null, clicks reach only the
     * instrumentation.
     */
    public static HwSubHeaderItemListener itemListener;
    /**
     * Typed search text that highlightText colors inside association rows. It must be non-null
     * before such a row binds, because highlightText calls toLowerCase on it.
     */
    public String keyword;

    public HomeSearchAdapter(List<SearchBaseBean> item, Context context) {
        items = item;
        this.context = context;
    }

    /**
     * Get item callback.
     *
     * @return Return item.
     */
    public List<SearchBaseBean> getItems() {
        // Returns the live list itself, so changes made through it need a notify call before they
        // show.
        return items;
    }

    @Override
    public View getHeaderViewAsPos(int i, Context context) {
        // Empty placeholder; section titles are drawn inside each MultiformHolder.
        return new View(context);
    }

    @Override
    public int getItemCount() {
        // 1 is bottom
        return items.size() + 1;
    }

    @Override
    public int getItemType(int position) {
        // Each bean's getTotalCount is used as its view type, so that value must be one of the
        // TYPE_ constants to get a matching holder. With an empty list, the single footer row gets
        // type 0, which onCreateViewHolder also sends to the footer layout.
        if (items.size() > 0) {
            if (position == items.size()) {
                // bottom
                return TYPE_BOTTOM;
            }
            return items.get(position).getTotalCount();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AssociationHolder) {
            AssociationHolder archiveHolder = (AssociationHolder) holder;
            AssociationBean item = (AssociationBean) items.get(position);
            // The highlight color is read from resources on every bind.
            int color = context.getResources().getColor(R.color.wallet_revision_theme_color);
            archiveHolder.contentView.setText(highlightText(color, item.getKeyword(), keyword));
            // Only the last row hides its divider. INVISIBLE keeps the row height, and the VISIBLE
            // branch resets holders recycled from that last position.
            if (position == items.size() - 1) {
                archiveHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                archiveHolder.dividerView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof MultiformHolder) {
            MultiformHolder mHolder = (MultiformHolder)holder;
            SearchBaseBean item = items.get(position);
            bindServicesOrPromotion(mHolder, item, position);
        } else {
            // BottomHolder lands here, so the footer is never bound and its text and spinner keep
            // their layout defaults.
            LogC.infoWithFlag(TAG, "Other Holder", false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Six section types share one group layout; TYPE_BOTTOM, 0 and any other value get the
        // footer layout.
        if (viewType == TYPE_ASSOCIATION) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_association,
                    viewGroup, false);
            return new AssociationHolder(view);
        } else if (viewType == TYPE_SERVICES || viewType == TYPE_PROMOTION || viewType == TYPE_CARD_CASE
                || viewType == TYPE_FAQ || viewType == TYPE_LOANS || viewType == TYPE_INSURANCE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_group_item,
                    viewGroup, false);
            return new MultiformHolder(view, viewGroup.getContext(), viewType);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_details_bottom_view,
                    viewGroup, false);
            return new BottomHolder(view);
        }
    }

    public static class AssociationHolder extends RecyclerView.ViewHolder {
        public HwTextView contentView;
        public LinearLayout rootView;
        public View dividerView;

        public AssociationHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.association_content);
            rootView = itemView.findViewById(R.id.association_item_root);
            dividerView = itemView.findViewById(R.id.divide_line);
            // The listener is attached once, when the holder is created, and reads the adapter
            // position at click time, so it follows the row after reuse or shifts. NO_POSITION
            // means the row has no current place in the adapter, so the click is not passed on.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (itemListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(view, position, TYPE_ASSOCIATION);
                        }
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Section row with a title, a more link and a nested list. The type given at creation stays
     * with the holder, and RecyclerView only reuses a holder for rows of its own view type.
     */
    public static class MultiformHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;
        public LinearLayout moreView;
        public com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader subHeader;

        public MultiformHolder(@NonNull View itemView, Context context, final int type) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hwsubheader_title_left);
            moreView = itemView.findViewById(R.id.subhead_more_lv);
            subHeader = itemView.findViewById(R.id.hwsubheader_search_app);
            // Gives the nested list a vertical layout manager once per holder; the FAQ case in
            // bindCardCaseOrFaq sets another on each bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    RecyclerView.VERTICAL, false);
            subHeader.getRecyclerView().setLayoutManager(linearLayoutManager);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (itemListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Both callbacks fire on one tap: onItemClick with the row position
                            // and type, then onMoreClick with the type alone.
                            itemListener.onItemClick(view, position, type);
                            itemListener.onMoreClick(type);
                        }
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // Accessibility services announce the more link as a button even though it is a
            // LinearLayout.
            moreView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
        }
    }

    public static class BottomHolder extends RecyclerView.ViewHolder {
        public HwTextView textView;
        public HwProgressBar progressBar;

        private BottomHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.search_bottom_view);
            progressBar = view.findViewById(R.id.search_bottom_hwprogressbar);
        }
    }

    /**
     * Keeps the list by reference and redraws all rows. setKeyword triggers no redraw, so calling
     * it before this method makes the redrawn association rows highlight the new keyword.
     */
    public void setItems(List<SearchBaseBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(HwSubHeaderItemListener listener) {
        // Writes the static field, replacing the listener for all instances at once.
        itemListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sets the shared listener to null; holders check for null on each click.
     */
    public static void clearItemListener() {
        itemListener = null;
    }

    /**
     * Matches on lowercased copies of text and keyword, then puts the color span at the same
     * offsets in the original text. Example: text "Bus Card" with keyword "card" gives one span
     * over offsets 4 to 8. Every occurrence is colored, and find() resumes after each match, so
     * "aa" in "aaaa" colors 0 to 2 and then 2 to 4.
     */
    public final SpannableString highlightText(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase(Locale.ROOT)));
        Matcher matcher = pattern.matcher(new SpannableString(text.toLowerCase(Locale.ROOT)));
        while(matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public final void bindServicesOrPromotion(MultiformHolder mHolder, SearchBaseBean item, int position) {
        // Dispatch runs services and promotion here, then card case and FAQ, then loans and
        // insurance. Unknown types end in a log line. If the bean class does not match its type,
        // the row is left unbound. More starts visible, as a reused holder may have hidden it.
        mHolder.moreView.setVisibility(View.VISIBLE);
        // The switch looks the type up again through getItemType(position), so position must be
        // the row's current index in items.
        switch (getItemType(position)) {
            case TYPE_SERVICES:
                if (item instanceof ServicesBaseBean) {
                    mHolder.titleView.setText(R.string.hw_search_services_global);
                    ServicesBaseBean serviceItem = (ServicesBaseBean) item;
                    // Three or fewer services fit the preview, so the more link is hidden; with
                    // four it stays visible.
                    if (serviceItem.getServicesList().size() <= PREVIEW_COUNT) {
                        mHolder.moreView.setVisibility(View.GONE);
                    }
                    // A new nested adapter is built from the bean's list on every bind.
                    mHolder.subHeader.getRecyclerView().setAdapter(new SearchServicesAdapter(
                            serviceItem.getServicesList(), context));
                }
                break;
            case TYPE_PROMOTION:
                if (item instanceof PromotionBaseBean) {
                    mHolder.titleView.setText(R.string.hw_search_promotion_global);
                    PromotionBaseBean promotionItem = (PromotionBaseBean) item;
                    if (promotionItem.getPromotionList().size() <= PREVIEW_COUNT) {
                        mHolder.moreView.setVisibility(View.GONE);
                    }
                    mHolder.subHeader.getRecyclerView().setAdapter(new SearchPromotionAdapter(
                            promotionItem.getPromotionList(), context));
                }
                break;
            default:
                bindCardCaseOrFaq(mHolder, item, position);
                break;
        }
    }

    /**
     * Second stage of the dispatch, reached only from the default branch above. It changes the
     * more link only to hide it and depends on the caller having set it visible first.
     */
    public final void bindCardCaseOrFaq(MultiformHolder mHolder, SearchBaseBean item, int position) {
        switch (getItemType(position)) {
            case TYPE_CARD_CASE:
                if (item instanceof CardCaseBaseBean) {
                    mHolder.titleView.setText(R.string.wb_pocket);
                    CardCaseBaseBean promotionItem = (CardCaseBaseBean) item;
                    if (promotionItem.getCardCaseList().size() <= PREVIEW_COUNT) {
                        mHolder.moreView.setVisibility(View.GONE);
                    }
                    mHolder.subHeader.getRecyclerView().setAdapter(new SearchCardCaseAdapter(
                            promotionItem.getCardCaseList(), context));
                }
                break;
            case TYPE_FAQ:
                if (item instanceof FaqBaseBean) {
                    mHolder.titleView.setText(R.string.hw_search_faq_global);
                    FaqBaseBean faq = (FaqBaseBean) item;
                    // Same preview limit as the other sections: three or fewer FAQs hide the more
                    // link.
                    if (faq.getFaqList().size() <= PREVIEW_COUNT) {
                        mHolder.moreView.setVisibility(View.GONE);
                    }
                    // The FAQ section also gives the sub header a fresh LinearLayoutManager on
                    // every bind, in addition to the one set when the holder was created.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    mHolder.subHeader.setLayoutManager(layoutManager);
                    mHolder.subHeader.getRecyclerView().setAdapter(new SearchFaqAdapter(faq.getFaqList(), context));
                }
                break;
            default:
                bindLoansOrInsurance(mHolder, item, position);
                break;
        }
    }

    /**
     * Last stage of the dispatch; it also relies on the more link having been made visible by
     * bindServicesOrPromotion.
     */
    public final void bindLoansOrInsurance(MultiformHolder mHolder, SearchBaseBean item, int position) {
        switch (getItemType(position)) {
            case TYPE_LOANS:
                if (item instanceof LoansBaseBean) {
                    mHolder.titleView.setText(R.string.hw_search_loans_global);
                    LoansBaseBean loansItem = (LoansBaseBean) item;
                    // PREVIEW_COUNT - 1 is 2. Two or fewer loans hide the more link while three
                    // keep it, unlike the limit of three used by the services, promotion, card
                    // case and FAQ sections.
                    if (loansItem.getLoansList().size() <= PREVIEW_COUNT - 1) {
                        mHolder.moreView.setVisibility(View.GONE);
                    }
                    mHolder.subHeader.getRecyclerView().setAdapter(new SearchLoansAdapter(
                            loansItem.getLoansList(), context));
                }
                break;
            case TYPE_INSURANCE:
                if (item instanceof InsuranceBaseBean) {
                    mHolder.titleView.setText(R.string.hw_search_insurance_global);
                    InsuranceBaseBean insuranceItem = (InsuranceBaseBean) item;
                    if (insuranceItem.getInsuranceList().size() <= PREVIEW_COUNT - 1) {
                        mHolder.moreView.setVisibility(View.GONE);
                    }
                    mHolder.subHeader.getRecyclerView().setAdapter(new SearchInsuranceAdapter(
                            insuranceItem.getInsuranceList(), context));
                }
                break;
            default:
                // For a type with no section here, the title and nested adapter stay as this
                // recycled holder last had them, and the more link stays visible.
                LogC.infoWithFlag(TAG, "Other Type", false);
                break;
        }
    }

    /**
     * Listener of hw sub header item.
     */
    public interface HwSubHeaderItemListener {
        /**
         * OnItem click callback.
         *
         * @param view View.
         * @param position Position.
         * @param viewType View type.
         */
        void onItemClick(View view, int position, int viewType);

        /**
         * When click more callback.
         *
         * @param viewType view type.
         */
        void onMoreClick(int viewType);
    }
}
