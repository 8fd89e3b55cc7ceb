/*
 * Backs a list of payment cards to choose from, one row per card with an icon, a title, a radio
 * button and a tip shown for disabled cards. getView inflates or recycles a row. bindViewHolder
 * sets the selection and the enabled or dimmed look. refreshItemView shows a placeholder title and
 * icon at once, then looks up issuer or product data and fills in the final title and logo. The
 * title view's tag records which card a row currently shows, and late results are dropped when the
 * tag no longer matches. The adapter keeps its own list of cards plus the selected card's id and
 * number.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PayCardListAdapter extends BaseAdapter {
    /**
     * Alpha for rows of disabled cards. Enabled rows are reset to full opacity on every bind
     * because row views are recycled.
     */
    public static final float DISABLED_ALPHA = 0.3f;
    public static final float ENABLED_ALPHA = 1.0f;
    public static final String TAG = "PayCardListAdapter";
    public Activity activity;
    public List<BaseCardInfo> cardInfoList = new LinkedList();
    public Context context;
    /**
     * The selected card is matched by this id when it is non-empty, otherwise by
     * selectedCardNumber; see bindViewHolder.
     */
    public final String selectedCardId;
    public final String selectedCardNumber;

    /**
     * Stores the application context; the activity is kept only when the caller passes one, and is
     * used for theme checks. Card references are copied into the adapter's own list, so later
     * changes to the caller's list do not alter the rows. A null list gives an empty adapter, but
     * selectedCardInfo must be non-null.
     */
    public PayCardListAdapter(Context context, List<BaseCardInfo> cardInfoList, BaseCardInfo selectedCardInfo) {
        this.context = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        if (cardInfoList != null) {
            this.cardInfoList.addAll(cardInfoList);
        }
        this.selectedCardId = selectedCardInfo.getCardId();
        this.selectedCardNumber = selectedCardInfo.getCardNumber();
    }

    /**
     * Static bridge that lets the anonymous issuer-info callback in refreshItemView reach
     * initBankCardLogo.
     */
    public static void bindCardLogo(PayCardListAdapter adapter, ImageView imgView, BankIssuerInfo bankIssuerInfo, BaseCardInfo cardInfo) {
        adapter.initBankCardLogo(imgView, bankIssuerInfo, cardInfo);
    }

    public static class ViewHolder {
        public ImageView cardIcon;
        public TextView cardName;
        public View footline;
        public RadioButton radioButton;
        public TextView tipView;
    }

    public int getCount() {
        return this.cardInfoList.size();
    }

    public Object getItem(int position) {
        return this.cardInfoList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * A new row is inflated, its holder is stored in the view's tag, and theme colors are applied.
     * A recycled row reuses that holder. Either way, every call rebinds the row's state and starts
     * a fresh title and logo refresh.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_card_pop, null);
            holder.cardIcon = (ImageView) convertView.findViewById(R.id.pop_card_icon);
            holder.cardName = (TextView) convertView.findViewById(R.id.pop_card_name);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.pop_radiobtn);
            holder.tipView = (TextView) convertView.findViewById(R.id.text_tip);
            holder.footline = convertView.findViewById(R.id.pop_card_footline);
            // Dark-theme text colors come from the activity's theme attributes and are set once at
            // inflation. A result of 0 counts as "no color" and leaves the layout's color.
            if (this.activity != null && BaseActionBarUtil.isDarkTheme(this.activity)) {
                int primaryTextColor = getThemeColor(this.activity, 16842806);
                if (primaryTextColor != 0) {
                    holder.cardName.setTextColor(primaryTextColor);
                }
                int secondaryTextColor = getThemeColor(this.activity, 16842808);
                if (secondaryTextColor != 0) {
                    holder.tipView.setTextColor(secondaryTextColor);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(position, holder, convertView);
        refreshItemView(position, holder.cardName, holder.cardIcon);
        return convertView;
    }

    /**
     * Resolves one theme attribute to a color, returning 0 when there is none. The TypedArray is
     * recycled before returning.
     */
    public static int getThemeColor(Activity activity, int arrId) {
        TypedArray typedArray = activity.obtainStyledAttributes(new int[]{arrId});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    /**
     * Each branch sets every property it touches, so a recycled row never keeps the previous
     * card's look. Clickability of the row follows isAvailable, while the dimmed look follows
     * BankCardCommonUtil.isCardDisabled; these are two separate checks.
     */
    public final void bindViewHolder(int position, ViewHolder holder, View convertView) {
        BaseCardInfo cardInfo = this.cardInfoList.get(position);
        convertView.setEnabled(cardInfo.isAvailable());
        // With an empty selectedCardId, cards are matched by number: the row whose card number
        // equals selectedCardNumber is checked.
        if (TextUtils.isEmpty(this.selectedCardId)) {
            holder.radioButton.setChecked(TextUtils.equals(cardInfo.getCardNumber(), this.selectedCardNumber));
        } else {
            holder.radioButton.setChecked(TextUtils.equals(cardInfo.getCardId(), this.selectedCardId));
        }
        if (BankCardCommonUtil.isCardDisabled(cardInfo)) {
            holder.cardIcon.setAlpha(DISABLED_ALPHA);
            holder.cardName.setAlpha(DISABLED_ALPHA);
            holder.radioButton.setEnabled(false);
            holder.radioButton.setVisibility(View.INVISIBLE);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setAlpha(DISABLED_ALPHA);
        } else {
            if (!RomVersionUtil.isNewRomVersion()) {
                holder.cardName.setTextColor(this.context.getResources().getColor(R.color.CS_black));
            }
            holder.cardIcon.setAlpha(1.0f);
            holder.cardName.setAlpha(1.0f);
            holder.radioButton.setEnabled(true);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.tipView.setAlpha(1.0f);
            holder.tipView.setVisibility(View.GONE);
        }
        // Every row but the last shows a divider. With 3 cards, positions 0 and 1 give 3-0 and
        // 3-1, not 1, so the divider shows; position 2 gives 3-2 = 1, so it is hidden.
        if (this.cardInfoList.isEmpty() || this.cardInfoList.size() - position != 1) {
            holder.footline.setVisibility(View.VISIBLE);
        } else {
            holder.footline.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the row title from the issuer name, the card kind and the display number; a null or
     * empty issuer name counts as "". Only when AccountComonUtil.isChina2() is true does the title
     * carry a type label. For example, with cardType 1, group type 0, issuer "X" and cardNum
     * "1234", the result is "X" + the credit label + "（1234）". Otherwise the issuer name alone
     * starts the title.
     */
    public String buildCardTitle(BaseCardInfo cardInfo, String cardNum, int cardType, String issuerInfoName) {
        StringBuilder cardTitle = new StringBuilder();
        if (TextUtils.isEmpty(issuerInfoName)) {
            issuerInfoName = "";
        }
        if (AccountComonUtil.isChina2()) {
            // cardType 2 is the debit case. Group type 1 replaces the title with a string resource
            // found by name, group type 2 uses ConvergenceUtil's text for the product plus an
            // optional subtitle, and anything else gets the issuer name with the debit label.
            if (2 == cardType) {
                if (cardInfo.getCardGroupType() == 1) {
                    cardTitle.append(this.context.getString(ResourceUtil.getStringId(this.context, "globalsearch_keyword_all_13")));
                } else if (cardInfo.getCardGroupType() == 2) {
                    cardTitle.append(ConvergenceUtil.getHuaweiCard(cardInfo.getProductId()));
                    String info = Router.getBankCardApi(this.context).getCardSubtitle(this.context, cardInfo.getProductId(), cardInfo.getCardGroupType());
                    if (!TextUtils.isEmpty(info)) {
                        cardTitle.append(" " + info);
                    }
                } else {
                    cardTitle.append(issuerInfoName + this.context.getText(R.string.nfc_card_type_debit));
                }
            } else if (cardInfo.getCardGroupType() == 2) {
                cardTitle.append(this.context.getString(ResourceUtil.getStringId(this.context, "huaweicard_title")));
                String info2 = Router.getBankCardApi(this.context).getCardSubtitle(this.context, cardInfo.getProductId(), cardInfo.getCardGroupType());
                if (!TextUtils.isEmpty(info2)) {
                    cardTitle.append(" " + info2);
                }
            } else {
                cardTitle.append(issuerInfoName + this.context.getText(R.string.nfc_card_type_credit));
            }
        } else {
            cardTitle.append(issuerInfoName);
        }
        // Group type 1 never gets the number suffix. Other cards add it in full-width parentheses
        // only when it has at least 4 characters: "1234" adds "（1234）", while "12" adds nothing.
        if (cardInfo.getCardGroupType() != 1 && !TextUtils.isEmpty(cardNum) && cardNum.length() >= 4) {
            cardTitle.append("（" + cardNum + "）");
        }
        // In RTL layouts the title starts with the Unicode right-to-left mark, so mixed text is
        // laid out from the right.
        if (RtlUtil.isRtl()) {
            cardTitle.insert(0, "\u200f");
        }
        return cardTitle.toString();
    }

    /**
     * Picks the logo in this order: a bundled resource for the card's group, product and type;
     * then the issuer info's bitmap when the issuer logo file exists in storage; then a download
     * from the logo URL stored in the card database for the card's issuer id; finally the default
     * card icon.
     */
    public final void initBankCardLogo(ImageView imgView, BankIssuerInfo bankIssuerInfo, BaseCardInfo cardInfo) {
        int logoRes = ConvergenceUtil.getCardLogoResId(String.valueOf(cardInfo.getCardGroupType()), cardInfo.getProductId(), cardInfo.getCardType());
        if (logoRes > 0) {
            imgView.setImageResource(logoRes);
            return;
        }
        // bankIssuerInfo must be non-null here; the only caller in this class checks it before
        // calling.
        File logoFile = new File(NfcStorageUtil.getIssuerLogoPath(this.context, bankIssuerInfo.getIssuerId()));
        if (logoFile.exists() && logoFile.isFile()) {
            imgView.setImageBitmap(bankIssuerInfo.getLogoIcon());
        } else {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(cardInfo.getIssuerId());
            if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getLogoUrl())) {
                WalletImageLoader.load(new WalletImageRequest("PayCardListAdapter_initBankCardLogo_NA", this.context, imgView)
                        .setUrl(issuerInfoItem.getLogoUrl()));
            } else {
                LogC.infoWithFlag(TAG, "file is not exit and logo url is null", false);
                imgView.setImageResource(R.drawable.ic_payment_codeselect_card_default);
            }
        }
    }

    public final void updateCardTitle(TextView cardName, BaseCardInfo cardInfo, String cardNum, int cardType, CardProductInfoItem productInfo) {
        cardName.setText(buildCardTitle(cardInfo, cardNum, cardType, productInfo.getIssuerName()));
    }

    /**
     * Runs on a pool thread. It reads product info by product id and, if found, passes the title
     * update to the UI thread; with no product info the placeholder title stays.
     */
    public final void refreshTitleAsync(BaseCardInfo cardInfo, TextView cardName, String cardNum, int cardType) {
        CardProductInfoItem productInfo = Router.getCardAndIssuerInfoCache(this.context).queryCardProductInfo(cardInfo.getProductId());
        if (productInfo == null) {
            return;
        }
        // the view may have been reused for another card in the meantime
        UIUtil.runOnUiThread(() -> {
            if (cardName.getTag() == cardInfo) {
                updateCardTitle(cardName, cardInfo, cardNum, cardType, productInfo);
            }
        });
    }

    /**
     * Shows a placeholder title and icon first, so the row has content before the lookups finish,
     * then starts the matching lookup to replace them. Group type 2 cards get a theme-dependent
     * logo; all others get the default icon.
     */
    public final void refreshItemView(int position, TextView cardName, ImageView cardIcon) {
        BaseCardInfo cardInfo = this.cardInfoList.get(position);
        String cardNum = cardInfo.getDisplayCardNum();
        int cardType = cardInfo.getCardType();
        // A null issuer name becomes "", so the placeholder has the type label and number but no
        // issuer.
        cardName.setText(buildCardTitle(cardInfo, cardNum, cardType, null));
        if (cardInfo.getCardGroupType() == 2) {
            if (BaseActionBarUtil.isDarkTheme(this.activity)) {
                cardIcon.setImageResource(R.drawable.huawei_card_logo_dark);
            } else {
                cardIcon.setImageResource(R.drawable.huawei_card_logo);
            }
        } else {
            cardIcon.setImageResource(R.drawable.ic_payment_codeselect_card_default);
        }
        // The tag holds the card shown by this row on both paths. The async callbacks compare
        // against it.
        if (TextUtils.isEmpty(cardInfo.getIssuerId())) {
            cardName.setTag(cardInfo);
            ThreadPoolFactory.execute(10010, TAG, "refreshIconAndName", () -> refreshTitleAsync(cardInfo, cardName, cardNum, cardType));
            return;
        }
        cardName.setTag(cardInfo);
        Router.getCardInfoManager(this.context).queryBankIssuerInfo(this.cardInfoList.get(position).getIssuerId(), new QueryBankIssuerInfoCallback() {
            @Override
            public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
                // A non-zero result code or null info leaves the placeholder title and icon in
                // place.
                if (resultCode == 0 && bankIssuerInfo != null) {
                    if (cardName.getTag() != cardInfo) {
                        return;
                    }
                    cardName.setText(PayCardListAdapter.this.buildCardTitle(cardInfo, cardNum, cardType, bankIssuerInfo.getIssuerName()));
                    PayCardListAdapter.bindCardLogo(PayCardListAdapter.this, cardIcon, bankIssuerInfo, cardInfo);
                }
            }
        });
    }
}
