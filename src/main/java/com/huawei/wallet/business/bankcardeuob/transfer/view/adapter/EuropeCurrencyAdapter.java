/*
 * Lists the European currencies the runtime knows from a fixed set of codes as single-choice rows,
 * each showing the localized name and symbol with a radio button. The constructor fills the
 * currency list once. Callers then set a selected code, and getView checks the radio button of the
 * row whose code matches it. Rows are recycled through a holder stored in each view's tag, so
 * getView must reset every checkable state it sets.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class EuropeCurrencyAdapter<T> extends BaseAdapter {
    /**
     * logTag
     */
    public static final String logTag = "EuropeCurrencyAdapter";
    /**
     * currencies
     */
    public List<Currency> currencies = new ArrayList();
    /**
     * context
     */
    public Context context;
    /**
     * supportedCodes
     */
    public List<String> supportedCodes = Arrays.asList(new String[]{"EUR", "ISK", "DKK", "NOK", "SEK", "RUB", "PLN", "CZK", "HUF", "CHF", "GBP", "PTE**", "YUD", "ROL", "BGN", "ALL"});
    /**
     * selectedCurrencyCode
     */
    public String selectedCurrencyCode;

    /**
     * constructor
     */
    public EuropeCurrencyAdapter(Context paramContext) {
        this.context = paramContext;
        // Runs once here; calling loadCurrencies again would append every match a second time,
        // because the list is never cleared.
        loadCurrencies();
    }

    /**
     * loadCurrencies
     */
    public final void loadCurrencies() {
        // getAvailableCurrencies returns a Set, so rows follow that set's iteration order, not the
        // order of supportedCodes.
        for (Currency localCurrency : Currency.getAvailableCurrencies()) {
            if (this.supportedCodes.contains(localCurrency.getCurrencyCode())) {
                this.currencies.add(localCurrency);
            }
        }
    }

    /**
     * setSelectedCurrencyCode
     */
    public void setSelectedCurrencyCode(String currencyCode) {
        // Only stores the code; visible rows change only after the caller asks the list to redraw,
        // for example with notifyDataSetChanged.
        this.selectedCurrencyCode = currencyCode;
    }

    /**
     * getCount
     */
    @Override
    public int getCount() {
        return this.currencies.size();
    }

    /**
     * getItem
     */
    @Override
    public Object getItem(int paramInt) {
        return this.currencies.get(paramInt);
    }

    /**
     * getItemId
     */
    @Override
    public long getItemId(int paramInt) {
        // The id is just the position, so ids change whenever the list order does.
        return paramInt;
    }

    /**
     * isEnabled
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        ViewHolder holder = null;
        View newView = convertView;
        // A fresh row is inflated and its three child views are cached in a holder kept in the
        // view's tag for later reuse.
        if (newView == null) {
            holder = new ViewHolder();
            newView = View.inflate(this.context, R.layout.europe_currency_item, null);
            ViewHolder.setDescText(holder, newView.findViewById(R.id.currency_desc));
            ViewHolder.setBottomLine(holder, newView.findViewById(R.id.bottom_line));
            ViewHolder.setRadioButton(holder, (RadioButton) newView.findViewById(R.id.radioBtn));
            newView.setTag(holder);
        } else if ((newView.getTag() instanceof ViewHolder)) {
            holder = (ViewHolder) newView.getTag();
            // A recycled row still has the check of whatever currency it showed before, so it is
            // cleared here and re-checked below only on a match.
            ViewHolder.getRadioButton(holder).setChecked(false);
        } else {
            // A tag that is not a holder leaves holder null, so the view is returned unbound.
            LogC.infoWithFlag(logTag, "an error occurred", false);
        }
        Currency currency = this.currencies.get(position);
        if (holder != null) {
            ViewHolder.getDescText(holder).setText(
                    currency.getDisplayName(Locale.getDefault()) + " " + currency.getSymbol(Locale.getDefault()));
            // TextUtils.equals treats two nulls as equal and null as unequal to any code, so with
            // no selection set, no row is checked.
            if (TextUtils.equals(currency.getCurrencyCode(), this.selectedCurrencyCode)) {
                ViewHolder.getRadioButton(holder).setChecked(true);
            }
            ViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
        }
        return newView;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder {
        /**
         * bottomLine
         */
        public View bottomLine;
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
        public static TextView setDescText(ViewHolder holder, TextView descText) {
            holder.descText = descText;
            return descText;
        }

        /**
         * getBottomLine
         */
        public static View getBottomLine(ViewHolder holder) {
            return (holder.bottomLine);
        }

        /**
         * setBottomLine
         */
        public static View setBottomLine(ViewHolder holder, View bottomLine) {
            holder.bottomLine = bottomLine;
            return bottomLine;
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
        public static RadioButton setRadioButton(ViewHolder holder, RadioButton radioButton) {
            holder.radioButton = radioButton;
            return radioButton;
        }
    }
}
