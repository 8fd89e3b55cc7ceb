/*
 * Fills a list dialog with one row per bound bank card, showing the bank name and the card
 * number's last four digits. Tapping a row or checking its radio button passes that card to the
 * callback and then dismisses the dialog it was given. The caller therefore learns the choice
 * before the dialog closes.
 */
package com.huawei.dcep.base.util.dialog.listdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.huawei.dcep.R;
import com.huawei.dcep.base.model.BindCardInfo;

import huawei.widget.HwTextView;

import java.util.List;
import java.util.Locale;

public class DcepBankCardChooseAdapter extends BaseAdapter {
    private Context context;
    private Dialog dialog;
    private List<BindCardInfo> list;
    private BankInfoCallback callback;

    /**
     * The list is kept by reference; its size and order back getCount, getItem and getView.
     */
    public DcepBankCardChooseAdapter(Context context, Dialog dialog, List<BindCardInfo> list, BankInfoCallback callback) {
        this.context = context;
        this.dialog = dialog;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order stays the
        // same.
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final BindCardInfo bankInfo = list.get(position);
        // Each call inflates a new row and ignores the recycled view passed in.
        view = LayoutInflater.from(context).inflate(R.layout.dcep_card_choose_item, null);
        HwTextView textView = (HwTextView) view.findViewById(R.id.bankcard);
        final RadioButton rb = (RadioButton) view.findViewById(R.id.dcep_pop_item_choose_btn);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dcep_bank_choose_item);

        String cardNo = bankInfo.getCardNo();
        // A number longer than four characters is cut to its last four, so 12345678 is shown as
        // BankName(5678).
        if (cardNo.length() > 4) {
            textView.setText(String.format(Locale.ROOT, "%s(%s)",
                    bankInfo.getBankName(), cardNo.substring((cardNo.length() - 4))));
        } else {
            rb.setText(String.format(Locale.ROOT,"%s(%s)",
                    bankInfo.getBankName(), cardNo));
        }

        // Unchecked before the listener is attached, so binding the row does not fire chooseCard.
        rb.setChecked(false);
        rb.setOnCheckedChangeListener((c,b)->chooseCard(bankInfo, c, b));
        layout.setOnClickListener(v -> chooseCardOnClick(bankInfo, v));
        return view;
    }

    /**
     * Fires on any checked-state change; it reports the card and closes the dialog, the same as a
     * row click.
     */
    private void chooseCard(BindCardInfo bankInfo, CompoundButton c, boolean b){
        callback.onResult(bankInfo);
        dialog.dismiss();
    }

    private void chooseCardOnClick(BindCardInfo bankInfo, View v) {
        callback.onResult(bankInfo);
        dialog.dismiss();
    }

    /**
     * 银行卡信息数据回调接口
     */
    public interface BankInfoCallback {
        /**
         * 获取到银行卡信息数据后回调
         *
         * @param cardInfo 银行卡信息数据
         */
        void onResult(BindCardInfo cardInfo);
    }
}
