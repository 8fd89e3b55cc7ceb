/*
 * Pager adapter that builds one page per card for a swipeable card-face carousel. instantiateItem
 * inflates each page fresh. It stacks a CardFaceImageView, which holds the card-number text, the
 * alias for DBBankCardInfo cards and the product picture found by product ID, with a bottom shadow
 * strip inside the layout's ShadowEngineView, then adds the page to the container. Because
 * getItemPosition returns POSITION_NONE, setData with notifyDataSetChanged makes the pager drop
 * and rebuild every page.
 */
package com.huawei.wallet.bankcard.zapper.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.widget.CardFaceImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ZapperCardListAdapter extends PagerAdapter {
    /**
     * The live list is handed out by getDatas, so changing it there does not notify the pager.
     */
    private List<BaseCardInfo> cardInfos = new ArrayList();

    @Override
    public int getCount() {
        return this.cardInfos.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View keys are removed, which matches what instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public void setData(List<BaseCardInfo> dataList) {
        this.cardInfos.clear();
        this.cardInfos.addAll(dataList);
        notifyDataSetChanged();
    }

    public List<BaseCardInfo> getDatas() {
        return this.cardInfos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    private View createItemView(ViewGroup container, int position) {
        return inflateCardView(container, position);
    }

    private View inflateCardView(ViewGroup container, int position) {
        // Inflated without a parent, so each call gets a detached page that is added to the
        // container below.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bankcard_viewpager, null);
        CardFaceImageView cardFaceLl = new CardFaceImageView(container.getContext());
        cardFaceLl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addShadowLayer(cardFaceLl, convertView);
        CardProductInfoItem cardProductInfoItem;
        BaseCardInfo baseCardInfo = this.cardInfos.get(position);
        // The getFpanFour value passes through subEndFourStr before it fills the nfc_card_num_show
        // format string.
        cardFaceLl.setCardNum(getContext().getString(com.huawei.nfc.R.string.nfc_card_num_show, BankCardCommonUtil.subEndFourStr(baseCardInfo.getFpanFour())));
        if (baseCardInfo instanceof DBBankCardInfo) {
            cardFaceLl.setCardName(((DBBankCardInfo) baseCardInfo).getZapperCardAlias());
        }
        // Runs a database lookup for every page created. When no product row exists, the URL stays
        // empty and is passed along with default_zapper_card.
        cardProductInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getApplication()).queryCardProductInfoById(baseCardInfo.getProductId());
        String url = "";
        if (cardProductInfoItem != null) {
            url = cardProductInfoItem.getPictureUrl();
        }
        HwGlideUtil.loadImage(cardFaceLl, R.drawable.default_zapper_card, url, BaseCommonContext.getApplication().getResources().getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius));
        // The check keeps addView from throwing when the page already has a parent.
        if (convertView.getParent() == null) {
            container.addView(convertView);
        }
        return convertView;
    }

    private void addShadowLayer(View cardFaceLl, View convertView) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.addView(cardFaceLl);
        View shadowLayerView = LayoutInflater.from(getContext()).inflate(R.layout.item_carddetail_cardnum_shadow, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the shadow strip to the bottom
        // of the card face.
        lp.addRule(12);
        shadowLayerView.setLayoutParams(lp);
        relativeLayout.addView(shadowLayerView);
        ((ShadowEngineView) convertView.findViewById(R.id.mParentView)).addView(relativeLayout);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 equals PagerAdapter.POSITION_NONE, and returning it for every object forces the full
        // rebuild.
        return -2;
    }

    private Context getContext() {
        return BaseCommonContext.getApplication();
    }
}
