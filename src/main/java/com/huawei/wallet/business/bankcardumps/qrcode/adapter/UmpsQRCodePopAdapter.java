/*
 * Shows bank cards in a single-choice popup list, each row holding an issuer name with the card
 * description, a radio button and a not-supported label. The constructor keeps only the
 * BaseCardInfo items of the given list. getView inflates or recycles a row and resets its disabled
 * look, then bindItem fills it. Checked state lives in a map keyed by the position as a string;
 * until some entry is true, the row whose reference id equals selectedCardKey shows as checked.
 * When CommonUtil.isDeviceUnsupported() is true, issuer names come from an asynchronous lookup and
 * swipeability decides whether a row is available; otherwise they come from the local card product
 * database and card status 0 means available.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.util.CommonUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UmpsQRCodePopAdapter<T> extends BaseAdapter {
    public static final int INITIAL_CAPACITY = 16;

    public List<BaseCardInfo> cardList;

    /**
     * Keys are String.valueOf(position), so entries follow list positions rather than cards, and
     * every bound row gets an entry through setCheckedState.
     */
    public Map<String, Boolean> checkedStates;

    public Context context;

    /**
     * Compared with the trimmed reference id of each card in isItemChecked; it only decides the
     * default check while no entry in checkedStates is true.
     */
    public final String selectedCardKey;

    /**
     * Caches the child views of one row and is stored as the row view's tag, so a recycled row
     * does not look up its views again.
     */
    public static class ViewHolder {
        public TextView descView;

        public TextView notSupportedView;

        public RadioButton radioButton;

        private ViewHolder() {
        }

        public static TextView getDescView(ViewHolder viewHolder) {
            return viewHolder.descView;
        }

        public static TextView setDescView(ViewHolder viewHolder, TextView textView) {
            viewHolder.descView = textView;
            return textView;
        }

        public static TextView getNotSupportedView(ViewHolder viewHolder) {
            return viewHolder.notSupportedView;
        }

        public static TextView setNotSupportedView(ViewHolder viewHolder, TextView textView) {
            viewHolder.notSupportedView = textView;
            return textView;
        }

        public static RadioButton getRadioButton(ViewHolder viewHolder) {
            return viewHolder.radioButton;
        }

        public static RadioButton setRadioButton(ViewHolder viewHolder, RadioButton radioButton) {
            viewHolder.radioButton = radioButton;
            return radioButton;
        }
    }

    /**
     * Elements that are not BaseCardInfo are dropped, so positions always refer to the filtered
     * list; a null list gives an empty adapter.
     */
    public UmpsQRCodePopAdapter(Context context, List<T> list, String selectedCardKey) {
        cardList = new LinkedList();
        checkedStates = new HashMap(16);
        this.context = context;
        if (list != null) {
            for (Object obj : list) {
                if (obj instanceof BaseCardInfo) {
                    cardList.add((BaseCardInfo) obj);
                }
            }
        }
        this.selectedCardKey = selectedCardKey;
    }

    /**
     * Every stored entry is set to false before the new position is marked. Example:
     * {"0":true,"2":false} after setSingleChecked(2) becomes {"0":false,"2":true}.
     */
    public void setSingleChecked(int position) {
        for (String key : checkedStates.keySet()) {
            checkedStates.put(key, Boolean.valueOf(false));
        }
        checkedStates.put(String.valueOf(position), Boolean.valueOf(true));
    }

    public boolean isChecked(int position) {
        Boolean checked = checkedStates.get(String.valueOf(position));
        if (checked == null) {
            return false;
        }
        return checked.booleanValue();
    }

    // An item counts as checked if it was checked explicitly or, while nothing is checked, is the preselected card
    public final boolean isItemChecked(int position) {
        // Once any position is true the preselected key is ignored. Example: with selectedCardKey
        // matching position 1 and position 3 marked true, only row 3 reads as checked.
        if (checkedStates.containsValue(Boolean.TRUE)) {
            return isChecked(position);
        }
        return cardList.get(position).getReferenceId().trim().equals(selectedCardKey);
    }

    public final void bindItem(final int i, final BaseCardInfo baseCardBean, final ViewHolder viewHolder) {
        // The row is filled later in a callback, so the card is first stored as the description
        // view's tag to recognise an answer that arrives after the row was rebound.
        if (CommonUtil.isDeviceUnsupported()) {
            ViewHolder.getDescView(viewHolder).setTag(baseCardBean);
            Router.getCardInfoManager(context).queryBankIssuerInfo(baseCardBean.getBankIssuerId(), new QueryBankIssuerInfoCallback() {
                @Override
                public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
                    // A recycled row now showing another card has a different tag, and the late
                    // result is discarded instead of overwriting that card's text.
                    if (ViewHolder.getDescView(viewHolder).getTag() != baseCardBean) {
                        return;
                    }
                    if (!baseCardBean.isSwipeable()) {
                        ViewHolder.getNotSupportedView(viewHolder).setVisibility(View.VISIBLE);
                        ViewHolder.getRadioButton(viewHolder).setEnabled(false);
                        ViewHolder.getDescView(viewHolder).setEnabled(false);
                        ViewHolder.getNotSupportedView(viewHolder).setEnabled(false);
                    }
                    boolean checked = UmpsQRCodePopAdapter.this.isItemChecked(i);
                    // Writing the computed state back means a preselected row becomes an explicit
                    // true entry, after which isItemChecked no longer consults selectedCardKey.
                    UmpsQRCodePopAdapter.this.setCheckedState(i, checked);
                    ViewHolder.getRadioButton(viewHolder).setChecked(checked);
                    // A null issuer info falls back to the swipe_bankcard_shortcut text as the
                    // issuer name.
                    String issuerName = bankIssuerInfo != null ? bankIssuerInfo.getIssuerName() : UmpsQRCodePopAdapter.this.context.getString(R.string.swipe_bankcard_shortcut);
                    ViewHolder.getDescView(viewHolder).setText(UmpsQRCodePopAdapter.this.context.getString(R.string.bankcard_umps_qr_code_item_card_desc, new Object[]{issuerName, baseCardBean.getCardDesc()}));
                }
            });
            return;
        }
        WalletCardInfoDBManager dBManager = WalletCardInfoDBManager.getInstance(context);
        // Any nonzero status marks the row unavailable; isEnabled applies the same test, so the
        // disabled look and click handling agree.
        if (baseCardBean.getCardStatus() != 0) {
            ViewHolder.getNotSupportedView(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getRadioButton(viewHolder).setEnabled(false);
            ViewHolder.getDescView(viewHolder).setEnabled(false);
            ViewHolder.getNotSupportedView(viewHolder).setEnabled(false);
        }
        CardProductInfoItem infoItem = dBManager.getCardProductInfo(baseCardBean.getBankProductId());
        boolean checked = isItemChecked(i);
        setCheckedState(i, checked);
        ViewHolder.getRadioButton(viewHolder).setChecked(checked);
        // Without a product record for the card's product id, the shortcut text stands in for the
        // issuer name.
        if (infoItem != null) {
            ViewHolder.getDescView(viewHolder).setText(context.getString(R.string.bankcard_umps_qr_code_item_card_desc, new Object[]{infoItem.getIssuerName(), baseCardBean.getCardDesc()}));
        } else {
            ViewHolder.getDescView(viewHolder).setText(context.getString(R.string.bankcard_umps_qr_code_item_card_desc, new Object[]{context.getString(R.string.swipe_bankcard_shortcut), baseCardBean.getCardDesc()}));
        }
    }

    public void setCheckedState(int position, boolean checked) {
        checkedStates.put(String.valueOf(position), Boolean.valueOf(checked));
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int i) {
        return cardList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.umps_qr_code_card_item, null);
            ViewHolder.setDescView(holder, (TextView) convertView.findViewById(R.id.umps_card_desc));
            ViewHolder.setNotSupportedView(holder, (TextView) convertView.findViewById(R.id.qr_code_not_supported));
            ViewHolder.setRadioButton(holder, (RadioButton) convertView.findViewById(R.id.pop_radiobtn));
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) view.getTag();
            ViewHolder.getNotSupportedView(holder).setVisibility(View.GONE);
            ViewHolder.getDescView(holder).setEnabled(true);
            ViewHolder.getRadioButton(holder).setEnabled(true);
        }
        bindItem(position, cardList.get(position), holder);
        return convertView;
    }

    @Override
    public boolean isEnabled(int i) {
        BaseCardInfo baseCardBean = cardList.get(i);
        int cardStatus = baseCardBean.getCardStatus();
        if (CommonUtil.isDeviceUnsupported()) {
            return baseCardBean.isSwipeable();
        }
        return cardStatus == 0;
    }
}
