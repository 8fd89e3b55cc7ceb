/*
 * Binds a list of payment cards to picker rows, using either a list layout or a dialog layout
 * chosen by dialogMode. getView inflates or reuses a row through ViewHolder. In dialog mode it
 * turns a final entry with no bank issuer id into an add-new-card row, while every other row gets
 * a name, logo, check state and supported-type mark. Issuer details come from bankIssuerInfoCache
 * or, on a miss, from an asynchronous query whose callback fills the cache and rebinds on the UI
 * thread. Logos are kept in logoBitmapCache, and checkListener is told whether the selected card
 * has a supported type each time its row is bound.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeBankInfoCheckUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支付方式选择 Adapter
 */
public class PaymentsAdapter extends BaseAdapter {

    public static final String TAG = "PaymentsAdapter";

    /**
     * Holds the application context, so the adapter keeps no reference to the hosting activity.
     */
    public Context context;

    public List<BaseCardInfo> cardList;

    /**
     * Compared against RideCommonUtil.getCardIdOf for each bound row; while it is empty, no radio
     * button or listener is touched.
     */
    public String selectedCardId = null;

    public OnPaymentItemCheckListener checkListener;

    /**
     * Maps issuer id to logo bitmap; filled in loadBankLogo, and entries are reused only while
     * their bitmap is not recycled.
     */
    public HashMap<String, Bitmap> logoBitmapCache;

    /**
     * Secondary text under the add-new-card row; when empty, the tips line is hidden.
     */
    public String addCardHint;

    /**
     * Set only by the three-argument constructor; it selects the dialog row layout and enables
     * both the add-new-card row and item restyling.
     */
    public boolean dialogMode;

    /**
     * Called from updateCheckState on every bind of the selected card's row, so it can fire many
     * times for the same card during scrolling or refresh.
     */
    public interface OnPaymentItemCheckListener {
        /**
         * 选中项绑定时回调
         *
         * @param isRideCodeCheckAndGon 选中卡是否支持乘车码
         */
        void onCheckChanged(boolean isRideCodeCheckAndGon);
    }

    /**
     * Maps issuer id to issuer details; it is written from the query callback, which posts its
     * view work through UIUtil.runOnUiThread.
     */
    public ConcurrentHashMap<String, BankIssuerInfo> bankIssuerInfoCache;

    public PaymentsAdapter(@NonNull Context context, List<BaseCardInfo> cardList, boolean dialogMode) {
        this(context, cardList);
        this.dialogMode = dialogMode;
    }

    public PaymentsAdapter(@NonNull Context context, List<BaseCardInfo> cardList) {
        // Both caches are sized from the initial list, so cardList must be non-null when the
        // adapter is constructed.
        this.context = context.getApplicationContext();
        this.cardList = cardList;

        bankIssuerInfoCache = new ConcurrentHashMap<>(cardList.size());
        logoBitmapCache = new HashMap<>(cardList.size());
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        if (!ListUtils.isEmpty(cardList)) {
            return cardList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with a null parent drops the row root's XML layout params, and the holder is
        // stored as the view tag so later reuse skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            if (dialogMode) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ride_code_paytype_item_dialog, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.ride_code_paytype_item, null);
            }
            ViewHolder.setCardIcon(holder, convertView.findViewById(R.id.card_icon_iv));
            ViewHolder.setCardName(holder, convertView.findViewById(R.id.card_name_tv));
            ViewHolder.setChooseButton(holder, convertView.findViewById(R.id.choose_button));
            ViewHolder.setSplitLine(holder, convertView.findViewById(R.id.split_line));
            ViewHolder.setCardNameTips(holder, convertView.findViewById(R.id.card_name_tips));
            ViewHolder.setItemRoot(holder, convertView.findViewById(R.id.card_item_root));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Because views are recycled, both branches call updateItemStyle so that add-card styling
        // left on a reused row is undone for card rows.
        if (dialogMode && isAddNewCardPosition(position)) {
            updateItemStyle(true, holder);
            bindAddNewCard(holder);
            return convertView;
        }
        updateItemStyle(false, holder);

        bindCardView(position, holder);

        updateCheckState(position, holder);

        updateStatusMark(position, holder);
        return convertView;
    }

