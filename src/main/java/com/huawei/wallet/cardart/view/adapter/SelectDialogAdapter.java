/*
 * Shows a list of selectable card rows in a dialog, each with a radio button and a card face image
 * that can be an animated GIF. bindItemView reads the SelectCardItem at a position, loads the
 * image when the chosen URL ends in "gif", and records the position when the item is already
 * selected. A radio click on an enabled item marks only that item as selected through
 * updateSelectedState. It then stores the position with setSelectedPosition, which reports every
 * change to the PosChangedCallBack given to the constructor.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.util.Locale;

public class SelectDialogAdapter extends BaseMvvmRecyclerViewAdapter {
    public static final String logTag = "SelectDialogAdapter";

    /**
     * Layout inflated for every row by onCreateViewHolder in place of any layout chosen by the
     * base adapter.
     */
    public int itemLayoutRes;

    public final float cornerRadius;

    /**
     * -1 means no row has been chosen yet; it changes when a selected item is bound or an enabled
     * radio button is clicked.
     */
    public int selectedPosition = -1;

    public final PosChangedCallBack posChangedCallBack;

    public static final String gifExtension = "gif";

    public SelectDialogAdapter(Context context, int itemLayoutRes, int bindVarIndex,
        PosChangedCallBack posChangedCallBack) {
        super(context, bindVarIndex);
        this.itemLayoutRes = itemLayoutRes;
        this.posChangedCallBack = posChangedCallBack;
        this.cornerRadius =
            UiUtil.getFloatResource(context, R.dimen.wallet_corner_radius_icon);
    }

    @Override
    public void bindItem(BaseDataBindingViewHolder holder, Object item) {
        holder.bindVariable(layoutId, item);
    }

    @Override
    public void bindItemView(BaseDataBindingViewHolder holder, int position) {
        // A null entry is logged and skipped, so that row gets no image load, no selection update
        // and no click listener.
        SelectCardItem item = (SelectCardItem) data.get(position);
        if (item == null) {
            LogC.info(logTag, "SelectDialogAdapter onBindViewHolder item is null position = " + position);
            return;
        }
        CardImage icon = holder.itemView.findViewById(com.huawei.wallet.cardart.R.id.faceView);
        if (icon != null) {
            icon.setCornerSize(cornerRadius);
        }
        // The selected state picks which field acts as the image URL; its last three characters
        // decide whether the GIF path below runs.
        String url =
            item.isSelected() ? item.getCardTitle() : item.getCardDesc();
        String type = "";
        // The length check keeps substring from getting a negative start: "x.GIF" gives "GIF",
        // while "gf" leaves type empty.
        if (!TextUtils.isEmpty(url) && url.length() > 2) {
            type = url.substring(url.length() - 3, url.length());
        }
        // The lowercase comparison accepts "GIF", "Gif" and "gif" alike.
        if (!TextUtils.isEmpty(type) && gifExtension.equals(type.toLowerCase(Locale.ROOT))) {
            String logoUrl =
                item.isSelected() ? item.getCardSubtitle() : item.getCardTag();
            // The image is loaded from the local path stored for the logo URL, not from the URL
            // itself.
            String path = NfcStorageUtil.getImageLocalPath(context, logoUrl);
            TrafficGifLogoProvider trafficGifLogoProvider =
                Router.getBusCardCoverServer(context).getTrafficGifLogoProvider(context, item.getCardLogoUrl());
            RequestOptions options =
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(
                    new TrafficGifIconTransformation(context, trafficGifLogoProvider));
            WalletImageRequest request = new WalletImageRequest("SelectDialogAdapter" + "_"
                + "handleBindViewHolder" + "_" + "faceView", context, icon)
                .setUrl(path).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        }
        // Binding an already selected item fires the position callback during the bind, so
        // listeners learn the starting selection.
        if (item.isSelected()) {
            setSelectedPosition(position);
        }
        RadioButton radioButton = holder.itemView.findViewById(com.huawei.wallet.cardart.R.id.radioButton);
        if (radioButton != null) {
            // The listener keeps the position it was bound with, and it reads the item again from
            // data at click time.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Disabled items ignore the click completely, but the click is still passed to
                    // the analytics instrumentation.
                    if (((SelectCardItem) data.get(position)).isEnabled()) {
                        updateSelectedState(position);
                        setSelectedPosition(position);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDataBindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void setItemWidth(View view) {
        //Inner view, set width is not needed
        return;
    }

    /**
     * when item selected, some state of other item must change
     *
     * @param position the selected position
     */
    public final void updateSelectedState(int position) {
        // Each item in the list is rewritten, so at most one stays selected; a position outside
        // the list, such as -1, clears every item.
        for (int i = 0; i < data.size(); i++) {
            boolean isSelectedItem = i == position;
            ((SelectCardItem) data.get(i)).setSelected(isSelectedItem);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The field is set before the callback runs, so a callback that calls getSelectedPosition
        // sees the new value.
        this.selectedPosition = selectedPosition;
        if (posChangedCallBack != null) {
            posChangedCallBack.onPosChanged(selectedPosition);
        }
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(itemLayoutRes, parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(view);
        // Calls the no-op setItemWidth of this class, so the size of the row comes only from the
        // inflated layout.
        setItemWidth(view);
        return new BaseDataBindingViewHolder(binding);
    }

    /**
     * Receives the new position on every setSelectedPosition call, both from binding and from
     * radio clicks.
     */
    public interface PosChangedCallBack {
        void onPosChanged(int pos);
    }
}
