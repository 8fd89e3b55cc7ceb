/*
 * Binds each transfer record to a row showing the remittee's avatar and nickname. Rows reuse a
 * ViewHolder kept as the view tag. The avatar comes from the card picture manager, keyed by the
 * encrypted remittee user id, with a bitmap from the app package passed as the fallback.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.ui.view.CircleImageView;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class TransferRecordAdapter extends BaseAdapter {
    /**
     * The empty default is replaced by whatever the constructor receives, which may be null.
     */
    private List<TransferRecord> records = new ArrayList<>();

    private Context context;

    static class ViewHolder {
        private CircleImageView icon;

        private TextView nickName;

        private ViewHolder() {}
    }

    public TransferRecordAdapter(Context context, List<TransferRecord> pTransferRecord) {
        this.context = context;
        this.records = pTransferRecord;
    }

    /**
     * Replaces the list reference only; the list redraws with it the next time rows are bound.
     */
    public void setRecordsData(List<TransferRecord> pTransferRecord) {
        this.records = pTransferRecord;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // returnView starts as the recycled view and is replaced only when a new row has to be
        // inflated.
        android.view.View returnView = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            returnView = LayoutInflater.from(context).inflate(R.layout.layout_transfer_record_item, null);
            viewHolder.icon = returnView.findViewById(R.id.transfer_record_user_icon);
            viewHolder.nickName = returnView.findViewById(R.id.transfer_record_nick_name);
            returnView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When the list or the record at this position is null, the fields are left unchanged, so
        // a recycled row keeps its previous avatar and name.
        if (records != null && records.get(position) != null) {
            CardPicRescManager mCardPicRescManager = CardPicRescManager.getInstance(context);
            String userID = records.get(position).getRemitteeUserId();
            String encryptUserID = CommonAegisAESManager.getInstance().encryptAegisPersistent(userID);
            Bitmap icon = mCardPicRescManager.getContactIcon(encryptUserID, BitMapUtils.getBitmapFromApk(context));
            viewHolder.icon.setImageBitmap(icon);
            viewHolder.nickName.setText(records.get(position).getRemitteeNickName());
        }
        return returnView;
    }
}
