/*
 * Builds a cancellable card-selection dialog for recharge, whose body is a list driven by a
 * RechargeAdapter. The constructor builds the dialog, inflates its content and attaches the
 * adapter at once, so the Activity passed in must stay valid for the dialog's lifetime. Callers
 * then supply cards with setCardList or notifyCardList and open the dialog with showDialog. Row
 * taps go straight from the adapter to the RechargeSelectCallBack; the cancel button dismisses the
 * dialog and then calls cancelClick.
 */
package com.huawei.petalpay.userapp.function.trade.ui.dialog.recharge;

import android.app.Activity;
import android.content.Context;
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

/**
 * 充值选卡Dialog
 * 
 */
public class RechargeDialog {
    private static final String TAG = "RechargeDialog";
    /**
     * Card to preselect, handed to the adapter; it may be null.
     */
    private final AccountDetail accountDetail;
    private final Context context;
    private HwRecyclerView recyclerView;
    private RechargeAdapter adapter;
    private PetalPayDialog dialog;
    private final RechargeSelectCallBack callBack;
    private void initDialog() {
        dialog = new PetalPayDialog((Activity) context, TAG);
        // The title fills the select-card string with the recharge title, lowercased in the
        // default locale.
        dialog.setTitle(context.getString(R.string.petalpay_common_select_card,
                context.getString(R.string.petalpay_recharge_title).toLowerCase(Locale.getDefault())));
        // createContentView is what assigns recyclerView, so it must run before recyclerView is
        // configured below.
        dialog.setCustomContentView(createContentView());
        dialog.setCancelable(true);
        dialog.setContentCanScroll(true);
        setupButtons();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RechargeAdapter((Activity) context, accountDetail, callBack);
        recyclerView.setAdapter(adapter);
    }

    /**
     * dismissDialog
     * 
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * accountInfoList
     * 
     *
     * @param accountInfoList accountInfoList
     */
    public void setCardList(List<AccountDetail> accountInfoList) {
        // Only replaces the adapter's list without notifying it, so the rows change on the next
        // showDialog or notify; a null list is skipped.
        if (accountInfoList != null) {
            adapter.setCardList(accountInfoList);
        }
    }

    /**
     * 点击取消
     * 
     *
     * @param dialog dialog
     * @param which  which
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        // Dismisses before notifying the callback, so the callback runs with the dialog already
        // closed.
        dialog.dismiss();
        if (callBack != null) {
            callBack.cancelClick();
        }
    }

    public void notifyCardList(List<AccountDetail> detailList) {
        if (detailList == null) {
            LogPetalPay.error(TAG, "notifyCardList: detailList is null", false);
            return;
        }
        // Refilters the list and redraws every row at once, for use while the dialog is showing.
        adapter.setCardList(detailList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击选择卡片回掉
     *
     */
    public interface RechargeSelectCallBack {
        /**
         * 卡片点击事件
         *
         * @param cardSelectItem cardSelectItem
         */
        void selectCardClick(AccountDetail cardSelectItem);

        /**
         * 去签约点击事件
         *
         * @param cardSelectItem cardSelectItem
         */
        void goSignClick(AccountDetail cardSelectItem);

        /**
         * 添加银行卡点击事件
         */
        void addCardClick();

        /**
         * 取消点击事件
         *
         */
        void cancelClick();
    }

    /**
     * 构造函数
     * 
     *
     * @param activity activity
     * @param accountDetail accountDetail
     * @param callBack callBack
     */
    public RechargeDialog(Activity activity, AccountDetail accountDetail,
            RechargeDialog.RechargeSelectCallBack callBack) {
        this.context = activity;
        this.callBack = callBack;
        this.accountDetail = accountDetail;
        initDialog();
    }

    private View createContentView() {
        View dialogView = LayoutInflater.from(this.context)
                .inflate(R.layout.dialog_petalpay_card_select_layout, null);
        recyclerView = dialogView.findViewById(R.id.dcsl_rv_list);
        return dialogView;
    }

    private void setupButtons() {
        dialog.setNegativeButton(R.string.petalpay_common_cancle, this::onCancelClick);
    }

    public boolean isDialogShowing() {
        // Returns false when no dialog has been built.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void showDialog() {
        // Rebinds every row before showing, so a list given through setCardList is drawn.
        adapter.notifyDataSetChanged();
        dialog.show();
    }
}
