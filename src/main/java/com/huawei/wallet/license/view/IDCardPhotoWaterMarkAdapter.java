/*
 * RecyclerView adapter listing watermark strings as tappable text items. During binding, the item
 * at selectedPosition gets the selected background. Every other item gets the normal background,
 * in a dark or light variant depending on the theme. Taps are debounced and then forwarded to an
 * optional listener with the tapped position; choosing the new selection and rebinding is left to
 * the caller.
 */
package com.huawei.wallet.license.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

public class IDCardPhotoWaterMarkAdapter extends RecyclerView.Adapter<IDCardPhotoWaterMarkAdapter.IDCardWaterMarkHolder> {
    public static final String TAG = "IDCardPhotoWaterMarkAdapter";

    public Context context;

    public IDCardWaterMarkListener listener;

    /**
     * Defaults to 0, so the first item shows as selected until another position is set. The value
     * is only stored and takes effect when rows are next bound.
     */
    public int selectedPosition;

    public List<String> watermarks;

    public static class IDCardWaterMarkHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public IDCardWaterMarkHolder(@NonNull View view) {
            super(view);
            this.textView = view.findViewById(R.id.tv_watermark);
        }

        public static TextView getTextView(IDCardWaterMarkHolder holder) {
            return holder.textView;
        }
    }

    public interface IDCardWaterMarkListener {
        void onWatermarkSelected(int i);
    }

    public IDCardPhotoWaterMarkAdapter(Context context, List<String> list) {
        this.context = context;
        this.watermarks = list;
    }

    @HAInstrumented
    private void onItemClick(int i, View view) {
        // The debounce key is the constant item view id, shared by every row, so two quick taps on
        // different items also count as a repeat.
        if (WalletDoubleClickUtil.isRepeatIntClick(R.id.tv_watermark)) {
            LogC.i(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // With no listener set, a tap has no effect beyond instrumentation.
        IDCardWaterMarkListener iDCardWaterMarkListener = this.listener;
        if (iDCardWaterMarkListener != null) {
            iDCardWaterMarkListener.onWatermarkSelected(i);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IDCardWaterMarkHolder iDCardWaterMarkHolder, int i) {
        String str = this.watermarks.get(i);
        IDCardWaterMarkHolder.getTextView(iDCardWaterMarkHolder).setText(str);
        // The selected background wins over theme; only unselected items choose between the dark
        // and light variants.
        if (this.selectedPosition == i) {
            IDCardWaterMarkHolder.getTextView(iDCardWaterMarkHolder).setBackground(ContextCompat.getDrawable(this.context, R.drawable.idcard_watermark_selected));
        } else if (BaseActionBarUtil.isDarkTheme(this.context)) {
            IDCardWaterMarkHolder.getTextView(iDCardWaterMarkHolder).setBackground(ContextCompat.getDrawable(this.context, R.drawable.idcard_watermark_normal_dark));
        } else {
            IDCardWaterMarkHolder.getTextView(iDCardWaterMarkHolder).setBackground(ContextCompat.getDrawable(this.context, R.drawable.idcard_watermark_normal));
        }
        // The lambda captures the bind-time position i, so the reported index is the one the row
        // was last bound with.
        IDCardWaterMarkHolder.getTextView(iDCardWaterMarkHolder).setOnClickListener(view -> onItemClick(i, view));
    }

    @Override
    @NonNull
    public IDCardWaterMarkHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, as RecyclerView requires; the RecyclerView adds the item
        // view itself.
        return new IDCardWaterMarkHolder(LayoutInflater.from(this.context).inflate(R.layout.item_idcard_watermark, viewGroup, false));
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    @Override
    public int getItemCount() {
        List<String> list = this.watermarks;
        // A null list is treated as empty and yields zero items.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setListener(IDCardWaterMarkListener iDCardWaterMarkListener) {
        this.listener = iDCardWaterMarkListener;
    }
}
