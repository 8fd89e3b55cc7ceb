/*
 * Shows up to three card search results in a single row layout that can take several looks. A row
 * can show a static or animated card image in the common layout, or a bank card panel filled by an
 * asynchronous bank info query, plus an optional trademark strip with a masked number.
 * onBindViewHolder resets the shared views, fills the name and number, then calls setCardIcon and
 * setCardLogo in that order, and wires up the clicks. Both the row and its status button go
 * through onCardItemClick, which requests storage permission and, once it is granted, reports the
 * click and starts the card's jump. setCards swaps the list and redraws everything.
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
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankInfo;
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
 * class:SearchCardCaseAdapter 暂为卡包类型列表
 */
public class SearchCardCaseAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String LOG_TAG = "Search_SearchCardCaseAdapter";

    public final Context context;

    /**
     * Replaced wholesale by setCards; only the first three entries are ever displayed.
     */
    public List<CardCaseSearchBean> cards;

    public SearchCardCaseAdapter(List<CardCaseSearchBean> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * Applies the background resource from UiViewUtils when it returns a nonzero id, and the small
     * petal card drawable otherwise. Serves as the fallback background for the bank panel.
     */
    private void setCardBackground(View view) {
        int resId = UiViewUtils.getCardBackgroundRes("");
        if (resId != 0) {
            view.setBackgroundResource(resId);
        } else {
            view.setBackgroundResource(R.drawable.background_petal_card_small);
        }
    }

    /**
     * Ignores null input and repeated taps on the same view id. The report and the jump run only
     * inside the permission success callback, so a failed request does nothing beyond logging.
     */
    public final void onCardItemClick(View view, CardCaseSearchBean cardCaseSearchBean) {
        if (view == null || cardCaseSearchBean == null) {
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        PermissionsManager.getInstance()
                .requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsSucess() {
                        LogC.info(LOG_TAG, "requestStoragePermissions success", false);

                        // The bean's jump URL is used as the reported item id.
                        SearchReportUtils.reportSearchItemClick(context, cardCaseSearchBean.getJumpUrl(),
                                "CardCase_Item_Button");

                        SearchJumpUtils jumpUtils = new SearchJumpUtils(context);

                        jumpUtils.dealStatusAndClickJump(cardCaseSearchBean.isCampusCard(), cardCaseSearchBean.getCardView(),
                                cardCaseSearchBean.getCardNameEn(), SearchDataUtils.toMainSubTitleBean(cardCaseSearchBean));
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        LogC.info(LOG_TAG, "requestStoragePermissions fail", false);
                    }
                }, null);
    }

    @Override
    public View getHeaderViewAsPos(int i, Context context) {
        // Returns a blank view for every position, so the sub-header has nothing of its own to
        // draw.
        return new View(context);
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows: five cards show three rows, two cards show two.
        return Math.min(cards.size(), 3);
    }

    @Override
    public int getItemType(int position) {
        // Every row has type 0, so onCreateViewHolder never needs to tell types apart.
        return 0;
    }

    /**
     * Labels the status button from isCampusCard: the use-coupon text when true, the add-card text
     * otherwise. Taps on the button and on the whole row both go to onCardItemClick with the bean
     * captured at bind time.
     */
    public final void bindActionButtons(CardCaseHolder holder, int position) {
        CardCaseSearchBean cardCaseSearchBean = cards.get(position);

        boolean isCombination = cardCaseSearchBean.isCampusCard();

        String useNowText = context.getResources()
                .getString(com.huawei.wallet.walletmain.R.string.oversea_coupon_use_global);
        String addCardText = context.getResources()
                .getString(com.huawei.wallet.walletmain.R.string.swipe_shortcut_setting_add_card);
        // 需显示使用卡券，不需要显示：添加卡
        holder.statusButton.setText(isCombination ? useNowText : addCardText);

        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                onCardItemClick(view, cardCaseSearchBean);
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        holder.cardItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                onCardItemClick(view, cardCaseSearchBean);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Called back by queryPetalBankInfo. It proceeds only for code 1 with non-null info and a
     * non-empty logo URL; otherwise the default logo and background set by showBankCard stay.
     */
    public final void showPetalCard(int placeholderId, CardCaseHolder holder, int petalCardCode,
            PetalBankInfo petalBankInfo) {
        if (petalCardCode != 1 || petalBankInfo == null) {
            return;
        }
        String picUrl = petalBankInfo.getLogoUrl();
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        // The same default logo is shown while loading, for a null URL, and on error.
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderId)
                .fallback(placeholderId)
                .error(placeholderId);
        WalletImageLoader.load(
                new WalletImageRequest("SearchCardCaseAdapter_showPetalCard_NA", context, holder.petalWaterMark).setUrl(
                        picUrl).setOptions(requestOptions));
        // Tints the watermark opaque white and draws it at 6% opacity, so the logo shows only as a
        // faint mark.
        holder.petalWaterMark.setColorFilter(0xffffffff);
        holder.petalWaterMark.setAlpha(0.06f);
        // A second load of the same URL supplies the drawable for the round logo and for a
        // background built from its bitmap. A null bitmap or a failed load falls back to
        // setCardBackground.
        HwGlideUtil.loadDrawable(context, picUrl, new HwGlideUtil.LoadCallBack() {
            @Override
            public void onResourceReady(Drawable drawable) {
                LogC.debug(LOG_TAG, "showPetalCard onResourceReady");
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    LogC.debug(LOG_TAG, "showPetalCard bitmapWidth");
                    holder.petalLogo.setImageBitmap(bitmap);
                    CommonUtil.setBitmapBackground(context, bitmap, holder.petalLayout, 12);
                } else {
                    setCardBackground(holder.petalLayout);
                }
            }

            @Override
            public void onLoadFailed() {
                LogC.warn(LOG_TAG, "showPetalCard onLoadFailed");
                setCardBackground(holder.petalLayout);
            }
        }, requestOptions);
    }

    /**
     * Replaces the list reference and redraws every row; getItemCount applies the three-row cap
     * again.
     */
    public void setCards(List<CardCaseSearchBean> cards) {
        this.cards = cards;

        notifyDataSetChanged();
    }

    /**
     * Chooses between the animated CardGlView and the static icon. The animated view is used when
     * the subtitle names a GL card, or when the card view's original data is a UniCardInfo that
     * CardGlUtil accepts. It is given a CardRounter with the card number and, when a card view
     * bean exists, its pass type as the product id and its issuer id, and is then filled by
     * queryHuaweiCardInfo.
     */
    public final void setCardIcon(CardCaseHolder holder, CardCaseSearchBean cardCaseSearchBean) {
        if (cardCaseSearchBean == null) {
            return;
        }
        UniCardInfo info = null;
        if (cardCaseSearchBean.getCardView() != null && cardCaseSearchBean.getCardView().getCardViewBean() != null && (
                cardCaseSearchBean.getCardView().getCardViewBean().getOrgData() instanceof UniCardInfo)) {
            info = (UniCardInfo) cardCaseSearchBean.getCardView().getCardViewBean().getOrgData();
        }
        if (CardGlUtil.isGlCardByName(cardCaseSearchBean.getSubtitle()) || (info != null && CardGlUtil.isGlCard(info))) {
            holder.cardIcon.setVisibility(View.GONE);
            holder.cardIconView.setVisibility(View.VISIBLE);
            CardRounter router = new CardRounter<>();
            router.setCardNum(cardCaseSearchBean.getCardNumber());
            if (cardCaseSearchBean.getCardView() != null && cardCaseSearchBean.getCardView().getCardViewBean() != null) {
                router.setProductId(cardCaseSearchBean.getCardView().getCardViewBean().getCardPassType());
                router.setIssuerId(cardCaseSearchBean.getCardView().getCardViewBean().getIssuerId());
            }
            holder.cardIconView.setCardRounter(router);
            HuaweiCardUtil.queryHuaweiCardInfo(context, holder.cardIconView, null);
        } else {
            // Static path: tries the local card face keyed by the English card name first; if that
            // succeeds, nothing else is loaded.
            holder.cardIcon.setVisibility(View.VISIBLE);
            holder.cardIconView.setVisibility(View.GONE);
            RequestOptions cropOptions = RequestOptions.bitmapTransform(
                    new RoundedCorners(UiUtil.dipToPx(context, 8.0f))).placeholder(
                    com.huawei.wallet.walletmain.R.drawable.btn_shape_gray_8);

            if (SearchDataUtils.getInstance(context)
                    .loadLocalCardFace(holder.cardIcon, cropOptions, cardCaseSearchBean.getCardNameEn())) {
                return;
            }

            // Without a local face, a non-empty title is loaded as the icon URL. Otherwise
            // combination cards switch to the bank panel, and all other cards load from a resource
            // id.
            if (!TextUtils.isEmpty(cardCaseSearchBean.getTitle())) {
                WalletImageLoader.load(
                        new WalletImageRequest("SearchCardCaseAdapter_setCardIcon_card_icon", context, holder.cardIcon).setUrl(
                                cardCaseSearchBean.getTitle()).setOptions(cropOptions));
            } else {
                if (info != null && CombinationCardManager.isCombinationCard(info)) {
                    //覆盖原icon地址的问题(先展示公共底图)，拉取petalInfo底图，再显示出来
                    showBankCard(info, holder);
                    return;
                } else {
                    WalletImageLoader.load(
                            new WalletImageRequest("SearchCardCaseAdapter_setCardIcon_card_icon", context, holder.cardIcon).setResId(
                                    cardCaseSearchBean.getMatchScore()).setOptions(cropOptions));
                }
            }
        }
    }

    /**
     * Shows the trademark strip only when isCampusCard is true, the sort order value is not -1,
     * and the card view is not a GL card view. The sort order value picks the source: -66 and -55
     * load the logo URL from the bean built by buildLoanCardViewBean, and any other value is
     * passed as a resource id.
     */
    public final void setCardLogo(CardCaseHolder holder, int position) {
        if (holder == null) {
            return;
        }

        int logoRes = cards.get(position).getSortOrder();
        if (!cards.get(position).isCampusCard() || logoRes == -1) {
            // 不满足展示条件或没有logo，则不显示logo
            return;
        }

        if (cards.get(position).getCardView() != null && cards.get(position).getCardView().getCardViewBean() != null
                && CardGlUtil.isGlCardView(cards.get(position).getCardView().getCardViewBean())) {
            return;
        }
        holder.cardLogoLayout.setVisibility(View.VISIBLE);
        CardViewBean cardViewBean = SearchDataUtils.buildLoanCardViewBean(cards, position);
        // -66、-55时使用网络logo地址
        if (logoRes == -66 || logoRes == -55) {
            if (cardViewBean != null) {
                WalletImageLoader.load(new WalletImageRequest("SearchCardCaseAdapter_setCardLogo_card_trademarks", context,
                        holder.cardTrademarks).setUrl(cardViewBean.getLogoImageUrl()));
            }
        } else {
            WalletImageLoader.load(
                    new WalletImageRequest("SearchCardCaseAdapter_setCardLogo_card_trademarks", context,
                            holder.cardTrademarks).setResId(logoRes));
        }

        // Non-license cards keep only the trademark image.
        if (cardViewBean != null && !SearchDataUtils.isLicenseCardType(cardViewBean.getCardPassType())) {
            return;
        }
        // License cards, and rows whose bean could not be built, also get the subtitle as logo
        // text.
        holder.cardLogoText.setText(cards.get(position).getSubtitle());

        // 防止卡号为空时,向view中添加null
        String maskCardNum = CardPackageCommonUtils.maskCardNumber(false, cards.get(position).getCardTypeName());
        if (StringUtil.isEmpty(maskCardNum, true)) {
            return;
        }
        // Puts the masked number into the name, so subtitle "Card" with "**12" becomes
        // "Card(**12)". The separate number line is then hidden because the name already carries
        // the number.
        holder.cardNameText.setText(String.format(Locale.ROOT, "%s(%s)", cards.get(position).getSubtitle(),
                maskCardNum));
        holder.cardNumText.setVisibility(View.GONE);
    }

    /**
     * Switches the row to the bank panel: hides the common layout and fills in the bank name and
     * type (type 2 gives the debit label, any other type the credit label). It then shows the
     * default logo and background, which the asynchronous petal query may replace.
     */
    public final void showBankCard(UniCardInfo info, CardCaseHolder holder) {
        holder.commonLayout.setVisibility(View.GONE);
        holder.petalLayout.setVisibility(View.VISIBLE);
        String cardTypeName;
        if (info.getType() == 2) {
            cardTypeName = context.getString(R.string.bank_card_type_debit);
        } else {
            cardTypeName = context.getString(R.string.nfc_card_type_credit);
        }
        holder.bankNameText.setText(info.getName());
        holder.bankTypeText.setText(cardTypeName);
        if (!TextUtils.isEmpty(info.getLastDigits())) {
            // Digits that already contain * are shown as they are; bare digits go through the
            // bankcard_nfc_card_num_show format string.
            if (info.getLastDigits().contains("*")) {
                // 卡号的最后四位，带有**
                holder.petalCardNumText.setText(info.getLastDigits());
            } else {
                holder.petalCardNumText.setText(
                        context.getString(com.huawei.wallet.walletmain.R.string.bankcard_nfc_card_num_show,
                                info.getLastDigits()));
            }
        }
        int placeholderId = com.huawei.wallet.walletmain.R.drawable.bank_default_logo;
        holder.petalLogo.setImageResource(placeholderId);
        setCardBackground(holder.petalLayout);

        // The callback captures this holder, so the result is drawn into whatever card the holder
        // shows when the query returns.
        CombinationCardManager.queryPetalBankInfo(info, (petalCardCode, petalBankInfo) -> showPetalCard(placeholderId, holder, petalCardCode, petalBankInfo));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Other holder types are ignored; onCreateViewHolder only creates CardCaseHolder.
        if (viewHolder instanceof CardCaseHolder) {
            CardCaseHolder cardCaseHolder = (CardCaseHolder) viewHolder;
            cardCaseHolder.cardNameText.setText(cards.get(position).getSubtitle());

            // 卡号为空时显示卡类型名称
            String unmaskCardNum = cards.get(position).getCardNumber();
            String cardTypename = cards.get(position).getCardTypeName();
            // Visibility is reset on every bind because holders are reused, and setCardLogo or
            // setCardIcon may have shown the logo strip or the bank panel for a previous card.
            cardCaseHolder.cardLogoLayout.setVisibility(View.GONE);
            cardCaseHolder.commonLayout.setVisibility(View.VISIBLE);
            cardCaseHolder.petalLayout.setVisibility(View.GONE);

            boolean isCardNumNUll = TextUtils.isEmpty(unmaskCardNum);
            boolean isCardShortNameNull = TextUtils.isEmpty(cardTypename);
            // The number line shows the card number, falls back to the type name when the number
            // is empty, and is hidden when both are empty.
            if (isCardNumNUll && isCardShortNameNull) {
                cardCaseHolder.cardNumText.setVisibility(View.GONE);
            } else {
                cardCaseHolder.cardNumText.setText(isCardNumNUll ? cardTypename : unmaskCardNum);
                cardCaseHolder.cardNumText.setVisibility(View.VISIBLE);
            }

            setCardIcon(cardCaseHolder, cards.get(position));

            // Must run after the name and number are set above, because for license cards it
            // rewrites the name and hides the number line.
            setCardLogo(cardCaseHolder, position);

            // The last visible row hides its divider but keeps its space; with two cards, only
            // position 1 hides it.
            if (position == getItemCount() - 1) {
                cardCaseHolder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                cardCaseHolder.dividerLine.setVisibility(View.VISIBLE);
            }
            bindActionButtons(cardCaseHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // One layout serves every row because getItemType always returns 0.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(com.huawei.wallet.walletmain.R.layout.cardcase_search_item, viewGroup, false);
        return new CardCaseHolder(view);
    }

    public static class CardCaseHolder extends RecyclerView.ViewHolder {
        public HwTextView cardNameText;

        public HwTextView cardNumText;

        public HwButton statusButton;

        public View dividerLine;

        public HwImageView cardIcon;

        public CardGlView cardIconView;

        /**
         * 商标图部分
         */
        public LinearLayout cardLogoLayout;

        public HwImageView cardTrademarks;

        public HwTextView cardLogoText;

        /**
         * 卡列表item
         */
        public LinearLayout cardItemRoot;

        /**
         * 通用布局
         */
        public FrameLayout commonLayout;

        /**
         * petal卡布局
         */
        public RelativeLayout petalLayout;

        public HwImageView petalWaterMark;

        public RoundedImageView petalLogo;

        public HwTextView bankNameText;

        public HwTextView bankTypeText;

        public HwTextView petalCardNumText;

        /**
         * Looks up every subview once. The common layout, the bank panel and the logo strip all
         * live in the same inflated layout and are switched by visibility.
         */
        public CardCaseHolder(@NonNull View itemView) {
            super(itemView);
            cardNameText = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_name);
            cardNumText = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_num);
            statusButton = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_statue_btn);
            dividerLine = itemView.findViewById(com.huawei.wallet.walletmain.R.id.divide_line_card_search);
            cardIcon = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_icon);
            cardIconView = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_icon_hwcard_view);

            cardTrademarks = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_trademarks);
            cardLogoText = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_logo_tv);
            cardLogoLayout = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_logo_root);
            cardItemRoot = itemView.findViewById(com.huawei.wallet.walletmain.R.id.card_search_item_root);

            commonLayout = itemView.findViewById(com.huawei.wallet.walletmain.R.id.common_layout);
            petalLayout = itemView.findViewById(com.huawei.wallet.walletmain.R.id.petal_layout);
            bankNameText = itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_tv_bank_name);
            bankTypeText = itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_tv_bank_type);
            petalCardNumText = itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_tv_card_num);
            petalLogo = itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_iv_logo);
            petalWaterMark = itemView.findViewById(com.huawei.wallet.walletmain.R.id.pcl_iv_water_mark);
        }
    }
}