    /**
     * Label comes from a string resource looked up by name; hiding the tips line on an empty hint
     * also clears a status mark left on a recycled row.
     */
    public final void bindAddNewCard(ViewHolder holder) {
        String addNewCard = ResourceUtil.getStringByName("petalpay_select_type_add_new_card");
        ViewHolder.getCardName(holder).setText(addNewCard);
        // The tips line is shown only when a hint has been set.
        if (!TextUtils.isEmpty(addCardHint)) {
            ViewHolder.getCardNameTips(holder).setText(addCardHint);
            ViewHolder.getCardNameTips(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCardNameTips(holder).setTextColor(context.getResources().getColor(
                    R.color.emui_color_text_secondary));
        } else {
            ViewHolder.getCardNameTips(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Outside dialog mode rows keep their layout's own styling. Height is forced to wrap content.
     * The add-card row then gets the dp64 minimum, a centered tinted add icon on a round
     * background, and hidden radio and divider. Card rows get back the dp56 minimum, an untinted
     * fit-to-bounds icon with dp6 corners and a visible radio button.
     */
    public final void updateItemStyle(boolean addNewCard, ViewHolder holder) {
        if (!dialogMode) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = ViewHolder.getItemRoot(holder).getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ViewHolder.getItemRoot(holder).setLayoutParams(layoutParams);
        if (addNewCard) {
            // 添加默认配置
            ViewHolder.getItemRoot(holder).setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.dp64));
            ViewHolder.getCardIcon(holder).setScaleType(ImageView.ScaleType.CENTER);
            ViewHolder.getCardIcon(holder).setBackgroundResource(R.drawable.ridecode_payment_icon_bg_p5);
            ViewHolder.getCardIcon(holder).setRadius(
                    context.getResources().getDimensionPixelSize(R.dimen.dp90));
            ViewHolder.getCardIcon(holder).setShowRoundBound(false);
            ViewHolder.getCardIcon(holder).setImageResource(R.drawable.ic_ride_code_icon_add);
            ViewHolder.getCardIcon(holder).setImageTintList(ColorStateList.valueOf(context.getResources().getColor(
                    R.color.emui_color_text_secondary)));
            ViewHolder.getChooseButton(holder).setVisibility(View.GONE);
            ViewHolder.getSplitLine(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getItemRoot(holder).setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.dp56));
            ViewHolder.getChooseButton(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCardIcon(holder).setImageTintList(null);
            ViewHolder.getCardIcon(holder).setScaleType(ImageView.ScaleType.FIT_XY);
            ViewHolder.getCardIcon(holder).setShowRoundBound(true);
            ViewHolder.getCardIcon(holder).setBackgroundResource(R.drawable.ridecode_payment_icon_bg);
            ViewHolder.getCardIcon(holder).setRadius(context.getResources().getDimensionPixelSize(
                    R.dimen.dp6));
        }
    }

    public final boolean isAddNewCardPosition(int position) {
        // Only the last row can be the add-card entry. For example, with three cards and an empty
        // issuer id at index 2, position 2 returns true, while an empty id at index 1 still
        // returns false.
        return StringUtil.isEmpty(cardList.get(position).getBankIssuerId(), true) && position == cardList.size() - 1;
    }

    public final void bindCardName(TextView cardNameTv, BaseCardInfo cardInfo, BankIssuerInfo bankIssuerInfo, ImageView cardIconIv) {
        cardNameTv.setText(RideCodeUtil.getBankCardDisplayName(context, cardInfo, bankIssuerInfo));
        // Runs on the UI thread from the query callback; a nickname equal to "2" sends
        // loadBankLogo down its fixed-logo branch.
        loadBankLogo(bankIssuerInfo, cardIconIv, "2".equals(cardInfo.getCardNickname()));
    }

    public final void onBankIssuerInfoLoaded(TextView cardNameTv, ImageView cardIconIv, int resultCode,
                                        BankIssuerInfo bankIssuerInfo) {
        LogC.info(TAG, "queryBankIssuerInfoCallback: " + resultCode);
        // A null result changes nothing. The issuer id comparison drops late results for a view
        // that has since been recycled to show a different card.
        if (bankIssuerInfo != null && cardNameTv.getTag() instanceof BaseCardInfo) {
            BaseCardInfo baseCardInfo = (BaseCardInfo) cardNameTv.getTag();
            if (TextUtils.equals(baseCardInfo.getBankIssuerId(), bankIssuerInfo.getIssuerId())) {
                // Caching before rebinding lets later binds for this issuer skip the query.
                bankIssuerInfoCache.put(bankIssuerInfo.getIssuerId(), bankIssuerInfo);
                UIUtil.runOnUiThread(() -> bindCardName(cardNameTv, baseCardInfo, bankIssuerInfo, cardIconIv));
            }
        }
    }

    public final void bindCardLogo(int position, TextView cardNameTv, ImageView cardIconIv) {
        BaseCardInfo cardInfo = cardList.get(position);
        boolean isPass = TextUtils.equals(cardInfo.getCardNickname(), "2");
        // 先从本地内存中取
        BankIssuerInfo bankIssuerInfo = bankIssuerInfoCache.get(cardInfo.getBankIssuerId());
        if (bankIssuerInfo != null) {
            cardNameTv.setTag(cardInfo);
            cardNameTv.setText(RideCodeUtil.getBankCardDisplayName(context, cardInfo, bankIssuerInfo));
            loadBankLogo(bankIssuerInfo, cardIconIv, isPass);
        } else {
            // The tag is set before the query so the callback can check that this view still shows
            // the same card; the name is shown at once without issuer details.
            cardNameTv.setTag(cardInfo);
            cardNameTv.setText(RideCodeUtil.getBankCardDisplayName(context, cardInfo, null));
            // 如果本地为空，则需要查询发卡行信息
            Router.getCardInfoManager(context).queryBankIssuerInfo(cardList.get(position).getBankIssuerId(),
                    (resultCode, bankInfo) -> onBankIssuerInfoLoaded(cardNameTv, cardIconIv, resultCode, bankInfo));
        }
    }

    /**
     * In dialog mode the add-card row returns before this, so here it only handles card rows; it
     * sets the divider first, then the name and logo.
     */
    public final void bindCardView(int position, ViewHolder holder) {
        if (!ListUtils.isEmpty(cardList) && cardList.size() - position == 1) {
            // 最后一张卡隐藏下分割线
            ViewHolder.getSplitLine(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getSplitLine(holder).setVisibility(View.VISIBLE);
        }
        bindCardLogo(position, ViewHolder.getCardName(holder), ViewHolder.getCardIcon(holder));
    }

    /**
     * For a pass card, a theme-dependent drawable is looked up by name and info is not read.
     * Otherwise a cached, unrecycled bitmap is reused. Failing that, info.getLogoIcon() is shown
     * and cached only when the issuer's logo file exists at NfcStorageUtil's path. If the file is
     * missing, the default bank card icon is used instead.
     */
    public final void loadBankLogo(BankIssuerInfo info, ImageView iconImg, boolean isPassCard) {
        if (isPassCard) {
            if (BaseActionBarUtil.isDarkTheme(context)) {
                iconImg.setImageResource(ResourceUtil.getDrawableId(context, "huawei_card_logo_dark"));
            } else {
                iconImg.setImageResource(ResourceUtil.getDrawableId(context, "huawei_card_logo"));
            }
        } else {
            Bitmap bmp = logoBitmapCache.get(info.getIssuerId());
            if (bmp != null && !bmp.isRecycled()) {
                iconImg.setImageBitmap(bmp);
            } else {
                String path = NfcStorageUtil.getIssuerLogoPath(context, info.getIssuerId());
                File logoFile = new File(path);
                if (logoFile.exists() && logoFile.isFile()) {
                    logoBitmapCache.put(info.getIssuerId(), info.getLogoIcon());
                    iconImg.setImageBitmap(info.getLogoIcon());
                } else {
                    iconImg.setImageResource(R.drawable.ic_ride_code_bank_card_default);
                }
            }
        }
    }

    /**
     * Triggers a full rebind so the add-card row picks up the new hint.
     */
    public void setAddCardHint(String addCardHint) {
        this.addCardHint = addCardHint;
        notifyDataSetChanged();
    }

    public void setOnPaymentItemCheckedListener(OnPaymentItemCheckListener listener) {
        checkListener = listener;
    }

    /**
     * Sends no change notification, so the new selection shows on the next bind.
     */
    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
    }

    public final void updateStatusMark(int position, ViewHolder holder) {
        BaseCardInfo cardInfo = cardList.get(position);
        // Cards without a supported type show a red status mark in the tips line; supported cards
        // hide it, which also clears a mark left on a recycled row.
        if (RideCodeBankInfoCheckUtil.hasSupportedType(cardInfo)) {
            ViewHolder.getCardNameTips(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getCardNameTips(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCardNameTips(holder).setText(context.getString(com.huawei.base.R.string.bankcard_writing_card_status_mark));
            ViewHolder.getCardNameTips(holder).setTextColor(context.getResources().getColor(R.color.red_f34d4f));
        }
    }

    public final void updateCheckState(int position, ViewHolder holder) {
        BaseCardInfo cardInfo = cardList.get(position);
        if (TextUtils.isEmpty(selectedCardId)) {
            return;
        }
        boolean isSelect = selectedCardId.equals(RideCommonUtil.getCardIdOf(cardInfo));
        ViewHolder.getChooseButton(holder).setChecked(isSelect);
        // Fires on every bind of the selected row, not only when the selection changes.
        if (isSelect && checkListener != null) {
            checkListener.onCheckChanged(RideCodeBankInfoCheckUtil.hasSupportedType(cardInfo));
        }
    }

    /**
     * Holds one row's views; getView fills every field through the static setters, each of which
     * returns the value it stored, before tagging the holder.
     */
    public static class ViewHolder {
        public RoundCornersImageView cardIcon;

        public TextView cardName;

        public RadioButton chooseButton;

        public View splitLine;

        public TextView cardNameTips;

        public LinearLayout itemRoot;

        private ViewHolder() {
        }

        public static RoundCornersImageView getCardIcon(ViewHolder holder) {
            return holder.cardIcon;
        }

        public static RoundCornersImageView setCardIcon(ViewHolder holder, RoundCornersImageView cardIcon) {
            holder.cardIcon = cardIcon;
            return holder.cardIcon;
        }

        public static TextView getCardName(ViewHolder holder) {
            return holder.cardName;
        }

        public static TextView setCardName(ViewHolder holder, TextView cardName) {
            holder.cardName = cardName;
            return holder.cardName;
        }

        public static RadioButton getChooseButton(ViewHolder holder) {
            return holder.chooseButton;
        }

        public static RadioButton setChooseButton(ViewHolder holder, RadioButton chooseButton) {
            holder.chooseButton = chooseButton;
            return holder.chooseButton;
        }

        public static View getSplitLine(ViewHolder holder) {
            return holder.splitLine;
        }

        public static View setSplitLine(ViewHolder holder, View splitLine) {
            holder.splitLine = splitLine;
            return holder.splitLine;
        }

        public static TextView getCardNameTips(ViewHolder holder) {
            return holder.cardNameTips;
        }

        public static TextView setCardNameTips(ViewHolder holder, TextView cardNameTips) {
            holder.cardNameTips = cardNameTips;
            return holder.cardNameTips;
        }

        public static LinearLayout getItemRoot(ViewHolder holder) {
            return holder.itemRoot;
        }

        public static LinearLayout setItemRoot(ViewHolder holder, LinearLayout itemRoot) {
            holder.itemRoot = itemRoot;
            return holder.itemRoot;
        }
    }
}
