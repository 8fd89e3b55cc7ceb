/*
 * Drives a RecyclerView list of card search results with a header row, one row per matched card
 * and a footer row showing the loading state. The list and the expected total are set by
 * updateData and grown by appendCards, and the row count and footer state are derived from them.
 * onBindViewHolder sends each card row through bindCardIcon, bindTrademark and bindButton, in that
 * order. Taps on a row or its button go through onCardClick. onCardClick asks for storage
 * permission and, only on success, reports the click and jumps to the card.
 */
package com.huawei.wallet.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.search.bean.CardCaseSearchBean;
import com.huawei.wallet.search.utils.SearchDataUtils;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;

/**
 * Positions map to rows as follows: position 0 is the header, positions 1 to n are cards read from
 * cardList at index position - 1, and position n + 1 is the footer. For example, with 3 cards the
 * count is 5, positions 1 to 3 read indexes 0 to 2, and position 4 is the footer.
 */
public class CardCaseDetailsAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_CardCaseDetailsAdapter";

    public final Context context;

    /**
     * Indexed by adapter position minus one. updateData replaces this list, and appendCards adds
     * into it, so the list must accept addAll.
     */
    public List<CardCaseSearchBean> cardList;

    /**
     * Total number of matches set by updateData. When the item count equals totalCount + 2 (cards
     * plus header and footer), every result is considered loaded.
     */
    public int totalCount;

    public CardCaseDetailsAdapter(List<CardCaseSearchBean> mCardList, Context mContext) {
        this.cardList = mCardList;
        this.context = mContext;
    }

    /**
     * When every result is already shown, the new page is dropped. For example, with totalCount 20
     * and 20 cards the count is 22, so nothing is added. Otherwise the cards are added and a
     * change is signalled starting at itemCount with a range size of totalCount + 2.
     */
    public void appendCards(List<CardCaseSearchBean> addCardList, int itemCount) {
        if (getItemCount() == totalCount + 2) {
            return;
        }
        this.cardList.addAll(addCardList);
        notifyItemRangeChanged(itemCount, totalCount + 2);
    }

    @Override
    public View getHeaderViewAsPos(int i, Context context) {
        return new View(context);
    }

    @Override
    public int getItemCount() {
        // The extra 2 accounts for the header and footer rows, so an empty list still reports 2.
        return cardList.size() + 2;
    }

    // 1 is the header row, 6 the bottom row, 0 a card row
    @Override
    public int getItemType(int position) {
        // Header and footer types are returned only when the list has cards; with an empty list
        // every position reports 0. With 3 cards, position 0 gives 1, position 4 gives 6, and
        // positions 1 to 3 give 0.
        if (cardList.size() > 0) {
            if (position == 0) {
                return 1;
            }
            if (position == cardList.size() + 1) {
                return 6;
            }
        }
        return 0;
    }

    /**
     * Ignores null arguments and repeated taps, which are detected by the tapped view's id. It
     * then requests storage permission. The click report and the jump happen only in the success
     * callback, and a failure is only logged. The jump passes the campus flag, card view, English
     * card name and a bean converted by SearchDataUtils.toMainSubTitleBean.
     */
    public final void onCardClick(final View view, final CardCaseSearchBean searchBean) {
        if (view == null || searchBean == null) {
            return;
        }
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallbackEx
            public void onRequestPermissionsSucess() {
                LogC.info(CardCaseDetailsAdapter.TAG, "requestStoragePermissions success", false);
                SearchReportUtils.reportSearchItemClick(context, searchBean.getJumpUrl(), "CardCase_Details_Item_Button");
                new SearchJumpUtils(context).dealStatusAndClickJump(searchBean.isCampusCard(), searchBean.getCardView(), searchBean.getCardNameEn(), SearchDataUtils.toMainSubTitleBean(searchBean));
            }

            @Override
            // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallbackEx
            public void onRequestPermissionsFail() {
                LogC.info(CardCaseDetailsAdapter.TAG, "requestStoragePermissions fail", false);
            }
        }, null);
    }

    /**
     * Takes a list index, not an adapter position; onBindViewHolder passes position - 1. Campus
     * cards get the "use" label and all others the "add card" label. The button and the whole row
     * share the same handler with the same bean. The listeners are set anew on each bind, so a
     * recycled holder never keeps a previous row's bean.
     */
    public final void bindButton(final CardCaseDetailsHolder holder, int position) {
        final CardCaseSearchBean searchBean = this.cardList.get(position);
        boolean isCampusCard = searchBean.isCampusCard();
        String useButton = this.context.getResources().getString(com.huawei.wallet.walletmain.R.string.oversea_coupon_use_global);
        String addButton = this.context.getResources().getString(com.huawei.wallet.walletmain.R.string.swipe_shortcut_setting_add_card);
        String handleButton = isCampusCard ? useButton : addButton;
        holder.statusButton.setText(handleButton);
        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @HAInstrumented
            public void onClick(View v) {
                CardCaseDetailsAdapter.this.onCardClick(v, searchBean);
                // The analytics hook runs after the click is handled.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @HAInstrumented
            public void onClick(View v) {
                CardCaseDetailsAdapter.this.onCardClick(v, searchBean);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Chooses between the dynamic card view and a plain image. A card counts as a Huawei card when
     * its subtitle is a Huawei card name or its UniCardInfo passes the Huawei check. Such a card
     * shows a CardGlView keyed by card number, pass type (as product id) and issuer id. Any other
     * card shows the image with 8dp rounded corners, trying these sources in turn: a local card
     * face by English name, the title as a URL, a petal card view, and finally getMatchScore as a
     * drawable resource id.
     */
    public final void bindCardIcon(CardCaseDetailsHolder holder, CardCaseSearchBean cardCaseSearchBean) {
        UniCardInfo queryCardInfo = null;
        if (cardCaseSearchBean == null) {
            return;
        }
        // The UniCardInfo is taken only when the whole chain is non-null and the original data is
        // a UniCardInfo. Otherwise it stays null, which turns off both the Huawei-info check and
        // the petal branch.
        if (cardCaseSearchBean.getCardView() != null && cardCaseSearchBean.getCardView().getCardViewBean() != null && (cardCaseSearchBean.getCardView().getCardViewBean().getOrgData() instanceof UniCardInfo)) {
            queryCardInfo = (UniCardInfo) cardCaseSearchBean.getCardView().getCardViewBean().getOrgData();
        }
        if (CardGlUtil.isHuaweiCardName(cardCaseSearchBean.getSubtitle()) || (queryCardInfo != null && CardGlUtil.isHuaweiCardInfo(queryCardInfo))) {
            // 8 is View.GONE and 0 is View.VISIBLE. The image view and the card view are kept
            // mutually exclusive.
            holder.iconView.setVisibility(8);
            holder.cardView.setVisibility(0);
            CardRounter cardRounter = new CardRounter();
            cardRounter.setCardNum(cardCaseSearchBean.getCardNumber());
            if (cardCaseSearchBean.getCardView() != null && cardCaseSearchBean.getCardView().getCardViewBean() != null) {
                cardRounter.setProductId(cardCaseSearchBean.getCardView().getCardViewBean().getCardPassType());
                cardRounter.setIssuerId(cardCaseSearchBean.getCardView().getCardViewBean().getIssuerId());
            }
            holder.cardView.setCardRounter(cardRounter);
            HuaweiCardUtil.queryHuaweiCardInfo(this.context, holder.cardView, null);
            return;
        }
        holder.iconView.setVisibility(0);
        holder.cardView.setVisibility(8);
        RequestOptions singleOption = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.convertDpToPx(this.context, 8.0f))).placeholder(com.huawei.wallet.walletmain.R.drawable.btn_shape_gray_8);
        // A true result means the local face was applied, so no remote load is started.
        if (SearchDataUtils.getInstance(this.context).loadLocalCardFace(holder.iconView, singleOption, cardCaseSearchBean.getCardNameEn())) {
            return;
        }
        if (!TextUtils.isEmpty(cardCaseSearchBean.getTitle())) {
            WalletImageLoader.loadImage(new WalletImageRequest("CardCaseDetailsAdapter_setCardDetailsIcon_card_details_icon", this.context, holder.iconView).setUrl(cardCaseSearchBean.getTitle()).setRequestOptions(singleOption));
        } else if (queryCardInfo != null && CombinationCardManager.isShowPetalCardView(queryCardInfo)) {
            // This replaces the common layout with the petal layout inside the same holder.
            bindPetalCard(queryCardInfo, holder);
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("CardCaseDetailsAdapter_setCardDetailsIcon_card_details_icon", this.context, holder.iconView).setResId(cardCaseSearchBean.getMatchScore()).setRequestOptions(singleOption));
        }
    }

    /**
     * Takes an adapter position and reads index position - 1 itself. The logo row appears only for
     * campus cards whose sortOrder is not -1. onBindViewHolder hides the logo row beforehand, so
     * rows that fail this test stay hidden.
     */
    public final void bindTrademark(CardCaseDetailsHolder holder, int position) {
        if (holder == null) {
            return;
        }
        int sortOrder = this.cardList.get(position - 1).getSortOrder();
        if (this.cardList.get(position - 1).isCampusCard() && sortOrder != -1) {
            holder.logoRoot.setVisibility(0);
            CardViewBean cardViewBean = SearchDataUtils.buildLoanCardViewBean(this.cardList, position - 1);
            // For sortOrder -66 or -55 the logo comes from the built view bean's URL, and is
            // skipped if that bean is null. Any other sortOrder is used directly as a drawable
            // resource id.
            if (sortOrder == -66 || sortOrder == -55) {
                if (cardViewBean != null) {
                    WalletImageLoader.loadImage(new WalletImageRequest("CardCaseDetailsAdapter_setCardDetailsLogo_card_details_trademarks", this.context, holder.trademarkView).setUrl(cardViewBean.getLogoImageUrl()));
                }
            } else {
                WalletImageLoader.loadImage(new WalletImageRequest("CardCaseDetailsAdapter_setCardDetailsLogo_card_details_trademarks", this.context, holder.trademarkView).setResId(sortOrder));
            }
            // Stops here when the built bean is not a license card type. A null bean falls
            // through, so the logo text and the masked name are then applied.
            if (cardViewBean != null && !SearchDataUtils.isLicenseCardType(cardViewBean.getCardPassType())) {
                return;
            }
            holder.logoText.setText(this.cardList.get(position - 1).getSubtitle());
            String maskName = CardPackageCommonUtils.maskName(false, this.cardList.get(position - 1).getCardTypeName());
            // When masking yields nothing, the plain subtitle set in onBindViewHolder stays as the
            // name, and the number line keeps its state.
            if (StringUtil.isEmpty(maskName, true)) {
                return;
            }
            // Locale.ROOT makes the format independent of the device locale. For example, subtitle
            // "Card" with masked name "Li*" gives "Card(Li*)". The number line is hidden because
            // the name now carries the masked value.
            holder.nameText.setText(String.format(Locale.ROOT, "%s(%s)", this.cardList.get(position - 1).getSubtitle(), maskName));
            holder.numText.setVisibility(8);
        }
    }

    /**
     * Fills the petal layout. Type 2 is labelled debit and any other type credit. Last digits that
     * already contain "*" are shown as-is; otherwise they are formatted through the card-number
     * string. The default logo and background are set before the asynchronous query, so the row
     * looks complete even if the query never succeeds.
     */
    public final void bindPetalCard(UniCardInfo uniCardInfo, CardCaseDetailsHolder holder) {
        holder.commonLayout.setVisibility(8);
        holder.petalLayout.setVisibility(0);
        String cardType = this.context.getString(uniCardInfo.getType() == 2 ? R.string.bank_card_type_debit : R.string.nfc_card_type_credit);
        holder.bankNameText.setText(uniCardInfo.getName());
        holder.bankTypeText.setText(cardType);
        if (!TextUtils.isEmpty(uniCardInfo.getLastDigits())) {
            if (uniCardInfo.getLastDigits().contains("*")) {
                holder.cardNumText.setText(uniCardInfo.getLastDigits());
            } else {
                holder.cardNumText.setText(this.context.getString(com.huawei.wallet.walletmain.R.string.bankcard_nfc_card_num_show, uniCardInfo.getLastDigits()));
            }
        }
        holder.logoImage.setImageResource(com.huawei.wallet.walletmain.R.drawable.bank_default_logo);
        setCardBackground(holder.petalLayout);
        CombinationCardManager.queryPetalBankViewInfo(uniCardInfo, (i, petalBankInfo) -> {
            // Only a result code of 1 with non-null info and a non-empty logo URL goes further;
            // otherwise the defaults set above remain.
            if (i != 1 || petalBankInfo == null) {
                return;
            }
            String logoUrl = petalBankInfo.getLogoUrl();
            if (TextUtils.isEmpty(logoUrl)) {
                return;
            }
            int placeHolderResId = com.huawei.wallet.walletmain.R.drawable.bank_default_logo;
            RequestOptions options = new RequestOptions().placeholder(placeHolderResId).fallback(placeHolderResId).error(placeHolderResId);
            WalletImageLoader.loadImage(new WalletImageRequest("CardCaseDetailsAdapter_showPetalCard_NA",
                    this.context, holder.waterMarkView).setUrl(logoUrl).setRequestOptions(options));
            // -1 is opaque white as an ARGB int. Together with an alpha of 0.06 it turns the logo
            // into a faint watermark.
            holder.waterMarkView.setColorFilter(-1);
            holder.waterMarkView.setAlpha(0.06f);
            // The same URL is loaded a second time as a drawable. On success the bitmap becomes
            // the round logo and drives the background colour. A failure or a null bitmap restores
            // the default background.
            HwGlideUtil.loadLocalImageWithCallback(this.context, logoUrl, new HwGlideUtil.LoadCallBack() {
                @Override // com.huawei.wallet.customview.util.HwGlideUtil.LoadCallBack
                public void onLoadFailed() {
                    LogC.errorDefault(CardCaseDetailsAdapter.TAG, "showPetalCard onLoadFailed");
                    CardCaseDetailsAdapter.this.setCardBackground(holder.petalLayout);
                }

                @Override // com.huawei.wallet.customview.util.HwGlideUtil.LoadCallBack
                public void onResourceReady(Drawable drawable) {
                    LogC.infoDefault(CardCaseDetailsAdapter.TAG, "showPetalCard onResourceReady");
                    Bitmap bitmapDrawable = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmapDrawable != null) {
                        LogC.infoDefault(CardCaseDetailsAdapter.TAG, "showPetalCard bitmapWidth");
                        holder.logoImage.setImageBitmap(bitmapDrawable);
                        CommonUtil.changeItemBackground(CardCaseDetailsAdapter.this.context, bitmapDrawable, holder.petalLayout, 12);
                        return;
                    }
                    CardCaseDetailsAdapter.this.setCardBackground(holder.petalLayout);
                }
            }, options);
        });
    }

    /**
     * Replaces the list reference and the total, then redraws every row. Later appendCards calls
     * add into this new list.
     */
    public void updateData(List<CardCaseSearchBean> cardList, int total) {
        this.cardList = cardList;
        this.totalCount = total;
        notifyDataSetChanged();
    }

    /**
     * Uses the background resource returned by UiViewUtils unless it is 0, in which case the small
     * petal card background is used.
     */
    private void setCardBackground(View layout) {
        int cardBgRes = UiViewUtils.getCardBackgroundRes(new String());
        if (cardBgRes != 0) {
            layout.setBackgroundResource(cardBgRes);
        } else {
            layout.setBackgroundResource(R.drawable.background_petal_card_small);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class, which must match the types created in
        // onCreateViewHolder. In the header row, "more" is set to INVISIBLE (4), so it keeps its
        // space but is not shown.
        if (holder instanceof CardCaseHeaderHolder) {
            ((CardCaseHeaderHolder) holder).titleText.setText(com.huawei.wallet.walletmain.R.string.wb_pocket);
            ((CardCaseHeaderHolder) holder).moreLayout.setVisibility(4);
        } else if (holder instanceof CardCaseBottomHolder) {
            CardCaseBottomHolder bottomHolder = (CardCaseBottomHolder) holder;
            // The footer has three states. If all results are loaded and there are more than 10,
            // the end text shows, for example totalCount 15 with 17 items. If all are loaded and
            // there are 10 or fewer, the text is invisible and there is no spinner. If not
            // everything is loaded, the loading text and the spinner show.
            if (getItemCount() == this.totalCount + 2) {
                if (this.totalCount > 10) {
                    bottomHolder.bottomText.setText(com.huawei.wallet.walletmain.R.string.hw_search_the_end_global);
                    bottomHolder.bottomText.setVisibility(0);
                    bottomHolder.progressBar.setVisibility(8);
                } else {
                    bottomHolder.bottomText.setVisibility(4);
                    bottomHolder.progressBar.setVisibility(8);
                }
            } else {
                bottomHolder.bottomText.setText(com.huawei.wallet.walletmain.R.string.hw_search_loading_global);
                bottomHolder.bottomText.setVisibility(0);
                bottomHolder.progressBar.setVisibility(0);
            }
        } else {
            CardCaseDetailsHolder cardHolder = (CardCaseDetailsHolder) holder;
            // Holders are recycled, so the logo row is hidden and the common layout is restored
            // before the binders run. bindCardIcon may switch to the petal layout, and
            // bindTrademark may show the logo row again.
            cardHolder.logoRoot.setVisibility(8);
            cardHolder.nameText.setText(this.cardList.get(position - 1).getSubtitle());
            cardHolder.commonLayout.setVisibility(0);
            cardHolder.petalLayout.setVisibility(8);
            String cardNum = this.cardList.get(position - 1).getCardNumber();
            String cardTypeTitle = this.cardList.get(position - 1).getCardTypeName();
            boolean isNumberNullOrEmpty = TextUtils.isEmpty(cardNum);
            boolean isCardTypeNullOrEmpty = TextUtils.isEmpty(cardTypeTitle);
            // The card number takes priority over the type name, and the line is hidden only when
            // both are empty. For example, an empty number with type "Campus" shows "Campus".
            if (isNumberNullOrEmpty && isCardTypeNullOrEmpty) {
                cardHolder.numText.setVisibility(8);
            } else {
                cardHolder.numText.setText(isNumberNullOrEmpty ? cardTypeTitle : cardNum);
                cardHolder.numText.setVisibility(0);
            }
            bindCardIcon(cardHolder, this.cardList.get(position - 1));
            // Runs after the name and number are set, because it may overwrite the name and hide
            // the number line.
            bindTrademark(cardHolder, position);
            bindButton(cardHolder, position - 1);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 1 and 6 match getItemType's header and footer values. Every other value
        // inflates a card row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.huawei.wallet.walletmain.R.layout.subheader_head_title_item, parent, false);
            return new CardCaseHeaderHolder(view);
        } else if (viewType == 6) {
            View view2 = LayoutInflater.from(parent.getContext()).inflate(com.huawei.wallet.walletmain.R.layout.search_details_bottom_view, parent, false);
            return new CardCaseBottomHolder(view2);
        } else {
            View view3 = LayoutInflater.from(parent.getContext()).inflate(com.huawei.wallet.walletmain.R.layout.cardcase_search_details_item, parent, false);
            return new CardCaseDetailsHolder(view3);
        }
    }

    /**
     * Header row with a title and a "more" area; onBindViewHolder sets the "more" area to
     * INVISIBLE.
     */
    public static class CardCaseHeaderHolder extends RecyclerView.ViewHolder {
        public HwTextView titleText;

        public LinearLayout moreLayout;

        private CardCaseHeaderHolder(View itemView) {
            super(itemView);
            this.titleText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.hwsubheader_title_left);
            this.moreLayout = (LinearLayout) itemView.findViewById(com.huawei.wallet.walletmain.R.id.subhead_more_lv);
        }
    }

    /**
     * Footer row; its text and spinner visibility reflect whether every result has been loaded.
     */
    public static class CardCaseBottomHolder extends RecyclerView.ViewHolder {
        public HwProgressBar progressBar;

        public HwTextView bottomText;

        private CardCaseBottomHolder(View itemView) {
            super(itemView);
            this.bottomText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.search_bottom_view);
            this.progressBar = (HwProgressBar) itemView.findViewById(com.huawei.wallet.walletmain.R.id.search_bottom_hwprogressbar);
        }
    }

    /**
     * Card row holding two alternative image areas, the plain icon and the dynamic card view. It
     * also holds two alternative bodies: the common layout, and the petal layout with its own
     * name, type, number, logo and watermark views.
     */
    public static class CardCaseDetailsHolder extends RecyclerView.ViewHolder {
        public HwImageView iconView;

        public HwImageView trademarkView;

        public HwTextView logoText;

        public HwTextView nameText;

        public HwTextView numText;

        public HwButton statusButton;

        public LinearLayout logoRoot;

        public LinearLayout itemRoot;

        public FrameLayout commonLayout;

        public RelativeLayout petalLayout;

        public HwTextView bankNameText;

        public HwTextView bankTypeText;

        public HwTextView cardNumText;

        public RoundedImageView logoImage;

        public HwImageView waterMarkView;

        public CardGlView cardView;

        public CardCaseDetailsHolder(@NonNull View itemView) {
            super(itemView);
            this.nameText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_name);
            this.numText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_num);
            this.statusButton = (HwButton) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_statue_btn);
            this.iconView = (HwImageView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_icon);
            this.cardView = (CardGlView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_icon_hwcard_view);
            this.trademarkView = (HwImageView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_trademarks);
            this.logoText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_logo_tv);
            this.logoRoot = (LinearLayout) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_details_logo_root);
            this.itemRoot = (LinearLayout) itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_search_details_item_root);
            this.commonLayout = (FrameLayout) itemView.findViewById(com.huawei.wallet.walletmain.R.id.common_layout);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(com.huawei.wallet.walletmain.R.id.petal_layout);
            this.petalLayout = relativeLayout;
            this.bankNameText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_tv_bank_name);
            this.bankTypeText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_tv_bank_type);
            this.cardNumText = (HwTextView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_tv_card_num);
            this.logoImage = (RoundedImageView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_iv_logo);
            this.waterMarkView = (HwImageView) itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_iv_water_mark);
        }
    }
}
