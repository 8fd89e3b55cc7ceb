/*
 * RecyclerView version of the lock list: onCreateViewHolder inflates the lock row and the holder
 * finds its widgets, a divider among them, once, and onBindViewHolder fills in the name, creation
 * date and click listeners for each position. The divider is hidden on the last row and recoloured
 * for dark or light mode on every bind. Dark mode is also read when a holder is created, to tint
 * the edit and delete icons white. The list is held by reference and a null list counts as zero
 * items.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardLockInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class WhiteCardLockInfoListAdapter extends RecyclerView.Adapter<WhiteCardLockInfoListAdapter.LockInfoViewHolder> {

    /**
     * The tag is the simple name of WhiteCardLockInfoAdapter, so warnings from this adapter are
     * logged under that name.
     */
    public static final String TAG = WhiteCardLockInfoAdapter.class.getSimpleName();

    public Context context;

    public List<WhiteCardLockInfo> lockInfos;

    public WhiteCardLockInfoListAdapter(Context context, List<WhiteCardLockInfo> lockInfos) {
        this.context = context;
        this.lockInfos = lockInfos;
    }

    @Override
    public void onBindViewHolder(@NonNull LockInfoViewHolder holder, int position) {
        // An empty list or a null item returns before any widget is set, so the holder keeps
        // whatever it showed last.
        if (lockInfos == null || lockInfos.size() <= 0) {
            return;
        }
        WhiteCardLockInfo lockInfo = lockInfos.get(position);
        if (lockInfo == null) {
            return;
        }

        if (!StringUtil.isEmpty(lockInfo.getLockName(), true)) {
            holder.lockNameView.setText(lockInfo.getLockName());
        } else {
            holder.lockNameView.setText(context.getResources().getString(R.string.ac_household_empty_name));
        }

        // Only the final row hides the divider: with 4 items, positions 0 to 2 show it and
        // position 3 hides it. Visibility is set both ways because holders are reused across
        // positions.
        if (position == lockInfos.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // The divider colour is chosen before the time is parsed, so every row gets it.
        if (BaseActionBarUtil.isDarkMode(context)) {
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.house_lock_time_light));
        } else {
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.image_load_fail_bg));
        }
        try {
            String lockCreateTime = lockInfo.getLockTime();
            // There is no empty check here. Long.parseLong throws NumberFormatException for null,
            // "" and non-numeric text, so the catch clears the time text.
            lockCreateTime = DateUtil.formatDate(Long.parseLong(lockCreateTime), "yyyy.MM.dd");
            if (!TextUtils.isEmpty(lockCreateTime)) {
                // The dots of the yyyy.MM.dd pattern become slashes, and the creation label is
                // appended after a space.
                lockCreateTime = lockCreateTime.replaceAll("\\.", "/");
            }
            holder.lockTimeView.setText(lockCreateTime + " " + context.getResources()
                    .getString(R.string.accesscard_creation));
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "NumberFormatException", false);
            holder.lockTimeView.setText("");
        }
        // Listeners come from the item and are replaced on every bind, so a reused holder never
        // keeps the previous item's handlers.
        holder.editView.setOnClickListener(lockInfo.getLockEditClickListener());
        holder.deleteView.setOnClickListener(lockInfo.getLockDeleteClickListener());
    }

    @NonNull
    @Override
    public LockInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params from the
        // parent, while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lock_info, parent, false);
        return new LockInfoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lockInfos == null ? 0 : lockInfos.size();
    }

    /**
     * Non-static so the constructor can read the adapter's context for the dark-mode check.
     */
    public class LockInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView lockNameView;

        public TextView lockTimeView;

        public ImageView editView;

        public ImageView deleteView;

        public View lineView;

        public LockInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            lockNameView = itemView.findViewById(R.id.locklist_show_lock_name);
            lockTimeView = itemView.findViewById(R.id.locklist_show_lock_time);
            editView = itemView.findViewById(R.id.locklist_show_lock_edit);
            deleteView = itemView.findViewById(R.id.locklist_show_lock_delete);
            lineView = itemView.findViewById(R.id.lineView);

            // Dark mode is read only when the holder is created, so the white tint stays with that
            // holder for as long as it is reused.
            if (BaseActionBarUtil.isDarkMode(context)) {
                editView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                deleteView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }

        }
    }
}
