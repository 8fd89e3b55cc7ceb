/*
 * Renders each card of a list as a row. getView inflates or reuses a row, and its ViewHolder binds
 * the texts, click target, status labels and grayscale state. The adapter then sizes the card
 * image and its shadow to the screen width and loads the card picture. Image loading starts from a
 * default drawable, which also serves as placeholder, fallback and error image. It then chooses
 * between the bean's local image URL and the card info's picture URL, in an order that depends on
 * the card group. Card group and status, the isZapperCard and isPrivaTraCard flags, and the
 * account region decide the translucent foreground, the pending-activation label and whether the
 * card number shows. Edit mode changes what the holder shows and applies on the next getView.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.BankCardViewBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.oversea.groupview.view.ShadowView;
import com.huawei.wallet.customview.util.CheckBitmapCorruptUtil;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CardFaceImageView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultCardAdapter extends CardBaseAdapter {
    public static final String TAG = "DefaultCardAdapter";

    /**
     * Card status that, for a group 1 card on a China2 account, triggers the pending-activation
     * label.
     */
    public static final int BACKUP_CARD_STATUS = 229;

    /**
     * Card group whose image loading prefers the bean's local image and skips drawing the name and
     * number on the card face.
     */
    public static final int CARD_GROUP_SECONDARY = 2;

    public Context mContext;

    public View.OnClickListener mImageListener;

    /**
     * The adapter's own copy of the cards; the constructor and setCardBeans copy into it, so later
     * changes to the caller's list do not reach the adapter.
     */
    public List<CardViewBean> mCardBeans = new ArrayList<>();

    /**
     * Default card face, set on the image view first and used as placeholder, fallback and error
     * image, except that Zapper cards get their own default.
     */
    public Drawable mDefaultDrawable;

    /**
     * Read by getView and passed to the holder; changing it does not call notifyDataSetChanged.
     */
    public boolean mEditMode = false;

    /**
     * 判断是否为Zapper卡或蓝码卡
     */
    public static boolean isSpecialCardInfo(UniCardInfo cardInfo) {
        return isZapperOrBlueCard(cardInfo);
    }

    /**
     * Returns false only when the account is not China2 and the card is a UniCardInfo in group 1
     * whose status is neither 0 nor 10000; every other case, including a null bean, returns true.
     * getView shows the translucent foreground only on that false result, and only outside edit
     * mode.
     */
    public static boolean isOverseaBankCardUnavailable(CardViewBean bean) {
        LogC.infoWithFlag(TAG, "isOverseaBankCardUnavailable ", false);
        if ((bean != null) && (bean.getOrgData() instanceof UniCardInfo)) {
            LogC.infoWithFlag(TAG, "initOverSeaNotAvailableCardImage view gone", false);
            if (!AccountComonUtil.isChina2()) {
                LogC.infoWithFlag(TAG, "isOverseaBankCardUnavailable oversea account", false);
                UniCardInfo cardInfo = (UniCardInfo)bean.getOrgData();

                if ((cardInfo.getCardGroup() == 1)
                        && (cardInfo.getCardStatus() != 0)
                        && (cardInfo.getCardStatus() != 10000)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Null card info counts as neither kind.
     */
    public static boolean isZapperOrBlueCard(UniCardInfo cardInfo) {
        return ((cardInfo != null) && (cardInfo.isZapperCard() || cardInfo.isPrivaTraCard()));
    }

    /**
     * items must not be null, because addAll throws on null; the context is later cast to Activity
     * in getCardWidth.
     */
    public DefaultCardAdapter(Context context, List<CardViewBean> items, Drawable drawable) {
        mContext = context;
        mCardBeans.clear();
        mCardBeans.addAll(items);
        mDefaultDrawable = drawable;
    }

    @Override
    public int getCardWidth() {
        // The cast requires mContext to be an Activity.
        int screenWidth = UiUtil.getScreenWidthByConfig(((Activity)mContext), mConfiguration);
        int marginL = (int)mContext.getResources().getDimension(R.dimen.margin_l);

        int dimen_8dp = (int)mContext.getResources().getDimension(R.dimen.common_margin_8dp);
        int screenStatus = UiUtil.getScreenStatusByConfig2(mContext, mConfiguration);
        // Status 1 lays two cards side by side with an 8dp gap: a 1080 screen with margin 48 and
        // gap 24 gives (1080 - 96 - 24) / 2 = 480.
        if (screenStatus == 1) {
            return (screenWidth - marginL * 2 - dimen_8dp) / 2;
        }
        // Otherwise a card spans the screen minus both margins, and for isTouristChina accounts
        // the safe side distance is also taken off each side.
        if (!AccountComonUtil.isTouristChina(mContext)) {
            return screenWidth - marginL * 2;
        }
        return screenWidth - marginL * 2 - (UiUtil.getSafeSideDistance() * 2);
    }

    /**
     * Used for secondary-group cards. The bean's local image wins unless its file is reported
     * corrupt; then the card info picture URL is tried. If neither applies, nothing is loaded and
     * the default drawable set by showCardBitmap stays.
     */
    public final void loadCardImage(ImageView cardImage, int position, CardViewBean bean, RequestOptions options) {
        if (!CheckBitmapCorruptUtil.isLocalFileCorrupt(bean.getCardImageUrl())) {
            LogC.infoWithFlag(TAG, "getView position is " + position + " bean.getCardImageUrl() is not null", false);
            WalletImageRequest request =
                new WalletImageRequest(false, "OneCardAdapter_dealCardImg_default_card_image", mContext, cardImage);
            WalletImageLoader.loadImage(request.setUrl(bean.getCardImageUrl()).setRequestOptions(options));
        } else {
            UniCardInfo uniCardInfo = null;
            if ((bean.getOrgData() != null) && (bean.getOrgData() instanceof UniCardInfo)) {
                uniCardInfo = (UniCardInfo)bean.getOrgData();
            }
            if ((uniCardInfo != null) && !TextUtils.isEmpty(uniCardInfo.getPictureUrl())) {
                LogC.infoWithFlag(TAG, "getView position is " + position + " uniCardInfo.getPictureUrl() is not null",
                        false);
                WalletImageRequest request = new WalletImageRequest(false,
                        "OneCardAdapter_dealCardImg_default_card_image", mContext, cardImage);
                WalletImageLoader.loadImage(request.setUrl(uniCardInfo.getPictureUrl()).setRequestOptions(options));
            } else {
                LogC.infoWithFlag(TAG, "getView position is " + position, false);
            }
        }
    }

    public boolean isBankBackupCard(CardViewBean bean) {
        LogC.infoWithFlag(TAG, "isBankBackupCard start", false);
        // Only China2 accounts are checked; a group 1 card with status BACKUP_CARD_STATUS gets the
        // pending-activation label in getView.
        if ((bean != null) && (bean.getOrgData() instanceof UniCardInfo) && AccountComonUtil.isChina2()) {
            UniCardInfo uniCardInfo = (UniCardInfo)bean.getOrgData();
            if ((uniCardInfo.getCardGroup() == 1)
                    && (uniCardInfo.getCardStatus() == BACKUP_CARD_STATUS)) {
                LogC.infoWithFlag(TAG, "isBankBackupCard end: true", false);
                return true;
            }
        }
        LogC.infoWithFlag(TAG, "isBankBackupCard end: false", false);
        return false;
    }

    @Override
    public int getCount() {
        return (mCardBeans == null) ? 0 : mCardBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return (mCardBeans == null) ? null : mCardBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the card, so they shift when setCardBeans changes the list
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewBean bean = mCardBeans.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.default_card_listview_item, null);
            holder = new ViewHolder(mContext, convertView);
        } else {
            // A recycled row is reused only if its holder carries this adapter's TAG; a holder
            // built with another key through the three-argument constructor makes the row be
            // inflated again.
            holder = (ViewHolder)convertView.getTag();
            if (!TAG.equals(holder.tag)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.default_card_listview_item, null);
                holder = new ViewHolder(mContext, convertView);
            }
        }
        // The listener must be set before bind, because bind attaches mClickListener to the card
        // container.
        holder.setImageListener(mImageListener);
        holder.bind(mEditMode, bean);
        // Sizing runs before showCardBitmap, so the image request is issued against the image
        // view's final layout params.
        layoutHolder(holder, position);
        // If the card image view in the layout is not an ImageView, no picture is loaded.
        if (holder.mCardImage instanceof ImageView) {
            showCardBitmap(((ImageView)holder.mCardImage), position, bean);
        }
        // Edit mode always hides the foreground.
        if (!isOverseaBankCardUnavailable(bean) && !mEditMode) {
            holder.mCardForeground.setVisibility(View.VISIBLE);
        } else {
            holder.mCardForeground.setVisibility(View.GONE);
        }

        // Other cards have the label hidden, so a recycled row does not keep it.
        if (isBankBackupCard(bean)) {
            holder.mRightStatusText.setVisibility(View.VISIBLE);
            String text = mContext.getResources().getString(R.string.eid_pending_activation);
            holder.mRightStatusText.setText(text);
        } else {
            holder.mRightStatusText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Used for all non-secondary cards. The card info picture URL wins; next comes the bean's
     * local image, if its file is not reported corrupt. Otherwise the default drawable remains.
     */
    public final void loadImageForInfo(UniCardInfo cardInfo, ImageView cardImage, int position, CardViewBean bean,
        RequestOptions options) {
        if ((cardInfo != null) && !TextUtils.isEmpty(cardInfo.getPictureUrl())) {
            LogC.infoWithFlag(TAG, "getView position is " + position + " uniCardInfo.getPictureUrl() is not null",
                    false);
            WalletImageRequest request = new WalletImageRequest(false, "DefaultCardAdapter_loadImage_default_card_image",
                    mContext, cardImage);
            WalletImageLoader.loadImage(request.setUrl(cardInfo.getPictureUrl()).setRequestOptions(options));
        } else if (!CheckBitmapCorruptUtil.isLocalFileCorrupt(bean.getCardImageUrl())) {
            LogC.infoWithFlag(TAG, "getView position is " + position + " bean.getCardImageUrl() is not null", false);
            WalletImageRequest request = new WalletImageRequest(false, "OneCardAdapter_setViewParams_default_card_image",
                    mContext, cardImage);
            WalletImageLoader.loadImage(request.setUrl(bean.getCardImageUrl()).setRequestOptions(options));
        } else {
            LogC.infoWithFlag(TAG, "getView position is " + position, false);
        }
    }

    /**
     * Does nothing when the image view has no layout params; the casts assume RelativeLayout
     * params for both the image view and the shadow view.
     */
    public void layoutHolder(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.mCardImage.getLayoutParams();
        if (params != null) {
            int cardWidth = getCardWidth();
            int cardHeight = getHeightForWidth(cardWidth);
            params.width = cardWidth;
            params.height = cardHeight;
            holder.mCardImage.setLayoutParams(params);

            RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams)holder.mShadowView.getLayoutParams();

            int shadowWidth = cardWidth;
            // The shadow matches the card width, is taller by padding_l, and is centred
            // horizontally.
            int shadowHeight = cardHeight + (int)mContext.getResources().getDimension(R.dimen.padding_l);
            shadowParams.width = shadowWidth;
            shadowParams.height = shadowHeight;
            shadowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.mShadowView.setLayoutParams(shadowParams);

            // The background shape shows under every card but the last, only when separators are
            // on and there are at least two cards: with three cards, positions 0 and 1 get it.
            if (mSeparatorVisible && (mCardBeans.size() > 1) && (position != mCardBeans.size() - 1)) {
                holder.mCardImageShape.setLayoutParams(params);
                holder.mCardImageShape.setImageResource(R.drawable.card_package_item_bg);
                holder.mCardImageShape.setVisibility(View.VISIBLE);
            } else {
                holder.mCardImageShape.setVisibility(View.GONE);
            }

            // Card number text is capped at two thirds of the card width: 480 gives 320.
            int maxWidth = cardWidth * 2 / 3;
            holder.mCardNumberText.setMaxWidth(maxWidth);
        }
    }

    /**
     * Replaces the contents of the adapter's own list, then refreshes the view.
     */
    public void setCardBeans(List<CardViewBean> items) {
        mCardBeans.clear();
        mCardBeans.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The new mode appears only on the next getView.
     */
    public void setEditMode(boolean isEditMode) {
        mEditMode = isEditMode;
    }

    public final void showCardBitmap(ImageView cardImage, int position, CardViewBean bean) {
        // The default drawable is set before any check, so a recycled view does not keep the
        // previous card's picture, even when the bean is null.
        cardImage.setImageDrawable(mDefaultDrawable);
        if (bean == null) {
            LogC.errorWithFlagRaw(TAG, "showCardBitmap CardViewBean is null", false);
            return;
        }
        if (!TextUtils.isEmpty(bean.getCardName())) {
            cardImage.setContentDescription(bean.getCardName());
        }
        UniCardInfo cardInfo = null;
        if ((bean.getOrgData() != null) && (bean.getOrgData() instanceof UniCardInfo)) {
            cardInfo = (UniCardInfo)bean.getOrgData();
        }

        Drawable defaultDrawable = mDefaultDrawable;
        if ((cardInfo != null) && cardInfo.isZapperCard()) {
            // 如果是Zapper卡，默认图换成Zapper卡默认图
            defaultDrawable = mContext.getResources()
                    .getDrawable(ResourceUtil.getDrawableId(mContext, "default_zapper_card"));
        }

        // The same drawable covers loading, a null URL and a failed load.
        RequestOptions requestOptions =
            new RequestOptions().placeholder(defaultDrawable).fallback(defaultDrawable).error(defaultDrawable);

        // Secondary-group cards return here, so they never get the name and number drawn on the
        // card face.
        if ((cardInfo != null) && (cardInfo.getCardGroup() == CARD_GROUP_SECONDARY)) {
            loadCardImage(cardImage, position, bean, requestOptions);
            return;
        }
        // 如果是Zapper or blue code，在卡面上显示卡名和卡号
        if (isZapperOrBlueCard(cardInfo) && (cardImage instanceof CardFaceImageView)) {
            ((CardFaceImageView)cardImage).setCardName(cardInfo.getName());
            ((CardFaceImageView)cardImage).setCardNum(cardInfo.getCardNum());
        }
        loadImageForInfo(cardInfo, cardImage, position, bean, requestOptions);
    }

    @Override
    public void setImageListener(View.OnClickListener clickListener) {
        mImageListener = clickListener;
    }

    /**
     * Holds a row's views, found once in the constructor and stored as the row's tag; the tag
     * field records which adapter built the holder, so getView can decide whether the row can be
     * reused.
     */
    public static class ViewHolder {
        public View mCardImage;

        public TextView mNameText;

        public TextView mDescriptionText;

        public TextView mStatusText;

        public Button mActionButton;

        public TextView mCardNumberText;

        public RelativeLayout mBottomView;

        public RelativeLayout mCardContainer;

        public ImageView mCardImageShape;

        public Context mContext;

        /**
         * Set by bind and read by bindCardInfo, setCardImage and bindCardNumber, so those methods
         * depend on bind having run.
         */
        public CardViewBean mCardBean = null;

        public View.OnClickListener mClickListener = null;

        public String tag = TAG;

        public ImageView mAngleImage;

        public ShadowEngineView mShadowView;

        public ShadowView mCardForeground;

        public TextView mRightStatusText;

        public ViewHolder(Context context, View view) {
            mContext = context;
            mCardContainer = (RelativeLayout)view.findViewById(R.id.card_image_rl);
            mCardImage = view.findViewById(R.id.default_card_image);
            mCardImageShape = (ImageView)view.findViewById(R.id.default_card_image_shape);
            mAngleImage = (ImageView)view.findViewById(R.id.angle_default_image);
            mCardForeground = (ShadowView)view.findViewById(R.id.card_foreground);
            mStatusText = (TextView)view.findViewById(R.id.txtStatus);

            // The foreground is a white layer at 40% opacity that getView shows or hides.
            mCardForeground.setBackgroundColor(context.getResources().getColor(R.color.white));
            mCardForeground.setAlpha(0.4f);

            // The status label background is mirrored for right-to-left layouts.
            if (UiUtil.isRtlLayout()) {
                mStatusText.setBackground(
                    context.getResources().getDrawable(R.drawable.bg_activity_card_left_status));
            } else {
                mStatusText.setBackground(
                    context.getResources().getDrawable(R.drawable.bg_activity_card_status));
            }

            if (!AccountComonUtil.isTouristChina(mContext)) {
                mAngleImage.setImageResource(R.drawable.ic_overseas_default_angel);
            } else {
                mAngleImage.setImageResource(R.drawable.img_angle_default_detail);
            }
            mCardNumberText = (TextView)view.findViewById(R.id.default_card_number);
            mBottomView = (RelativeLayout)view.findViewById(R.id.viewBottom);
            mNameText = (TextView)view.findViewById(R.id.txtName);
            mDescriptionText = (TextView)view.findViewById(R.id.txtDes01);
            mActionButton = (Button)view.findViewById(R.id.btnClick);
            mShadowView = view.findViewById(R.id.shadow_view);
            mRightStatusText = view.findViewById(R.id.default_card_right_status);
            // Storing the holder as the view tag lets getView fetch it from a recycled row.
            view.setTag(this);
        }

        /**
         * Holders built with a key other than TAG fail the check in getView and are not reused
         * there.
         */
        public ViewHolder(Context context, View view, String key) {
            this(context, view);
            tag = key;
        }

        /**
         * In edit mode only the minor text shows, in the number field, with its size and colour
         * ignored. In normal mode the bottom area shows main and minor text. The container's
         * description joins main and minor text with a space, so 'Card A' and '1234' give 'Card A
         * 1234'; if only one is present, that one is used. mCardBean must be set already, since
         * isDefault is read from it.
         */
        public final void bindCardInfo(boolean isEditMode, BankCardViewBean cardBean) {
            String contentDescription = "";
            if (isEditMode) {
                mCardNumberText.setVisibility(View.VISIBLE);
                setTextInfo(mCardNumberText, cardBean.getMinorInfo(), true);
                if (cardBean.getMinorInfo() != null) {
                    contentDescription = cardBean.getMinorInfo().getContent();
                }
            } else {
                mBottomView.setVisibility(View.VISIBLE);
                setTextInfo(mNameText, cardBean.getMainInfo(), false);
                setTextInfo(mDescriptionText, cardBean.getMinorInfo(), false);
                mDescriptionText.setVisibility(View.VISIBLE);
                // Hidden first, so a recycled row does not keep a button from an earlier card; it
                // reappears only when the right button has content.
                mActionButton.setVisibility(View.GONE);
                if ((cardBean.getRightButton() != null)
                        && !TextUtils.isEmpty(cardBean.getRightButton().getContent())) {
                    mActionButton.setVisibility(View.VISIBLE);
                    mActionButton.setText(cardBean.getRightButton().getContent());
                    mActionButton.setOnClickListener(cardBean.getRightButton().getClickListener());
                }
                if (cardBean.getMainInfo() != null) {
                    contentDescription = cardBean.getMainInfo().getContent();
                }
                if (cardBean.getMinorInfo() != null) {
                    if (TextUtils.isEmpty(contentDescription)) {
                        contentDescription = cardBean.getMinorInfo().getContent();
                    } else {
                        contentDescription =
                            contentDescription + " " + cardBean.getMinorInfo().getContent();
                    }
                }
            }
            UiUtil.setContentDescriptionWithPrefix(
                mContext, mCardContainer, mCardBean.isDefault(), contentDescription);
        }

        public final void setCardImage(ImageView mImage) {
            if (mCardBean == null) {
                return;
            }
            UiUtil.setCardIconVisibility(mCardBean, mImage);
        }

        /**
         * Bank beans with UniCardInfo show the number in the card's parsed font colour. After
         * that, Zapper and PrivaTra cards have the number hidden, whatever bindCardInfo set. Other
         * beans just show the number.
         */
        public final void bindCardNumber(boolean isEditMode) {
            if (mCardBean == null) {
                return;
            }
            UniCardInfo cardInfo = null;
            if (mCardBean instanceof BankCardViewBean) {
                BankCardViewBean bean = ((BankCardViewBean)mCardBean);
                if ((mCardBean.getOrgData() != null) && (mCardBean.getOrgData() instanceof UniCardInfo)) {
                    mCardNumberText.setText(mCardBean.getCardNumber());
                    mCardNumberText.setVisibility(View.VISIBLE);
                    cardInfo = ((UniCardInfo)mCardBean.getOrgData());
                    int fontColor = UniCardInfo.parseFontColor(cardInfo.getFontColor());
                    mCardNumberText.setTextColor(fontColor);
                }
                bindCardInfo(isEditMode, bean);
                mCardNumberText.setVisibility(
                    isSpecialCardInfo(cardInfo)
                        ? View.GONE
                        : mCardNumberText.getVisibility());
            } else {
                mCardNumberText.setText(mCardBean.getCardNumber());
                mCardNumberText.setVisibility(View.VISIBLE);
            }
        }

        public final void bindTrafficStatus(CardViewBean cardViewBean, TextView textView) {
            if ((cardViewBean == null) || (textView == null)){
                return;
            }
            // Checked in order: to-be-activated, then new, then cloud. Only the cloud state
            // uses a different background.
            textView.setBackground(mContext.getResources().getDrawable(UiUtil.isRtlLayout()
                ? R.drawable.bg_activity_card_left_status : R.drawable.bg_activity_card_status));
            if (cardViewBean.isTrafficActivityCard()) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(mContext.getResources().getString(R.string.transportation_to_be_activited));
            } else if (cardViewBean.isNewOpenTrafficActivityCard()) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("New");
            } else if (cardViewBean.isTrafficCloudCard()) {
                textView.setVisibility(View.VISIBLE);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cloud_card_status));
                textView.setText(mContext.getResources().getString(R.string.transportation_cloud_card_global));
            } else {
                // Cleared and hidden, so a recycled label does not keep an earlier status.
                textView.setVisibility(View.GONE);
                textView.setText("");
            }
        }

        /**
         * Order matters: the bottom view is hidden before bindCardNumber, which shows it again
         * only for bank beans outside edit mode. Clearing the colour filter for other cards keeps
         * a reused row from staying grey.
         */
        public void bind(boolean isEditLayout, CardViewBean cardBean) {
            mCardBean = cardBean;
            if (mCardBean != null && mCardBean.getShouldRemoveColor()) {
                if (mCardImage instanceof ImageView) {
                    ImageUtil.setGrayscale((ImageView)mCardImage);
                }
            } else if (mCardImage instanceof ImageView) {
                ((ImageView)mCardImage).clearColorFilter();
            }
            mCardContainer.setTag(mCardBean);
            mCardContainer.setOnClickListener(mClickListener);

            setCardImage(mAngleImage);
            mBottomView.setVisibility(View.GONE);
            bindCardNumber(isEditLayout);
            bindTrafficStatus(cardBean, mStatusText);
        }

        /**
         * Returns early on a null view, null info or empty content, leaving the view's earlier
         * text and visibility unchanged. A text size of 0 means no size is set, and ignoreStyle
         * skips both size and colour.
         */
        public final void setTextInfo(TextView view, CardTextInfo cardTextInfo, boolean ignoreStyle) {
            if (view == null) {
                LogC.error(TAG, "Failed to setTextView for view == null");
                return;
            }
            if (cardTextInfo == null) {
                LogC.error(TAG, "Failed to setTextView for cardTextInfo == null");
                return;
            }
            if (TextUtils.isEmpty(cardTextInfo.getContent())) {
                LogC.error(TAG, "Failed to setTextView for text isEmpty");
                return;
            }
            if ((cardTextInfo.getTextSize() != 0) && !ignoreStyle)  {
                view.setTextSize(cardTextInfo.getTextSize());
            }
            if ((cardTextInfo.getTextColor() != null) && !ignoreStyle) {
                view.setTextColor(cardTextInfo.getTextColor());
            }
            view.setText(cardTextInfo.getContent());
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Only stored; bind then attaches it to the card container.
         */
        public void setImageListener(View.OnClickListener listener) {
            mClickListener = listener;
        }
    }
}
