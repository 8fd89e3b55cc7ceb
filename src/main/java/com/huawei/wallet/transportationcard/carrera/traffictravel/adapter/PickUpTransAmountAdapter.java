/*
 * Lists transport cards as a single-choice list, where each row shows the issuer name, the card
 * face and a radio button. Row content comes from the wallet card database, looked up by the
 * card's issuer id. The card face is loaded from a local file if one exists, otherwise from the
 * product's picture URL, otherwise a default drawable is shown. A tap moves the selection,
 * refreshes the old and new rows so that only one radio stays checked, and passes the card to the
 * registered listener.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.pay.util.FileUtil;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

import java.util.List;

public class PickUpTransAmountAdapter extends RecyclerView.Adapter<PickUpTransAmountAdapter.ViewHolder> {
    /**
     * Equals the value selectedPosition holds when no row is selected.
     */
    public static final int NO_POSITION = -1;

    public static final String TAG = "PickUpTransAmountAdapter";

    public Context context;

    public List<TrafficCardListItem> cardList;

    public OnItemClickListener itemClickListener;

    public RequestOptions requestOptions;

    /**
     * Holds the checked row's position, or -1 before any tap. Because it is a position, it does
     * not follow a card when the list changes.
     */
    public int selectedPosition = -1;

    public PickUpTransAmountAdapter(Context context, List<TrafficCardListItem> list) {
        this.context = context;
        this.cardList = list;
        // The same default card drawable serves as the placeholder while loading, the fallback for
        // a null URL and the image shown on a load error.
        int i = R.drawable.bus_card_default;
        this.requestOptions = new RequestOptions().placeholder(i).fallback(i).error(i);
    }

    @HAInstrumented
    private void onItemClicked(int i, View view) {
        // Without a listener, a tap changes neither the selection nor the rows; it only reports to
        // analytics.
        if (this.itemClickListener != null) {
            int previousPosition = this.selectedPosition;
            this.selectedPosition = i;
            // Example: with row 2 selected, tapping row 5 rebinds rows 2 and 5, and tapping row 5
            // again rebinds only row 5. The first tap comes from -1, so it rebinds only the tapped
            // row.
            if (previousPosition >= 0 && i != previousPosition) {
                notifyItemChanged(previousPosition);
            }
            notifyItemChanged(i);
            this.itemClickListener.onItemClick(this.cardList.get(i));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        TrafficCardListItem trafficCardListItem = this.cardList.get(i);
        // If the issuer is missing from the database, the views are left unchanged, so a recycled
        // holder keeps its previous content and click listener.
        IssuerInfoItem issuerInfo =
                WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(trafficCardListItem.getIssuerId());
        if (issuerInfo == null) {
            LogC.error(TAG, "database not find issuerInfo, the issuerId is " + trafficCardListItem.getIssuerId());
            return;
        }
        trafficCardListItem.setBackgroundUrl(issuerInfo.getIssuerName());
        viewHolder.cardNameText.setText(issuerInfo.getIssuerName());
        loadCardImage(viewHolder.cardFaceImage, issuerInfo.getProductId(), trafficCardListItem.getCardFaceId());
        HwRadioButton hwRadioButton = viewHolder.selectedRadio;
        boolean checked = false;
        // The radio is set from selectedPosition on every bind, which is how the notifyItemChanged
        // calls in onItemClicked uncheck the old row.
        if (this.selectedPosition == i) {
            checked = true;
        }
        hwRadioButton.setChecked(checked);
        // The last row shows no divider.
        if (i == this.cardList.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // The lambda captures the position at bind time, so a click reports that position until
        // the row is bound again.
        viewHolder.itemView.setOnClickListener(view -> onItemClicked(i, view));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(
                LayoutInflater.from(this.context).inflate(R.layout.item_pickup_transamount, viewGroup, false));
    }

    public final void loadCardImage(ImageView imageView, String productId, String cardFaceId) {
        // A picture already on disk for this product and card face is preferred; the path is
        // checked for existence before loading.
        String picPath = CardPicRescManager.getInstance(this.context).getCardPicPath(productId, cardFaceId);
        if (FileUtil.isFileExists(picPath)) {
            WalletImageLoader.load(new WalletImageRequest(false, "PickUpTransAmountAdapter_setBitMap_iv_card_face",
                    this.context, imageView).setUrl(picPath).setRequestOptions(this.requestOptions));
            return;
        }
        CardProductInfoItem cardProductInfo =
                WalletCardInfoDBManager.getInstance(this.context).getCardProductInfo(productId);
        // With no product record or no picture URL, the default drawable is set directly,
        // bypassing the loader.
        if (cardProductInfo == null || cardProductInfo.getPictureUrl() == null) {
            imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.bus_card_default));
        } else {
            WalletImageLoader.load(new WalletImageRequest(false, "PickUpTransAmountAdapter_setBitMap_iv_card_face",
                    this.context, imageView).setUrl(cardProductInfo.getPictureUrl())
                    .setRequestOptions(this.requestOptions));
        }
    }

    @Override
    public int getItemCount() {
        List<TrafficCardListItem> list = this.cardList;
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change when cards shift in the list.
        return (long) i;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Called with the tapped card after the selection has been updated.
     */
    public interface OnItemClickListener {
        void onItemClick(TrafficCardListItem trafficCardListItem);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public RoundCornersImageView cardFaceImage;

        public HwTextView cardNameText;

        public HwRadioButton selectedRadio;

        public View divider;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.cardFaceImage = view.findViewById(R.id.iv_card_face);
            this.cardNameText = view.findViewById(R.id.tv_card_name);
            this.selectedRadio = view.findViewById(R.id.rb_selected);
            this.divider = view.findViewById(R.id.divideView);
        }
    }
}
