/*
 * Shows one row per AutoRecharge entry, built from the issuer's database entry (for the name and
 * product id) and a card face picture. A status of "0" binds the row for managing an existing
 * setting, and any other status binds it for opening one. The adapter-wide entrustType (1, 2 or 3)
 * picks the description text on manage rows. Each record's own entrustType ("1" or "2") picks the
 * description and the activity on open rows. Data comes in through the constructor or setData, and
 * both copy it into a list the adapter owns via replaceList.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.AutoRechargeActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.SwipeRechargeActivity;
import com.huawei.wallet.utils.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class EntrustRechargeManageAdapter extends RecyclerView.Adapter<EntrustRechargeManageAdapter.ViewHolder> {
    public static final String TAG = "EntrustRechargeManageAdapter";
    public final Context context;
    /**
     * Only 1, 2 and 3 are checked in bindManage; any other value leaves the description of a
     * manage row untouched. It is also forwarded to the detail screen.
     */
    public final int entrustType;
    /**
     * replaceList keeps refilling this same instance once it is non-empty, so callers holding a
     * reference see its contents change.
     */
    public List<AutoRecharge> rechargeList;
    /**
     * The same default bus card drawable serves as placeholder, fallback and error image for every
     * Glide and WalletImageLoader request.
     */
    public final RequestOptions requestOptions;

    /**
     * Caches the child views of item_entrust_recharge_manage so binding does not repeat the
     * findViewById lookups.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public RoundCornersImageView cardFaceImage;
        public View divider;
        public HwTextView cardNameText;
        public HwTextView entrustDescText;
        public HwButton operateButton;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.cardFaceImage = (RoundCornersImageView) view.findViewById(R.id.cardFaceIv);
            this.cardNameText = (HwTextView) view.findViewById(R.id.cardNameTv);
            this.entrustDescText = (HwTextView) view.findViewById(R.id.entrustDescTv);
            this.operateButton = (HwButton) view.findViewById(R.id.operataBtn);
            this.divider = view.findViewById(R.id.divideView);
        }
    }

    public EntrustRechargeManageAdapter(Context context, List<AutoRecharge> list, int entrustType) {
        this.context = context;
        replaceList(list);
        this.entrustType = entrustType;
        this.requestOptions = new RequestOptions().placeholder(R.drawable.bus_card_default).fallback(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_entrust_recharge_manage, viewGroup, false);
        ElderViewAdapter.adapt(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        AutoRecharge autoRecharge = this.rechargeList.get(position);
        // The issuer is queried again on every bind; its product id selects the card face picture,
        // and the record's card number refines it.
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfoById(autoRecharge.getIssuerId());
        viewHolder.cardNameText.setText(issuerInfo.getName());
        loadCardFace(viewHolder.cardFaceImage, issuerInfo.getProductId(), autoRecharge.getCardNo());
        // TextUtils.equals is null-safe, so a null or any non-"0" status falls through to the open
        // layout.
        if (TextUtils.equals(autoRecharge.getStatus(), "0")) {
            bindManage(viewHolder, autoRecharge);
        } else {
            bindOpen(viewHolder, autoRecharge);
        }
        // Hides the divider under the last row only, because recycled holders may have had it
        // hidden or shown by an earlier bind.
        if (position == this.rechargeList.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the caller's elements into the adapter's list, so later changes to the caller's list
     * do not reach the adapter; a null or empty argument just clears the rows. It does not notify
     * observers; setData adds that.
     */
    public final void replaceList(List<AutoRecharge> list) {
        if (Util.isEmpty(this.rechargeList)) {
            this.rechargeList = new ArrayList();
        }
        if (Util.isEmpty(list)) {
            list = new ArrayList<>();
        }
        this.rechargeList.clear();
        this.rechargeList.addAll(list);
    }

    /**
     * Tries in this order: the local picture file (GIF through Glide, anything else through
     * WalletImageLoader), then the product's picture URL, then the bundled default drawable.
     */
    private void loadCardFace(ImageView imageView, String productId, String cardId) {
        String picPath = CardPicRescManager.getInstance(this.context).getCardPicPath(productId, cardId);
        if (FileUtil.isFileExist(picPath)) {
            // A GIF is recognised by ".gif" appearing anywhere in the path, not only as the
            // extension.
            if (picPath.contains(".gif")) {
                TrafficGifLogoProvider logoProvider = Router.getBusCardCoverServer(this.context).getTrafficGifLogoProvider(this.context, productId);
                // With a logo provider for this product, the GIF is drawn through
                // TrafficGifIconTransformation; without one it is loaded plain.
                if (logoProvider != null) {
                    ((RequestBuilder) Glide.with(this.context).asGif().load(picPath).apply(this.requestOptions).transform(new TrafficGifIconTransformation(this.context, logoProvider))).into(imageView);
                    return;
                } else {
                    Glide.with(this.context).asGif().load(picPath).apply(this.requestOptions).into(imageView);
                    return;
                }
            }
            WalletImageLoader.load(new WalletImageRequest(false, "EntrustRechargeManageAdapter_setBitMap_cardFaceIv", this.context, imageView).source(picPath).options(this.requestOptions));
            return;
        }
        // No local picture: fall back to the product's picture, then to the default card face
        CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfoItem(productId);
        if (productInfo != null && productInfo.getPictureUrl() != null) {
            WalletImageLoader.load(new WalletImageRequest(false, "EntrustRechargeManageAdapter_setBitMap_cardFaceIv", this.context, imageView).source(productInfo.getPictureUrl()).options(this.requestOptions));
        } else {
            imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.bus_card_default));
        }
    }

    /**
     * An empty or null balance yields the "querying" text. Otherwise the string is formatted by
     * MoneyUtil.formatFenString and then MoneyUtils.formatAmount, prefixed with the currency from
     * CountryToCurrencyUtil, and placed into the balance template with Locale.ROOT.
     */
    private String getBalanceText(String balance) {
        String queryingText = this.context.getString(R.string.transportation_querying_balance);
        if (TextUtils.isEmpty(balance)) {
            return queryingText;
        }
        String amount = MoneyUtil.formatFenString(balance);
        Locale locale = Locale.ROOT;
        String balanceFormat = this.context.getString(R.string.transportation_balance_txt);
        Object[] args = new Object[1];
        args[0] = CountryToCurrencyUtil.getCurrency(this.context) + MoneyUtils.formatAmount(amount);
        return String.format(locale, balanceFormat, args);
    }

    /**
     * Sets the "manage" label and a description chosen by the adapter's entrustType. Type 2 uses
     * the record's own description, type 3 its balance deposit, and type 1 depends on the record's
     * entrustType.
     */
    public final void bindManage(final EntrustRechargeManageAdapter.ViewHolder viewHolder, final AutoRecharge autoRecharge) {
        viewHolder.operateButton.setText(R.string.transportation_entrust_manage);
        // Formats with the default locale and at most two fraction digits. For example, 12.5
        // becomes "12.5" and 10.0 becomes "10".
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMaximumFractionDigits(2);
        if (this.entrustType == 2) {
            viewHolder.entrustDescText.setText(autoRecharge.getDescription());
        }
        if (this.entrustType == 3) {
            // A missing deposit is replaced with "0", so the row shows a formatted zero balance
            // rather than the querying text getBalanceText gives for empty input.
            if (StringUtil.isEmpty(autoRecharge.getBalanceDeposit(), true)) {
                viewHolder.entrustDescText.setText(getBalanceText("0"));
            } else {
                viewHolder.entrustDescText.setText(getBalanceText(autoRecharge.getBalanceDeposit()));
            }
        }
        if (this.entrustType == 1) {
            if ("1".equals(autoRecharge.getEntrustType())) {
                // Both amounts pass through MoneyUtils.toYuanString and Double.parseDouble before
                // formatting. If either cannot be parsed, only a warning is logged and the
                // description is not set on this bind.
                try {
                    Locale locale = Locale.ROOT;
                    String descFormat = this.context.getString(R.string.transportation_auto_recharge_desc);
                    Object[] args = new Object[2];
                    args[0] = instance.format(Double.parseDouble(MoneyUtils.toYuanString(autoRecharge.getThresholdAmount())));
                    args[1] = instance.format(Double.parseDouble(MoneyUtils.toYuanString(autoRecharge.getRechargeAmount())));
                    viewHolder.entrustDescText.setText(String.format(locale, descFormat, args));
                } catch (NumberFormatException e) {
                    LogC.warn(TAG, "format sign information NumberFormatException");
                }
            }
            if ("2".equals(autoRecharge.getEntrustType())) {
                // The recharge amount goes into the template as the raw string, without the
                // two-digit formatting used for type "1".
                viewHolder.entrustDescText.setText(this.context.getString(R.string.transportation_service_content_swiperecharge_value, autoRecharge.getRechargeAmount()));
            }
        }
        // The listener is set again on every bind because holders are recycled; it captures this
        // row's record.
        viewHolder.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Passes the card number and both type values, so the detail screen knows the
                // record's type and the list's type.
                EntrustRechargeDetailActivity.start(EntrustRechargeManageAdapter.this.context, autoRecharge.getCardNo(), autoRecharge.getEntrustType(), EntrustRechargeManageAdapter.this.entrustType);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Sets the "open" label and a description based on the record's entrustType. The click starts
     * the matching setup activity and reports it; for any other type, the click only runs the
     * click instrumentation.
     */
    public final void bindOpen(final EntrustRechargeManageAdapter.ViewHolder viewHolder, final AutoRecharge autoRecharge) {
        viewHolder.operateButton.setText(R.string.transportation_entrust_open);
        if ("1".equals(autoRecharge.getEntrustType())) {
            viewHolder.entrustDescText.setText(this.context.getResources().getString(R.string.transportation_auto_recharge_open_desc));
        }
        if ("2".equals(autoRecharge.getEntrustType())) {
            viewHolder.entrustDescText.setText(this.context.getString(R.string.transportation_service_content_swiperecharge_value, autoRecharge.getRechargeAmount()));
        }
        viewHolder.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if ("1".equals(autoRecharge.getEntrustType())) {
                    AutoRechargeActivity.start(EntrustRechargeManageAdapter.this.context, true, null, autoRecharge.getIssuerId(), 0);
                    EntrustRechargeManageAdapter.this.trackEnter(autoRecharge.getIssuerId(), "1");
                }
                if ("2".equals(autoRecharge.getEntrustType())) {
                    SwipeRechargeActivity.start(EntrustRechargeManageAdapter.this.context, autoRecharge.getIssuerId());
                    EntrustRechargeManageAdapter.this.trackEnter(autoRecharge.getIssuerId(), "2");
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Unlike replaceList alone, this also calls notifyDataSetChanged, so every visible row is
     * rebound.
     */
    public void setData(List<AutoRecharge> list) {
        replaceList(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<AutoRecharge> list = this.rechargeList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes when rows shift.
        return (long) position;
    }

    /**
     * Sends the click event with the issuer id and a single "entrustType" field holding "1" or
     * "2".
     */
    private void trackEnter(String issuerId, String type) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("entrustType", type);
        NfcHianalyticsUtil.reportEventWithCommonFields(this.context, "TRANSPORTATION_CLICK_EVENT_RECHARGE_MANGER_ENTER", issuerId, linkedHashMap);
    }
}
