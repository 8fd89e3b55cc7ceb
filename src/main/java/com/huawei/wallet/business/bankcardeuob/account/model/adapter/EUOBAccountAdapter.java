/*
 * List adapter that shows the outcome of adding each account as a numbered row with the IBAN's
 * last four characters and a successful or failed label. An account counts as successful when its
 * id matches, ignoring case, an account id in the list fetched from EuobDBAccountManager once in
 * the constructor. Drawing a failed row also switches status from success to complete, and nothing
 * switches it back.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccount;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountManager;

import java.util.ArrayList;
import java.util.List;

public class EUOBAccountAdapter extends BaseAdapter {
    public static final String TAG = "EUOBAccountAdapter";
    public static final String VALUE_COMPLETE = "complete";
    public static final String VALUE_SUCCESS = "success";
    public List<TppAccount> accounts;
    public List<EuobDBAccountInfo> dbAccounts;
    public Context mContext;
    public String status = VALUE_SUCCESS;

    public static class ViewHolder {
        public TextView accountNumView;
        public TextView resultView;

        private ViewHolder() {
        }
    }

    /**
     * Linear scan of the stored account list; it returns false when that list is empty.
     */
    public final boolean hasDbAccount(String str) {
        for (EuobDBAccountInfo euobDBAccountInfo : dbAccounts) {
            if (euobDBAccountInfo.getAccountId().equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    public EUOBAccountAdapter(Context context, List<TppAccount> list) {
        new ArrayList<>();
        this.mContext = context;
        this.accounts = list;
        // Read once here; getView compares against this list and never fetches it again.
        this.dbAccounts = EuobDBAccountManager.getInstance().getDBAccountList();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int id, View view, ViewGroup parent) {
        ViewHolder holder;
        View itemView = view;
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.account_info_item, null);
            holder.accountNumView = (TextView) itemView.findViewById(R.id.tv_item_account_num);
            holder.resultView = (TextView) itemView.findViewById(R.id.tv_item_account_result);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        TppAccount account = accounts.get(id);
        // The IBAN must be at least four characters long or substring throws. For an IBAN ending
        // in 1234 at position 0, the row reads the label, a space, then 1(1234).
        String content = "(" + account.getIban().substring(account.getIban().length() - 4) + ")";
        holder.accountNumView.setText(mContext.getString(R.string.bankcard_euob_select_item_account) + " " + (id + 1) + content);
        if (hasDbAccount(account.getId())) {
            holder.resultView.setText(mContext.getResources().getString(R.string.bankcard_euob_add_result_successful));
            holder.resultView.setTextColor(mContext.getResources().getColor(R.color.secondarycolor));
        } else {
            holder.resultView.setText(mContext.getResources().getString(R.string.bankcard_euob_add_result_failed));
            holder.resultView.setTextColor(mContext.getResources().getColor(R.color.bill_fail_color));
            // status is set only while rows are drawn, so it reflects just the rows rendered so
            // far.
            this.status = VALUE_COMPLETE;
        }
        return itemView;
    }
}
