/*
 * List adapter that shows each bank as a row with its official name and logo. It keeps the list it
 * was given rather than a copy, so replaceBanks changes that same list. Each row is inflated once,
 * and its views are cached in a ViewHolder stored as the row's tag for reuse.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppBank;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {
    public Context mContext;
    public List<TppBank> banks;
    public Drawable defaultLogo;

    public BankAdapter(Context context, List<TppBank> banks) {
        new ArrayList<>();
        mContext = context;
        this.banks = banks;
        // Loaded once here and handed to every logo load as the shared default drawable.
        defaultLogo = mContext.getResources().getDrawable(R.drawable.ic_contacts);
    }

    /**
     * Clears and then refills the held list in place, so the list must be mutable. Observers are
     * not notified here, so the view shows the new rows only after notifyDataSetChanged.
     */
    public void replaceBanks(List<TppBank> bean) {
        banks.clear();
        banks.addAll(bean);
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View convertView = view;
        // A null view means there is no row to recycle, so one is inflated and its views are
        // cached. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_info_item, null);
            holder.logoView = convertView.findViewById(R.id.img_bank_logo);
            holder.nameView = convertView.findViewById(R.id.tv_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TppBank bank = banks.get(position);
        holder.nameView.setText(bank.getBankOfficialName());
        EUOBAccountUtil.loadLogo(mContext, defaultLogo, holder.logoView, bank.getAcquirerLogoUrl());
        return convertView;
    }

    public static class ViewHolder {
        public ImageView logoView;
        public TextView nameView;

        private ViewHolder() {
        }
    }
}
