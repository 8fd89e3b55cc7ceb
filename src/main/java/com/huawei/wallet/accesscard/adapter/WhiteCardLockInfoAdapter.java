/*
 * Adapts a list of lock records to rows for a classic list view, where each row shows the lock's
 * name, its creation date and edit and delete icons. getView reuses a recycled row through the
 * holder kept in its tag, then sets the name, the time text and both click listeners again, so
 * those values from an earlier row never carry over. The list is held by reference, setLockInfos
 * swaps it, and a null list counts as zero rows.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardLockInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class WhiteCardLockInfoAdapter extends BaseAdapter {
    public static final String TAG = "WhiteCardLockInfoAdapter";

    public Context context;

    public List<WhiteCardLockInfo> lockInfos;

    /**
     * Keeps the caller's list without copying it, so changes the caller makes later appear on the
     * next bind.
     */
    public WhiteCardLockInfoAdapter(Context context, List<WhiteCardLockInfo> lockInfos) {
        this.context = context;
        this.lockInfos = lockInfos;
    }

    public List<WhiteCardLockInfo> getLockInfos() {
        return lockInfos;
    }

    public void setLockInfos(List<WhiteCardLockInfo> lockInfos) {
        this.lockInfos = lockInfos;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no row views until a list is
        // set.
        return lockInfos == null ? 0 : lockInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return lockInfos == null ? null : lockInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockInfoViewHolder holder;
        WhiteCardLockInfo lockInfo = (WhiteCardLockInfo) getItem(position);

        // First use of this row view: the layout is inflated and its four widgets are looked up
        // once, then cached in a holder in the view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new LockInfoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lock_info, null);
            holder.lockNameView = convertView.findViewById(R.id.locklist_show_lock_name);
            holder.lockTimeView = convertView.findViewById(R.id.locklist_show_lock_time);
            holder.editView = convertView.findViewById(R.id.locklist_show_lock_edit);
            holder.deleteView = convertView.findViewById(R.id.locklist_show_lock_delete);
            convertView.setTag(holder);
        } else {
            holder = (LockInfoViewHolder) convertView.getTag();
        }

        // When StringUtil reports the name empty, a placeholder string from resources is shown
        // instead.
        if (!StringUtil.isEmpty(lockInfo.getLockName(), true)) {
            holder.lockNameView.setText(lockInfo.getLockName());
        } else {
            holder.lockNameView.setText(context.getResources().getString(R.string.ac_household_empty_name));
        }

        try {
            String unstampedTime = lockInfo.getLockTime();
            // Long.parseLong throws NumberFormatException on "", so a missing time goes to the
            // catch and the time view is cleared for this bind.
            if (TextUtils.isEmpty(unstampedTime)) {
                unstampedTime = "";
            }
            // The stored time is parsed as a long and formatted with the yyyy.MM.dd pattern, and
            // the dots then become slashes, so the row reads as yyyy/MM/dd followed by a space and
            // the creation label.
            String cardIssuingData = DateUtil.formatDate(Long.parseLong(unstampedTime), "yyyy.MM.dd");
            if (!TextUtils.isEmpty(cardIssuingData)) {
                cardIssuingData = cardIssuingData.replaceAll("\\.", "/");
            }
            holder.lockTimeView.setText(
                    cardIssuingData + " " + context.getResources().getString(R.string.accesscard_creation));
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "NumberFormatException", false);
            holder.lockTimeView.setText("");
        }
        // Listeners belong to each item and are replaced on every bind, so a recycled row never
        // keeps the handlers of the item it showed before.
        holder.editView.setOnClickListener(lockInfo.getLockEditClickListener());
        holder.deleteView.setOnClickListener(lockInfo.getLockDeleteClickListener());
        return convertView;
    }

    /**
     * Plain holder stored in the row view's tag; its fields are assigned once, when the row is
     * inflated.
     */
    public static class LockInfoViewHolder {
        public TextView lockNameView;

        public TextView lockTimeView;

        public ImageView editView;

        public ImageView deleteView;
    }

}
