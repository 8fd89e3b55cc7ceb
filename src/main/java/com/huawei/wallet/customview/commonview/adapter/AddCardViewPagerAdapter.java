/*
 * Builds one pager page per AddCardViewPagerItemBean. instantiateItem inflates the page layout,
 * bindViews stores its views in the adapter's fields, and bindData fills those fields with the
 * bean's texts, button color, background and click handlers before the page is added to the
 * container. Because the view fields are shared, they point at the most recently instantiated
 * page, so bindViews must run before bindData for each page. Click handlers pass the bean's type,
 * and for URL listeners its url, to the listeners from the constructor or setters, then report the
 * click to the analytics instrumentation. updateData refills the adapter's own list and asks the
 * pager to refresh.
 */
package com.huawei.wallet.customview.commonview.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.click.OnItemClickListener;
import com.huawei.wallet.customview.click.OnItemUrlClickListener;
import com.huawei.wallet.customview.commonview.bean.AddCardViewPagerItemBean;
import com.huawei.wallet.customview.commonview.video.VideoResourceUtil;
import com.huawei.wallet.customview.widget.RoundGifVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter of view pager for add card list UI
 *
 */
public class AddCardViewPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "AddCardViewPagerAdapter";

    /**
     * Compared against the bean's type in applyButtonColor; each constant either selects a button
     * color or has no case there and falls to the default branch.
     */
    public static final String TYPE_BANK = "bank";

    public static final String TYPE_BANK_NO_PAY = "bankNoPay";

    public static final String TYPE_DCEP = "dcep";

    public static final String TYPE_KEY = "key";

    public static final String TYPE_TRAFFIC = "traffic";

    public static final String TYPE_HUAWEI_CARD = "huaweicard";

    public static final String TYPE_RIDE_CODE = "rideCode";

    public static final String TYPE_PAY_CODE = "payCode";

    public static final String TYPE_PAY_CHANGE = "payChange";

    public static final String TYPE_PAY_CODE_DOUBLE_TAP = "payCodeDoubleTap";

    public static final String TYPE_PAY_CHANGE_DOUBLE_TAP = "payChangeDoubleTap";

    public static final String TYPE_KEY_MEDICARE = "key_medicare";

    /**
     * Adapter-owned list: the constructor and updateData copy entries into it, so the caller's
     * list object is never held.
     */
    public List<AddCardViewPagerItemBean> itemList;

    public Context context;

    /**
     * These view fields hold the views of the page last passed to bindViews; each new page
     * overwrites them, so they do not track earlier pages.
     */
    public ConstraintLayout parentLayout;

    public ConstraintLayout childLayout;

    public RoundGifVideoView backgroundVideo;

    public HwTextView title1;

    public HwTextView title2;

    public HwTextView bottomDes;

    public Button bottomButton;

    /**
     * Handles taps on either layout; when null, bindData attaches no item-click handler.
     */
    public OnItemClickListener itemClickListener;

    /**
     * When set, replaces the item-click handler on the parent layout of pages bound afterwards.
     */
    public OnItemUrlClickListener urlListener;

    /**
     * When set, replaces the item-click handler on the child layout of pages bound afterwards.
     */
    public OnItemUrlClickListener bottomClickListener;

    /**
     * add card view pager constructor
     *
     * @param context           context parameter
     * @param itemList          view pager data list
     * @param itemClickListener item click listener
     */
    public AddCardViewPagerAdapter(Context context, List<AddCardViewPagerItemBean> itemList,
        OnItemClickListener itemClickListener) {
        // Copies the caller's entries into a fresh list so later changes to the caller's list do
        // not alter the pages; a null itemList makes addAll throw NullPointerException.
        this.itemList = new ArrayList<>();
        this.itemList.clear();
        this.itemList.addAll(itemList);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so a View object here is the
        // page to detach.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * Get the item in data
     *
     * @param position the index of item position
     * @return AddCardViewPagerItemBean item data
     */
    public AddCardViewPagerItemBean getItem(int position) {
        // Throws IndexOutOfBoundsException when position is outside 0 to getCount() - 1.
        return this.itemList.get(position);
    }

    /**
     * Looks up the page's views by id and stores them in the shared fields; it must run on a
     * freshly inflated page before bindData, which writes through these fields.
     */
    public final void bindViews(View rootView) {
        this.title1 = (HwTextView) rootView.findViewById(R.id.tv_title1);
        this.title2 = (HwTextView) rootView.findViewById(R.id.tv_title2);
        this.bottomDes = (HwTextView) rootView.findViewById(R.id.tv_bottom_des);
        this.bottomButton = rootView.findViewById(R.id.btn_bottom);
        this.parentLayout = rootView.findViewById(R.id.layout_constraint_parent);
        this.childLayout = rootView.findViewById(R.id.layout_constraint_child);
        this.backgroundVideo = rootView.findViewById(R.id.iv_background);
    }

    @Override
    public int getCount() {
        // An empty list yields 0 pages.
        int mListSize = 0;
        if (!ListUtils.isEmpty(this.itemList)) {
            mListSize = this.itemList.size();
        }
        return mListSize;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With no data, returns a placeholder view that is neither bound nor added to the
        // container.
        if (ListUtils.isEmpty(this.itemList)) {
            LogC.error(TAG, "instantiateItem mList is null");
            return new View(this.context);
        }
        AddCardViewPagerItemBean addCardViewPagerItemBean = this.itemList.get(position);
        // With a null root, the XML root's layout parameters are not applied; the container
        // supplies defaults when the view is added.
        View viewPagerItem = LayoutInflater.from(this.context).inflate(R.layout.item_view_pager_add_card, null);
        // Order matters: bindViews points the shared fields at this page, then bindData fills
        // them.
        bindViews(viewPagerItem);
        bindData(addCardViewPagerItemBean);
        // Android rejects adding a view that already has a parent, so any parent is detached
        // first; a view inflated without a root normally has none.
        ViewParent viewParent = viewPagerItem.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(viewPagerItem);
        }
        container.addView(viewPagerItem);
        // The view itself is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        return viewPagerItem;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @HAInstrumented
    public final void onParentClick(final AddCardViewPagerItemBean item, View view) {
        // Forwards the bean's type to the item-click listener, then records the click for
        // analytics; bindData attaches this only when itemClickListener is non-null.
        this.itemClickListener.onItemClick(view, item.getType());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onChildClick(final AddCardViewPagerItemBean item, View view) {
        this.itemClickListener.onItemClick(view, item.getType());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onUrlClick(final AddCardViewPagerItemBean item, View view) {
        // Passes the bean's type and url; reached only when urlListener was set before the page
        // was bound.
        this.urlListener.onItemUrlClick(view, item.getType(), item.getUrl());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBottomClick(final AddCardViewPagerItemBean item, View view) {
        this.bottomClickListener.onItemUrlClick(view, item.getType(), item.getUrl());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Picks the button text color from the bean type, and several types share one color; for
     * example payChangeDoubleTap and payChange both use the paychange color. A type with no case,
     * such as rideCode, is logged and the button keeps its layout color; a null type makes the
     * String switch throw NullPointerException.
     */
    public final void applyButtonColor(AddCardViewPagerItemBean item) {
        String type = item.getType();
        switch (type) {
            case TYPE_BANK_NO_PAY:
            case TYPE_PAY_CODE:
            case TYPE_BANK:
            case TYPE_PAY_CODE_DOUBLE_TAP:
                this.bottomButton
                    .setTextColor(this.context.getResources().getColor(R.color.view_pager_add_card_btn_color_bank));
                break;
            case TYPE_HUAWEI_CARD:
                this.bottomButton
                    .setTextColor(this.context.getResources().getColor(R.color.view_pager_add_card_btn_color_hwc));
                break;
            case TYPE_PAY_CHANGE_DOUBLE_TAP:
            case TYPE_PAY_CHANGE:
                this.bottomButton
                    .setTextColor(this.context.getResources().getColor(R.color.view_pager_add_card_btn_color_paychange));
                break;
            case TYPE_TRAFFIC:
                this.bottomButton
                    .setTextColor(this.context.getResources().getColor(R.color.view_pager_add_card_btn_color_traffic));
                break;
            case TYPE_KEY:
                this.bottomButton
                    .setTextColor(this.context.getResources().getColor(R.color.view_pager_add_card_btn_color_key));
                break;
            case TYPE_DCEP:
                this.bottomButton
                    .setTextColor(this.context.getResources().getColor(R.color.view_pager_add_card_btn_color_dcep));
                break;
            case TYPE_KEY_MEDICARE:
                this.bottomButton
                    .setTextColor(this.context.getResources().getColor(R.color.view_pager_add_card_btn_color_medicare));
                break;
            default:
                LogC.error(TAG, "type is not match, type = " + item.getType());
                break;
        }
    }

    public final void bindData(AddCardViewPagerItemBean item) {
        // A null bean leaves the freshly inflated page with its layout defaults and no click
        // handlers.
        if (item == null) {
            LogC.info(TAG, "setData.bean is null");
            return;
        }
        this.title1.setText(item.getTitle1());
        this.title2.setText(item.getTitle2());
        this.bottomDes.setText(item.getBottomDes());
        this.bottomButton.setText(item.getButtonText());
        applyButtonColor(item);
        // A locally stored video takes priority: the background drawable is still set as the
        // image, and the video is read from the file path built from the url's file name.
        if (VideoResourceUtil.isVideoFileExists(this.context, item.getVideoUrl())) {
            LogC.info(TAG, "load local");
            this.backgroundVideo.setImageDrawable(item.getBackground());
            this.backgroundVideo.setVideoURI(Uri.parse(
                VideoResourceUtil.getFilePath(this.context, VideoResourceUtil.getFileName(item.getVideoUrl()))));
        } else if (item.getBackground() != null) {
            LogC.info(TAG, "load defaultBackground");
            this.backgroundVideo.setImageDrawable(item.getBackground());
        } else {
            LogC.error(TAG, "load nothing");
        }
        // Later blocks override earlier ones: with urlListener set, the parent layout calls
        // onUrlClick, and with bottomClickListener set, the child layout calls onBottomClick.
        // itemClickListener only keeps whichever layout is not overridden, and listeners set after
        // a page was bound do not reach that page.
        if (this.itemClickListener != null) {
            this.parentLayout.setOnClickListener(view -> onParentClick(item, view));
            this.childLayout.setOnClickListener(view -> onChildClick(item, view));
        }
        if (this.urlListener != null) {
            this.parentLayout.setOnClickListener(view -> onUrlClick(item, view));
        }
        if (this.bottomClickListener != null) {
            this.childLayout.setOnClickListener(view -> onBottomClick(item, view));
        }
    }

    /**
     * Update data
     *
     * @param data data to be updated
     */
    public void updateData(List<AddCardViewPagerItemBean> data) {
        // Refills the adapter's own list in place, so the list reference never changes; a null
        // data makes addAll throw after the list has already been cleared.
        this.itemList.clear();
        this.itemList.addAll(data);
        notifyDataSetChanged();
    }

    public void setBottomClickListener(OnItemUrlClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    public void setUrlListener(OnItemUrlClickListener urlListener) {
        this.urlListener = urlListener;
    }
}
