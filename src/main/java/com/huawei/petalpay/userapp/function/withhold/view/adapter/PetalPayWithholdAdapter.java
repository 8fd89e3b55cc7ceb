/*
 * Backs a list of withholding agreements. The constructor and setData sort the given WithholdInfo
 * list by sign mode and keep it. getView inflates or recycles a row, then fills in the icon, the
 * merchant and product names, the dark-theme card background and, on the first row only, the title
 * stored by setTitle. Each row's child views are looked up once when the row is inflated and kept
 * in a ViewHolder stored as the view's tag, so recycled rows skip findViewById. setTitle only
 * stores the string, so the header changes only when rows are next bound.
 */
package com.huawei.petalpay.userapp.function.withhold.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.been.WithholdInfo;
import com.huawei.petalpay.usercommon.ui.widget.RoundedImageView;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自动扣款适配器
 *
 */
public class PetalPayWithholdAdapter extends BaseAdapter {
    private static final String TAG = "PetalPayWithholdAdapter";

    /**
     * Header text shown above row 0 only; it stays null until setTitle is called.
     */
    private String title;

    /**
     * List shown by the adapter after sortList. It is the caller's own list object, or a new empty
     * list when the caller passed null or an empty list.
     */
    private List<WithholdInfo> items;

    private Context context;

    public PetalPayWithholdAdapter(Context context, List<WithholdInfo> items) {
        this.context = context;
        // A null or empty argument becomes a new empty ArrayList, so items is never null after
        // construction.
        this.items = sortList(items);
    }

    /**
     * A null argument is ignored and the previous list stays. An empty list replaces it with a new
     * empty one. Nothing is notified here, so callers must call notifyDataSetChanged for the rows
     * to redraw.
     */
    public void setData(List<WithholdInfo> items) {
        if (items != null) {
            this.items = sortList(items);
        }
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int id) {
        return items.get(id);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so an id follows the row's place after sorting, not the
        // agreement itself.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // No recycled view is available, so inflate the elder-mode or normal layout and cache its
        // child views. The layout is chosen only here, so a recycled view keeps the layout it was
        // first inflated with.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int layoutId = R.layout.petalpay_withhold_sign_list;
            if (UITool.isElderMode()) {
                layoutId = R.layout.petalpay_withhold_sign_list_elder;
            }
            view = LayoutInflater.from(this.context).inflate(layoutId, null);
            ViewHolder.setMerchantName(viewHolder, (HwTextView) view.findViewById(R.id.petalpay_wh_signlist_maercname));
            ViewHolder.setCardLayout(viewHolder, (LinearLayout) view.findViewById(R.id.petalpay_card_bkg));
            ViewHolder.setProductName(viewHolder, (HwTextView) view.findViewById(R.id.petalpay_wh_signlist_proname));
            ViewHolder.setIcon(viewHolder, (RoundedImageView) view.findViewById(R.id.petalpay_wh_list_signicon));
            ViewHolder.setTitleView(viewHolder, (HwTextView) view.findViewById(R.id.petalpay_whit_holder_title));
            view.setTag(viewHolder);
        } else {
            // Recycled row: its ViewHolder was stored as the tag when the row was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Every call rebinds the row, because a recycled view still shows the previous item's
        // icon, texts and title state.
        if (this.items != null && !this.items.isEmpty()) {
            WithholdInfo item = this.items.get(position);
            if (item != null) {
                bindData(item, viewHolder);
                bindTitle(item, viewHolder, position);
            } else {
                LogPetalPay.warn(TAG, "getView,petalpaySignListInfo is null.", false);
            }
        }

        return view;
    }

