/*
 * Shows a single-choice list of transfer accounts, each row giving the account name with a
 * shortened account number and a radio button. The constructor keeps only the account objects from
 * the given list and seeds a position-keyed map of check states with the first account selected.
 * selectPosition moves the one selection, isChecked reads it, and getView uses it when binding
 * each row. Rows are recycled through a holder stored in the view tag.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TppTransferAccountInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CardNumUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TppAccountListAdapter<T> extends BaseAdapter {
    /**
     * logTag
     */
    public static final String logTag = "TppAccountListAdapter";
    /**
     * accounts
     */
    public List<TppTransferAccountInfo> accounts = new LinkedList<TppTransferAccountInfo>();
    /**
     * context
     */
    public Context context;
    /**
     * checkedStates
     */
    public Map<String, Boolean> checkedStates = new HashMap();

    /**
     * TppAccountListAdapter
     */
    public TppAccountListAdapter(Context paramContext, List<T> paramList) {
        this.context = paramContext;
        if (paramList != null) {
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                Object localObject = localIterator.next();
                // Null and non-account elements fail instanceof and are dropped, so positions
                // shift: for [accountA, "x", accountB], position 1 is accountB.
                if ((localObject instanceof TppTransferAccountInfo))
                    this.accounts.add((TppTransferAccountInfo) localObject);
            }
        }
        // The first account starts checked; with an empty list the map stays empty.
        for (int i = 0; i < this.accounts.size(); i++) {
            if (i == 0) {
                this.checkedStates.put(String.valueOf(i), Boolean.valueOf(true));
            } else {
                this.checkedStates.put(String.valueOf(i), Boolean.valueOf(false));
            }
        }
    }

    /**
     * isChecked
     */
    public final boolean isChecked(int paramInt) {
        // Precondition: paramInt must be a position seeded in the constructor, or get returns null
        // and unboxing throws NullPointerException.
        return (this.checkedStates.get(String.valueOf(paramInt)).booleanValue());
    }

    /**
     * selectPosition
     */
    public void selectPosition(int paramInt) {
        // Replacing values of existing keys does not change the HashMap's structure, so writing
        // inside this keySet loop does not throw ConcurrentModificationException.
        for (String str : this.checkedStates.keySet()) {
            this.checkedStates.put(str, Boolean.valueOf(false));
        }
        // A position outside the list adds a new key, leaving every real row unchecked.
        this.checkedStates.put(String.valueOf(paramInt), Boolean.valueOf(true));
    }

    /**
     * getCount
     */
    @Override
    public int getCount() {
        return this.accounts.size();
    }

    /**
     * getItem
     */
    @Override
    public Object getItem(int paramInt) {
        return this.accounts.get(paramInt);
    }

    /**
     * getItemId
     */
    @Override
    public long getItemId(int paramInt) {
        return (paramInt);
    }

    /**
     * isEnabled
     */
    @Override
    public boolean isEnabled(int paramInt) {
        return true;
    }

    /**
     * getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        ViewHolder holer = null;
        View newView = convertView;
        if (newView == null) {
            holer = new ViewHolder();
            newView = LayoutInflater.from(this.context).inflate(R.layout.tpp_tranfer_acount_item, null);
            ViewHolder.setDescText(holer, newView.findViewById(R.id.tpp_account_desc));
            ViewHolder.setRadioButton(holer, newView.findViewById(R.id.radioBtn));
            newView.setTag(holer);
        } else if ((newView.getTag() instanceof ViewHolder)) {
            holer = (ViewHolder) newView.getTag();
            // Text is made visible again on a recycled row before it is rebound.
            ViewHolder.getDescText(holer).setVisibility(View.VISIBLE);
        } else {
            LogC.infoWithFlag(logTag, "an error occurred ", false);
            // With an unrecognised tag holer stays null, so nothing is bound and null is returned.
            newView = null;
        }
        TppTransferAccountInfo info = this.accounts.get(position);
        if (holer != null) {
            ViewHolder.getDescText(holer).setText(
                    info.getAccountName() + "(" + CardNumUtil.getLastFourDigits(info.getAccountNumber()) + ")");
            // The check state is set on every bind, true or false, so a recycled row never keeps
            // the state of the row it showed before.
            ViewHolder.getRadioButton(holer).setChecked(isChecked(position));
        }
        return newView;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder {
        /**
         * descText
         */
        public TextView descText;
        /**
         * radioButton
         */
        public RadioButton radioButton;

        /**
         * The private constructor lets only code inside the adapter file create holders; the
         * static setters store a view and return the same view.
         */
        private ViewHolder() {}

        /**
         * getDescText
         */
        public static TextView getDescText(ViewHolder holder) {
            return (holder.descText);
        }

        /**
         * setDescText
         */
        public static TextView setDescText(ViewHolder holder, TextView localTextView) {
            holder.descText = localTextView;
            return localTextView;
        }

        /**
         * getRadioButton
         */
        public static RadioButton getRadioButton(ViewHolder holder) {
            return (holder.radioButton);
        }

        /**
         * setRadioButton
         */
        public static RadioButton setRadioButton(ViewHolder holder, RadioButton localRadioButton) {
            holder.radioButton = localRadioButton;
            return localRadioButton;
        }
    }
}
