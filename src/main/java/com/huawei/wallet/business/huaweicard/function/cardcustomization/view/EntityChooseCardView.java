/*
 * Lets the user pick between a fetched custom card face and the standard card face for one bank,
 * and turns that choice into a CardFaceInfo and a price. bindData stores the bank and listener;
 * refreshCard then looks up the remote card art info. With no face id it hides the whole view;
 * otherwise it draws the standard card at once and fetches the custom face, whose callback fills
 * the custom card, title and price on the UI thread. The radio buttons, switched by clicks on the
 * two card containers, decide what getCard, getCardFaceInfo and getCardPrice return.
 * cardAvailable, set by refreshCard, gates later requests to show the view.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.JsonUtil;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceType;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardGlInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlApiManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpView;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.utils.UIUtil;

/**
 * 用以构建卡面
 */
public class EntityChooseCardView extends BaseMvpView implements UseAuthorizationView {
    /**
     * JSON key read from a face's callback parameter to fill the card type of the CardFaceType
     * built in getCardFaceInfo.
     */
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String TAG = EntityChooseCardView.class.getSimpleName();

    public RelativeLayout chooseCardLayout;
    public RelativeLayout standardCardLayout;

    public CardGlView chooseCardView;
    public CardGlView standardCardView;

    public RadioButton chooseCardRadio;
    public RadioButton standardCardRadio;

    public WalletTextViewWithBi chooseCardTitle;
    public WalletTextViewWithBi chooseCardPrice;

    /**
     * Face last delivered by the fetch callback; stays null until that callback runs, so getCard
     * can return null even with the custom radio checked.
     */
    public TrafficCardFaceItem selectedCard;
    /**
     * Whether refreshCard found a card face id; setCardVisibility reads it to refuse showing the
     * view when none exists. Volatile, so a read on another thread sees the latest write.
     */
    public volatile boolean cardAvailable;

    public String bankId;

    /**
     * EntityChooseCardView
     *
     * @param context
     *            Context
     */
    public EntityChooseCardView(Context context) {
        super(context);
    }

