/*
 * Binds FourGridServiceBean items to grid cells, one cell per item, each with an icon, a title and
 * a tips text. getView inflates or reuses a cell and places the tips view by device type and
 * orientation on first inflation. It attaches icon and title click handlers that pass the position
 * and bean to FourGridItemClickListener, then loads the icon. loadIcon shows a static image
 * through WalletImageLoader, or hands URLs ending in .gif to loadGifIcon. loadGifIcon uses the
 * click rules, time windows and corner-mark settings to choose between playing the animation and
 * showing a static last frame. The tips visibility is decided together with the icon load.
 */
package com.huawei.wallet.customview.fourgridview.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.dynamicgrid.IconViewHolder;
import com.huawei.wallet.customview.fourgridview.bean.FourGridServiceBean;
import com.huawei.wallet.customview.fourgridview.listenner.FourGridItemClickListener;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.gridviewpager.LoadGifParamBean;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * FourGridView Adapter
 *
 */
public class FourGridViewAdapter<T extends FourGridServiceBean> extends BaseAdapter {
    public static final String TAG = "FourGridViewAdapter";

    /**
     * Minimum item count at which phones outside portrait move the tips text to the end of the
     * cell.
     */
    public static final int LAYOUT_THRESHOLD = 3;

    /**
     * The constructor fills this with a copy of the given list; setItems replaces it with the
     * caller's list itself.
     */
    public List<T> items = new ArrayList<T>();

    public FourGridItemClickListener itemClickListener;

