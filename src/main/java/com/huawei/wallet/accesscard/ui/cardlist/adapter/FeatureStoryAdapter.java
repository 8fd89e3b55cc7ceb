/*
 * Shows story cards as tiles whose width comes from the screen width and span count, with the
 * height kept to the 312 by 175.5 design ratio. setData stores the list and span count, then
 * refresh computes itemWidth and itemHeight and rebinds every row. Every holder reads those shared
 * sizes, and calls updateSizes itself if either is still zero. Binding writes the like and read
 * counts into the texts and into the shared likeCount and readCount fields, and the content
 * description is built from those fields. A tap goes through the holder to the ClickCallBack with
 * the bean at the current adapter position.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.storycard.StoryCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class FeatureStoryAdapter extends RecyclerView.Adapter<FeatureStoryAdapter.MyViewHolder> {
    /**
     * DESIGN_WIDTH and DESIGN_HEIGHT give only the aspect ratio; for example, a 624 px wide tile
     * is 351 px tall.
     */
    public static final float DESIGN_HEIGHT = 175.5f;
    public static final float DESIGN_WIDTH = 312.0f;
    public static final String TAG = "FeaturedStoryAdapter";
    /**
     * Each holder keeps the callback that was set when it was created, so setClickCallBack must be
     * called before rows are created or holders already made keep the old value.
     */
    public ClickCallBack clickCallBack;
    public Context context;
    /**
     * A value of zero means the sizes have not been computed yet; holders then call updateSizes
     * before using them.
     */
    public int itemHeight = 0;
    public int itemWidth = 0;
    public List<BaseServiceCardBean> items;
    public int likeCount;
    public int readCount;
    /**
     * Only read on screen type 1, where a value of 2 drops the gap between the two columns.
     */
    public int spanCount;

    public interface ClickCallBack {
        void onItemClick(int position, BaseServiceCardBean bean);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardImage cardImage;
        public LinearLayout container;
        public TextView likeText;
        public TextView readText;
        public ImageView readIcon;

        /**
         * Runs once per created holder, so the login check, the theme colours and the sizing below
         * apply at creation and are not redone when the holder is rebound.
         */
        private MyViewHolder(@NonNull View view, ClickCallBack clickCallBack) {
            super(view);
            CardImage cardImage = (CardImage) view.findViewById(R.id.iv_feature_story);
            this.cardImage = cardImage;
            cardImage.setCornerSize(16.0f);
            this.likeText = (TextView) view.findViewById(R.id.tv_dianzan);
            this.readText = (TextView) view.findViewById(R.id.tv_story);
            this.readIcon = (ImageView) view.findViewById(R.id.iv_read);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_feature_story);
            this.container = linearLayout;
            // Gives the count row a card-art background with 16 dp corners, to match the 16-unit
            // corner set on the image above.
            linearLayout.setBackground(AccessCardArtUtil.createCardArtDrawable(UiUtil.dp2px(FeatureStoryAdapter.this.context, 16.0f)));
            if (AccessWebViewActivity.isDarkTheme(FeatureStoryAdapter.this.context)) {
                this.likeText.setTextColor(FeatureStoryAdapter.this.context.getResources().getColor(R.color.white));
                this.readText.setTextColor(FeatureStoryAdapter.this.context.getResources().getColor(R.color.white));
            }
            AccessCardUtils.setEyeIcon(FeatureStoryAdapter.this.context, this.readIcon);
            // When no account is logged in, the like and read row is hidden for this holder.
            if (!AccountManager.getInstance().isAccountLogin(FeatureStoryAdapter.this.context)) {
                LogC.infoWithFlag(FeatureStoryAdapter.TAG, "mode is tourist", false);
                this.container.setVisibility(View.GONE);
            }
            // The container only gets its width here, while the image is sized again on every
            // bind.
            updateContainerSize();
            updateImageSize();
            // The listener passes along the callback captured at creation, not the adapter's
            // current field.
            view.setOnClickListener(clickedView -> onItemClicked(clickCallBack, clickedView));
        }

        @HAInstrumented
        public final void onItemClicked(ClickCallBack clickCallBack, View view) {
            // When there is no callback, the lookup is skipped but the click is still reported to
            // instrumentation below.
            if (clickCallBack != null) {
                // Looks up the bean by adapter position, which follows the current items.
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while the row is being removed or the
                // data is pending a layout, and in that case items is not indexed.
                if (position != RecyclerView.NO_POSITION) {
                    clickCallBack.onItemClick(position, FeatureStoryAdapter.this.items.get(position));
                }
            }
            ViewClickInstrumentation.clickOnView(view);
        }

        /**
         * Before the first layout getWidth() is 0, so the width is normally applied on a fresh
         * holder.
         */
        public final void updateContainerSize() {
            if (FeatureStoryAdapter.this.itemWidth == 0 || FeatureStoryAdapter.this.itemHeight == 0) {
                FeatureStoryAdapter.this.updateSizes();
            }
            if (this.container.getWidth() != FeatureStoryAdapter.this.itemWidth) {
                // The 48 dp height of these new params is only used when the container's current
                // params are not RelativeLayout params; otherwise the existing height is kept and
                // only the width changes.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FeatureStoryAdapter.this.itemWidth, FeatureStoryAdapter.this.context.getResources().getDimensionPixelOffset(R.dimen.card_common_48dp));
                ViewGroup.LayoutParams layoutParams2 = this.container.getLayoutParams();
                if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                    layoutParams = (RelativeLayout.LayoutParams) layoutParams2;
                }
                layoutParams.width = FeatureStoryAdapter.this.itemWidth;
                this.container.setLayoutParams(layoutParams);
            }
        }

        /**
         * Sets both width and height from the shared sizes, and FIT_XY stretches the bitmap to
         * fill that box exactly.
         */
        public final void updateImageSize() {
            if (FeatureStoryAdapter.this.itemWidth == 0 || FeatureStoryAdapter.this.itemHeight == 0) {
                FeatureStoryAdapter.this.updateSizes();
            }
            if (this.cardImage.getWidth() != FeatureStoryAdapter.this.itemWidth) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FeatureStoryAdapter.this.itemWidth, FeatureStoryAdapter.this.itemHeight);
                ViewGroup.LayoutParams layoutParams2 = this.cardImage.getLayoutParams();
                if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                    layoutParams = (RelativeLayout.LayoutParams) layoutParams2;
                }
                layoutParams.width = FeatureStoryAdapter.this.itemWidth;
                layoutParams.height = FeatureStoryAdapter.this.itemHeight;
                this.cardImage.setLayoutParams(layoutParams);
                this.cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * The context must be an Activity, because updateSizes casts it to read the screen width.
     */
    public FeatureStoryAdapter(Context context) {
        this.context = context;
    }

    // Item height keeps the 312 x 175.5 design aspect ratio.
    public final void updateSizes() {
        // Worked case on screen type 1 with a 1080 px screen and a 48 px margin: available width
        // is 1080 - 96 = 984, so spanCount 2 gives 492 and any other span gives (984 - 48) / 2 =
        // 468. Other screen types use one full-width tile, minus the extra margin on both sides.
        int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
        if (UiUtil.getScreenType(this.context) == 1) {
            int availableWidth = ScreenUtil.getScreenWidth((Activity) this.context) - (dimensionPixelOffset * 2);
            if (this.spanCount == 2) {
                this.itemWidth = availableWidth / 2;
            } else {
                this.itemWidth = (availableWidth - dimensionPixelOffset) / 2;
            }
        } else {
            int extraMargin = UiUtil.getExtraMargin();
            this.itemWidth = ScreenUtil.getScreenWidth((Activity) this.context) - (dimensionPixelOffset * 2);
            this.itemWidth -= extraMargin * 2;
        }
        // The float result is truncated, for example 492 / 312 * 175.5 = 276.75 becomes 276.
        this.itemHeight = (int) ((((float) this.itemWidth) / DESIGN_WIDTH) * DESIGN_HEIGHT);
    }

    @Override
    public int getItemCount() {
        List<BaseServiceCardBean> list = this.items;
        // A null list reads as zero rows, so the adapter can be attached before setData is called.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Sizes are recomputed before the notify so that every rebind, through updateImageSize, picks
     * up the new width and height.
     */
    public void refresh() {
        updateSizes();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Beans that are not StoryCardBean are left unbound.
        BaseServiceCardBean baseServiceCardBean = this.items.get(position);
        if (baseServiceCardBean instanceof StoryCardBean) {
            StoryCardBean storyCardBean = (StoryCardBean) baseServiceCardBean;
            this.likeCount = 0;
            this.readCount = 0;
            // The texts are cleared first so that a recycled holder shows nothing when a count
            // option is missing.
            myViewHolder.likeText.setText("");
            myViewHolder.readText.setText("");
            if (storyCardBean.getOptionList() != null) {
                for (StoryCardBean.ServiceCardItem next : storyCardBean.getOptionList()) {
                    if (TextUtils.equals(next.getCardItemId(), "CARD_ITEM_ID_AGREEN")) {
                        myViewHolder.likeText.setText("" + next.getUvTotal());
                        // likeCount and readCount are shared adapter fields, not per-row values.
                        // They are reset for each bound row, so a missing option counts as 0.
                        this.likeCount = next.getUvTotal();
                    } else if (TextUtils.equals(next.getCardItemId(), "CARD_ITEM_ID_READ")) {
                        // Counts below 10000 are shown as-is. From 10000 up the count is shown in
                        // units of 10000 with one truncated decimal, e.g. 123456 becomes "12.3w".
                        if (next.getUvTotal() < 10000) {
                            myViewHolder.readText.setText("" + next.getUvTotal());
                        } else if (next.getUvTotal() >= 10000) {
                            myViewHolder.readText.setText((next.getUvTotal() / 10000) + "." + ((next.getUvTotal() % 10000) / 1000) + "w");
                        }
                        this.readCount = next.getUvTotal();
                    }
                }
            }
            // A non-empty picture URL is loaded remotely with 16-unit rounded corners; otherwise
            // the bean's local image resource is shown.
            if (!StringUtil.isEmpty(storyCardBean.getPicUrl(), false)) {
                WalletImageLoader.load(new WalletImageRequest(false, "FeatureStoryAdapter_onBindViewHolder_iv_feature_story", BaseCommonContext.getContext(), myViewHolder.cardImage).setUrl(storyCardBean.getPicUrl()).setOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(BaseCommonContext.getContext(), 16.0f)));
            } else {
                myViewHolder.cardImage.setImageResource(storyCardBean.getImgId());
            }
            myViewHolder.updateImageSize();
            View view = myViewHolder.itemView;
            // This must run after the option loop, because it reads the likeCount and readCount
            // fields that the loop set for this row.
            StringBuilder sb = new StringBuilder();
            sb.append(this.context.getString(R.string.ac_feature_story));
            sb.append(this.context.getResources().getString(R.string.reads_action));
            sb.append(this.readCount);
            sb.append(this.context.getResources().getString(R.string.likes_action));
            sb.append(this.likeCount);
            view.setContentDescription(sb.toString());
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_feature_story, viewGroup, false), this.clickCallBack);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * The list is stored as given, and spanCount is set before refresh because updateSizes reads
     * it.
     */
    public void setData(List<BaseServiceCardBean> list, int spanCount) {
        this.items = list;
        this.spanCount = spanCount;
        refresh();
    }
}
