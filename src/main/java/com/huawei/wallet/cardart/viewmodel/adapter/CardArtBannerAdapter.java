/*
 * Pages a list of item beans in a view pager, inflating one banner view per position that shows
 * the bean's cover image and passes clicks to an optional presenter. instantiateItem builds the
 * page through createCardView and adds it to the container, and destroyItem removes it again.
 * isViewFromObject works because the page view itself is the key object returned from
 * instantiateItem. setDataList swaps the list and, since getItemPosition always answers
 * POSITION_NONE, makes the pager rebuild every page. The presenter can be set at any time, because
 * the click handler reads the field when clicked rather than when the page was built.
 */
package com.huawei.wallet.cardart.viewmodel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class CardArtBannerAdapter extends HwPagerAdapter {
    public static final String TAG = "CardArtBannerAdapter";

    public final Context context;

    public List<ItemBean> dataList;

    public BaseMvvmItemPresent<ItemBean> itemPresenter;

    public CardArtBannerAdapter(Context context, List<ItemBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so it must be set before the pager asks for a
        // count.
        return dataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createCardView(dataList.get(position), position);
        container.addView(view);
        return view;
    }

    public final View createCardView(ItemBean bean, int position) {
        LogC.logWithFlag(TAG, "createCardView position = " + position, false);
        // The layout is inflated with a null parent. The cast of rootView's layout params below
        // relies on rootView's parent in this layout being a FrameLayout.
        View cardView = LayoutInflater.from(context).inflate(R.layout.layout_servicecard_banner_item, null);
        View rootView = cardView.findViewById(R.id.service_card_root_view);
        String desc = bean.getSubtitle();
        String commonDescription = ResourceUtil.getStringByName("hw_search_promotion_global");
        // Accessibility text falls back to a shared string resource when the subtitle is null or
        // empty.
        rootView.setContentDescription(TextUtils.isEmpty(desc) ? commonDescription : desc);
        rootView.setOnClickListener(v -> {
            if (itemPresenter != null) {
                // The presenter gets the position and bean captured when the page was built, not a
                // fresh lookup into the current list.
                itemPresenter.onItemClick(rootView, position, bean);
            }
            ViewClickInstrumentation.clickOnView(v);
        });
        HwImageView bgImage = rootView.findViewById(R.id.bg_img);
        WalletImageRequest request = new WalletImageRequest(false, "createServiceCardView", context, bgImage);
        // The bean must carry a cover item with a card-art resource, because this chain has no
        // null checks.
        request.setUrl(bean.getCoverItem().getCardArtResource().getResourcePath());
        WalletImageLoader.loadImage(request);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // The bottom margin is forced to zero, whatever the layout declares.
        layoutParams.bottomMargin = 0;
        return cardView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as gone on notifyDataSetChanged. All pages are
        // then destroyed and recreated from the current list.
        return POSITION_NONE;
    }

    /**
     * 数据更新
     *
     * @param dataList 数据
     */
    public void setDataList(List<ItemBean> dataList) {
        LogC.logWithFlag(TAG, "setDataList", false);
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setItemPresenter(BaseMvvmItemPresent<ItemBean> itemPresenter) {
        this.itemPresenter = itemPresenter;
    }

}