    /**
     * constructor function
     *
     * @param list population
     */
    public FourGridViewAdapter(List<T> list) {
        // A null list leaves the adapter empty.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set the items
     *
     * @param item1 item
     */
    public void setItems(List<T> item1) {
        // Stores the given list directly and does not notify the grid of the change.
        this.items = item1;
    }

    public void setItemClickListener(FourGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        IconViewHolder holder;
        View view;
        // Tips placement is decided only when a cell is first inflated; reused cells keep the
        // placement chosen then.
        if (convertView == null) {
            holder = new IconViewHolder();
            view = View.inflate(context, R.layout.wealth_gridview_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.wealth_grid_view_image);
            holder.titleView = (TextView) view.findViewById(R.id.wealth_grid_view_title);
            holder.summaryView = (TextView) view.findViewById(R.id.wealth_grid_view_tips_text);
            if (holder.summaryView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                Context summaryViewContext = holder.summaryView.getContext();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.summaryView.getLayoutParams();
                // On a phone, with 3 or more items, outside portrait: the tips are pinned to the
                // cell end with no start margin, unless PhoneDeviceUtil.isOtherPhone is true, in
                // which case the params are left as inflated. In every other case the tips align
                // to the image start with a 20dp margin.
                if (!UiUtil.isPad(summaryViewContext) && getCount() >= LAYOUT_THRESHOLD
                    && UiUtil.getScreenStatusByConfig2(summaryViewContext, null)
                    != Configuration.ORIENTATION_PORTRAIT) {
                    if (!PhoneDeviceUtil.isOtherPhone()) {
                        lp.removeRule(RelativeLayout.ALIGN_START);
                        lp.setMarginStart(0);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    }
                } else {
                    lp.addRule(RelativeLayout.ALIGN_START, R.id.wealth_grid_view_image);
                    lp.setMarginStart(UiUtil.dpToPx(summaryViewContext, 20.0f));
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                }
                holder.summaryView.setLayoutParams(lp);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            Object tag = view.getTag();
            // A reused view without an IconViewHolder tag is returned unchanged, with no data
            // bound.
            if (!(tag instanceof IconViewHolder)) {
                return view;
            } else {
                holder = (IconViewHolder) tag;
            }
        }
        // The listeners are reset on every call so that they capture the current position of a
        // recycled cell.
        holder.imageView.setOnClickListener(v -> onIconClick(position, v));
        holder.titleView.setOnClickListener(v -> onTitleClick(position, v));
        if (parent instanceof FunGridView) {
            FunGridView gridView = (FunGridView) parent;
            // During a FunGridView measuring pass the cell is returned without loading its image
            // or text.
            if (gridView.isMeasuring()) {
                return view;
            }
        }
        T bean = items.get(position);
        loadIcon(context, holder, bean);
        // The displayed title prefers the bean's internal "title[0]" value and falls back to
        // getTitle; the content description always uses getTitle.
        String title = bean.getInternalValue("title[0]", bean.getTitle());
        holder.titleView.setText(title);
        view.setContentDescription(bean.getTitle());

        LogC.info(TAG, "getView, position=" + position + ", [grid_view]_title=" + title + ", tips="
            + bean.getInternalValue("tips", bean.getTips()));
        return view;
    }

    @HAInstrumented
    public final void onTitleClick(int position, View view) {
        // The listener is optional; the click is reported to analytics either way. onIconClick
        // below does the same.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onIconClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows non-empty tips and hides empty ones with GONE, so they take no space.
     */
    public final void setTipsText(TextView textView, FourGridServiceBean bean) {
        if (!TextUtils.isEmpty(bean.getTips())) {
            textView.setText(bean.getTips());
            textView.setVisibility(View.VISIBLE);
        } else {
            hideView(textView);
        }
    }

    /**
     * Hides the tips when they are empty, or when the bean was clicked and its corner mark is
     * "once"; otherwise shows them.
     */
    public final void setTipsForCornerMark(TextView textView, FourGridServiceBean bean) {
        textView.setText(bean.getTips());
        if (!TextUtils.isEmpty(bean.getTips())) {
            if (bean.isClickFlag() && TextUtils.equals(bean.getCornerMark(), "once")) {
                hideView(textView);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            hideView(textView);
        }
    }

    public final void hideView(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    /**
     * The fallback image is the bean's local icon id, or a gray shape when that id is 0. In a dark
     * theme a non-empty dark URL replaces the normal one.
     */
    public final void loadIcon(Context context, IconViewHolder holder, FourGridServiceBean bean) {
        int defIcon;
        if (bean.getIconID() != 0) {
            defIcon = bean.getIconID();
        } else {
            defIcon = R.drawable.shape_gray_background;
        }
        String iconUrl = bean.getIconUrl();
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(bean.getIconUrlDark())) {
            iconUrl = bean.getIconUrlDark();
        }
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.contains(".")) {
            // The extension runs from the last dot and is uppercased, so "a.Gif" gives ".GIF" and
            // goes to loadGifIcon.
            String imgType = iconUrl.substring(iconUrl.lastIndexOf(".")).toUpperCase(Locale.ROOT);
            boolean isGif = TextUtils.equals(imgType, ".GIF");
            if (isGif) {
                loadGifIcon(context, holder, bean);
                return;
            }
            RequestOptions options =
                new RequestOptions().placeholder(defIcon).fallback(defIcon).error(defIcon);
            WalletImageRequest request =
                new WalletImageRequest(false, "FourGridViewAdapter_loadIconImage_dynamicgrid_image", context,
                    holder.imageView).setUrl(iconUrl).setRequestOptions(options);
            WalletImageLoader.load(request);
            setTipsForCornerMark(holder.summaryView, bean);
        } else {
            // With no URL, or a URL without a dot, the fallback resource itself is loaded.
            RequestOptions options = new RequestOptions().placeholder(defIcon);
            WalletImageRequest request =
                new WalletImageRequest(false, "FourGridViewAdapter_loadIconImage_dynamicgrid_image", context,
                    holder.imageView).setResId(defIcon).setRequestOptions(options);
            WalletImageLoader.load(request);
            setTipsForCornerMark(holder.summaryView, bean);
        }
    }

    /**
     * Repeats the fallback and dark-theme URL choice of loadIcon, because it receives only the
     * bean.
     */
    public final void loadGifIcon(Context context, IconViewHolder holder, final FourGridServiceBean bean) {
        int defIcon;
        if (bean.getIconID() != 0) {
            defIcon = bean.getIconID();
        } else {
            defIcon = R.drawable.shape_gray_background;
        }
        String iconUrl = bean.getIconUrl();
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(bean.getIconUrlDark())) {
            iconUrl = bean.getIconUrlDark();
        }
        String animationRules = bean.getAnimationRules();
        int animationNumber;
        // The animation number is used only when animationRules is "B"; otherwise 0 is passed.
        if (!TextUtils.isEmpty(animationRules) && TextUtils.equals(animationRules, "B")) {
            animationNumber = bean.getAnimationNumber();
        } else {
            animationNumber = 0;
        }
        int clickRules = bean.getClickRules();
        String cornerMarkerMode = bean.getCornerMarkerMode();

        boolean needLoadGif = true;
        // Rule 3 reduces to: skip the GIF when the bean was clicked and TimeUtil.isInValidPeriod
        // with an empty start and the end time returns true. Rule 4 skips it when the bean was
        // clicked or the current time is outside start to end. Any other rule always plays it.
        switch (clickRules) {
            case 3:
                boolean isClickExpire = TimeUtil.isInValidPeriod("", bean.getEndTime());
                if (bean.isClickFlag() && (!bean.isClickFlag() || isClickExpire)) {
                    needLoadGif = false;
                }
                break;
            case 4:
                String startTime = bean.getStartTime();
                String endTime = bean.getEndTime();
                boolean isInPeriod = TimeUtil.isInValidPeriod(startTime, endTime);
                if (bean.isClickFlag() || !isInPeriod) {
                    needLoadGif = false;
                }
                break;
            default:
                break;
        }
        if (needLoadGif) {
            // While the GIF plays, the tips are hidden when cornerMarkerMode is set and not "B",
            // or when the bean was clicked with corner mark "once". Otherwise non-empty tips are
            // shown.
            if (!TextUtils.isEmpty(cornerMarkerMode) && !TextUtils.equals(cornerMarkerMode, "B")) {
                hideView(holder.summaryView);
            } else if (bean.isClickFlag() && TextUtils.equals(bean.getCornerMark(), "once")) {
                hideView(holder.summaryView);
            } else {
                setTipsText(holder.summaryView, bean);
            }

            // The width field carries the fallback drawable id and the height field carries the
            // animation number chosen above.
            LoadGifParamBean loadGifParamBean = new LoadGifParamBean();
            loadGifParamBean.setWidth(defIcon);
            loadGifParamBean.setHeight(animationNumber);
            loadGifParamBean.setGifPath(iconUrl);
            HwGlideUtil.loadGif(context.getApplicationContext(), holder.imageView, loadGifParamBean,
                () -> onGifLoadComplete(bean, holder));
        } else {
            // With no animation, the last-frame URL is shown as a static image with the same
            // fallback image.
            RequestOptions options =
                new RequestOptions().placeholder(defIcon).fallback(defIcon).error(defIcon);
            WalletImageRequest request =
                new WalletImageRequest(false, "FourGridViewAdapter_loadGifIconImage_dynamicgrid_image", context,
                    holder.imageView).setUrl(bean.getLastFrameIconUrl())
                    .setRequestOptions(options);
            WalletImageLoader.load(request);
            // The tips rule here mirrors the GIF branch in reverse: a mode that is set and not "B"
            // shows the tips plainly, while other modes follow the corner-mark "once" rule.
            if (!TextUtils.isEmpty(cornerMarkerMode) && !TextUtils.equals(cornerMarkerMode, "B")) {
                setTipsText(holder.summaryView, bean);
            } else {
                setTipsForCornerMark(holder.summaryView, bean);
            }
        }
    }

    /**
     * Runs after the GIF load completes and reveals the bean's non-empty tips.
     */
    public final void onGifLoadComplete(FourGridServiceBean bean, IconViewHolder holder) {
        LogC.infoWithFlag(TAG, "loadGifIconImage gifPlayComplete fromNet title=" + bean.getTitle(), false);
        setTipsText(holder.summaryView, bean);
    }

}
