/*
 * Shows a paged list of video cards, each with a cover image, title, subtitle, optional play icon
 * and like and read counts. addItems and addItemsWithSource change the items list in place: page 1
 * replaces its contents and later pages append. Tapping a cover runs handleItemClick, which
 * ignores repeat taps, asks the IServiceCard component to clear that card, records the card id and
 * row position, and opens the card's web page. refreshClickedItems later uses those records to put
 * fresh beans into the recorded positions.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.videocard.VideoItem;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class FeaturedVideoListAdapter extends RecyclerView.Adapter<FeaturedVideoListAdapter.RecyclerViewHolder> {
    public static final float DESIGN_HEIGHT = 175.5f;
    public static final float DESIGN_WIDTH = 312.0f;
    public static final String TAG = "FeaturedVideoListAdapter";
    public Activity activity;
    /**
     * Every accepted tap appends one entry here, and refreshClickedItems reads these entries to
     * find positions to replace.
     */
    public List<ClickVideoItem> clickedItems = new ArrayList<>();
    public List<BaseServiceCardBean> items;
    /**
     * Only changes when addItemsWithSource gets a non-empty source; otherwise the earlier value
     * stays.
     */
    public String sourceTag;
    /**
     * May end up null after the constructor lookup, and handleItemClick skips the clear call when
     * it is.
     */
    public IServiceCard serviceCardManager = null;
    public List<String> tags;

    /**
     * Records the row position as it was when the card was bound and tapped, not a position that
     * tracks later changes to the list.
     */
    public static class ClickVideoItem {
        public int position;
        public String serviceCardId;

        public ClickVideoItem(String serviceCardId, int position) {
            this.serviceCardId = serviceCardId;
            this.position = position;
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout imageContainer;
        public final TextView loveText;
        public final LinearLayout loveReadLayout;
        public final View playIcon;
        public final TextView readText;
        public final ImageView readIcon;
        public final RoundCornersImageView coverImage;
        public final TextView subTitleText;
        public final TextView titleText;

        /**
         * activity must already be set, because the theme, login and screen-width checks below all
         * read it.
         */
        public RecyclerViewHolder(View view) {
            super(view);
            this.imageContainer = (FrameLayout) view.findViewById(R.id.image_container);
            RoundCornersImageView roundCornersImageView = (RoundCornersImageView) view.findViewById(R.id.video_card_image);
            this.coverImage = roundCornersImageView;
            this.titleText = (TextView) view.findViewById(R.id.title_text);
            this.subTitleText = (TextView) view.findViewById(R.id.sub_title);
            this.loveText = (TextView) view.findViewById(R.id.tv_video_love);
            this.readText = (TextView) view.findViewById(R.id.tv_video_read);
            this.readIcon = (ImageView) view.findViewById(R.id.iv_video_read);
            this.loveReadLayout = (LinearLayout) view.findViewById(R.id.linear_love_read);
            this.playIcon = view.findViewById(R.id.ic_detail_play);
            if (AccessWebViewActivity.isDarkTheme(FeaturedVideoListAdapter.this.activity)) {
                this.readText.setTextColor(FeaturedVideoListAdapter.this.activity.getResources().getColor(R.color.white));
                this.loveText.setTextColor(FeaturedVideoListAdapter.this.activity.getResources().getColor(R.color.white));
            }
            AccessCardUtils.setEyeIcon(FeaturedVideoListAdapter.this.activity, this.readIcon);
            // When not logged in, the like and read row is hidden; this is checked only when the
            // holder is created.
            if (!ChooseAccessCardFragment.isLoggedIn(FeaturedVideoListAdapter.this.activity)) {
                this.loveReadLayout.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = this.imageContainer.getLayoutParams();
            // Screen type 1 gives two columns with a 16 dp gap, and other types give one column
            // minus the extra margin on both sides. For example, with a 1080 px screen, a 48 px
            // margin and 16 dp = 48 px, the width is (1080 - 96 - 48) / 2 = 468.
            int imageWidth = UiUtil.getScreenType(FeaturedVideoListAdapter.this.activity) == 1 ? (((ScreenUtil.getScreenWidth(FeaturedVideoListAdapter.this.activity) - (FeaturedVideoListAdapter.this.activity.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) * 2)) - UiUtil.dp2px(FeaturedVideoListAdapter.this.activity, 16.0f)) / 2) : (ScreenUtil.getScreenWidth(FeaturedVideoListAdapter.this.activity) - (FeaturedVideoListAdapter.this.activity.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) * 2)) - (UiUtil.getExtraMargin() * 2);
            // Only the height is set, from the computed width: 468 * 175.5 / 312 = 263.25,
            // truncated to 263. The width is left to the layout.
            layoutParams.height = (int) ((((float) imageWidth) * DESIGN_HEIGHT) / DESIGN_WIDTH);
            this.imageContainer.setLayoutParams(layoutParams);
        }
    }

    public FeaturedVideoListAdapter(Activity activity, List<BaseServiceCardBean> list) {
        this.activity = activity;
        this.items = list;
        // The result is typed as IServiceCard.
        this.serviceCardManager = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    public final void handleItemClick(View view, VideoItem videoItem, int position) {
        // A second tap on a view with the same id within 800 ms returns here, before any card is
        // cleared or recorded.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 800L)) {
            LogC.infoWithFlag(TAG, "isDoubleClick is false", false);
            return;
        }
        if (videoItem == null) {
            return;
        }
        IServiceCard iServiceCard = this.serviceCardManager;
        if (iServiceCard != null) {
            iServiceCard.clearServiceCard(this.activity.getApplicationContext(), videoItem.getServiceCardId());
        }
        // Recorded before the page is opened so that refreshClickedItems can later find this
        // card's position.
        this.clickedItems.add(new ClickVideoItem(videoItem.getServiceCardId(), position));
        KeyEntranceLogic.jumpToWebActivity(this.activity, videoItem.getmTitleResource(), videoItem.getJumpToUrl(), videoItem.getServiceCardId(), videoItem, "StoryCard");
    }

    @Override
    public int getItemCount() {
        // items comes from the constructor and must not be null.
        return this.items.size();
    }

    /**
     * For each incoming bean, every click record with the same service card id has that row
     * replaced with the new bean. For example, a record (X, 3) and a fresh bean X set items[3] to
     * the new X. Every bean in the list is cast to VideoItem, and each recorded position must
     * still be a valid index in items. A null or empty list changes nothing and sends no notify.
     */
    public void refreshClickedItems(List<BaseServiceCardBean> list) {
        if (list != null && !list.isEmpty()) {
            for (BaseServiceCardBean bean : list) {
                VideoItem videoItem = (VideoItem) bean;
                for (ClickVideoItem clickedItem : this.clickedItems) {
                    if (clickedItem.serviceCardId.equals(videoItem.getServiceCardId())) {
                        this.items.set(clickedItem.position, bean);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int position) {
        // Beans that are not VideoItem are left unbound.
        BaseServiceCardBean baseServiceCardBean = this.items.get(position);
        if (baseServiceCardBean instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) baseServiceCardBean;
            WalletImageLoader.load(new WalletImageRequest(false, "FeaturedVideoListAdapter_onBindViewHolder_video_card_image", BaseCommonContext.getContext(), recyclerViewHolder.coverImage).setUrl(videoItem.getCoverImg()));
            recyclerViewHolder.titleText.setText(videoItem.getmTitleResource());
            recyclerViewHolder.subTitleText.setText(videoItem.getmTextResource());
            // The play icon is only shown when the item has a video URL.
            if (TextUtils.isEmpty(videoItem.getVideoUrl())) {
                recyclerViewHolder.playIcon.setVisibility(View.GONE);
            } else {
                recyclerViewHolder.playIcon.setVisibility(View.VISIBLE);
            }
            // The texts are cleared so that a recycled holder shows nothing when a count option is
            // missing.
            recyclerViewHolder.loveText.setText("");
            recyclerViewHolder.readText.setText("");
            if (videoItem.getOptionList() != null) {
                for (VideoItem.ServiceCardItem next : videoItem.getOptionList()) {
                    if (TextUtils.equals(next.getCardItemId(), "CARD_ITEM_ID_AGREEN")) {
                        recyclerViewHolder.loveText.setText("" + next.getUvTotal());
                    } else if (TextUtils.equals(next.getCardItemId(), "CARD_ITEM_ID_READ")) {
                        // Counts from 10000 up are shown in units of 10000 with one truncated
                        // decimal; for example 25789 gives "2.5w", while 9999 is shown as is.
                        if (next.getUvTotal() >= 10000) {
                            recyclerViewHolder.readText.setText((next.getUvTotal() / 10000) + "." + ((next.getUvTotal() % 10000) / 1000) + "w");
                        } else {
                            recyclerViewHolder.readText.setText("" + next.getUvTotal());
                        }
                    }
                }
            }
            // A new listener is set on each bind, and it captures the position given at bind time;
            // that position is the one handleItemClick records.
            recyclerViewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    handleItemClick(view, videoItem, position);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.video_adapter_item, viewGroup, false));
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * A null or empty list is ignored entirely, even for page 1, so the old rows stay. Page 1
     * clears the list first and any other page appends to it.
     */
    public void addItems(List<BaseServiceCardBean> list, int pageIndex) {
        if (list != null && list.size() > 0) {
            if (pageIndex == 1) {
                this.items.clear();
            }
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addItemsWithSource(List<BaseServiceCardBean> list, int pageIndex, String source) {
        if (!TextUtils.isEmpty(source)) {
            // Replaced with the entrance type code derived from the source, before the items are
            // added.
            this.sourceTag = KeyEntranceLogic.getEntranceTypeCode(source);
        }
        addItems(list, pageIndex);
    }
}
