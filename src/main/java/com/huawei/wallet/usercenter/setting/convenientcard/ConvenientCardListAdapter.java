/*
 * Adapter for a RecyclerView that lets the user pick one card as the convenient card of a single
 * type (off-screen or dual-click), showing each card as a row with image, title, optional subtitle
 * and radio button, plus footer rows with a fold label. setData supplies the list;
 * onCreateViewHolder picks the footer or item layout from the row's card group, and
 * onBindViewHolder hands the row to bindFooter or bindItem. Row images come either from the image
 * loader (access cards with picture data) or from a decoded file or resource bitmap.
 * selectedPosition is shared state: bindItem records the checked row as it binds, selectItem moves
 * the flag between cards and refreshes both rows, and clicks are forwarded to the registered
 * OnItemClickListener.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConvenientCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int CARD_GROUP_ACCESS = 4;
    public static final int CARD_GROUP_SIX = 6;
    public static final int CONVENIENT_TYPE_DUAL_CLICK = 2;
    public static final int CONVENIENT_TYPE_OFF_SCREEN = 1;
    public static final int MSG_REFRESH_IMAGE = 10;
    /**
     * View-type values are compared directly against a card's group in getItemViewType, so a list
     * entry whose group is -103 becomes a footer row and one whose group is -101 a plain item row.
     */
    public static final int TYPE_FOOTER = -103;
    public static final int TYPE_ITEM = -101;
    public static final int TYPE_OTHER = -102;
    public static final String TAG = "CCard_" + ConvenientCardListAdapter.class.getSimpleName();
    public Context context;
    public List<CardListItem> cardList;
    public LayoutInflater inflater;
    public OnItemClickListener itemClickListener;
    /**
     * -1 means no row is selected; bindItem overwrites it with every checked row it binds and
     * selectItem with each in-range new selection.
     */
    public int selectedPosition = -1;
    /**
     * 1 selects the off-screen flag and 2 the dual-click flag in bindItem; any other value logs an
     * error and leaves every radio button unchecked.
     */
    public int convenientType = -1;
    /**
     * Indexed by getAccessPicRes: 0 to 2 are the named defaults, 3 to 8 the select images and 9 to
     * 14 the new images, so address types 3 to 8 plus 6 land on the new set.
     */
    public int[] accessPicResIds = {R.drawable.access_home_img, R.drawable.access_xiaoqu_img, R.drawable.access_company_img, R.drawable.accesss_edit_select_big1, R.drawable.accesss_edit_select_big2, R.drawable.accesss_edit_select_big3, R.drawable.accesss_edit_select_big4, R.drawable.accesss_edit_select_big5, R.drawable.accesss_edit_select_big6, R.drawable.accesss_edit_new_big1, R.drawable.accesss_edit_new_big2, R.drawable.accesss_edit_new_big3, R.drawable.accesss_edit_new_big4, R.drawable.accesss_edit_new_big5, R.drawable.accesss_edit_new_big6};

    public ConvenientCardListAdapter(Context context, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.convenientType = type;
    }

    /**
     * Tries sources in priority order: a drawable named by CARDPICTUREID, then the EMUI10PicUrl
     * address, then picUrl[0]. Returns false when the info is null or no source is usable, which
     * tells setScaleCardImage to fall back to its own bitmap decoding.
     */
    public final boolean loadAccessCardImage(ImageView imageView, TACardInfo queryTACardInfo) {
        if (queryTACardInfo == null) {
            return false;
        }
        String jsonStr = queryTACardInfo.getJsonData();
        String passType = queryTACardInfo.getPassType();
        String cardPictureID = WhiteCardUtils.getCommonFieldValueByPassType(jsonStr, passType, "CARDPICTUREID");
        String emuiPicUrl = WhiteCardUtils.getCommonFieldValueByPassType(jsonStr, passType, "EMUI10PicUrl");
        String pictureUrl = WhiteCardUtils.getCommonFieldValueByPassType(jsonStr, passType, "picUrl[0]");
        if (!StringUtil.isEmpty(cardPictureID, true)) {
            // getIdentifier with null type and package only resolves a fully qualified
            // "package:type/name" string, and it yields 0 when nothing matches, in which case the
            // URL sources are tried.
            int picResId = this.context.getResources().getIdentifier(cardPictureID, null, null);
            if (picResId != 0) {
                RequestOptions options = new RequestOptions().placeholder(picResId).fallback(picResId).error(picResId);
                WalletImageLoader.loadImage(new WalletImageRequest("ConvenientCardListAdapter_accessCardloadUrlImg_imageView", this.context, imageView).setResId(picResId).setRequestOptions(options));
                return true;
            }
        }
        // For URL loads the generic access card picture doubles as placeholder, fallback and error
        // image, so a failed download still shows a card.
        RequestOptions options2 = new RequestOptions().placeholder(R.drawable.accesscard_default_pic).fallback(R.drawable.accesscard_default_pic).error(R.drawable.accesscard_default_pic);
        if (!StringUtil.isEmpty(emuiPicUrl, true)) {
            WalletImageLoader.loadImage(new WalletImageRequest("ConvenientCardListAdapter_accessCardloadUrlImg_imageView", this.context, imageView).setUrl(emuiPicUrl).setRequestOptions(options2));
            return true;
        } else if (!StringUtil.isEmpty(pictureUrl, true)) {
            WalletImageLoader.loadImage(new WalletImageRequest("ConvenientCardListAdapter_accessCardloadUrlImg_imageView", this.context, imageView).setUrl(pictureUrl).setRequestOptions(options2));
            return true;
        } else {
            LogC.info(TAG, "pictureUrlOld is null, and not load imageView.");
            return false;
        }
    }

    /**
     * Only group 1 gets the last four digits wrapped in the bank card number format string;
     * bindItem calls this only for that group.
     */
    public final String getFpanText(CardListItem item) {
        if (item.getCardGroup() != 1) {
            return item.getFpanFour();
        }
        return this.context.getString(R.string.bankcard_nfc_card_num_show, item.getFpanFour());
    }

    @Override
    public int getItemCount() {
        List<CardListItem> list = this.cardList;
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int cardGroup = getItem(position).getCardGroup();
        // Every group other than the two view-type values maps to TYPE_OTHER, which still inflates
        // the normal item layout.
        return cardGroup == TYPE_FOOTER ? TYPE_FOOTER : cardGroup == TYPE_ITEM ? TYPE_ITEM : TYPE_OTHER;
    }

    public final CardListItem getItem(int position) {
        return this.cardList.get(position);
    }

    public final String getDisplayText(CardListItem item) {
        // Groups 4 and 6 show the last-four field as their title; all other groups show the card
        // name.
        return (item.getCardGroup() == CARD_GROUP_ACCESS || item.getCardGroup() == CARD_GROUP_SIX) ? item.getFpanFour() : item.getName();
    }

    /**
     * Chooses a default drawable by card group, then decodes it at reduced size. For group 6 it
     * instead hands a RereshHandler wrapping the view to PassPictureManager together with the
     * local path, so a Bitmap later delivered to that handler as MSG_REFRESH_IMAGE replaces the
     * image.
     */
    public final Bitmap getDefaultBitmap(CardListItem item, String tempPath, ImageView imageView) {
        Resources res = this.context.getResources();
        int mDefaultImageResId = 0;
        if (item.getCardGroup() == 2) {
            mDefaultImageResId = R.drawable.bus_card_default;
        } else if (item.getCardGroup() == CARD_GROUP_ACCESS) {
            mDefaultImageResId = getAccessPicRes(item);
        } else if (item.getCardGroup() == CARD_GROUP_SIX) {
            PassPictureManager.getInstance().loadSwipeAndDefaultPassImage(this.context, new RereshHandler(imageView), imageView, tempPath, false);
        } else {
            mDefaultImageResId = getDefaultImageRes(item);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, mDefaultImageResId, options);
        // A fixed sample size of 4 divides both sides by four, so an 800x500 drawable decodes to
        // 200x125, one sixteenth of the pixels.
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, mDefaultImageResId, options);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the method returns null and the caller sets a null bitmap,
            // leaving the view empty.
            LogC.error(TAG, "getDefaultImageView OutOfMemoryError");
        }
        return bitmap;
    }

    public final int getDefaultImageRes(CardListItem item) {
        // Group 3 always uses the eID image; every group without a more specific branch gets the
        // bank card default.
        if (item.getCardGroup() == 3) {
            return R.drawable.img_eid_info_with_card;
        }
        return R.drawable.bank_card_default_pic;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public boolean isFooter(int position) {
        return getItemViewType(position) == TYPE_FOOTER;
    }

    public final boolean loadAccessCardIfNeeded(CardListItem item, ImageView imageView, RelativeLayout layout) {
        if (item == null || imageView == null) {
            return false;
        }
        String aid = item.getAid();
        // The TA lookup by AID happens before the group test, so it runs for every card that
        // reaches this method, not only access cards.
        TACardInfo queryTACardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(aid);
        if (item.getCardGroup() == CARD_GROUP_ACCESS) {
            return loadAccessCardImage(imageView, queryTACardInfo);
        }
        return false;
    }

    public final void bindFooter(CardListItem item, @NonNull CardItemViewHolder holder, int position) {
        // The extend object carries the footer state; true shows the "more" label with a down
        // arrow, false the pack-up label with an up arrow, and any non-Boolean value leaves the
        // footer views as they were.
        Object expandObject = item.getExtendObj();
        if (expandObject instanceof Boolean) {
            if (((Boolean) expandObject).booleanValue()) {
                holder.foldText.setText(R.string.more);
                holder.foldImage.setImageResource(R.drawable.ic_public_down);
                return;
            }
            holder.foldText.setText(R.string.wallet_clone_add_list_pack_up_global);
            holder.foldImage.setImageResource(R.drawable.ic_public_up);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        LogC.infoWithFlag(TAG, "onBindViewHolder position:" + position, false);
        // onCreateViewHolder only ever creates CardItemViewHolder, so this check passes for every
        // holder this adapter produced.
        if (holder instanceof CardItemViewHolder) {
            CardItemViewHolder cardHolder = (CardItemViewHolder) holder;
            CardListItem item = this.cardList.get(position);
            if (item == null) {
                LogC.error(TAG, "cardItem == null");
                return;
            }
            // The holder's own view type decides the binding, because a footer holder has only the
            // fold views and an item holder only the card views; the others stay null.
            if (cardHolder.viewType == TYPE_FOOTER) {
                bindFooter(item, cardHolder, position);
            } else {
                bindItem(item, cardHolder, position);
            }
            // The listener captures the position as bound, so the index passed to onItemClick is
            // the one from the last bind of this holder.
            cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(ConvenientCardListAdapter.TAG, "onClick position= " + position + " mSelectedItemPosition:" + ConvenientCardListAdapter.this.getSelectedPosition(), false);
                    if (ConvenientCardListAdapter.this.itemClickListener != null) {
                        ConvenientCardListAdapter.this.itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogC.infoWithFlag(TAG, "onCreateViewHolder  viewType:" + viewType, false);
        // TYPE_FOOTER gets the footer layout; TYPE_ITEM and TYPE_OTHER both get the card item
        // layout.
        return new CardItemViewHolder(viewType == TYPE_FOOTER ? this.inflater.inflate(R.layout.convenient_card_list_footer, parent, false) : this.inflater.inflate(R.layout.convenient_card_list_item, parent, false), viewType);
    }

    public final void bindItem(CardListItem item, @NonNull CardItemViewHolder holder, int position) {
        setScaleCardImage(item, holder.cardImage, null);
        holder.titleText.setText(getDisplayText(item));
        if (item.getCardGroup() == 1) {
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.subTitleText.setText(getFpanText(item));
        } else {
            holder.subTitleText.setVisibility(View.GONE);
        }
        boolean isDefault = false;
        // The radio state reflects only the flag matching this adapter's convenientType, so the
        // same card can be checked in one list and unchecked in the other.
        int i = this.convenientType;
        if (i == 1) {
            isDefault = item.isOffScreenConvenientCard();
        } else if (i == 2) {
            isDefault = item.isDualClickConvenientCard();
        } else {
            LogC.errorWithFlagRaw(TAG, "onBindViewHolder error type", false);
        }
        LogC.infoWithFlag(TAG, "onBindViewHolder isDefault:" + isDefault, false);
        holder.radioButton.setChecked(isDefault);
        // Binding a checked row records it as the selection, so after setData the selection is
        // rediscovered as checked rows scroll into view.
        if (isDefault) {
            this.selectedPosition = position;
        }
        // The first row hides its separator so no divider sits above the list.
        holder.separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears the flag of the given type on the previously selected card, sets it on the new one,
     * and rebinds both rows. For example, with row 2 selected, selectItem(5, 1) clears card 2's
     * off-screen flag, sets card 5's, notifies rows 2 and 5 and stores 5. cardList must already be
     * set. An out-of-range new position still clears the old card but keeps selectedPosition
     * pointing at it.
     */
    public void selectItem(int newSelectedPosition, int type) {
        LogC.infoWithFlag(TAG, "selectItem position:" + newSelectedPosition + ", convenientType=" + type, false);
        int i = this.selectedPosition;
        if (i >= 0 && i < this.cardList.size()) {
            CardListItem oldCard = this.cardList.get(this.selectedPosition);
            setConvenientCard(oldCard, type, false);
            notifyItemChanged(this.selectedPosition);
        }
        if (newSelectedPosition >= 0 && newSelectedPosition < this.cardList.size()) {
            CardListItem newCard = this.cardList.get(newSelectedPosition);
            setConvenientCard(newCard, type, true);
            notifyItemChanged(newSelectedPosition);
            this.selectedPosition = newSelectedPosition;
        }
    }

    /**
     * A null card is ignored; type values other than 1 and 2 only log an error and change nothing.
     */
    public final void setConvenientCard(CardListItem card, int convenientCardType, boolean set) {
        if (card == null) {
            return;
        }
        if (convenientCardType == 2) {
            card.setConvenientDualClickCard(set);
        } else if (convenientCardType == 1) {
            card.setConvenientOffScreenCard(set);
        } else {
            LogC.errorWithFlagRaw(TAG, "setConvenientCard error cardType", false);
        }
    }

    public void setData(List<CardListItem> list) {
        LogC.infoWithFlag(TAG, "setData", false);
        // The list is kept by reference and fully redrawn; selectedPosition is not reset here.
        this.cardList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Picks the default access card image from the card's address type and the TA new-card flag,
     * which stays "0" when no TA record exists. With flag 2 and address "4" the index is 10, a new
     * image. Without flag 2, address "4" gives index 4, a select image, and "20" gives index 3. A
     * null or small address type, or a non-numeric flag or address, falls through to indexing by
     * item.getType().
     */
    public final int getAccessPicRes(CardListItem item) {
        String aid = item.getAid();
        TACardInfo mCurTACardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(aid);
        String isNewCard = "0";
        if (mCurTACardInfo != null) {
            isNewCard = mCurTACardInfo.getNewCardFlag();
        }
        try {
            // Flag value 2 maps address types 3..8 onto the accesss_edit_new_big images
            if (item.getAddressType() != null && !StringUtil.isEmpty(isNewCard, true) && Integer.parseInt(isNewCard) == 2 && Integer.parseInt(item.getAddressType()) > 2 && Integer.parseInt(item.getAddressType()) < 9) {
                return this.accessPicResIds[Integer.parseInt(item.getAddressType()) + 6];
            } else if (item.getAddressType() != null && Integer.parseInt(item.getAddressType()) > 2 && Integer.parseInt(item.getAddressType()) < 15) {
                return this.accessPicResIds[Integer.parseInt(item.getAddressType())];
            } else {
                if (item.getAddressType() != null && Integer.parseInt(item.getAddressType()) >= 15) {
                    return this.accessPicResIds[3];
                }
                LogC.errorWithFlagRaw(TAG, "setDefaultAccessPic no find getAddressType", false);
            }
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "setDefaultAccessPic NumberFormatException", false);
        }
        return this.accessPicResIds[item.getType()];
    }

    /**
     * Access cards that loadAccessCardIfNeeded handles are drawn by the image loader and skip the
     * rest. Bus cards take their path from the cover-aware picture manager, and other cards use
     * their stored icon path. The file is decoded at a sample size scaled to the card image width,
     * and the default bitmap is used when decoding yields nothing.
     */
    public final void setScaleCardImage(CardListItem item, ImageView imageView, RelativeLayout layout) {
        String cardIconLocalPath;
        Bitmap bitmap;
        if (item == null || imageView == null) {
            return;
        }
        try {
            if (!loadAccessCardIfNeeded(item, imageView, layout)) {
                if (item.isGroupTypeBus()) {
                    String productId = item.getProductId();
                    cardIconLocalPath = CardPicRescManager.getInstance(this.context).getCardPicPath(productId, TrafficCoverProductsUtils.getCoverId(this.context, productId));
                } else {
                    cardIconLocalPath = item.getCardIconLocalPath();
                }
                Bitmap bitmap2 = null;
                if (cardIconLocalPath != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    float width = this.context.getResources().getDimension(R.dimen.card_image_width);
                    BitmapFactory.decodeFile(cardIconLocalPath, options);
                    // The sample size is the file width divided by the target width and truncated,
                    // so a 1200 px wide file with a 300 px target gives 4. Results of 1 or less
                    // decode at full size, since BitmapFactory treats values of 1 or below as 1.
                    options.inSampleSize = (int) (((float) options.outWidth) / width);
                    options.inJustDecodeBounds = false;
                    try {
                        bitmap2 = BitmapFactory.decodeFile(cardIconLocalPath, options);
                    } catch (OutOfMemoryError e) {
                        LogC.error(TAG, "setScaleCardImage OutOfMemoryError");
                    }
                }
                Bitmap img = bitmap2;
                // Group 3 always takes the default bitmap, even when its file decoded.
                if (img == null || item.getCardGroup() == 3) {
                    bitmap = getDefaultBitmap(item, cardIconLocalPath, imageView);
                } else {
                    bitmap = img;
                }
                imageView.setImageBitmap(bitmap);
            }
        } catch (RuntimeException e2) {
            LogC.infoWithFlag(TAG, "setScaleCardImage RuntimeException", false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Refreshes an ImageView when an asynchronous image arrives. The view is held weakly so queued
     * messages don't keep a recycled row alive. The no-argument Handler constructor ties it to the
     * looper of the thread that creates it, here the binding thread.
     */
    public static class RereshHandler extends Handler {
        public WeakReference<ImageView> activityRef;

        public RereshHandler(ImageView view) {
            this.activityRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_REFRESH_IMAGE messages whose obj is a Bitmap are applied, and only while
            // the view has not been collected.
            if (msg.what == ConvenientCardListAdapter.MSG_REFRESH_IMAGE) {
                WeakReference<ImageView> weakReference = this.activityRef;
                if (weakReference == null) {
                    LogC.infoWithFlag(ConvenientCardListAdapter.TAG, "CardAnimImageView the cardImageView is null", false);
                } else if (msg.obj instanceof Bitmap) {
                    ImageView iv = weakReference.get();
                    if (iv != null) {
                        LogC.infoWithFlag(ConvenientCardListAdapter.TAG, "CardAnimImageView iv is not null and setbitmap", false);
                        Bitmap bitmap = (Bitmap) msg.obj;
                        iv.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Caches the row's views by layout: footer holders fill only the fold text and image, item
     * holders only the card image, texts, radio button and separator. The viewType field records
     * which set is valid.
     */
    public class CardItemViewHolder extends RecyclerView.ViewHolder {
        public HwRadioButton radioButton;
        public View separator;
        public TextView foldText;
        public ImageView foldImage;
        public ImageView cardImage;
        public TextView titleText;
        public TextView subTitleText;
        public View itemView;
        public int viewType;

        public CardItemViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.itemView = itemView;
            if (viewType == ConvenientCardListAdapter.TYPE_FOOTER) {
                this.foldText = (TextView) itemView.findViewById(R.id.card_list_fold_text);
                this.foldImage = (ImageView) itemView.findViewById(R.id.card_list_fold_image);
                return;
            }
            this.cardImage = (ImageView) itemView.findViewById(R.id.iv_card_image);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_card_title);
            this.subTitleText = (TextView) itemView.findViewById(R.id.tv_card_sub_title);
            this.radioButton = (HwRadioButton) itemView.findViewById(R.id.btn_radio_select);
            this.separator = itemView.findViewById(R.id.item_separator);
        }
    }
}
