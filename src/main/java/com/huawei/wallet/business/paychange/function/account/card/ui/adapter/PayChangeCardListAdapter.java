/*
 * Renders a list of bank cards in an Android adapter. Each row shows the issuer icon, the name,
 * the card type, the masked last digits and the status, plus an action area that starts a protocol
 * signing or an add-card flow. The adapter keeps its own copy of the cards, replaced through
 * setCardList, and a set of signed issuer keys filled by updateSignedIssuers that decides whether
 * a faint watermark is drawn. getView inflates a row once and caches its views in a
 * CardListViewHolder kept as the view tag. It then runs bindViewData (icon, watermark,
 * bindTextInfo, the holder's bindPolicyAction) and afterwards bindButtonState, whose settings win
 * where the two overlap. The presenter and sign source are copied into a holder only when it is
 * created, so they must be set before rows are first built.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BaseBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.presenter.SignPolicyPresenter;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayChangeCardListAdapter extends BaseAdapter {

    public static final String TAG = "PayChangeCardListAdapter";

    public final Context context;
    /**
     * Adapter-owned list: the constructor and setCardList add the caller's elements into this
     * separate ArrayList, so adding to or removing from the caller's list later does not change
     * the rows until setCardList is called again.
     */
    public final List<BindCardInfo> cardList = new ArrayList<>();
    /**
     * Keys are both issuer ids and issuer names and the value is always true. bindViewData only
     * checks whether a key is present, so either the id or the name of a card is enough to match.
     */
    public final Map<String, Boolean> signedIssuers;
    /**
     * Compared with "CGB" in bindTextInfo: when equal, the add button is hidden there even for an
     * unsigned card.
     */
    public String bankCode;

    /**
     * Copied into each holder when the holder is created. While it is null, startSign reports a
     * failure and stops instead of signing.
     */
    @Nullable
    public SignPolicyPresenter signPolicyPresenter = null;

    /**
     * Copied into each holder at creation and used to pick the protocol in bindPolicyAction. A
     * null or UNKNOWN value makes startSign report a failure and stop.
     */
    @Nullable
    public CoinConstants.SignSource signSource = null;

    /**
     * Unlike the presenter and sign source, this callback is passed to bindPolicyAction on every
     * bind, so a new value takes effect on the next getView.
     */
    @Nullable
    public Runnable addCardCallback = null;

    /**
     * A null or empty list gives an empty adapter. signedIssuers starts empty, so no row shows a
     * watermark until updateSignedIssuers is called.
     */
    public PayChangeCardListAdapter(Context context, @Nullable List<BindCardInfo> cardList) {
        this.context = context;
        if (!ListUtils.isEmpty(cardList)) {
            this.cardList.addAll(cardList);
        }
        signedIssuers = new HashMap<>();
    }

    /**
     * Clears the map first so issuers from an earlier call do not linger, and a null list just
     * leaves it empty. Each card adds two keys, its issuer id and its issuer name. No
     * notifyDataSetChanged is issued here, so rows already on screen keep their watermark state
     * until they are bound again.
     */
    public void updateSignedIssuers(List<BindCardInfo> cardList) {
        signedIssuers.clear();
        if (cardList == null) {
            return;
        }
        for (BaseBindCardInfo cardInfo : cardList) {
            signedIssuers.put(cardInfo.getIssuerId(), true);
            signedIssuers.put(cardInfo.getIssuerName(), true);
        }
    }

    /**
     * Resets all three texts and the content description first, because a recycled row would
     * otherwise keep the previous card's text. The texts are filled only when name, type and
     * masked number are all non-empty. For example, a card type of "1" leaves the type empty, so
     * all three views stay blank.
     */
    public final void bindTextInfo(BindCardInfo cardInfo, CardListViewHolder holder) {
        String bankName = "";
        String bankCardType = "";
        String bankCardNum = "";

        CardListViewHolder.getBankNameView(holder).setText("");
        CardListViewHolder.getBankTypeView(holder).setText("");
        CardListViewHolder.getBankCardNumView(holder).setText("");
        CardListViewHolder.getBankCardNumView(holder).setContentDescription("");

        if (!TextUtils.isEmpty(cardInfo.getIssuerName())) {
            bankName = cardInfo.getIssuerName();
        }

        if (!TextUtils.isEmpty(cardInfo.getCardType())) {
            // Only "2" (debit text, looked up by resource name) and "3" (credit text) map to a
            // label. Any other value leaves the type empty, which blanks the whole text block
            // below.
            if ("2".equals(cardInfo.getCardType())) {
                bankCardType = context.getString(ResourceUtil.getStringId(context, "huaweicard_debitcard_new"));
            } else if ("3".equals(cardInfo.getCardType())) {
                bankCardType = context.getString(R.string.huaweipay_cardType_credit);
            }
        }

        // update bank card status, set the status tip
        setStatusVisibility(cardInfo.getStatus(), CardListViewHolder.getAddProcessingView(holder));
        // Shown only for an unsigned card when the bank code is not "CGB". For a card with an
        // empty bind id, bindButtonState runs after this in getView and forces the button visible
        // with its own text.
        CardListViewHolder.getAddCardButton(holder).setVisibility(cardInfo.isUnSigned() && !"CGB".equals(bankCode)
                ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(cardInfo.getLastDigits())) {
            bankCardNum = PayChangeCommonUtil.maskCardNumber(cardInfo.getLastDigits());
        }

        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCardType) && !TextUtils.isEmpty(bankCardNum)) {
            CardListViewHolder.getBankNameView(holder).setText(bankName);
            CardListViewHolder.getBankTypeView(holder).setText(bankCardType);
            CardListViewHolder.getBankCardNumView(holder).setText(bankCardNum);
            // Accessibility reads the raw last digits in parentheses, formatted into the tail
            // string with Locale.ENGLISH and stripped of blanks, rather than the masked text shown
            // on screen. It is set only when the visible texts are set.
            String bankCardLastFourTailNumber = String.format(Locale.ENGLISH,
                    context.getResources().getString(R.string.bankcard_bankcard_tail),
                    "(" + cardInfo.getLastDigits() + ")");
            CardListViewHolder.getBankCardNumView(holder).setContentDescription(
                    ContentDescriptionUtil.removeBlank(bankCardLastFourTailNumber));
        }

        // A result of 0 means the main colour gave no background resource, so the default drawable
        // is used. A background is set in both branches so a recycled row never keeps the previous
        // card's colour.
        int cardBackColor = UiViewUtils.getCardBackgroundRes(cardInfo.getMainColor());
        if (cardBackColor != 0) {
            CardListViewHolder.getCardBgLayout(holder).setBackgroundResource(cardBackColor);
        } else {
            CardListViewHolder.getCardBgLayout(holder).setBackgroundResource(R.drawable.cardlist_default_bkg_top_corner);
        }
    }

    public String getBankCode() {
        return bankCode;
    }

    @Nullable
    public CoinConstants.SignSource getSignSource() {
        return signSource;
    }

    public void setAddCardCallback(@Nullable Runnable addCardCallback) {
        this.addCardCallback = addCardCallback;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setSignSource(@Nullable CoinConstants.SignSource signSource) {
        this.signSource = signSource;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    /**
     * Ids are just positions, so they do not stay with a card across setCardList calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cardListView, ViewGroup parent) {
        CardListViewHolder holder;
        View view;
        if (cardListView == null) {
            holder = new CardListViewHolder();
            // The presenter and sign source are captured here only. Changing them on the adapter
            // later does not reach holders that already exist.
            holder.setSignPolicyPresenter(signPolicyPresenter);
            holder.setSignSource(getSignSource());
            view = LayoutInflater.from(context).inflate(R.layout.include_cardlist_item, parent, false);
            CardListViewHolder.setCardBgLayout(holder, view.findViewById(R.id.list_bind_card_bg));
            CardListViewHolder.setBankIcon(holder, view.findViewById(R.id.paychange_bank_icon));
            CardListViewHolder.setBankNameView(holder, view.findViewById(R.id.paychange_bank_name));
            CardListViewHolder.setBankTypeView(holder, view.findViewById(R.id.paychange_bank_type));
            CardListViewHolder.setBankCardNumView(holder, view.findViewById(R.id.paychange_bank_card_num));
            CardListViewHolder.setWaterMarkView(holder, view.findViewById(R.id.img_water_mark));
            CardListViewHolder.setAddProcessingView(holder, view.findViewById(R.id.tv_add_processing));
            CardListViewHolder.setPetalTipsView(holder, view.findViewById(R.id.petalcard_tips));
            CardListViewHolder.setPolicyActionZone(holder, view.findViewById(R.id.policy_action_zone));
            CardListViewHolder.setPolicyActionTipsView(holder, view.findViewById(R.id.policy_action_tips));
            CardListViewHolder.setPolicyActionLayout(holder, view.findViewById(R.id.policy_action));
            CardListViewHolder.setPolicyActionTextView(holder, view.findViewById(R.id.policy_action_text));
            CardListViewHolder.setAddCardButton(holder, view.findViewById(R.id.tv_not_sign));
            CardListViewHolder.setPolicyArrowView(holder, view.findViewById(R.id.policy_action_Arrowhead));

            // Loaded through BaseCommonContext, not the adapter's context, and auto-mirrored so
            // the arrow flips in right-to-left layouts. A missing drawable is only logged and
            // leaves the arrow view as inflated.
            Drawable drawable = AppCompatResources.getDrawable(BaseCommonContext.getContext(), R.drawable.icon_more_arrow);
            if (drawable != null) {
                drawable.setAutoMirrored(true);
                CardListViewHolder.getPolicyArrowView(holder).setImageDrawable(drawable);
            } else {
                LogPayChange.error(TAG, "Arrow drawable is missing", false);
            }

            view.setTag(holder);
        } else {
            holder = (CardListViewHolder) cardListView.getTag();
            view = cardListView;
        }

        // With no cards, the row is returned unbound. Its views keep whatever the layout or a
        // previous bind left in them.
        if (cardList.isEmpty()) {
            return view;
        }

        BindCardInfo bindCardInfo = cardList.get(position);
        // A null entry in the list leaves the row with its previous content and only logs.
        if (bindCardInfo != null) {
            bindViewData(bindCardInfo, holder);
            bindButtonState(position, bindCardInfo, holder);
        } else {
            LogPayChange.info(TAG, "getView,bindCardInfo is null.", false);
        }

        return view;
    }

    /**
     * For a card with an empty bind id, the add button gets its own text and is shown, and the
     * processing tip is hidden. The petal tip then depends on the previous row. At position 0 the
     * check gets -1, so the tip shows. At position 3, when item 2 also has an empty bind id, the
     * tip is hidden, so in a run of such cards only the first one shows it. A card with a bind id
     * always hides the tip.
     */
    public final void bindButtonState(int position, BindCardInfo bindCardInfo, CardListViewHolder holder) {
        if (TextUtils.isEmpty(bindCardInfo.getBindId())) {
            CardListViewHolder.getAddCardButton(holder).setText(R.string.paychange_bankaccount_petalpay_card_btn);
            CardListViewHolder.getAddCardButton(holder).setVisibility(View.VISIBLE);
            CardListViewHolder.getAddProcessingView(holder).setVisibility(View.GONE);
            updateBindTipVisibility(position - 1, holder);
        } else {
            CardListViewHolder.getPetalTipsView(holder).setVisibility(View.GONE);
        }
    }

    public void setSignPolicyPresenter(@Nullable SignPolicyPresenter signPolicyPresenter) {
        this.signPolicyPresenter = signPolicyPresenter;
    }

    /**
     * Returns early on a null holder or card. Otherwise it sets the icon and watermark, then the
     * texts, then the policy area, in that order.
     */
    public final void bindViewData(BindCardInfo cardInfo, CardListViewHolder holder) {
        if (holder == null || cardInfo == null) {
            LogPayChange.info(TAG, "setViewData,holder or info is null.", false);
            return;
        }

        // The icon loads from its URL with a placeholder until the image arrives. Without a URL,
        // the icon and the watermark become INVISIBLE rather than GONE, so the row layout keeps
        // their space.
        if (!TextUtils.isEmpty(cardInfo.getIconUrl())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_noserve);
            WalletImageLoader.load(new WalletImageRequest("PayChangeCardListAdapter_setViewData_holderBankIcon", context, CardListViewHolder.getBankIcon(holder))
                    .setUrl(cardInfo.getIconUrl())
                    .setRequestOptions(options));
            CardListViewHolder.getBankIcon(holder).setVisibility(View.VISIBLE);
            // A match on either the issuer id or the issuer name adds the watermark. It is the
            // same icon URL loaded a second time, tinted white and drawn at 0.06 alpha.
            if (signedIssuers.get(cardInfo.getIssuerId()) != null ||
                    signedIssuers.get(cardInfo.getIssuerName()) != null) {
                CardListViewHolder.getWaterMarkView(holder).setVisibility(View.VISIBLE);
                WalletImageLoader.load(new WalletImageRequest("PayChangeCardListAdapter_setViewData_holderImgWaterMark", context, CardListViewHolder.getWaterMarkView(holder))
                        .setUrl(cardInfo.getIconUrl()));
                CardListViewHolder.getWaterMarkView(holder).setColorFilter(Color.WHITE);
                CardListViewHolder.getWaterMarkView(holder).setAlpha(0.06f);
            } else {
                CardListViewHolder.getWaterMarkView(holder).setVisibility(View.INVISIBLE);
            }
        } else {
            CardListViewHolder.getBankIcon(holder).setVisibility(View.INVISIBLE);
            CardListViewHolder.getWaterMarkView(holder).setVisibility(View.INVISIBLE);
        }

        bindTextInfo(cardInfo, holder);
        holder.bindPolicyAction(cardInfo, addCardCallback);
    }

    /**
     * The position passed in is the previous row's index, and -1 means there is none. The tip is
     * hidden only when that previous card exists and has an empty bind id. Any other case shows
     * it.
     */
    public final void updateBindTipVisibility(int position, CardListViewHolder holder) {
        if (position > -1 && cardList.get(position) != null
                && TextUtils.isEmpty(cardList.get(position).getBindId())) {
            CardListViewHolder.getPetalTipsView(holder).setVisibility(View.GONE);
        } else {
            CardListViewHolder.getPetalTipsView(holder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * "0" hides the view and "1" shows it. Null, empty or any other value also hides it and logs.
     * The isEmpty checks come before equals, so a null status never reaches equals.
     */
    public final void setStatusVisibility(String status, View view) {
        // update bank card status, set the status tip
        if (!TextUtils.isEmpty(status) && status.equals("0")) {
            view.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
            view.setVisibility(View.VISIBLE);
        } else {
            LogPayChange.info(TAG, "bind card info status is not correct!", false);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all content and redraws. A null or empty list empties the adapter.
     */
    public void setCardList(List<BindCardInfo> newCardList) {
        cardList.clear();
        if (!ListUtils.isEmpty(newCardList)) {
            cardList.addAll(newCardList);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views and binds the policy action area. The static helpers take the holder
     * as their first argument, and each setter returns the view it stored. Because the constructor
     * is private, only the enclosing adapter creates holders.
     */
    public static class CardListViewHolder {

        public static final String TAG = "CardListViewHolder";

        public TextView addCardButton;
        public ConstraintLayout cardBgLayout;
        public PayChangeRoundedImageView bankIcon;
        public TextView bankNameView;
        public TextView bankTypeView;
        public TextView bankCardNumView;
        public ImageView waterMarkView;
        public HwTextView policyActionTipsView;
        public TextView addProcessingView;
        public TextView petalTipsView;
        public HwAdvancedCardView policyActionZone;
        public ConstraintLayout policyActionLayout;
        public HwTextView policyActionTextView;
        public ImageView policyArrowView;

        /**
         * Set once by the adapter when the holder is built. startSign needs it to be non-null to
         * sign.
         */
        @Nullable
        public SignPolicyPresenter signPolicyPresenter = null;

        /**
         * Used for protocol selection in bindPolicyAction, in report texts, and as a precondition
         * in startSign.
         */
        @Nullable
        public CoinConstants.SignSource signSource = null;

        private CardListViewHolder() {}

        @Nullable
        public CoinConstants.SignSource getSignSource() {
            return signSource;
        }

        public void setSignSource(@Nullable CoinConstants.SignSource signSource) {
            this.signSource = signSource;
        }

        public static HwAdvancedCardView setPolicyActionZone(CardListViewHolder holder, HwAdvancedCardView policyActionZone) {
            holder.policyActionZone = policyActionZone;
            return policyActionZone;
        }

        public static ConstraintLayout getCardBgLayout(CardListViewHolder holder) {
            return holder.cardBgLayout;
        }

        public static HwTextView setPolicyActionTipsView(CardListViewHolder holder, HwTextView policyActionTipsView) {
            holder.policyActionTipsView = policyActionTipsView;
            return policyActionTipsView;
        }

        public static ConstraintLayout setCardBgLayout(CardListViewHolder holder, ConstraintLayout cardBgLayout) {
            holder.cardBgLayout = cardBgLayout;
            return cardBgLayout;
        }

        public static ConstraintLayout setPolicyActionLayout(CardListViewHolder holder, ConstraintLayout policyActionLayout) {
            holder.policyActionLayout = policyActionLayout;
            return policyActionLayout;
        }

        public static HwTextView setPolicyActionTextView(CardListViewHolder holder, HwTextView policyActionTextView) {
            holder.policyActionTextView = policyActionTextView;
            return policyActionTextView;
        }

        public static TextView getAddCardButton(CardListViewHolder holder) {
            return holder.addCardButton;
        }

        public static TextView setAddCardButton(CardListViewHolder holder, TextView addCardButton) {
            holder.addCardButton = addCardButton;
            return addCardButton;
        }

        public static ImageView getPolicyArrowView(CardListViewHolder holder) {
            return holder.policyArrowView;
        }

        public static ImageView setPolicyArrowView(CardListViewHolder holder, ImageView policyArrowView) {
            holder.policyArrowView = policyArrowView;
            return policyArrowView;
        }

        public static PayChangeRoundedImageView getBankIcon(CardListViewHolder holder) {
            return holder.bankIcon;
        }

        public static PayChangeRoundedImageView setBankIcon(CardListViewHolder holder, PayChangeRoundedImageView bankIcon) {
            holder.bankIcon = bankIcon;
            return bankIcon;
        }

        public static TextView getBankNameView(CardListViewHolder holder) {
            return holder.bankNameView;
        }

        public static TextView setBankNameView(CardListViewHolder holder, TextView bankNameView) {
            holder.bankNameView = bankNameView;
            return bankNameView;
        }

        public static TextView getBankTypeView(CardListViewHolder holder) {
            return holder.bankTypeView;
        }

        public static TextView setBankTypeView(CardListViewHolder holder, TextView bankTypeView) {
            holder.bankTypeView = bankTypeView;
            return bankTypeView;
        }

        public static TextView getBankCardNumView(CardListViewHolder holder) {
            return holder.bankCardNumView;
        }

        public static TextView setBankCardNumView(CardListViewHolder holder, TextView bankCardNumView) {
            holder.bankCardNumView = bankCardNumView;
            return bankCardNumView;
        }

        public static ImageView getWaterMarkView(CardListViewHolder holder) {
            return holder.waterMarkView;
        }

        public static ImageView setWaterMarkView(CardListViewHolder holder, ImageView waterMarkView) {
            holder.waterMarkView = waterMarkView;
            return waterMarkView;
        }

        public static TextView getAddProcessingView(CardListViewHolder holder) {
            return holder.addProcessingView;
        }

        public static TextView setAddProcessingView(CardListViewHolder holder, TextView addProcessingView) {
            holder.addProcessingView = addProcessingView;
            return addProcessingView;
        }

        public static TextView getPetalTipsView(CardListViewHolder holder) {
            return holder.petalTipsView;
        }

        public static TextView setPetalTipsView(CardListViewHolder holder, TextView petalTipsView) {
            holder.petalTipsView = petalTipsView;
            return petalTipsView;
        }

        @HAInstrumented
        public final void handleSignUpodClick(BindCardInfo bindCardInfo, View view) {
            PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_026",
                    "Wallet_paychange_026004"), "0", "Sign UPOD for " + bindCardInfo.getBankId() + "/" + signSource, "", "0");

            LogPayChange.info(TAG, "Sign UPOD for " + bindCardInfo.getBankId(), false);
            startSign(view, bindCardInfo);
            ViewClickInstrumentation.clickOnView(view);
        }

        @HAInstrumented
        public final void handleSignCupsClick(BindCardInfo bindCardInfo, View view) {
            PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_026",
                    "Wallet_paychange_026003"), "0", "Sign CUPS for " + bindCardInfo.getBankId() + "/" + signSource, "", "0");

            LogPayChange.info(TAG, "Sign CUPS for " + bindCardInfo.getBankId(), false);
            startSign(view, bindCardInfo);
            ViewClickInstrumentation.clickOnView(view);
        }

        @HAInstrumented
        public final void handleAddCardClick(BindCardInfo bindCardInfo, Runnable addCardCallback, View view) {
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPayChange.warn(TAG, "Double click for pay action of " + bindCardInfo.getBankId(), false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogPayChange.info(TAG, "Not supported, go add", false);
            if (addCardCallback == null) {
                LogPayChange.error(TAG, "No add new card callback", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_026",
                    "Wallet_paychange_026002"), "0", "Not supported, go add for " + signSource, "", "0");

            addCardCallback.run();
            ViewClickInstrumentation.clickOnView(view);
        }

        public void setSignPolicyPresenter(@Nullable SignPolicyPresenter signPolicyPresenter) {
            this.signPolicyPresenter = signPolicyPresenter;
        }

        /**
         * Chooses the action area in a fixed order. Card type "3" hides it. A bad bind card offers
         * "go add" with an arrow. Otherwise a protocol is picked from the supported and signed
         * lists for the sign source. Null hides the area, CUPS and UPOD each set texts and a sign
         * handler, and any other protocol hides the area and logs. Each branch sets its own
         * listener, so a reused holder never keeps a handler from an earlier card while the area
         * is visible.
         */
        public void bindPolicyAction(BindCardInfo bindCardInfo, @Nullable Runnable addCardCallback) {
            if ("3".equals(bindCardInfo.getCardType())) {
                policyActionZone.setVisibility(View.GONE);
                return;
            }

            policyActionZone.setVisibility(View.VISIBLE);
            if (BankAccountUtil.isBadBindCard(bindCardInfo)) {
                policyActionTipsView.setText(R.string.bankcard_pay_change_coin_no_more_support_add);
                policyActionTextView.setText(R.string.go_add);
                policyArrowView.setVisibility(View.VISIBLE);

                policyActionLayout.setOnClickListener(
                        v -> handleAddCardClick(bindCardInfo, addCardCallback, v)
                );
                return;
            }

            // Chosen from the card's supported protocols, its already signed protocols and the
            // holder's sign source. The false flag is passed as shown, and a null result means no
            // action is offered.
            CoinConstants.SupportedProtocol signPolicy
                    = BankAccountUtil.pickSupportedProtocol(bindCardInfo.getSupportProtocolList(),
                    bindCardInfo.getSignProtocolList(), signSource, false);
            if (signPolicy == null) {
                policyActionZone.setVisibility(View.GONE);
                policyActionLayout.setClickable(true);
                return;
            }
            LogPayChange.info(TAG, "Bank:" + bindCardInfo.getBankId() + " sign: " + signPolicy.value, false);
            // When UPOD or OLD_UPOD is already signed, CUPS is offered as a quota increase instead
            // of a first authorisation, and the tip compares the current and new limits.
            if (signPolicy == CoinConstants.SupportedProtocol.CUPS) {
                if (bindCardInfo.getSignProtocolList().contains(CoinConstants.SupportedProtocol.UPOD)
                        || bindCardInfo.getSignProtocolList().contains(CoinConstants.SupportedProtocol.OLD_UPOD)) {
                    // The four amounts fill the format string in order: current single limit,
                    // current daily limit, new single limit, new daily limit. Each is formatted
                    // with thousands separators by PaychangeMoneyUtil.
                    policyActionTipsView.setText(
                            BaseCommonContext.getContext().getString(R.string.paychange_increase_quota_num,
                                    PaychangeMoneyUtil.getInstance().formatThousands(bindCardInfo.getRechargeLimit()),
                                    PaychangeMoneyUtil.getInstance().formatThousands(bindCardInfo.getRechargeDayLimit()),
                                    PaychangeMoneyUtil.getInstance().formatThousands(bindCardInfo.getRechargeLimitNew()),
                                    PaychangeMoneyUtil.getInstance().formatThousands(bindCardInfo.getRechargeDayLimitNew())));

                    policyActionTextView.setText(R.string.paychange_increase_quota);
                    policyArrowView.setVisibility(View.GONE);
                } else {
                    policyActionTipsView.setText(R.string.bankcard_pay_change_coin_need_auth);
                    policyActionTextView.setText(R.string.nfc_card_instruction_active);
                    policyArrowView.setVisibility(View.GONE);
                }
                policyActionLayout.setClickable(true);
                policyActionLayout.setOnClickListener(v -> handleSignCupsClick(bindCardInfo, v));
                return;
            }

            // UPOD uses the same tip and button texts as a first CUPS authorisation and differs
            // only in the handler and the report scene. Unlike the CUPS branch, clickable is not
            // set here, and registering the listener is what makes the layout clickable.
            if (signPolicy == CoinConstants.SupportedProtocol.UPOD) {
                policyActionTipsView.setText(R.string.bankcard_pay_change_coin_need_auth);
                policyActionTextView.setText(R.string.nfc_card_instruction_active);
                policyArrowView.setVisibility(View.GONE);

                policyActionLayout.setOnClickListener(v -> handleSignUpodClick(bindCardInfo, v));
                return;
            }

            policyActionZone.setVisibility(View.GONE);
            LogPayChange.error(TAG, "Unknown sign policy: " + signPolicy.value, false);
        }

        /**
         * Runs its checks in order, and each failure returns before signing. First, a double click
         * on the same view id is dropped silently. Second, no network shows a toast. Third, a null
         * presenter and, fourth, a null or UNKNOWN source are each reported under scene 026005
         * with codes "-99" and "-1". Only when all pass is sign called with the card number and
         * this class's log tag.
         */
        public final void startSign(View view, BindCardInfo bindCardInfo) {
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPayChange.warn(TAG, "Double clicked, no more process", false);
                return;
            }

            Context context = BaseCommonContext.getContext();
            if (!NetworkUtil.isNetworkConnected(context)) {
                ToastManager.show(context, context.getResources().getString(R.string.card_network_fail));
                LogPayChange.error(TAG, "No network for sign", false);
                return;
            }

            if (signPolicyPresenter == null) {
                PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_026",
                        "Wallet_paychange_026005"), "1", "Presenter is null" + bindCardInfo.getBankId() + "/" + signSource, "-99", "-1");
                LogPayChange.error(TAG, "Presenter is null", false);
                return;
            }

            if (signSource == null || signSource == CoinConstants.SignSource.UNKNOWN) {
                PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_026",
                        "Wallet_paychange_026005"), "1", "Source is bad of " + signSource, "-99", "-1");
                LogPayChange.error(TAG, "Source is bad of " + signSource, false);
                return;
            }

            signPolicyPresenter.sign(bindCardInfo.getCardNo(), TAG);
        }
    }
}