    /**
     * EntityChooseCardView
     *
     * @param context
     *            Context
     * @param attributeSet
     *            AttributeSet
     */
    public EntityChooseCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sets the height from the current width at a 312:195 ratio using integer division, e.g. a
     * width of 624 gives 624 * 195 / 312 = 390. Before layout the width is 0, which yields height
     * 0, so callers go through adjustHeightLater.
     */
    public static void adjustHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.height = view.getWidth() * 195 / 312;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        // Clicking a card container checks its radio and unchecks the other, so after any click
        // getCard can decide from chooseCardRadio alone.
        if (view.getId() == R.id.choose_card_gl_rl) {
            chooseCardRadio.setChecked(true);
            standardCardRadio.setChecked(false);
        } else if (view.getId() == R.id.standard_card_gl_rl) {
            chooseCardRadio.setChecked(false);
            standardCardRadio.setChecked(true);
        }
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attributeSet) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    @Override
    public void addPresenters() {}

    public TrafficCardFaceItem getCard() {
        // Returns the custom face only while this view is visible and its radio is checked; a
        // hidden view or the standard choice gives null.
        if (getVisibility() != VISIBLE) {
            return null;
        }

        if (chooseCardRadio.isChecked()) {
            return selectedCard;
        } else {
            return null;
        }
    }

    public CardFaceInfo getCardFaceInfo() {
        TrafficCardFaceItem card = getCard();

        // No custom face: a hidden view yields null, while a visible one describes the standard
        // card with the fixed face id "000000" and an empty CardFaceType.
        if (null == card) {
            if (getVisibility() != VISIBLE) {
                return null;
            }

            CardFaceInfo cardFaceInfo = new CardFaceInfo();
            cardFaceInfo.setBankCardFaceId("000000");
            cardFaceInfo.setCardFaceName(getResources().getString(R.string.huaweicard_card_face_standard_card));
            cardFaceInfo.addCardFaceType(new CardFaceType());
            return cardFaceInfo;
        } else {
            CardFaceInfo cardFaceInfo = new CardFaceInfo();
            cardFaceInfo.setBankCardFaceId(card.getCardFaceImageId());
            // isFree is "1" for a price of 0 and "0" otherwise, e.g. a price of 500 gives "0".
            cardFaceInfo.setIsFree(String.valueOf(card.getCardFacePrice() == 0 ? 1 : 0));
            cardFaceInfo.setCardFaceName(card.getCardFaceName());
            CardFaceType cardFaceType = new CardFaceType();
            cardFaceType.setCardFaceId(card.getCardFaceId());
            cardFaceType.setStore(card.getCardFaceStockNum());
            cardFaceType.setCardType(JsonUtil.getString(card.getCardFaceCallbackParam(), CARD_TYPE_KEY));
            cardFaceInfo.addCardFaceType(cardFaceType);
            return cardFaceInfo;
        }
    }

    /**
     * Price of the custom face, or 0 when getCard returns null, so both the standard card and a
     * hidden view cost 0.
     */
    public int getCardPrice() {
        TrafficCardFaceItem card = getCard();

        if (card == null) {
            return 0;
        }

        return card.getCardFacePrice();
    }

    @Override
    public int getLayoutId() {
        return R.layout.entity_card_choose_view;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void bindLayout(View layout) {
        chooseCardLayout = (RelativeLayout)findViewById(R.id.choose_card_gl_rl);
        standardCardLayout = (RelativeLayout)findViewById(R.id.standard_card_gl_rl);
        chooseCardView = (CardGlView)findViewById(R.id.choose_card_gl_card);
        standardCardView = (CardGlView)findViewById(R.id.standard_card_gl_card);
        chooseCardRadio = (RadioButton)findViewById(R.id.choose_card_gl_btn);
        standardCardRadio = (RadioButton)findViewById(R.id.standard_card_gl_btn);

        chooseCardTitle = (WalletTextViewWithBi)findViewById(R.id.choose_card_gl_title);
        chooseCardPrice = (WalletTextViewWithBi)findViewById(R.id.choose_card_gl_price);

        chooseCardLayout.setOnClickListener(this);
        standardCardLayout.setOnClickListener(this);
    }

    /**
     * Stores the bank whose card faces refreshCard shows, and the listener told of visibility
     * changes.
     */
    public void bindData(String bankId, OnChangeListener listener) {
        this.bankId = bankId;
        setOnChangeListener(listener);
    }

    public void refreshCard() {
        CardGlInfo info = CardGlApiManger
            .getRemoteCardGlInfo(CardGlManger.getCardArtId(getContext(), ""));
        // An empty face id means no custom face: the view is hidden and cardAvailable is false, so
        // setCardVisibility cannot show it again.
        if (TextUtils.isEmpty(info.getCardFaceId())) {
            cardAvailable = false;
            setVisibility(GONE);
        } else {
            cardAvailable = true;

            String productType = HuaweiCardSPUtil.getInstance(getContext())
                .getStringMultiBank("huawei_card_type", "", bankId);
            String spellName = HuaweiCardSPUtil.getInstance(getContext())
                .getDecryptedStringMultiBank("huawei_spell_name", "", bankId);
            // Product id derived from the stored card type and the bank; the fetch and the
            // standard card both use it, with the decrypted spell name as the card name.
            String productId = HuaweiCardUiUtil.getProductId(productType, bankId);
            fetchCardFace(info, bankId, productId, spellName);
            showStandardCard(productId, spellName);
        }
    }

    public final void adjustHeightLater(View view) {
        // Posting runs the resize later on the view's message queue, after layout has given the
        // view a width.
        post(() -> adjustHeight(view));
    }

    public final void fetchCardFace(final CardGlInfo info, String bankId, String productId, String spellName) {
        adjustHeightLater(chooseCardView);
        // The custom card is drawn only when the face detail callback fires; until then
        // selectedCard keeps its previous value.
        CardGlApiManger.queryFaceDetail(info.getCardFaceId(), faceItem -> {
            showFetchedCard(info, productId, spellName, bankId, faceItem);
        });
    }

    public final void showOldPrice(String price) {
        String priceStr = HuaweiCardMoneyUtil.getInstance().fenToYuanWithSymbol(price);
        String newPriceStr = getContext().getString(R.string.huaweicard_card_face_old_card, priceStr);
        SpannableString spany = new SpannableString(newPriceStr);

        // Colors the first priceStr.length() characters of the formatted text with the seekbar
        // color.
        spany.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.huaweicard_seekbar_color)), 0,
            priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chooseCardPrice.setText(spany);
    }

    public final void showStandardCard(String productId, String spellName) {
        CardSettings cardSettings = new CardSettings();
        // An empty product id falls back to "HuaweiCard_02".
        cardSettings.setProductId(TextUtils.isEmpty(productId) ? "HuaweiCard_02" : productId);
        cardSettings.setName(spellName);
        cardSettings.setCardImageUrl("");
        standardCardView.setCardSettings(cardSettings);
        adjustHeightLater(standardCardView);
    }

    public final void showChooseCard(TrafficCardFaceItem cardFace, CardGlInfo info, String productId, String spellName,
        String bankId) {
        selectedCard = cardFace;
        // The logo type is copied onto info before buildCardArtUrl reads info to build the image
        // URL.
        info.setLogoType(cardFace.getLogoType());

        CardSettings cardSettings = new CardSettings();
        cardSettings.setProductId(TextUtils.isEmpty(productId) ? "HuaweiCard_02" : productId);
        cardSettings.setName(spellName);
        cardSettings.setCardImageUrl(CardGlManger.buildCardArtUrl(info, bankId, true));
        chooseCardView.setCardSettings(cardSettings);
        showOldPrice(String.valueOf(cardFace.getCardFacePrice()));
        chooseCardTitle.setText(cardFace.getCardFaceName());
    }

    public void setCardVisibility(int visibility) {
        // A VISIBLE request shows the view only when refreshCard found a face; any other value,
        // INVISIBLE included, hides it as GONE.
        if (visibility == VISIBLE) {
            if (cardAvailable) {
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public final void showFetchedCard(CardGlInfo info, String productId, String spellName, String bankId,
        TrafficCardFaceItem cardFace) {
        // Moves the update to the UI thread because showChooseCard changes views and the
        // selectedCard field read by getCard.
        UIUtil.runOnUiThread(() -> showChooseCard(cardFace, info, productId, spellName, bankId));
    }
}
