/*
 * Renders video story cards in a RecyclerView grid of two columns, or four when UiUtil reports
 * screen layout mode 1. Each bound VideoItem gets a cover image, a title, a play icon only when it
 * has a video URL, and read and like counts taken from its option list; the counts are hidden when
 * ChooseAccessCardFragment reports no login. Tapping the cover passes a double-click guard, clears
 * the item's service card through the IServiceCard component looked up at construction, and opens
 * the item in a web activity. Cover URLs of preloaded rows are kept so releaseImages can free
 * them.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.videocard.VideoItem;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashSet;
import java.util.List;

public class KeyPlaybookAdapter extends RecyclerView.Adapter<KeyPlaybookAdapter.RecyclerViewHolder> {
    public static final String TAG = "KeyPlaybookAdapter";

    /**
     * With COVER_ASPECT_HEIGHT this sets the cover height to 81/144 of the item width, e.g. width
     * 484 gives (int)(484 * 81 / 144) = 272.
     */
    public static final float COVER_ASPECT_WIDTH = 144f;

    public static final float COVER_ASPECT_HEIGHT = 81f;

    /**
     * Read counts at or above this value are shown in units of ten thousand, with one digit taken
     * from the thousands; see bindUvCounts.
     */
    public static final int UV_WAN_THRESHOLD = 10000;

    public static final int UV_THOUSAND_DIVISOR = 1000;

    /**
     * Only rows at positions below this value are requested as preloads, and only while
     * preloadEnabled is set.
     */
    public static final int PRELOAD_COUNT = 2;

    public static final int GRID_SPAN_SMALL = 2;

    public static final int GRID_SPAN_LARGE = 4;

    public final Activity activity;

    public final List<BaseServiceCardBean> items;

    public IServiceCard serviceCard;

    public List<String> itemIds;

    public String searchKey;

    public boolean preloadEnabled = false;

    /**
     * Filled in onBindViewHolder and handed to ImageUtil.releasePreloadImages; being a set,
     * rebinding a row does not record its URL twice.
     */
    public HashSet<String> preloadedImageUrls = new HashSet<>();

    public KeyPlaybookAdapter(Activity activity, List<BaseServiceCardBean> items) {
        this.activity = activity;
        this.items = items;
        // Looked up once here; openVideoCard checks for null before using it.
        serviceCard = ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class);
    }

    /**
     * In two columns the screen width loses two margin_l, two padding_l, two safe side distances
     * and one padding_m gap, then is halved. E.g. screen 1080, margin_l 24, padding_l 24, safe 0,
     * padding_m 16 gives (1080-48-48-0-16)/2 = 484. In layout mode 1 three padding_m gaps are
     * taken and the rest is split in four: (1080-48-48-0-48)/4 = 234. Integer division drops any
     * remainder.
     */
    public final int computeItemWidth() {
        int safeSideDistance = UiUtil.getSafeSideDistance();
        int marginL = activity.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int paddingL = activity.getResources().getDimensionPixelOffset(R.dimen.padding_l);
        int paddingM = activity.getResources().getDimensionPixelOffset(R.dimen.padding_m);
        // 一行两列，两个padding_l，两个margin_l, 两个安全边距， 一个padding_m 计算宽度。
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int itemSize = screenWidth - marginL * GRID_SPAN_SMALL - paddingL * GRID_SPAN_SMALL
                - safeSideDistance * GRID_SPAN_SMALL - paddingM;
        int width = itemSize / GRID_SPAN_SMALL;
        if (UiUtil.getScreenLayoutMode(activity) == 1) {
            // 平折一行四列，计算宽度 。
            itemSize = ScreenUtil.getScreenWidth(activity) - marginL * GRID_SPAN_SMALL - paddingL * GRID_SPAN_SMALL
                    - safeSideDistance * GRID_SPAN_SMALL - paddingM * 3;
            width = itemSize / GRID_SPAN_LARGE;
        }
        return width;
    }

    public void releaseImages() {
        ImageUtil.releasePreloadImages(preloadedImageUrls);
    }

    public final void openVideoCard(View v, VideoItem clickedItem, int position) {
        // Repeated taps on the same view id within 800 ms are dropped before anything else runs.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(v.getId(), 800L)) {
            LogC.infoWithFlag(TAG, "isDoubleClick is false", false);
            return;
        }

        if (clickedItem == null) {
            return;
        }

        // The service card is cleared before the jump, and clearing is skipped when the component
        // lookup returned nothing.
        if (serviceCard != null) {
            serviceCard.clearServiceCard(BaseCommonContext.getContext(), clickedItem.getServiceCardId());
        }

        KeyEntranceLogic.jumpToWebActivity(activity,
                clickedItem.getmTitleResource(), clickedItem.getJumpToUrl(),
                clickedItem.getServiceCardId(), clickedItem, "StoryCard");
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public final RoundCornersImageView coverImage;

        public final TextView titleText;

        public final TextView loveCountText;

        public final TextView readCountText;

        public final LinearLayout loveReadLayout;

        public final FrameLayout imageContainer;

        public final View playIcon;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.image_container);
            coverImage = itemView.findViewById(R.id.video_card_image);
            titleText = itemView.findViewById(R.id.title_text);
            loveCountText = itemView.findViewById(R.id.tv_video_love);
            readCountText = itemView.findViewById(R.id.tv_video_read);
            loveReadLayout = itemView.findViewById(R.id.linear_love_read);
            playIcon = itemView.findViewById(R.id.ic_detail_play);

            // Sizes the image container from the computed width so the cover keeps the 144:81
            // ratio. This runs once for each holder created; binding does not recompute it.
            ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
            int itemWidth = getItemWidth(KeyPlaybookAdapter.this);
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth * COVER_ASPECT_HEIGHT / COVER_ASPECT_WIDTH);
            imageContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Lets the holder constructor reach the enclosing adapter's width computation.
     */
    public static int getItemWidth(KeyPlaybookAdapter adapter) {
        return adapter.computeItemWidth();
    }

    @HAInstrumented
    public final void onCardClicked(VideoItem item, int position, View v) {
        openVideoCard(v, item, position);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        BaseServiceCardBean itemData = items.get(position);
        // Beans of any other type leave the recycled holder as it was.
        if (!(itemData instanceof VideoItem)) {
            return;
        }
        // Visibility is set in both branches because holders are recycled and may carry the
        // previous row's state.
        if (!ChooseAccessCardFragment.isLoggedIn(activity)) {
            holder.loveReadLayout.setVisibility(View.GONE);
        } else {
            holder.loveReadLayout.setVisibility(View.VISIBLE);
        }
        VideoItem item = (VideoItem) itemData;
        if (TextUtils.isEmpty(item.getVideoUrl())) {
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        boolean preLoadImage = false;
        // Only rows 0 and 1 qualify; their URLs are recorded so releaseImages can free them later.
        if (position < PRELOAD_COUNT && preloadEnabled) {
            preloadedImageUrls.add(item.getCoverImg());
            preLoadImage = true;
        }
        WalletImageLoader.loadImage(new WalletImageRequest(preLoadImage, "KeyPlaybookAdapter_onBindViewHolder_card_image", BaseCommonContext.getContext(), holder.coverImage)
                .setUrl(item.getCoverImg()));

        holder.titleText.setText(item.getmTitleResource());

        bindUvCounts(item, holder);

        // The listener is replaced on each bind, so a recycled holder opens the item it now shows.
        holder.imageContainer.setOnClickListener(v -> onCardClicked(item, position, v));
    }

    public final void bindUvCounts(VideoItem item, RecyclerViewHolder holder) {
        // Counts missing from the option list are shown empty.
        holder.readCountText.setText("");
        holder.loveCountText.setText("");
        if (ListUtils.isEmpty(item.getOptionList())) {
            return;
        }

        // Each option whose id matches sets its text, so if an id appears twice the later entry
        // wins; other ids are ignored.
        for (VideoItem.ServiceCardItem serviceCardItem : item.getOptionList()) {
            String cardItemId = serviceCardItem.getCardItemId();
            switch (cardItemId) {
                case "CARD_ITEM_ID_READ":
                    // E.g. 12345 gives 12345/10000 = 1 and 12345%10000/1000 = 2, shown as "1.2w";
                    // 9999 shows as "9999". The digit is truncated, not rounded, so 19999 shows
                    // "1.9w".
                    if (serviceCardItem.getUvTotal() >= UV_WAN_THRESHOLD) {
                        holder.readCountText.setText(serviceCardItem.getUvTotal() / UV_WAN_THRESHOLD + "." +
                                serviceCardItem.getUvTotal() % UV_WAN_THRESHOLD / UV_THOUSAND_DIVISOR + "w");
                    } else {
                        holder.readCountText.setText(serviceCardItem.getUvTotal() + "");
                    }
                    break;
                case "CARD_ITEM_ID_AGREEN":
                    // Like counts are shown as the raw number, without the ten-thousand form used
                    // for reads.
                    holder.loveCountText.setText(serviceCardItem.getUvTotal() + "");
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.key_playbook_adapter_item, parent, false);

        // Sets the row width only when there are items, in addition to the container sizing done
        // in the holder constructor.
        if (getItemCount() > 0) {
            itemView.getLayoutParams().width = computeItemWidth();
        }
        return new RecyclerViewHolder(itemView);
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    /**
     * An empty key returns without touching the list or searchKey. Otherwise the entrance type
     * code for the key is stored, the list is emptied, and it is refilled only from a non-empty
     * newItems, so a null newItems leaves the adapter empty. The constructor's list is changed in
     * place, so it must be mutable.
     */
    public void updateData(String key, List<BaseServiceCardBean> newItems) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        searchKey = KeyEntranceLogic.getEntranceTypeCode(key);
        items.clear();
        if (!ListUtils.isEmpty(newItems)) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }
}
