/*
 * Lists past bus card reads, one row per NfcReadBusCardInfoItem, showing the card name and read
 * time. Each item's stored card data is decrypted through CommonAegisAESManager and, when the
 * result is non-empty, parsed as JSON for the card number and balance. Rows are reused through
 * ViewHolder, which caches the four text views.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.NfcReadBusCardInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadBusCardHistoryAdapter extends BaseAdapter {
    public static final String TAG = "ReadBusCardHistoryAdapter";

    public List<NfcReadBusCardInfoItem> items;

    public Context context;

    public ReadBusCardHistoryAdapter(Context context, List<NfcReadBusCardInfoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; unlike the other adapter, nothing here guards against a null
        // list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are display-only and cannot be clicked.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        NfcReadBusCardInfoItem item = items.get(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_read_bus_card_history, parent, false);
            holder = new ViewHolder();
            holder.cardNameView = view.findViewById(R.id.tvCardName);
            holder.cardNoView = view.findViewById(R.id.tvCardNo);
            holder.readTimeView = view.findViewById(R.id.tvCardReadTime);
            holder.balanceView = view.findViewById(R.id.tvBalance);
            view.setTag(holder);
        } else {
            view = convertView;
            // A reused row is expected to carry the ViewHolder set at inflation.
            holder = (ViewHolder) view.getTag();
        }

        holder.cardNameView.setText(item.getCardName());

        String cardJson = item.getCardData();
        // getCardData holds the encrypted form, and only the decrypted string is parsed.
        String cardInfoStr = CommonAegisAESManager.getInstance().decrypt(cardJson);
        // When decryption gives an empty result, the number and balance views are left as they
        // are.
        if (!TextUtils.isEmpty(cardInfoStr)) {
            String cardNo = "";
            String balance = "";
            try {
                JSONObject busInfoJson = new JSONObject(cardInfoStr);
                // A missing key gives an empty string. On a JSONException, whatever values were
                // read before the failure are still shown.
                cardNo = busInfoJson.has("cardNo") ? busInfoJson.getString("cardNo") : "";
                balance = busInfoJson.has("balance") ? busInfoJson.getString("balance") : "";
            } catch (JSONException e) {
                LogC.info(TAG, "JSONException while readBusCardInfo.");
            }
            holder.cardNoView.setText(context.getResources().getString(R.string.transportation_nfc_read_bus_card_history_number, cardNo));
            holder.balanceView.setText(context.getResources()
                    .getString(R.string.transportation_nfc_read_virtual_bus_card_balance_money, balance));
        }
        // The timestamp is passed straight into the format string, with no date formatting.
        holder.readTimeView.setText(context.getResources().getString(R.string.transportation_nfc_read_bus_card_history_time, item.getTimestamp()));
        // Padding is cleared to zero on every bind, whether the row is new or reused.
        UiUtil.setPadding(view.findViewById(R.id.rlReadCardHistoryItem), 0,0,0,0);
        return view;
    }

    public static class ViewHolder {

        public TextView cardNameView;

        public TextView cardNoView;

        public TextView readTimeView;
        
        public TextView balanceView;

    }
}
