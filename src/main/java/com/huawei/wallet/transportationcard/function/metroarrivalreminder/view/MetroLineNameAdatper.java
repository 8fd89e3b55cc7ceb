/*
 * Lists metro line names as clickable rows. A click passes the row's adapter position to
 * positionCallback, as an index into the list given to setLines. onBindViewHolder sets each row's
 * text and click handler, and it turns the arrow icons when the layout is right-to-left.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.entity.location.stationrecognition.StationLineEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;

import java.util.List;

public class MetroLineNameAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String logTag = "MetroLineNameAdatper";

    public final Context context;

    public List<StationLineEntity> lines;

    public Consumer<Integer> positionCallback;

    public MetroLineNameAdatper(
            Context context, Consumer<Integer> callback, List<StationLineEntity> lines) {
        this.context = context;
        this.positionCallback = callback;
        setLines(lines);
    }

    /**
     * Only swaps the reference and does not notify. The RecyclerView shows the new list only after
     * the caller calls a notify method. A null list shows as empty.
     */
    public void setLines(List<StationLineEntity> lines) {
        this.lines = lines;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_metro_line_name, parent,
                false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return lines == null ? 0 : lines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder lineNameHolder = (Holder) holder;
        String lineName = lines.get(position).getLineName();
        // Line names go through the same name extraction that is used for station names.
        lineNameHolder.lineNameView.setText(
                StationInfoManager.INSTANCE.extractStationName(lineName));
        lineNameHolder.itemView.setOnClickListener((view) -> onItemClick(holder, view));
        // The rotation is applied only in RTL and is never reset. Because the check is global,
        // every holder gets the same rotation, so recycled rows stay consistent. In RTL the top
        // arrow is turned by -90 degrees and the bottom arrow is flipped by 180 degrees.
        if (UiUtil.isRtlLayout()) {
            lineNameHolder.topArrow.setRotation(-90.0F);
            lineNameHolder.bottomArrow.setRotation(180.0F);
        }
    }

    @HAInstrumented
    public final void onItemClick(RecyclerView.ViewHolder holder, View view) {
        // The position is read at click time. NO_POSITION means the row is being removed, and then
        // no callback is sent.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Logs the whole line entity through its toString.
            LogC.info(logTag, "Metro line click " + lines.get(position));
            positionCallback.accept(position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public TextView lineNameView;

        public ImageView topArrow;

        public ImageView bottomArrow;

        public Holder(View view) {
            super(view);
            this.lineNameView = view.findViewById(R.id.tv_metro_line_name);
            this.topArrow = view.findViewById(R.id.iv_metro_line_top_arrow);
            this.bottomArrow = view.findViewById(R.id.iv_metro_line_bottom_arrow);
        }
    }
}
