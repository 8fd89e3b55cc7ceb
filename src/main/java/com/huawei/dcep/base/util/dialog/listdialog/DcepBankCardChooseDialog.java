/*
 * Shows the bound bank cards in a bottom-anchored dialog and keeps track of the chosen card. The
 * chosen card starts as AccountManager.queryDefaultCard's pick from the list, and the adapter's
 * callback replaces it when the user picks a row. Callers read it back through getChosenCard or
 * chosenCardText after the dialog closes. A separate button opens the card binding screen.
 */
package com.huawei.dcep.base.util.dialog.listdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.function.trade.recharge.AccountManager;

import java.util.List;

public class DcepBankCardChooseDialog extends Dialog implements DialogInterface.OnClickListener {

    private BindCardInfo chosenCard;

    private TextView bindButton;

    public DcepBankCardChooseDialog(Context context, List<BindCardInfo> listData) {
        super(context, R.style.choosedialog);
        // The content view must be set before findViewById can locate the list and the button.
        setContentView(R.layout.dcep_banklist_dialog);
        ListView listView = (ListView) findViewById(R.id.trans_record_listview);
        bindButton = (TextView) findViewById(R.id.dcep_bind_card_btn);
        listView.setVerticalScrollBarEnabled(false);
        this.chosenCard = AccountManager.queryDefaultCard(listData);
        // The adapter calls updateChosenCard before it dismisses this dialog, so the new choice is
        // stored before dismissal begins.
        listView.setAdapter(new DcepBankCardChooseAdapter(context, this, listData, this::updateChosenCard));
        enableBindCard(context);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 刷新Adapter时，同步修改Dialog内chosenCard字段。
     * @param chosenCard
     */
    private void updateChosenCard(BindCardInfo chosenCard){
        this.chosenCard = chosenCard;
    }

    /**
     * 初始化立即绑卡按钮
     * @param context
     */
    private void enableBindCard(Context context){
        this.bindButton.setOnClickListener(v->openBindCard(context,v));
    }

    /**
     * 打开绑卡界面
     * @param context
     * @param v
     */
    private static void openBindCard(Context context,View v){
        DcepActivityJumpEntrance.jumpToBindCard(context);
    }

    /**
     * 返回所选卡的银行名及卡号后四位
     * @return
     */
    public String chosenCardText() {
        // Formats the same way as the adapter rows: card number 12345678 gives BankName(5678), and
        // four or fewer characters are shown whole.
        String cardNo = this.chosenCard.getCardNo();
        if (cardNo.length() > 4) {
            return this.chosenCard.getBankName() + "(" + cardNo.substring(cardNo.length() - 4) + ")";
        }
        return this.chosenCard.getBankName() + "(" + cardNo + ")";
    }

    public BindCardInfo getChosenCard() {
        return this.chosenCard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes whichever dialog reports the click.
        dialog.dismiss();
    }
}
