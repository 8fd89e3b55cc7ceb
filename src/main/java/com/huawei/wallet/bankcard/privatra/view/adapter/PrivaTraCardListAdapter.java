/*
 * Supplies ViewPager pages, one per blue code card. Each page inflates the item layout and stacks
 * a CardFaceImageView with a bottom-aligned number shadow inside the layout's ShadowEngineView.
 * The face image is loaded from the URL that PrivaTraCardFaceSpUtil stores for the card's product
 * id. setData replaces the list, and because getItemPosition reports every page as gone, the pager
 * rebuilds all pages.
 */
package com.huawei.wallet.bankcard.privatra.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraCardFaceSpUtil;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.widget.CardFaceImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class PrivaTraCardListAdapter extends PagerAdapter {

    /**
     * Owned by the adapter; setData copies into it, and getDatas hands out this same list.
     */
    private List<PrivaTraCardInfo> cardInfos = new ArrayList<>();

    @Override
    public int getCount() {
        return cardInfos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so the key object and the view are the
        // same.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View)object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create each page after
        // notifyDataSetChanged, so changed card data is shown.
        return POSITION_NONE;
    }

    public void setData(List<PrivaTraCardInfo> data) {
        cardInfos.clear();
        cardInfos.addAll(data);
        notifyDataSetChanged();
    }

    public List<PrivaTraCardInfo> getDatas() {
        return cardInfos;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = instantiateCard(container, position);
        return v;
    }

    private View instantiateCard(final ViewGroup container, int position) {
        View contentView = createCardView(container, position);
        return contentView;
    }

    private View createCardView(ViewGroup container, int position) {
        // Inflated without a root, so it has no parent until it is added to the container below.
        View cardDetail = LayoutInflater.from(getContext()).inflate(R.layout.blue_code_item_bankcard_viewpager, null);

        CardFaceImageView cardFace = new CardFaceImageView(container.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cardFace.setLayoutParams(layoutParams);

        addCardNumShadow(cardFace, cardDetail);

        PrivaTraCardInfo cardInfo = cardInfos.get(position);
        cardFace.setCardName(cardInfo.getBcCardDisplayName());
        cardFace.setCardNum(cardInfo.getAliasName());

        // Falls back to the default face drawable; corners are rounded with the shared card corner
        // radius.
        HwGlideUtil.loadImage(
                cardFace,
                R.drawable.default_privatra_card_face,
                PrivaTraCardFaceSpUtil.getCardFaceUrl(cardInfo.getProductId()),
                BaseCommonContext.getApplication().getResources().getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius)
        );

        if (cardDetail.getParent() == null) {
            container.addView(cardDetail);
        }
        return cardDetail;
    }

    private void addCardNumShadow(View cardFace, View cardDetail) {
        RelativeLayout rl = new RelativeLayout(getContext());
        // The card face is added first and the shadow second, so the shadow is drawn over the
        // face's bottom edge.
        rl.addView(cardFace);

        View numShadow = LayoutInflater.from(getContext()).inflate(R.layout.blue_code_item_carddetail_cardnum_shadow, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        numShadow.setLayoutParams(lp);
        rl.addView(numShadow);

        ShadowEngineView parentView = cardDetail.findViewById(R.id.mParentView);
        parentView.addView(rl);
    }

    private Context getContext() {
        return BaseCommonContext.getApplication();
    }

}
