/*
 * Binds a list of service-card beans into equal-width icon cells, each with a title, a picture and
 * an optional corner mark. Each new holder's width comes from recyclerViewWidth and the item
 * count, so setRecyclerViewWidth has to run before holders are created, or the inflated width is
 * kept. The scene string is fixed at construction and picks the title margin and tint colors. A
 * click hands the holder's current bean to ItemClickListener, then to the analytics click
 * instrumentation.
 */
package com.huawei.wallet.customview.servicecard.carkey;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ThemeUtil;

import java.util.List;

public class CarKeyIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "CarKeyIconListAdapter";
    public Context context;
    public String scene;
    /**
     * Width of the hosting list in pixels. It is 0 until setRecyclerViewWidth is called.
     */
    public int recyclerViewWidth;
    /**
     * Stored by reference, so later changes the caller makes to this list are seen by the count
     * and by later binds.
     */
    public final List<BaseServiceCardBean> itemList;
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(BaseServiceCardBean item);
    }

    public CarKeyIconListAdapter(Context context, List<BaseServiceCardBean> itemList,
            String scene, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemList = itemList;
        this.scene = scene;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.itemList == null ? 0 : this.itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof CarKeyIconListViewHolder)) {
            return;
        }
        CarKeyIconListViewHolder iconListViewHolder = (CarKeyIconListViewHolder)holder;
        // Items that are not CarKeyIconBean are logged and skipped without touching the holder's
        // views.
        if (ListUtils.isEmpty(this.itemList)
                || !(this.itemList.get(position) instanceof CarKeyIconBean)) {
            LogC.info(TAG, "not CarKeyIconBean");
            return;
        }
        iconListViewHolder.bind((CarKeyIconBean) this.itemList.get(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carkey_owner_service_icon_list_item, parent, false);
        // The item count is read when the holder is created, so cells created earlier keep the
        // width computed for the count at that time.
        int iconCount = getItemCount();
        if (iconCount > 0) {
            int marginAndPadding = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dim_margin_8);
            // The row holds n cells and n-1 gaps of dim_margin_8. For example, a width of 1000, a
            // gap of 24 and 4 icons give (1000 - 72) / 4 = 232.
            int iconItemWidth = (recyclerViewWidth - marginAndPadding * (iconCount - 1)) / iconCount;
            // A width that is zero or negative, as when recyclerViewWidth is still 0, leaves the
            // layout's own width in place.
            if (iconItemWidth > 0) {
                view.getLayoutParams().width = iconItemWidth;
            }
        }
        return new CarKeyIconListViewHolder(view);
    }

    public void setRecyclerViewWidth(int recyclerViewWidth) {
        LogC.infoWithFlag(TAG, "recyclerViewWidth:" + recyclerViewWidth, false);
        this.recyclerViewWidth = recyclerViewWidth;
    }

    /**
     * Reads the outer adapter's scene and context. Because scene never changes, the title margin
     * is set once here rather than on each bind.
     */
    public class CarKeyIconListViewHolder extends RecyclerView.ViewHolder {

        public final HwTextView titleView;

        public final HwImageView iconView;

        public final HwTextView cornerMarkView;

        public CarKeyIconBean bean;

        public CarKeyIconListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.carkey_service_icon_title);
            this.iconView = itemView.findViewById(R.id.carkey_service_icon);
            this.cornerMarkView = itemView.findViewById(R.id.carkey_service_corner_mark);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // Swipe and detail scenes put dim_margin_4 above the title, and the two result scenes
            // use dim_margin_6. Any other scene keeps the layout's margin.
            if (TextUtils.equals(scene, "WALLET_CARKEY_SWIPE_ICON")
                    || TextUtils.equals(scene, "WALLET_CARKEY_DETAIL_ICON")) {
                param.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_4);
            } else if (TextUtils.equals(scene, "WALLET_CARKEY_SWIPE_RESULT_ICON")
                    || TextUtils.equals(scene, "WALLET_CARKEY_WRITE_RESULT_ICON")) {
                param.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_6);
            }
            titleView.setLayoutParams(param);
            // Set once per holder. onClick reads bean at click time, so a recycled holder reports
            // whichever item it was last bound to.
            itemView.setOnClickListener(this::onClick);
        }

        public void bind(CarKeyIconBean bnder) {
            this.bean = bnder;
            // An empty service-card id marks the trailing "more" entry. It gets a built-in icon
            // and string, and no image is loaded.
            if (TextUtils.isEmpty(this.bean.getServiceCardId())) {
                this.iconView.setImageResource(R.drawable.check_in_ic_public_more);
                this.titleView.setText(R.string.card_view_more);
                LogC.infoWithFlag(TAG, "setIconItem show icon more", false);
            } else {
                this.titleView.setText(this.bean.getInternalValue("iconName", this.bean.getIconName()));
                WalletImageLoader.loadImage(new WalletImageRequest(true, "carkey_service_icon", context,
                                this.iconView).setUrl(this.bean.getIconPicture()));
                // Logs only whether the picture and name are empty, not their values.
                LogC.info(TAG, "setIconItem iconPic is empty="
                        + (TextUtils.isEmpty(this.bean.getIconPicture())) + " && iconName is empty = "
                        + (TextUtils.isEmpty(this.bean.getIconName())));
            }
            // Visibility is set on both branches because a recycled holder may still show the
            // previous item's mark.
            if (!TextUtils.isEmpty(this.bean.getCornerMark())) {
                cornerMarkView.setVisibility(View.VISIBLE);
                cornerMarkView.setText(this.bean.getCornerMark());
            } else {
                cornerMarkView.setVisibility(View.GONE);
            }
            // The swipe scene makes both title and icon white. Other scenes tint the icon with the
            // primary text color only in dark theme.
            if (TextUtils.equals(scene, "WALLET_CARKEY_SWIPE_ICON")) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
                iconView.setImageTintList(
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            } else {
                if (ThemeUtil.isDarkTheme(context)) {
                    iconView.setImageTintList(
                            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wallet_text_primary)));
                }
            }
        }

        @HAInstrumented
        public final void onClick(View view) {
            LogC.infoWithFlag(TAG, "view clicked.", false);
            if (CarKeyIconListAdapter.this.itemClickListener != null) {
                CarKeyIconListAdapter.this.itemClickListener.onItemClick(this.bean);
            }
            // Runs after the listener whether or not one is set.
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
