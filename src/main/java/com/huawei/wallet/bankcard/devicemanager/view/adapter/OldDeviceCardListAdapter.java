/*
 * Supplies one pager page per card entry and adds each page to the container itself.
 * instantiateItem hands off to createItemView. Entries whose product id has a fixed prefix go to
 * createHcardView, a CardGlView that HcardInfoCallBack fills in. All other entries go to
 * createNormalCardView, which loads a card image through Glide. The returned page view is also the
 * pager's key object: isViewFromObject compares it by identity and destroyItem removes it. setData
 * replaces the list contents and refreshes the pager.
 */
package com.huawei.wallet.bankcard.devicemanager.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.view.widget.OldDeviceCardImageView;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OldDeviceCardListAdapter extends HwPagerAdapter {

    /**
     * Corner radius for prefixed cards; normal cards take their radius from a dimension resource
     * instead.
     */
    public static final float CORNER_RADIUS = 24.0F;

    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list do not
     * affect the pages.
     */
    public List<NFCCardsInfoEntity> entities = new ArrayList<>();

    private View createItemView(ViewGroup container, int position) {
        BankCardInfoEntity bankCardInfo = this.entities.get(position);
        // Entries with no product id, or whose id lacks the prefix, fall through to the normal
        // view; startsWith is case sensitive.
        return (!StringUtil.isEmpty(bankCardInfo.getProductId(), true) && bankCardInfo.getProductId().startsWith("HuaweiCard")) ? createHcardView(container, bankCardInfo.getProductId()) : createNormalCardView(container, position);
    }

    public final View createHcardView(final ViewGroup container, String productId) {
        int itemWidth = container.getMeasuredWidth();
        // Keeps a 1.6 width-to-height ratio: a container 1000 pixels wide gives a card 625 pixels
        // tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int) ((itemWidth / 1.6D)));
        final CardGlView huaweiCardView = new CardGlView(container.getContext());
        huaweiCardView.setLayoutParams(params);
        huaweiCardView.setAutoManage(false);
        huaweiCardView.setCornerRadius(CORNER_RADIUS);
        // The default background shows until HcardInfoCallBack applies settings from the query.
        huaweiCardView.resetToDefaultBackground();
        Router.getBaseHuaweiCardManager(container.getContext()).queryCardInfo(container.getContext(), productId, new HcardInfoCallBack(huaweiCardView));
        View parent = LayoutInflater.from(container.getContext()).inflate(R.layout.item_bankcard_noshadow_viewpager, null);
        ((RelativeLayout) parent.findViewById(R.id.mParentView)).addView(huaweiCardView);
        // The page is attached here, because the pager adapter contract leaves adding the view to
        // instantiateItem's side.
        container.addView(parent);
        parent.setContentDescription("Contoso Pass");
        return parent;
    }

    public final View createNormalCardView(ViewGroup container, int position) {
        OldDeviceCardImageView cardImageView = new OldDeviceCardImageView(container.getContext());
        NFCCardsInfoEntity bankCardInfo = this.entities.get(position);
        // Without card info, the card number is shown with flag true. With card info, the display
        // name depends on the card status and the flag is false.
        if (bankCardInfo.getCardInfo() == null) {
            cardImageView.setText(bankCardInfo.getCardNumber(), true);
        } else {
            cardImageView.setText(Router.getNFCOpenApi(BaseCommonContext.a()).getCardDisplayName(bankCardInfo.getCardInfo().getCardStatus(), bankCardInfo.getCardInfo()), false);
        }
        // Glide shows the entry's default image while loading (placeholder), when the URL is null
        // (fallback) and when loading fails (error), clipped to the same rounded corners.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(BaseCommonContext.a().getResources().getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius))).placeholder(bankCardInfo.getDefaultBankCardImgRes()).fallback(bankCardInfo.getDefaultBankCardImgRes()).error(bankCardInfo.getDefaultBankCardImgRes());
        WalletImageLoader.loadImage(new WalletImageRequest("OldDeviceCardListAdapter_getNormalCardView_NA", BaseCommonContext.a(), cardImageView).setUrl(bankCardInfo.getPictureUrl()).setRequestOptions(options));
        cardImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        View parent = LayoutInflater.from(container.getContext()).inflate(R.layout.item_bankcard_viewpager, null);
        ((ShadowEngineView) parent.findViewById(R.id.mParentView)).addView(cardImageView);
        container.addView(parent);
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.a()).getIssuerInfo(bankCardInfo.getIssuerId());
        // The accessibility label is set only when the issuer is cached with a non-empty name, as
        // that name followed by the card number in parentheses.
        if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getName()))
            parent.setContentDescription(issuerInfoItem.getName() + "(" + bankCardInfo.getCardNumber() + ")");
        return parent;
    }

    public void setData(List<NFCCardsInfoEntity> data) {
        // The copy runs element by element, so passing this.entities itself would clear it first
        // and leave it empty.
        this.entities.clear();
        this.entities.addAll(data);
        notifyDataSetChanged();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View)
            container.removeView((View) object);
    }

    public int getCount() {
        return (Util.isEmpty(this.entities)) ? 0 : this.entities.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return (view == object);
    }

    public static class HcardInfoCallBack implements HuaweiCardInfoCallBack {
        public CardGlView cardView;

        public HcardInfoCallBack(CardGlView cardView) {
            this.cardView = cardView;
        }

        @Override
        public void onCardInfoLoaded(List<CardSettings> settingsList) {
            // Null or empty lists, a null first entry or a missing view leave the default
            // background; otherwise only the first entry is applied.
            if (settingsList == null || settingsList.size() <= 0 || settingsList.get(0) == null || this.cardView == null)
                return;
            this.cardView.setCardSettings(settingsList.get(0));
        }
    }
}
