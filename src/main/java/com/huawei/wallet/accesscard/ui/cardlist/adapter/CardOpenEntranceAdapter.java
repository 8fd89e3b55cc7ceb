/*
 * Feeds a RecyclerView of card-opening entrances in two styles chosen by each bean's view type.
 * Logo entries are cards with an image, a title and a subtitle holding up to two clickable spans.
 * Every other type is a round-logo tile; the tiles share the screen width evenly, and one of them
 * is marked selected. OnOpenEntranceListener receives entry clicks and subtitle-link clicks. For
 * round tiles the selected entry is also reported whenever it is bound, and selectItem triggers
 * this by changing selectedIndex and rebinding. Every image URL loaded is kept in imageUrls so
 * releaseImages can cancel those loads.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.ui.widget.BorderCardImageView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CardOpenEntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the log tag and also as the key for filtering repeat clicks in selectItem.
     */
    public static final String TAG = "CardOpenEntranceAdapter";

    /**
     * Only this value selects the logo layout; onCreateViewHolder builds a round-logo tile for any
     * other view type.
     */
    public static final int VIEW_TYPE_LOGO = 1;

    public static final int VIEW_TYPE_CIRCLE = 2;

    public static final int DEFAULT_CORNER_SIZE = 8;

    public Context context;

    public List<CardOpenEntranceBean> entrances = new ArrayList<>();
    /**
     * Index of the selected round tile; it starts at 0, so the first tile is selected and reported
     * to the listener on its first bind.
     */
    public int selectedIndex;
    public boolean selectable = false;
    /**
     * Collects every URL requested by either bind path; being a set, rebinding the same entry adds
     * it once.
     */
    public HashSet<String> imageUrls = new HashSet<>();
    /**
     * Longest short title seen, used only to reserve equal title height across round tiles.
     */
    public String longestTitle = "";
    public OnOpenEntranceListener listener;


    public CardOpenEntranceAdapter(Context context, List<CardOpenEntranceBean> entrances) {
        this.context = context;
        this.entrances = entrances;
    }

    /**
     * Empties the old list in place before swapping it, so the caller must pass a different list
     * object from the one currently held.
     */
    public void setEntrances(List<CardOpenEntranceBean> data) {
        if (entrances != null) {
            entrances.clear();
        }
        entrances = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no list there are no rows, so the fallback type is only a safe default.
        if (entrances == null) {
            return VIEW_TYPE_LOGO;
        }
        return entrances.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The logo style has its own elder-mode layout; the round style uses one layout in both
        // modes.
        if (viewType == VIEW_TYPE_LOGO) {
            View view;
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(context).inflate(R.layout.item_elder_card_open_entrance_layout, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_card_open_entrance_layout, parent, false);
            }
            return new LogoRecyclerViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_card_open_entrance_layout2, parent, false);
            // The longest title is found here, before any round tile binds, because
            // adjustTitleHeight needs it to measure.
            findLongestTitle();
            return new CircleLogoRecyclerViewHolder(view);
        }
    }

    public final void bindLogoItem(RecyclerView.ViewHolder holder, CardOpenEntranceBean item) {
        LogoRecyclerViewHolder logoRecyclerViewHolder = (LogoRecyclerViewHolder) holder;
        logoRecyclerViewHolder.cardView.setOnClickListener((view) -> {
            onLogoItemClick(item, logoRecyclerViewHolder, view);
        });
        logoRecyclerViewHolder.image.setCornerSize(DEFAULT_CORNER_SIZE);
        // The bean holds a path that is appended to the cloud resource base URL.
        String url = AccessCardResConstant.getAccessCardCloudResBaseUrl() + item.getImgLogoUrl();
        imageUrls.add(url);
        WalletImageLoader.loadImage(new WalletImageRequest(false, "CardOpenEntranceAdapter_onBindViewHolder_img",
            BaseCommonContext.getContext(), logoRecyclerViewHolder.image)
            .setUrl(url));

        logoRecyclerViewHolder.title.setText(item.getTitle());
        bindSubTitleSpans(logoRecyclerViewHolder, item);
    }

    public final void bindCircleItem(RecyclerView.ViewHolder holder, CardOpenEntranceBean item) {
        CircleLogoRecyclerViewHolder circleRecyclerHolder = (CircleLogoRecyclerViewHolder) holder;
        circleRecyclerHolder.container.setOnClickListener(view -> selectItem(item, view));
        // Shares the screen width evenly: screen width less padding and safe side distance on each
        // edge, less one margin_s per gap, divided by the count. Example: 1080px wide, padding_l
        // 24, safe side 0, margin_s 12 and 4 entrances give (1080 - 48 - 36) / 4 = 249px per tile.
        int cardSize = (ScreenUtil.getScreenWidth(context)
            - (context.getResources().getDimensionPixelOffset(R.dimen.padding_l) + UiUtil.getSafeSideDistance()) * 2
            - (context.getResources().getDimensionPixelOffset(R.dimen.margin_s) * (entrances.size() - 1))) / entrances.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        circleRecyclerHolder.container.setLayoutParams(params);
        // Must run before the real title is set on the next line, because it temporarily writes
        // longestTitle into the same TextView.
        adjustTitleHeight(circleRecyclerHolder, item, cardSize);
        circleRecyclerHolder.title.setText(item.getTitleSimple());
        bindCircleItemState(circleRecyclerHolder, item);
    }

    /**
     * Measures longestTitle at up to cardSize wide with unbounded height and sets that as the
     * title block's minimum height. This makes every tile reserve the height of the longest
     * wrapped title, so the rows stay aligned. A zero measurement leaves the minimum height
     * unchanged.
     */
    public final void adjustTitleHeight(CircleLogoRecyclerViewHolder holder, CardOpenEntranceBean item, int cardSize) {
        View ll_title = holder.itemView.findViewById(R.id.ll_title);
        holder.title.setText(longestTitle, TextView.BufferType.SPANNABLE);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(cardSize, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.title.measure(widthSpec, heightSpec);
        int height = holder.title.getMeasuredHeight();
        if (height != 0) {
            ll_title.setMinimumHeight(holder.title.getMeasuredHeight());
        }
    }

    public final void findLongestTitle() {
        if (ListUtils.isEmpty(entrances)) {
            return;
        }
        for (CardOpenEntranceBean entrance : entrances) {
            // Empty titles are skipped, and only a strictly longer title replaces the current one,
            // so on a tie the earlier title is kept.
            if (!TextUtils.isEmpty(entrance.getTitleSimple()) && entrance.getTitleSimple().length() > longestTitle.length()) {
                longestTitle = entrance.getTitleSimple();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardOpenEntranceBean item = entrances.get(position);
        // Null entries are skipped; the holder type, not the view type, picks the bind path.
        if (item == null) {
            return;
        }
        if (holder instanceof LogoRecyclerViewHolder) {
            bindLogoItem(holder, item);
        } else if (holder instanceof CircleLogoRecyclerViewHolder) {
            bindCircleItem(holder, item);
        }
    }

    /**
     * Builds the subtitle text as subTitle + clickTitle + " ". The clickTitle part is included
     * only when both it and clickUrl are non-empty. Example: "Supported cards " and "View" give
     * the suffix span from 16 to 20. The prefix span covers 0 to 16. An empty part yields equal
     * begin and end indexes, so no span is set for it.
     */
    public final void bindSubTitleSpans(@NonNull LogoRecyclerViewHolder memberCardHolder, CardOpenEntranceBean item) {
        if (item == null) {
            return;
        }
        String subTitlePrefix = TextUtils.isEmpty(item.getSubTitle()) ? "" : item.getSubTitle();
        String subTitleSuffix = TextUtils.isEmpty(item.getClickTitle()) || TextUtils.isEmpty(item.getClickUrl())  ? "" : item.getClickTitle();
        CharSequence charSequence = String.format(Locale.ROOT, "%s%s ", subTitlePrefix, subTitleSuffix);
        SpannableString spannableString = new SpannableString(charSequence);
        int suffixBeginIndex = spannableString.toString().indexOf(subTitleSuffix);
        int suffixEndIndex = suffixBeginIndex + subTitleSuffix.length();
        // 设置可点击文字
        if (suffixBeginIndex != suffixEndIndex) {
            // Clicking the suffix link goes to onClickTitleSpan. updateDrawState does not call
            // super, so the link keeps no underline and no default link colour; the colour span
            // below supplies the colour.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                @HAInstrumented
                public void onClick(@NonNull View view) {
                    if (listener != null) {
                        listener.onClickTitleSpan(item);
                        disableHighlight(view);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, suffixBeginIndex, suffixEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(
                    context.getResources().getColor(R.color.wallet_revision_theme_color)),
                suffixBeginIndex, suffixEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int prefixBeginIndex = spannableString.toString().indexOf(subTitlePrefix);
        int prefixEndIndex = prefixBeginIndex + subTitlePrefix.length();
        // 设置副标题文字点击
        if (prefixBeginIndex != prefixEndIndex) {
            // Clicking the plain subtitle text acts like clicking the card and calls onEntryClick.
            // With no underline or recolouring, it looks like ordinary text.
            ClickableSpan clickableSpanPrefix = new ClickableSpan() {
                @Override
                @HAInstrumented
                public void onClick(@NonNull View view) {
                    if (listener != null) {
                        listener.onEntryClick(item, view);
                        disableHighlight(view);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpanPrefix, prefixBeginIndex, prefixEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the TextView pass touches to the ClickableSpans.
        memberCardHolder.subTitle.setMovementMethod(LinkMovementMethod.getInstance());
        memberCardHolder.subTitle.setText(spannableString);
    }

    /**
     * Sets the TextView's highlight colour to transparent so the pressed-link tint does not stay
     * after a span click.
     */
    public final void disableHighlight(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        return entrances != null ? entrances.size() : 0;
    }

    public class LogoRecyclerViewHolder extends RecyclerView.ViewHolder {

        public HwAdvancedCardView cardView;

        public CardImage image;

        public TextView title;

        public TextView subTitle;

        public LogoRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.item_view);
            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
        }
    }

    public class CircleLogoRecyclerViewHolder extends RecyclerView.ViewHolder {

        public View container;

        public BorderCardImageView image;

        public TextView title;

        public HwImageView checkIcon;

        public CircleLogoRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_view);
            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            checkIcon = itemView.findViewById(R.id.key_choice_img);
        }
    }

    /**
     * Loads the logo with corners of half of 48dp, which draws a 48dp image as a circle. It then
     * shows either the selected look (check icon, theme-coloured title, border) or the plain look.
     * The selected look also calls onEntryClick, so every rebind of the selected tile, including
     * scrolling and selectItem, reports it again.
     */
    public final void bindCircleItemState(CircleLogoRecyclerViewHolder circleRecyclerHolder, CardOpenEntranceBean item) {
        final String url = AccessCardResConstant.getAccessCardCloudResBaseUrl() + item.getImgLogoUrl();
        imageUrls.add(url);
        int cornerSize = context.getResources().getDimensionPixelOffset(R.dimen.width_48_dp) / 2;
        circleRecyclerHolder.image.setCornerSize(cornerSize);
        WalletImageLoader.loadImage(new WalletImageRequest(false, "CardOpenEntranceAdapter_onBindViewHolder_img",
            BaseCommonContext.getContext(), circleRecyclerHolder.image)
            .setUrl(url));
        // 设置选中状态
        if (entrances.contains(item) && entrances.indexOf(item) == selectedIndex) {
            circleRecyclerHolder.checkIcon.setVisibility(View.VISIBLE);
            circleRecyclerHolder.checkIcon.setImageTintList(ColorStateList.valueOf(
                context.getColor(R.color.emui_card_panel_bg)));
            circleRecyclerHolder.title.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            circleRecyclerHolder.image.setNeedDrawBorder(true);
            circleRecyclerHolder.image.setDrawBorderAttrs((int) context.getResources().getDimension(R.dimen.border_width),
                context.getResources().getColor(R.color.border_color));
            if (listener != null) {
                listener.onEntryClick(item, circleRecyclerHolder.container);
            }
        } else {
            circleRecyclerHolder.image.setNeedDrawBorder(false);
            circleRecyclerHolder.checkIcon.setVisibility(View.INVISIBLE);
            // 设置未选中状态
            circleRecyclerHolder.title.setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
        }
    }

    /**
     * Ignores repeat clicks filtered by the shared TAG key, clicks on items no longer in the list,
     * and clicks on the tile already selected. Otherwise it records the new index and rebinds
     * everything, so the old tile loses its mark and the new one is reported. Each exit reports
     * the click to analytics.
     */
    @HAInstrumented
    public final void selectItem(CardOpenEntranceBean item, View view) {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.infoWithFlag(TAG, "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!entrances.contains(item)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int index = entrances.indexOf(item);
        if (selectedIndex == index) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        selectedIndex = index;
        notifyDataSetChanged();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Hands the card view to the listener rather than the clicked view.
     */
    @HAInstrumented
    public final void onLogoItemClick(CardOpenEntranceBean item, LogoRecyclerViewHolder logoRecyclerViewHolder, View view) {
        if (listener != null) {
            listener.onEntryClick(item, logoRecyclerViewHolder.cardView);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Cancels every load collected in imageUrls; call it when the list's screen is torn down.
     */
    public void releaseImages() {
        ImageUtil.cancelImageLoads(imageUrls);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * onEntryClick fires for logo-card clicks, plain subtitle clicks and each bind of the selected
     * round tile; onClickTitleSpan fires only for the clickTitle link.
     */
    public interface OnOpenEntranceListener {
        void onEntryClick(CardOpenEntranceBean item, View view);

        void onClickTitleSpan(CardOpenEntranceBean item);
    }

    /**
     * A null listener is allowed; each caller checks for it before calling.
     */
    public void setOnOpenEntranceListener(OnOpenEntranceListener listener) {
        this.listener = listener;
    }
}
