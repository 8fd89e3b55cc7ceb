/*
 * Shows one pager page per card in an internal list. instantiateItem inflates a card-face layout,
 * looks up the card's art resources by its AID, builds a view-info object for the card view and
 * attaches the page to the container. setCards replaces the list contents and tells the pager to
 * refresh. destroyItem detaches the page view, and isViewFromObject relies on the page object
 * being that same view.
 */
package com.huawei.wallet.business.bancomat.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.manager.BancomatCardArtsManager;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.ui.cardpackage.view.BancomatCardsView;

import java.util.ArrayList;
import java.util.List;

public class BancomatCardListAdapter extends HwPagerAdapter {
    /**
     * The list instance is kept and only its contents change, so setCards copies the caller's
     * elements, and later changes to the caller's list do not reach the pager.
     */
    public List<UniCardInfo> cards = new ArrayList<>();

    public final View createCardView(ViewGroup container, int position) {
        View inflate;
        // The layout is inflated with a null parent, so the page starts detached; the getParent
        // check below then adds it to the container.
        inflate = LayoutInflater.from(BaseCommonContext.getContext()).inflate(R.layout.bancomat_item_viewpager, null);
        BancomatCardsView view = inflate.findViewById(R.id.card_face_img);
        UniCardInfo card = getCards().get(position);
        // The art lookup is keyed by the card's AID, and its result is used directly by the
        // builder below, so every card shown needs art info.
        CardArts arts = BancomatCardArtsManager.getInstance().queryCardArtsInfo(card.getAid());
        BancomatCardsViewInfo cardInfo = new BancomatCardsViewInfo.Builder()
                .setCardNum(card.getCardNum())
                .setCardStatus(card.getCardStatus())
                .setBackgroundCombinedLogoId(arts.getCardBackgroundCombinedResourceId())
                .setBackgroundLogoId(arts.getBankLogoResourceId())
                .setBankLogoId(arts.getBankLogoResourceId())
                .setCardIconLogoId(arts.getCardIconResourceId())
                .setCoBrandLogoId(arts.getCoBrandLogoResourceId())
                .setSchemeLogoId(arts.getSchemeLogoResourceId())
                .setFontColor(card.getFontColor())
                .setUniCardInfo(card)
                .build();
        view.setCardInfo(cardInfo);
        // A freshly inflated view has no parent, so it is added here. The returned view is also
        // the key object that the pager later passes to isViewFromObject and destroyItem.
        if (inflate.getParent() == null) {
            container.addView(inflate);
        }
        return inflate;
    }

    public List<UniCardInfo> getCards() {
        return cards;
    }

    public void setCards(List<UniCardInfo> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        // getItemPosition returns -2, so this refresh drops every page and rebuilds it, and pages
        // show the new list even where their positions match.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2: every page is treated as changed and rebuilt on notifyDataSetChanged
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createCardView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
