/*
 * Binds a list of service-card beans to picture-only cells. Each LifeHeaderBean's picture URL is
 * loaded through WalletImageLoader into a CardImage with 8-unit corners. Each bind also recomputes
 * the height of the cell's image container. One layout type, taken from the bean at position 0 and
 * kept in the shared type field, picks the height formula for every cell. Clicks go from each
 * holder's item view to the ClickItemCallback that was passed in when the holder was created.
 */
package com.huawei.wallet.customview.servicecard.life.header;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class LifeHeaderAdapter extends RecyclerView.Adapter<LifeHeaderAdapter.HeaderViewHolder> {

    public static final String TAG = "TopicCardViewAdapter";

    public Context context;

    public List<BaseServiceCardBean> beans;

    /**
     * Only the ratio CARD_HEIGHT / CARD_WIDTH matters; it turns a computed cell width into a
     * height for type "2".
     */
    public static final float CARD_WIDTH = 304;

    public static final float CARD_HEIGHT = 171;

    /**
     * Each holder captures this when it is created, so a callback set after holders exist never
     * reaches them; set it before the list first lays out.
     */
    public ClickItemCallback clickItemCallback;

    /**
     * Shared by every cell; starts as "2" and is replaced by the type of the bean bound at
     * position 0, which may be null.
     */
    public String type = ClickItemCallback.TYPE_TWO;

    public void setClickItemCallback(ClickItemCallback clickItemCallback) {
        this.clickItemCallback = clickItemCallback;
    }

    public LifeHeaderAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all cells; a null list shows nothing
     * because getItemCount then returns 0.
     */
    public void setBeans(List<BaseServiceCardBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LifeHeaderAdapter.HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.life_recommend_cornor, viewGroup, false);
        return new HeaderViewHolder(itemView, clickItemCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        BaseServiceCardBean baseServiceCardBean = beans.get(position);
        // Items that are not LifeHeaderBean are skipped, so a recycled holder keeps what it last
        // showed.
        if (!(baseServiceCardBean instanceof LifeHeaderBean)) {
            return;
        }
        LifeHeaderBean lifeHeaderBean = (LifeHeaderBean) baseServiceCardBean;
        // Only the first item sets the shared type, so cells bound before position 0 is bound use
        // the earlier value.
        if (position == 0) {
            type = lifeHeaderBean.getType();
        }
        HeaderViewHolder.getCardImage(holder).setCornerSize(8f);
        RequestOptions options = new RequestOptions();
        WalletImageLoader.loadImage(new WalletImageRequest(false, "LifeHeaderAdapter_onBindViewHolder_card_image",
                context, HeaderViewHolder.getCardImage(holder)).setUrl(lifeHeaderBean.getPicUrl()).setRequestOptions(options));
        HeaderViewHolder.updateImageViewSize(holder, context, type);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final CardImage cardImage;

        public final FrameLayout imageContainer;

        public HeaderViewHolder(View view, ClickItemCallback clickItemCallback) {
            super(view);
            imageContainer = (FrameLayout) view.findViewById(R.id.image_container);
            cardImage = (CardImage) view.findViewById(R.id.card_image);
            // getLayoutPosition is read at click time, so the callback gets the holder's current
            // position even after items move; the click is then passed to the analytics
            // instrumentation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (clickItemCallback != null) {
                        clickItemCallback.onItemClick(getLayoutPosition());
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }

        public static CardImage getCardImage(HeaderViewHolder holder) {
            return holder.cardImage;
        }

        public static void updateImageViewSize(HeaderViewHolder holder, Context context, String type) {
            holder.setImageViewSize(context, type);
        }

        /**
         * Does nothing unless the context is an Activity, since screen width is read from it. Each
         * formula subtracts 48dp and the gaps between cells, and also twice the safe side distance
         * when getScreenStatus is not 1, then divides by the cell count.
         */
        public final void setImageViewSize(Context context, String type) {
            ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
            LogC.info(TAG, "setImageViewSize,type=" + type, false);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Type "2" keeps the 304:171 card ratio, type "3" uses square cells, others a fixed height
                if (TextUtils.equals(type, ClickItemCallback.TYPE_TWO)) {
                    if (UiUtil.getScreenStatus(context) == 1) {
                        // Example, with a 1080px screen and dpToPx scaling by 3: (1080 - 144 - 72)
                        // / 4 = 216 by integer division, then 216 * 171 / 304 = 121.5, cast to
                        // 121px.
                        layoutParams.height = (int) ((ScreenUtil.getScreenWidth(activity)
                                - UiUtil.dpToPx(activity, 48) - (UiUtil.dpToPx(activity, 8) * 3))/4 * CARD_HEIGHT / CARD_WIDTH);
                    } else {
                        // Two cells and one 8dp gap: with a safe side distance of 0, (1080 - 144 -
                        // 24) / 2 = 456, and 456 * 171 / 304 = 256.5 gives 256px.
                        layoutParams.height = (int) (((ScreenUtil.getScreenWidth(activity) - UiUtil.dpToPx(activity, 48)
                                - UiUtil.dpToPx(activity, 8) - (UiUtil.getSafeSideDistance() * 2))/2) * CARD_HEIGHT / CARD_WIDTH);
                    }
                    imageContainer.setLayoutParams(layoutParams);
                } else if (TextUtils.equals(type, ClickItemCallback.TYPE_THREE)) {
                    if (UiUtil.getScreenStatus(context) == 1) {
                        // Height is set to the computed cell width; six cells with five gaps give
                        // (1080 - 144 - 120) / 6 = 136px in the same example.
                        layoutParams.height = (ScreenUtil.getScreenWidth(activity)
                                - UiUtil.dpToPx(activity, 48) - (UiUtil.dpToPx(activity, 8) * 5))/6;
                    } else {
                        // Three cells with two gaps (16dp): (1080 - 144 - 48) / 3 = 296px when the
                        // safe side distance is 0.
                        layoutParams.height = (ScreenUtil.getScreenWidth(activity)
                                - UiUtil.dpToPx(activity, 48) - UiUtil.dpToPx(activity, 16) -  (UiUtil.getSafeSideDistance() * 2))/3;
                    }
                    imageContainer.setLayoutParams(layoutParams);
                } else {
                    // Any other type, null included, gets a fixed 86dp whatever the screen width.
                    layoutParams.height = UiUtil.dpToPx(activity, 86);
                    imageContainer.setLayoutParams(layoutParams);
                }
                LogC.info(TAG, "setImageViewSize,height=" + layoutParams.height, false);
            }
        }
    }

    public interface ClickItemCallback {

        public static final String TYPE_TWO = "2";
        public static final String TYPE_THREE = "3";

        void onItemClick(int position);
    }
}
