/*
 * Lists ride-code cards, each with a logo, a name, an optional description and a stop button, and
 * passes the clicked stop button's position to a registered OnBtnStopClickListener. setCards
 * copies cards into the adapter's own list. onBindViewHolder binds only RideCodeCardViewBean
 * entries: it fills the texts, loads the logo through WalletImageLoader with rounded corners and
 * default images, and wires the stop button. Every stop click, repeated or not, is reported to
 * analytics instrumentation, but only non-repeated clicks reach the listener.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.transportationridecode.R;

import java.util.ArrayList;
import java.util.List;

public class RideCodeStopAdapter extends RecyclerView.Adapter<RideCodeStopAdapter.ViewHolder> {
    public static final int LIMIT = 8;

    public static final String TAG = "RideCodeStopAdapter";

    public Context context;

    /**
     * Owned by the adapter; setCards replaces its contents in place and sends no change
     * notification itself.
     */
    public List<CardViewBean> cards = new ArrayList<CardViewBean>();

    public OnBtnStopClickListener stopClickListener;

    public RideCodeStopAdapter(Context context) {
        this.context = context;
    }

    public void setCards(List<CardViewBean> cards) {
        // Clears and then copies, so later changes to the passed list do not affect the adapter; a
        // null argument would throw from addAll after the old contents were already cleared.
        this.cards.clear();
        this.cards.addAll(cards);
    }

    public void setOnBtnStopClickListener(OnBtnStopClickListener onBtnStopClickListener) {
        this.stopClickListener = onBtnStopClickListener;
    }

    @Override
    @NonNull
    public RideCodeStopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_ridecode_stop, parent, false);
        return new RideCodeStopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RideCodeStopAdapter.ViewHolder viewHolder, int position) {
        CardViewBean cardViewBean = this.cards.get(position);
        // A null entry is logged and leaves the holder as it was; entries of other CardViewBean
        // types are skipped without binding.
        if (cardViewBean == null) {
            LogC.info(TAG, "onBindViewHolder cardViewBean is null.");
            return;
        }
        if (cardViewBean instanceof RideCodeCardViewBean) {
            RideCodeCardViewBean model = (RideCodeCardViewBean)cardViewBean;
            this.bindTexts(viewHolder, model);
            this.loadLogo(viewHolder, model);
            this.bindStopButton(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    public final void loadLogo(ViewHolder viewHolder, RideCodeCardViewBean model) {
        // Corners are rounded to 8dp converted to pixels for the screen density. The card's
        // default image serves as placeholder while loading, as fallback when the load model is
        // null, and as the image on a load error.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dpToPx(this.context, 8.0F));
        RequestOptions options = (new RequestOptions()).placeholder(model.getDefaultImageId());
        RequestOptions requestOptions =
            RequestOptions.bitmapTransform(roundedCorners).fallback(model.getDefaultImageId())
            .error(model.getDefaultImageId()).apply(options);
        // With an image URL the logo loads from that URL; without one, the ic_one_card_bg drawable
        // loads with the same options, so rounding and defaults still apply.
        if (!TextUtils.isEmpty(model.getCardImageUrl())) {
            WalletImageLoader.loadImage((new WalletImageRequest(false, "RideCodeStopAdapter_setImgLogo_cardLogoImg",
                                                                this.context, viewHolder.logoImg))
                                        .setUrl(model.getCardImageUrl()).setRequestOptions(requestOptions));
        } else {
            WalletImageLoader.loadImage((new WalletImageRequest(false, "RideCodeStopAdapter_setImgLogo_cardLogoImg",
                                                                this.context, viewHolder.logoImg))
                                        .setResId(com.huawei.base.R.drawable.ic_one_card_bg)
                                        .setRequestOptions(requestOptions));
        }
    }

    /**
     * An empty card name falls back to the generic ride-code title string. An empty ride-code
     * title hides the description with GONE so it takes no space, while a non-empty one sets it
     * visible again for recycled holders.
     */
    public final void bindTexts(ViewHolder viewHolder, RideCodeCardViewBean model) {
        String name = model.getCardName();
        String desc = model.getRideCodeTitle();
        if (!TextUtils.isEmpty(name)) {
            viewHolder.nameText.setText(name);
        } else {
            viewHolder.nameText.setText(com.huawei.base.R.string.transportation_ridecode_title);
        }
        if (!TextUtils.isEmpty(desc)) {
            viewHolder.descText.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(desc);
        } else {
            viewHolder.descText.setVisibility(View.GONE);
        }
    }

    public final void bindStopButton(ViewHolder viewHolder, int position) {
        // The lambda captures the position passed at bind time, and that index is what a stop
        // click reports.
        viewHolder.stopButton.setOnClickListener(view -> {
            this.onStopClicked(position, view);
        });
    }

    @HAInstrumented
    public final void onStopClicked(int position, View view) {
        // A repeat click on the same view id returns early, skipping the listener but still
        // notifying instrumentation; a null listener is simply not called.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.stopClickListener != null) {
            this.stopClickListener.onStopClick(position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Static holder that looks up the logo, name, description and stop button views once at
     * creation.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public HwImageView logoImg;

        public HwTextView nameText;

        public HwTextView descText;

        public HwButton stopButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.logoImg = itemView.findViewById(R.id.cardLogoImg);
            this.nameText = itemView.findViewById(R.id.rideCode_name);
            this.descText = itemView.findViewById(R.id.rideCode_desc);
            this.stopButton = itemView.findViewById(R.id.btnStop);
        }
    }

    /**
     * Receives the adapter position of the row whose stop button was clicked.
     */
    public interface OnBtnStopClickListener {
        void onStopClick(int position);
    }
}
