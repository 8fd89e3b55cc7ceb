/*
 * List adapter for choosing a payment card. Each row shows the card description and issuer logo, a
 * radio button checked when the card id equals selectedCardId, and a divider that is hidden on the
 * last row. Issuer details are cached in issuerInfos. A row whose issuer is not cached yet starts
 * a background query through Router, and the answer is applied on the UI thread only if the name
 * view's tag still holds that issuer id, because ListView reuses row views. Issuers already cached
 * are bound synchronously on later getView calls.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter;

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

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.RideCodeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentsAdapter extends BaseAdapter {

    /**
     * Context object
     */
    Context context;

    /**
     * Selected card id
     */
    private String selectedCardId = null;

    /**
     * cardInfos of paymentAdapter
     */
    List<BaseCardInfo> cardInfos;

    /**
     * Cache from issuer id to issuer details. It is written only on the UI thread, after a query
     * succeeds, and read in bindCardName.
     */
    Map<String, BankIssuerInfo> issuerInfos;

    /**
     * Constructor
     */

    public PaymentsAdapter(@NonNull Context context, List<BaseCardInfo> listBaseCardInfo) {
        // Keeps the application context, so the adapter does not hold a reference to the calling
        // Activity.
        this.context = context.getApplicationContext();
        cardInfos = listBaseCardInfo;
        // listBaseCardInfo must be non-null here, even though getCount accepts a null list. The
        // map's initial capacity is the card count.
        issuerInfos = new HashMap<String, BankIssuerInfo>(listBaseCardInfo.size());
    }

    @Override
    public int getCount() {
        if (!ListUtils.isEmpty(cardInfos)) {
            return cardInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return cardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // No recycled row is available, so a new one is inflated; the dark-theme text color is
        // resolved once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.ride_code_paytype_item, null);
            holder.iconView = itemView.findViewById(R.id.card_icon_iv);
            holder.nameView = itemView.findViewById(R.id.card_name_tv);
            holder.radioButton = itemView.findViewById(R.id.choose_button);
            holder.divider = itemView.findViewById(R.id.split_line);
            if (context != null && BaseActionBarUtil.isDarkTheme(context)) {
                int textColor = getColorAttr(context, android.R.attr.textColorPrimary);
                // getColorAttr returns 0 when the theme lacks the attribute, and in that case the
                // layout's own color is kept.
                if (textColor != 0) {
                    holder.nameView.setTextColor(textColor);
                }
            }
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        bindItem(position, holder);
        bindCheckState(position, holder);
        return itemView;
    }

    private void bindCheckState(int position, ViewHolder holder) {
        BaseCardInfo info = cardInfos.get(position);
        // With no selected id, the radio button is left as it is, so a reused row keeps its
        // earlier checked state.
        if (!TextUtils.isEmpty(selectedCardId)) {
            holder.radioButton.setChecked(selectedCardId.equals(info.getCardId()));
        }
    }

    private void bindItem(int position, ViewHolder holder) {
        // On EMUI SDK level 10 or lower, the name color is forced on every bind, which overrides
        // the dark-theme color set at inflation.
        if (EMUIBuildUtil.VERSION.EMUI_SDK_INT <= 10) {
            // cards info < emui11, set card text color black
            holder.nameView.setTextColor(context.getResources().getColor(R.color.CS_black));
        }
        // Only the last row hides its divider. With 3 cards, position 2 gives 3 - 2 == 1 and hides
        // it; positions 0 and 1 show it.
        if (!ListUtils.isEmpty(cardInfos) && cardInfos.size() - position == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        bindCardName(position, holder.nameView, holder.iconView);
    }

    private static int getColorAttr(Context context, int attrResId) {
        // A one-attribute TypedArray is read at index 0 with 0 as the default, then recycled so it
        // can be reused.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attrResId});
        int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    private void bindCardName(int position, TextView nameTextView, ImageView iconImg) {
        final TextView view = nameTextView;
        final BaseCardInfo info = cardInfos.get(position);
        final String localCardNumber = info.getCardNumber();
        final int localCardType = info.getCardType();
        final BankIssuerInfo issuerInfo = issuerInfos.get(info.getIssuerId());
        if (null != issuerInfo) {
            // The tag holds the issuer id in both branches, so a later async answer for another
            // issuer can detect that this view has been reused.
            view.setTag(info.getIssuerId());
            view.setText(RideCodeUtil.getCardTypeDescription(context, info, localCardNumber, localCardType, issuerInfo.getIssuerName()));
            loadIssuerLogo(issuerInfo, iconImg);
        } else {
            // the tag lets the async result check that the view still shows this issuer
            view.setTag(info.getIssuerId());
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The query runs on a pool thread. Its callback only filters the result and
                    // then hands the view work to the UI thread.
                    Router.getCardInfoManagerApi(context).queryBankIssuerInfo(cardInfos.get(position).getIssuerId(),
                            (resultCode, queriedIssuerInfo) -> applyIssuerInfo(view, info, localCardNumber,
                                    localCardType, iconImg, resultCode, queriedIssuerInfo));
                }

                private void applyIssuerInfo(TextView view, BaseCardInfo info, String cardNumber,
                        int cardType, ImageView iconView, int resultCode, BankIssuerInfo issuerInfo) {
                    // Drops results with a non-zero code, with no issuer, or for an issuer the
                    // view no longer shows. Example: a row is reused from issuer A to issuer B
                    // before A's answer arrives; the tag now reads B, so A's answer is discarded
                    // and is not cached either.
                    if (0 != resultCode || null == issuerInfo || !((String) view.getTag()).equals(issuerInfo.getIssuerId())) {
                        return;
                    }
                    // Both the cache write and the view update run on the UI thread, the same
                    // thread on which getView reads the cache.
                    UIUtil.runOnUiThread(() -> {
                        issuerInfos.put(issuerInfo.getIssuerId(), issuerInfo);
                        setCardText(view, info, cardNumber, cardType, issuerInfo, iconView);
                    });
                }

                private void setCardText(TextView view, BaseCardInfo info, String cardNumber, int cardType,
                        BankIssuerInfo issuerInfo, ImageView iconView) {
                    view.setText(RideCodeUtil.getCardTypeDescription(context, info, cardNumber, cardType, issuerInfo.getIssuerName()));
                    loadIssuerLogo(issuerInfo, iconView);
                }
            });
        }
    }

    private void loadIssuerLogo(BankIssuerInfo issuerInfo, ImageView issuerView) {
        // The issuer's logo bitmap is used only when the logo file exists as a regular file at the
        // storage path for that issuer; otherwise the default card icon is shown.
        File file = new File(NfcStorageUtil.getIssuerLogoPath(context, issuerInfo.getIssuerId()));
        if (file.exists() && file.isFile()) {
            issuerView.setImageBitmap(issuerInfo.getLogoIcon());
        } else {
            issuerView.setImageResource(R.drawable.ic_payment_codeselect_card_default);
        }
    }

    /**
     * ViewHolder for adapter
     */
    static class ViewHolder {
        private ImageView iconView;

        private TextView nameView;

        private RadioButton radioButton;

        private View divider;

        private ViewHolder() {}
    }
}
