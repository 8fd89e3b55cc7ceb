/*
 * Wraps a PetalPayDialog around a scrolling list of cards driven by WithdrawAdapter. The
 * constructor builds the dialog, its content view and the adapter at once, so the public methods
 * can use them straight away. The adapter receives the same callback, so card clicks reach the
 * caller directly, while the dialog itself only reports cancel. Card lists come in through
 * updateCards, which relies on the next showDialog to refresh the rows, or through notifyCardList,
 * which refreshes them at once.
 */
package com.huawei.petalpay.userapp.function.trade.ui.dialog.withdraw;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;
import java.util.Locale;

public class WithdrawDialog {
    private static final String TAG = "WithdrawDialog";

    private final Activity activity;

    private WithdrawAdapter adapter;

    private final WithdrawSelectCallBack callback;

    private PetalPayDialog dialog;

    private HwRecyclerView recyclerView;

    private final AccountDetail detail;

    public WithdrawDialog(Activity activity, AccountDetail selectedAccountDetail, WithdrawSelectCallBack callBack) {
        this.activity = activity;
        this.callback = callBack;
        this.detail = selectedAccountDetail;
        initDialog();
    }

    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void showDialog() {
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * A null list is ignored, keeping the current cards.
     */
    public void updateCards(List<AccountDetail> accountList) {
        if (null != accountList) {
            adapter.setAccountList(accountList);
        }
    }

    /**
     * The dialog is dismissed before the caller is told about the cancel.
     */
    private void onCancelClicked(DialogInterface dialogInterface, int which) {
        LogPetalPay.info("WithdrawDialog", "cancel withdraw", false);
        dialogInterface.dismiss();
        if (callback != null) {
            callback.cancelClick();
        }
    }

    public void notifyCardList(List<AccountDetail> detailList) {
        if (detailList == null) {
            LogPetalPay.error(TAG, "notifyCardList: detailList is null", false);
            return;
        }
        adapter.setAccountList(detailList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters: createContentView assigns recyclerView, which is used further down for the
     * layout manager and adapter. The title fills the select-card string with the withdraw title
     * lowercased in the default locale.
     */
    private void initDialog() {
        dialog = new PetalPayDialog(activity, TAG);
        dialog.setTitle(activity.getString(R.string.petalpay_common_select_card,
                activity.getString(R.string.petalpay_withdraw_title).toLowerCase(Locale.getDefault())));
        dialog.setCustomContentView(createContentView());
        dialog.setCancelable(true);
        dialog.setContentCanScroll(true);
        setupNegativeButton();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WithdrawAdapter(activity, detail, callback);
        recyclerView.setAdapter(adapter);
    }

    private View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_petalpay_card_select_layout, null);
        recyclerView = view.findViewById(R.id.dcsl_rv_list);
        return view;
    }

    private void setupNegativeButton() {
        dialog.setNegativeButton(R.string.petalpay_common_cancle, (dialog, which) -> {
            onCancelClicked(dialog, which);
        });
    }

    /**
     * Implemented by the caller and passed to both this dialog and WithdrawAdapter: the adapter
     * invokes selectCard, goSign and addBankCard, and the dialog invokes cancelClick.
     */
    public interface WithdrawSelectCallBack {
        void cancelClick();

        // 选择此服务商卡
        void selectCard(AccountDetail bank);

        // 点击去签约
        void goSign(AccountDetail bank);

        /*
         * 添加银行卡
         * */
        void addBankCard();
    }
}