    private void bindData(WithholdInfo item, ViewHolder viewHolder) {
        if (viewHolder == null || item == null) {
            LogPetalPay.warn(TAG, "setViewData,holder or info is null.", false);
            return;
        }
        // With an icon URL, the image helper loads it and uses the default drawable as a fallback.
        // Without a URL, the default is set directly, which also replaces any icon left on a
        // recycled row.
        if (!TextUtils.isEmpty(item.getProductIcon())) {
            String iconUrl = item.getProductIcon();
            PetalPayGlideUtil.loadImage(this.context, iconUrl, ViewHolder.getIcon(viewHolder), R.drawable.ic_withhold_default);
        } else {
            ViewHolder.getIcon(viewHolder).setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_withhold_default));
        }

        bindTexts(item, viewHolder);
    }

    private void bindTexts(WithholdInfo item, ViewHolder viewHolder) {
        // Both names are passed to setText unchanged, so a null name shows as empty text.
        ViewHolder.getMerchantName(viewHolder).setText(item.getMercShortName());
        ViewHolder.getProductName(viewHolder).setText(item.getProductName());
        applyDarkTheme(viewHolder);
    }

    private void bindTitle(WithholdInfo item, ViewHolder viewHolder, int position) {
        if (viewHolder == null || item == null) {
            LogPetalPay.warn(TAG, "setTitle,holder or info is null.", false);
            return;
        }
        // The title is hidden first because a recycled view that was once row 0 would otherwise
        // keep showing it at a later position.
        ViewHolder.getTitleView(viewHolder).setVisibility(View.GONE);
        if (position == 0) {
            ViewHolder.getTitleView(viewHolder).setText(this.title);
            ViewHolder.getTitleView(viewHolder).setVisibility(View.VISIBLE);
        }
    }

    private void applyDarkTheme(ViewHolder viewHolder) {
        // The card background is replaced only in dark theme. Otherwise the background from the
        // inflated layout is left as it is.
        if (BaseActionBarUtil.getDarkTheme(this.context)) {
            ViewHolder.getCardLayout(viewHolder).setBackgroundResource(R.drawable.petalpay_unfreeze_no_card_bg_darktheme);
        }
    }

    private List<WithholdInfo> sortList(List<WithholdInfo> unSortedList) {
        if (CollectionUtil.isEmpty(unSortedList)) {
            return new ArrayList<>();
        }
        // Sorts the passed list in place, so the caller's list is reordered as well. Example: sign
        // modes "A", "C", null end up in the order "C", "A", null.
        Collections.sort(unSortedList,
                (source, target) ->
                        compareBySignMode(source, target));

        return unSortedList;
    }

    /**
     * Compares in reverse string order, so "B" sorts before "A". A null item or a missing sign
     * mode counts as an empty sign mode, so such items sort after all others.
     */
    private static int compareBySignMode(WithholdInfo source, WithholdInfo target) {
        String sourceMode = (source == null || source.getSignMode() == null) ? "" : source.getSignMode();
        String targetMode = (target == null || target.getSignMode() == null) ? "" : target.getSignMode();
        return targetMode.compareTo(sourceMode);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds one row's cached child views. Its fields are read and written only through the static
     * getters and setters, and each of these takes the holder as its first argument. Each setter
     * returns the view it stores.
     */
    public static class ViewHolder {
        private HwTextView merchantName;

        private RoundedImageView icon;

        private HwTextView productName;

        private HwTextView titleView;

        private LinearLayout cardLayout;

        /**
         * The private constructor means holders are created only by the enclosing adapter.
         */
        private ViewHolder() {}

        public static LinearLayout setCardLayout(ViewHolder viewHolder, LinearLayout t) {
            viewHolder.cardLayout = t;
            return t;
        }

        public static HwTextView getMerchantName(ViewHolder viewHolder) {
            return viewHolder.merchantName;
        }

        public static HwTextView setMerchantName(ViewHolder viewHolder,HwTextView t) {
            viewHolder.merchantName = t;
            return t;
        }

        public static LinearLayout getCardLayout(ViewHolder viewHolder) {
            return viewHolder.cardLayout;
        }

        public static RoundedImageView getIcon(ViewHolder viewHolder) {
            return viewHolder.icon;
        }

        public static RoundedImageView setIcon(ViewHolder viewHolder,RoundedImageView t) {
            viewHolder.icon = t;
            return t;
        }

        public static HwTextView getProductName(ViewHolder viewHolder) {
            return viewHolder.productName;
        }

        public static HwTextView setProductName(ViewHolder viewHolder,HwTextView t) {
            viewHolder.productName = t;
            return t;
        }

        public static HwTextView setTitleView(ViewHolder viewHolder,HwTextView t) {
            viewHolder.titleView = t;
            return t;
        }

        public static HwTextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }
    }
}
