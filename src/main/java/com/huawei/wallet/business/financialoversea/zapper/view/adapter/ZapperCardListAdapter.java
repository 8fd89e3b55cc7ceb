/*
 * Builds one pager page per card, using instantiateItem in the ViewPager style. Each page is
 * inflated from the app-wide context and given the card's name and formatted number. Its card face
 * is then loaded with rounded corners from a picture URL found in the local card product database.
 * The card list comes from the base adapter's getItems. A name is shown only for DBBankCardInfo
 * cards; other cards get an empty name.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.common.view.adapter.CardListAdapter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.CardFaceImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CardNumUtil;

public class ZapperCardListAdapter extends CardListAdapter<BaseCardInfo> {
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is returned as the key object for this position.
        return createCardView(container, position);
    }

    private View createCardView(ViewGroup container, int position) {
        return getNormalCardView(container, position);
    }

    private View getNormalCardView(ViewGroup container, int position) {
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.zapper_item_viewpager, null);
        CardFaceImageView faceImageView = view.findViewById(R.id.card_face_img);
        // Position must be within the base adapter's item list.
        BaseCardInfo cardInfo = getItems().get(position);
        faceImageView.setCardName(getCardName(cardInfo));
        faceImageView.setCardNum(getCardNumText(cardInfo));
        // 加载圆角卡面图片
        WalletImageRequest imageRequest = new WalletImageRequest(
                "ZapperCardListAdapter_getNormalCardView_cardInfo",
                getAppContext(),
                faceImageView);
        // Corner radius comes in pixels from the shared card corner dimension.
        imageRequest.setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(
                BaseCommonContext
                        .getContext()
                        .getResources()
                        .getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius))));
        // Empty when no product record matches the card's product id.
        imageRequest.setUrl(getCardImageUrl(cardInfo));
        WalletImageLoader.loadImage(imageRequest);

        // A freshly inflated view has no parent, so this attaches the page to the pager container.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    public final String getCardName(BaseCardInfo cardInfo) {
        String cardName = "";
        if (cardInfo instanceof DBBankCardInfo) {
            DBBankCardInfo bankCardInfo = (DBBankCardInfo) cardInfo;
            cardName = bankCardInfo.getBankProductId2();
        }
        return cardName;
    }

    public final String getCardNumText(BaseCardInfo card) {
        // Runs the card description through CardNumUtil and puts the result into the
        // nfc_card_num_show string.
        return getAppContext().getString(R.string.nfc_card_num_show, CardNumUtil.formatCardNum(card.getCardDesc()));
    }

    public final Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    public final String getCardImageUrl(BaseCardInfo cardInfo) {
        // Looks up the product record by the card's bank product id; no record gives an empty URL.
        CardProductInfoItem cardImageValue = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                .getCardProductInfo(cardInfo.getBankProductId());
        if (cardImageValue == null) {
            return "";
        }
        return cardImageValue.getPictureUrl();
    }
}
