/*
 * Lists car keys from an internal list, one row per CarKeyInfo, showing the car name and a
 * shortened creation time. setData appends to the list or replaces it and then rebinds. Each row's
 * delete icon sends that key's ids, name, shared flag and whether it is the only key left to the
 * OnClickResult set through setClickResult, which must be set before any delete tap.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.carkeyfragment.OnClickResult;
import com.huawei.wallet.accesscard.ui.entity.CarKeyInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class FixedCarAdapter extends RecyclerView.Adapter<FixedCarAdapter.RecyclerViewHolder> {
    public static final String CARD_COLOR = "171717";
    public Activity activity;
    public OnClickResult clickResult;
    public List<CarKeyInfo> keyInfos;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final TextView carName;
        public final CardView cardView;
        public final TextView createTime;
        public final ImageView deleteIcon;

        public RecyclerViewHolder(View view) {
            super(view);
            this.carName = (TextView) view.findViewById(R.id.car_name);
            this.createTime = (TextView) view.findViewById(R.id.create_time);
            this.deleteIcon = (ImageView) view.findViewById(R.id.del_key);
            this.cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }

    public FixedCarAdapter(Activity activity) {
        this.activity = activity;
        this.keyInfos = new ArrayList<>();
    }

    /**
     * Returns "" for null or empty input. A value that contains '-' and is longer than 16
     * characters is cut to its first 16 characters with '-' turned into '/', so "yyyy-MM-dd
     * HH:mm:ss" becomes "yyyy/MM/dd HH:mm". Anything else is returned unchanged.
     */
    public final String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (time.contains("-") && time.length() > 16) {
            return time.substring(0, 16).replace("-", "/");
        }
        return time;
    }

    @HAInstrumented
    public final void onDeleteClick(CarKeyInfo carKeyInfo, View view) {
        // The last-key flag is taken from the list size at tap time, so it is true only when
        // exactly one key is listed.
        this.clickResult.onDeleteRequested(carKeyInfo.getPassTypeId(), carKeyInfo.getCarName(), carKeyInfo.getPassId(), this.keyInfos.size() == 1, carKeyInfo.isSharedCard());
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        return this.keyInfos.size();
    }

    @Override
    @RequiresApi(api = 11)
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int position) {
        CarKeyInfo carKeyInfo = this.keyInfos.get(position);
        recyclerViewHolder.carName.setText(carKeyInfo.getCarName());
        recyclerViewHolder.createTime.setText(formatTime(carKeyInfo.getCreatetime()));
        // Only the dark theme changes the card background; otherwise the colour from the layout is
        // kept.
        if (BaseActionBarUtil.isDarkTheme(PayCommonContext.getInstance().getContext())) {
            recyclerViewHolder.cardView.setCardBackgroundColor(Color.parseColor("#171717"));
        }
        // The listener is set again on each bind so that it holds this row's key.
        recyclerViewHolder.deleteIcon.setOnClickListener(view -> onDeleteClick(carKeyInfo, view));
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.fixed_car_key_item, viewGroup, false));
    }

    public void setClickResult(OnClickResult onClickResult) {
        this.clickResult = onClickResult;
    }

    /**
     * A null or empty list is ignored even when isRefresh is true, so the old rows stay. With
     * isRefresh the list is cleared before the new keys are added, and without it they are
     * appended.
     */
    public void setData(List<CarKeyInfo> list, boolean isRefresh) {
        if (list != null && list.size() > 0) {
            if (isRefresh) {
                this.keyInfos.clear();
            }
            this.keyInfos.addAll(list);
            notifyDataSetChanged();
        }
    }
}
