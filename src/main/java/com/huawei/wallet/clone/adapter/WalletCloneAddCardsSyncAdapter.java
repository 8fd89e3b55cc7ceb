/*
 * Turns a list of WalletCloneCardsEntity objects into RecyclerView rows of three kinds: card rows,
 * group-title rows and a bottom "more / pack up" row. getItemViewType picks the kind from each
 * entity's flags. onCreateViewHolder inflates a layout for it. onBindViewHolder then hands off to
 * bindCardsHolder or bindBottomHolder. Selection lives on the entities through setHasSel and is
 * mirrored in each row's CheckBox; toggles are reported to IAddItemClickListener. The bottom row's
 * look comes from bottomClickFlag, which the host sets with setBottomClickFlag, and its clicks go
 * to MoreOrPackUpListener.
 */
package com.huawei.wallet.clone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class WalletCloneAddCardsSyncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "CLONE_" + WalletCloneAddCardsSyncAdapter.class.getSimpleName();

    public final Context context;

    /**
     * The caller's list as passed to the constructor; toggleCardSelection changes the selection
     * flag of its entries in place.
     */
    public final List<WalletCloneCardsEntity> cardsItemList;

    public MoreOrPackUpListener moreOrPackUpListener;

    public IAddItemClickListener itemClickListener;

    /**
     * Drives the bottom row: 1 shows the "more" text with a down arrow, 2 shows "pack up" with an
     * up arrow, and any other value, including the default 0, hides it.
     */
    public int bottomClickFlag = 0;

    /**
     * Card rows and group-title rows share one layout but keep separate types, so their recycled
     * holders never mix.
     */
    public static final int viewTypeCard = 1;

    public static final int viewTypeBottom = 2;

    public static final int viewTypeGroupTitle = 3;


    /**
     * Called after a row's selection flips, with the entity's new selected state and the position
     * bound to that row.
     */
    public interface IAddItemClickListener {
        void onItemSelectChanged(boolean isChecked, int position);
    }

    public WalletCloneAddCardsSyncAdapter(Context context, List<WalletCloneCardsEntity> cardsList) {
        this.context = context;
        this.cardsItemList = cardsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Group titles reuse the card layout; bindCardsHolder hides the card part for them.
        if (viewType == viewTypeCard || viewType == viewTypeGroupTitle) {
            View view = inflater.inflate(R.layout.wallet_clone_add_cards_sync, parent, false);
            return new CardsViewHolder(view);
        } else if (viewType == viewTypeBottom) {
            View view = inflater.inflate(R.layout.wallet_clone_add_cards_sync_bottom_view, parent, false);
            return new BottomViewHolder(view);
        } else {
            // Any other view type gets a bare View with no bindings.
            return new EmptyHolder(new View(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base RecyclerView.Adapter implementation calls the two-argument onBindViewHolder, so
        // the holder is fully bound here before the branches below run.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof CardsViewHolder) {
            CardsViewHolder cardsHolder = (CardsViewHolder) holder;
            if (payloads.isEmpty()) {
                onBindViewHolder(cardsHolder, position);
            } else {
                // a Boolean payload only refreshes the check state
                Object payload = payloads.get(0);
                if (payload instanceof Boolean) {
                    CardsViewHolder.getCheckBox(cardsHolder).setChecked((Boolean) payload);
                }
            }
        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomHolder = (BottomViewHolder) holder;
            // The bottom row takes no payloads and is always rebound in full.
            onBindViewHolder(bottomHolder, position);
        } else {
            LogC.info(TAG, "onBindViewHolder 1 other holder");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardsViewHolder) {
            CardsViewHolder cardsHolder = (CardsViewHolder) holder;
            bindCardsHolder(cardsHolder, position);
        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomHolder = (BottomViewHolder) holder;
            bindBottomHolder(bottomHolder, position);
        } else {
            LogC.info(TAG, "onBindViewHolder 2 other holder");
        }
    }

    /**
     * Reads the current bottomClickFlag at bind time, so a new flag only shows once this row is
     * bound again.
     */
    public final void bindBottomHolder(BottomViewHolder holder, int position) {
        LogC.info(TAG, "onBindCardBottomHolder position=" + position + ", bottomClickFlag=" + bottomClickFlag);
        updateBottomView(holder, bottomClickFlag);
        bindBottomClickListener(holder, bottomClickFlag);
    }

    /**
     * The parameter shadows the field of the same name; bindBottomHolder passes the field's value
     * in.
     */
    public final void updateBottomView(BottomViewHolder holder, int bottomClickFlag) {
        if (bottomClickFlag == 1) {
            BottomViewHolder.getLayout(holder).setVisibility(View.VISIBLE);
            BottomViewHolder.getArrowImage(holder).setImageResource(R.drawable.ic_public_down);
            BottomViewHolder.getTextView(holder).setText(context.getString(R.string.wallet_clone_add_list_more_card_global));
        } else if (bottomClickFlag == 2) {
            BottomViewHolder.getLayout(holder).setVisibility(View.VISIBLE);
            BottomViewHolder.getArrowImage(holder).setImageResource(R.drawable.ic_public_up);
            BottomViewHolder.getTextView(holder).setText(context.getString(R.string.wallet_clone_add_list_pack_up_global));
        } else {
            BottomViewHolder.getLayout(holder).setVisibility(View.GONE);
        }
    }

    /**
     * bindBottomHolder passes bottomClickFlag as position, so the listener gets the flag value
     * (for example 1 or 2), not an adapter position.
     */
    public final void bindBottomClickListener(BottomViewHolder holder, final int position) {
        BottomViewHolder.getLayout(holder).setOnClickListener(v -> onMoreOrPackUpClick(position, v));

    }

    @HAInstrumented
    public final void onMoreOrPackUpClick(int position, View v) {
        if (moreOrPackUpListener != null) {
            moreOrPackUpListener.onMoreOrPackUp(position);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Group titles return early with the card view GONE; the card path never makes it visible
     * again, which holds only because group titles have their own view type. For types 2 and 3 the
     * entity's NFC card info must be non-null, because it is read without a check.
     */
    public final void bindCardsHolder(CardsViewHolder holder, int position) {
        WalletCloneCardsEntity item = cardsItemList.get(position);
        if (item.isGroupTitle()) {
            CardsViewHolder.getGroupTitle(holder).setVisibility(View.VISIBLE);
            CardsViewHolder.getCardView(holder).setVisibility(View.GONE);
            return;
        }
        CardsViewHolder.getGroupTitle(holder).setVisibility(View.GONE);
        bindCardImage(holder, item);

        // Builds the name line: the card name, then for types 2 and 3 an optional suffix and the
        // last digits in brackets.
        StringBuffer stringBuffer = new StringBuffer(item.getCardName());
        if (item.getCardType() == 3 || item.getCardType() == 2) {
            // A product id accepted by HuaweiCardUtil gets the number from the card manager.
            // Otherwise an entity whose product id passes isPayChangeTag gets "-" and the issuer
            // name from the card info database. If neither applies, no suffix is added.
            if (HuaweiCardUtil.isHuaweiCardAvailable(item.getNFCCardsInfoEntity().getProductId())) {
                String trafficSuffixes = Router.getBaseHuaweiCardManager(context).getCardNumber(context,
                    item.getNFCCardsInfoEntity().getProductId(), String.valueOf(item.getCardType()));

                if (!TextUtils.isEmpty(trafficSuffixes)) {
                    stringBuffer.append(" " + trafficSuffixes);
                }
            } else {
                if (UnionPayUtil.isPayChangeTag(item.getNFCCardsInfoEntity().getProductId())) {
                    IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(context)
                        .getIssuerInfo(item.getNFCCardsInfoEntity().getIssuerId());
                    if (infoItem != null && !TextUtils.isEmpty(infoItem.getIssuerName())) {
                        stringBuffer.append("-" + infoItem.getIssuerName());
                    }
                }
            }

            // show only the last four digits of the card number
            if (!TextUtils.isEmpty(item.getNFCCardsInfoEntity().getCardNumber())) {
                String cardNumber = item.getNFCCardsInfoEntity().getCardNumber();
                if (cardNumber.length() > 4) {
                    cardNumber = cardNumber.substring(cardNumber.length()
                        - 4);
                }
                stringBuffer.append(" (" + cardNumber + ")");
            }
        }
        CardsViewHolder.getCardName2(holder).setText(stringBuffer);

        // For types 2 and 3 the description is always shown: a fixed "supplement to add" text for
        // the two product-id cases above, otherwise the text for the bind type. Other types show
        // cardDesc only when it is non-empty.
        String cardDesc = item.getCardDesc();
        if (item.getCardType() == 3 || item.getCardType() == 2) {
            if (HuaweiCardUtil.isHuaweiCardAvailable(item.getNFCCardsInfoEntity().getProductId())
                || UnionPayUtil.isPayChangeTag(item.getNFCCardsInfoEntity().getProductId())) {
                CardsViewHolder.getCardDesc(holder).setText(
                    context.getString(R.string.bankcard_supplement_to_add_card));
            } else {
                CardsViewHolder.getCardDesc(holder).setText(getBindTypeDesc(item.getBindType()));
            }
            CardsViewHolder.getCardDesc(holder).setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(cardDesc)) {
            CardsViewHolder.getCardDesc(holder).setVisibility(View.GONE);
        } else {
            CardsViewHolder.getCardDesc(holder).setVisibility(View.VISIBLE);
            CardsViewHolder.getCardDesc(holder).setText(cardDesc);
        }

        // The sub-description is hidden for types 2 and 3 whatever its value, and for any empty
        // value.
        String cardDescSub = item.getCardDescSub();
        if (TextUtils.isEmpty(cardDescSub) || item.getCardType() == 3
            || item.getCardType() == 2) {
            CardsViewHolder.getCardDescSub(holder).setVisibility(View.GONE);
        } else {
            CardsViewHolder.getCardDescSub(holder).setVisibility(View.VISIBLE);
            CardsViewHolder.getCardDescSub(holder).setText(cardDescSub);
        }

        if (item.isShowCheckBox()) {
            CardsViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
            CardsViewHolder.getCheckBox(holder).setChecked(item.isHasSel());
        } else {
            CardsViewHolder.getCheckBox(holder).setVisibility(View.GONE);
        }

        // The check is on the localized text itself, so a card counts as unsupported only when its
        // description equals this string exactly. Recycled rows set clickability and alpha on
        // every bind, so no earlier row's state carries over.
        if (context.getString(R.string.transportation_oobe_not_support_add_same_card_global)
            .equals(cardDesc)) {
            CardsViewHolder.getCheckBox(holder).setClickable(false);
        } else {
            CardsViewHolder.getCheckBox(holder).setClickable(true);
        }
        CardsViewHolder.getCheckBox(holder).setAlpha(1.0F);
        // The whole card is the tap target, and the position is fixed when the row is bound; a row
        // that moves without a rebind reports its old position.
        CardsViewHolder.getCardView(holder).setOnClickListener(v -> onCardCheckBoxClick(holder, position, v));
    }

    @HAInstrumented
    public final void onCardCheckBoxClick(CardsViewHolder holder, int position, View v) {
        toggleCardSelection(CardsViewHolder.getCheckBox(holder), position);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * An unsupported card is forced to unchecked and gets a toast, and the listener is not told.
     * Otherwise the new state is the opposite of the CheckBox's current state, for example
     * unchecked to checked, and hasSel becomes true. The listener then gets (true, position).
     */
    public final void toggleCardSelection(CheckBox checkBox, int position) {
        WalletCloneCardsBaseEntity clonedCard = cardsItemList.get(position);
        // cards that are not supported cannot be selected
        if (context.getString(R.string.transportation_oobe_not_support_add_same_card_global).equals(
            clonedCard.getCardDesc())) {
            checkBox.setClickable(false);
            checkBox.setChecked(false);
            clonedCard.setHasSel(false);
            ToastManager.showToast(context,
                R.string.transportation_oobe_not_support_add_same_card_global);
            return;
        }

        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            clonedCard.setHasSel(false);
        } else {
            checkBox.setChecked(true);
            clonedCard.setHasSel(true);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemSelectChanged(clonedCard.isHasSel(), position);
        }
    }

    @Override
    public int getItemCount() {
        if (cardsItemList == null) {
            LogC.info(TAG, "getItemCount cardsItemList == null, return 0");
            return 0;
        }
        if (cardsItemList.size() == 0) {
            LogC.info(TAG, "getItemCount cardsItemList size = 0, return 0");
            return 0;
        }
        LogC.info(TAG, "getItemCount has size, return=" + cardsItemList.size());
        return cardsItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        boolean isBottomShrink = false;
        boolean isGroupTitle = false;
        if (position < cardsItemList.size()) {
            isBottomShrink = cardsItemList.get(position).isBottomShrink();
            isGroupTitle = cardsItemList.get(position).isGroupTitle();
        } else {
            LogC.error(TAG, "getItemViewType position out of range");
        }
        if (isBottomShrink) {
            return viewTypeBottom;
        } else if (isGroupTitle) {
            return viewTypeGroupTitle;
        } else {
            return viewTypeCard;
        }
    }

    /**
     * Returns false for a null or empty list; otherwise the position must be a valid index,
     * because none is checked here.
     */
    public boolean isBottomShrinkAt(int position) {
        if (ListUtils.isEmpty(cardsItemList)) {
            return false;
        }
        return cardsItemList.get(position).isBottomShrink();
    }

    public boolean isGroupTitleAt(int position) {
        if (ListUtils.isEmpty(cardsItemList)) {
            return false;
        }
        return cardsItemList.get(position).isGroupTitle();
    }

    public void setMoreOrPackUpListener(MoreOrPackUpListener moreOrPackUpListener) {
        LogC.infoWithFlag(TAG, "setMoreOrPackUpListener", false);
        this.moreOrPackUpListener = moreOrPackUpListener;
    }

    public void setItemClickListener(IAddItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only stores the flag; the bottom row changes when it is next bound.
     */
    public void setBottomClickFlag(int flag) {
        this.bottomClickFlag = flag;
    }

    /**
     * The GL card view is used when the NFC card info's name passes CardGlUtil.isHuaweiCardName,
     * with a CardRounter carrying its product id; otherwise a static image is loaded. Both
     * branches set both views' visibility because card holders are recycled between the two kinds.
     */
    public final void bindCardImage(CardsViewHolder holder, WalletCloneCardsEntity cloneCardsEntity) {
        if (cloneCardsEntity == null) {
            return;
        }
        if (cloneCardsEntity.getNFCCardsInfoEntity() != null
            && CardGlUtil.isHuaweiCardName(cloneCardsEntity.getNFCCardsInfoEntity().getCardName())) {
            CardsViewHolder.getCardImage(holder).setVisibility(View.GONE);
            CardsViewHolder.getCardGlView(holder).setVisibility(View.VISIBLE);
            BankCardInfoEntity bankCardEntity = cloneCardsEntity.getNFCCardsInfoEntity();
            CardRounter router = new CardRounter();
            router.setProductId(bankCardEntity.getProductId());
            CardsViewHolder.getCardGlView(holder).setCardRounter(router);
            HuaweiCardUtil.queryHuaweiCardInfo(context, CardsViewHolder.getCardGlView(holder), null);
        } else {
            CardsViewHolder.getCardImage(holder).setVisibility(View.VISIBLE);
            CardsViewHolder.getCardGlView(holder).setVisibility(View.GONE);
            WalletCloneDefaultCardUtils.loadCardImage(context, CardsViewHolder.getCardImage(holder), cloneCardsEntity);
        }
    }

    /**
     * Only "2" selects the face-verification text; any other value, null included, gives the
     * "supplement to activate" text, because TextUtils.equals handles null.
     */
    public final String getBindTypeDesc(String bindType) {
        if (TextUtils.equals(bindType, "2")) {
            return context.getString(R.string.bankcard_add_face_verification);
        } else {
            return context.getString(R.string.bankcard_supplement_to_activate_card);
        }
    }

    /**
     * Looks its views up once, when it is created; holders of the card type and the group-title
     * type both use it.
     */
    public static class CardsViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public final TextView groupTitle;

        public final HwAdvancedCardView cardView;

        public final ImageView cardImage;

        public final CardGlView cardGlView;

        public final TextView cardName;

        public final TextView cardDesc;

        public final TextView cardDescSub;

        public CardsViewHolder(@NonNull View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.tv_group_title);
            cardView = itemView.findViewById(R.id.cv_content);
            cardImage = itemView.findViewById(R.id.iv_card_img);
            cardGlView = itemView.findViewById(R.id.hcard_card_image);
            cardName = itemView.findViewById(R.id.tv_card_name);
            cardDesc = itemView.findViewById(R.id.tv_card_desc);
            cardDescSub = itemView.findViewById(R.id.tv_card_desc_sub);
            checkBox = itemView.findViewById(R.id.cb_status);
        }

        public static CheckBox getCheckBox(CardsViewHolder holder) {
            return holder.checkBox;
        }

        public static TextView getGroupTitle(CardsViewHolder holder) {
            return holder.groupTitle;
        }

        public static CardGlView getCardGlView(CardsViewHolder holder) {
            return holder.cardGlView;
        }

        public static HwAdvancedCardView getCardView(CardsViewHolder holder) {
            return holder.cardView;
        }

        public static TextView getCardName2(CardsViewHolder holder) {
            return holder.cardName;
        }

        public static TextView getCardDesc(CardsViewHolder holder) {
            return holder.cardDesc;
        }

        public static TextView getCardDescSub(CardsViewHolder holder) {
            return holder.cardDescSub;
        }

        public static ImageView getCardImage(CardsViewHolder holder) {
            return holder.cardImage;
        }
    }

    /**
     * Holds the clickable layout, arrow and label of the bottom row; updateBottomView sets all
     * three from the flag.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout;

        public final ImageView arrowImage;

        public final TextView textView;

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_more_or_packup);
            textView = itemView.findViewById(R.id.tv_more_or_packup);
            arrowImage = itemView.findViewById(R.id.iv_arrow);
        }

        public static LinearLayout getLayout(BottomViewHolder holder) {
            return holder.layout;
        }

        public static ImageView getArrowImage(BottomViewHolder holder) {
            return holder.arrowImage;
        }

        public static TextView getTextView(BottomViewHolder holder) {
            return holder.textView;
        }
    }

    /**
     * Used only for the fallback view type and binds nothing.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives clicks on the bottom row; the int is whatever bindBottomClickListener captured.
     */
    public interface MoreOrPackUpListener {
        void onMoreOrPackUp(int position);
    }

    /**
     * Tries three sources in order: the entity's own issuer id, then its NFC card info's issuer
     * id, then the first card in the device's bank card list whose number equals the entity's. It
     * returns "" when the device, its list or the NFC card info is missing, or when nothing
     * matches.
     */
    public String resolveIssuerId(WalletCloneCardsEntity entity) {
        String issuerId = "";
        if (entity.getIssuerId() != null) {
            issuerId = entity.getIssuerId();
        } else if (entity.getNFCCardsInfoEntity() != null && entity.getNFCCardsInfoEntity().getCardInfo() != null) {
            issuerId = entity.getNFCCardsInfoEntity().getCardInfo().getIssuerId();
        } else {
            Device device = entity.getDevice();
            if (device == null) {
                LogC.info(TAG, "entity.getDevice() is null ");
                return issuerId;
            }
            if (entity.getDevice().getBankCardList() == null) {
                LogC.info(TAG, "entity.getBankCardList() is null ");
                return issuerId;
            }
            if (entity.getNFCCardsInfoEntity() == null) {
                LogC.info(TAG, "entity.getNFCCardsInfoEntity() is null ");
                return issuerId;
            }
            // look up the issuer by matching card number on the source device
            for (NFCCardsInfoEntity infoEntity : entity.getDevice().getBankCardList()) {
                // TextUtils.equals counts two nulls as equal, so a null card number matches the
                // first listed card whose number is also null.
                if (TextUtils.equals(infoEntity.getCardNumber(), entity.getNFCCardsInfoEntity().getCardNumber())) {
                    issuerId = infoEntity.getIssuerId();
                    break;
                }
            }
        }
        return issuerId;
    }
}
