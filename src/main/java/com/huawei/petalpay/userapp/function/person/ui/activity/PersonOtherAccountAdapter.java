/*
 * Renders a list of AccountMgmtInfo entries as RecyclerView rows, each with a contact line, a
 * nickname line and a freeze button; the activity passes it every account except the first. Rows
 * use the normal or elder-mode layout, with the same view ids the activity reads for its own row.
 * PersonCustomerManager decides nickname display and button state. Button taps go to the single
 * listener set through setFreezeListener, which the activity uses to open its freeze confirmation
 * dialog.
 */
package com.huawei.petalpay.userapp.function.person.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.person.entry.AccountMgmtInfo;
import com.huawei.petalpay.userapp.function.person.ui.manager.PersonCustomerManager;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

/**
 * 子母账户之追加子账户
 *
 */
public class PersonOtherAccountAdapter extends RecyclerView.Adapter<PersonOtherAccountAdapter.ViewHolder> {

    /**
     * Kept by reference; the activity supplies a subList view of its own account list.
     */
    private final List<AccountMgmtInfo> accountList;
    /**
     * Null until setFreezeListener is called; while null, button taps do nothing.
     */
    private onItemBtFreezeOnclickListener freezeListener;

    public PersonOtherAccountAdapter(List<AccountMgmtInfo> accountMgmtInfoList) {
        this.accountList = accountMgmtInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Elder mode picks item_under_account_elder; both layouts must contain the three view ids
        // ViewHolder looks up, or binding fails on a null view.
        int res = R.layout.item_under_account;
        if (CommonUtil.isElderMode()) {
            res = R.layout.item_under_account_elder;
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(res, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // When no entry is found for the position, binding stops before any view is set.
        AccountMgmtInfo accountMgmtInfo = CollectionUtil.get(accountList, position);
        Context context = holder.nickNameText.getContext();
        if (accountMgmtInfo == null) {
            return;
        }
        // A mobile number takes precedence over email. If neither is set, phoneText is cleared.
        if (!TextUtils.isEmpty(accountMgmtInfo.getMobileNo())) {
            holder.phoneText.setText(accountMgmtInfo.getMobileNo());
        } else if (!TextUtils.isEmpty(accountMgmtInfo.getEmail())) {
            holder.phoneText.setText(accountMgmtInfo.getEmail());
        } else {
            holder.phoneText.setText("");
        }
        String nickName;
        // The nickname format takes one argument: the custom nickname when PersonCustomerManager
        // reports one, otherwise the localized "not set" text.
        if (PersonCustomerManager.hasCustomNickName(accountMgmtInfo)) {
            nickName = context.getString(R.string.petalpay_nickname, accountMgmtInfo.getUpNickName());
        } else {
            nickName = context.getString(R.string.petalpay_nickname, context.getString(R.string.petalpay_not_set));
        }
        holder.nickNameText.setText(nickName);
        // Button appearance comes from the same PersonCustomerManager call the activity uses for
        // its own row, so both rows follow one rule.
        PersonCustomerManager.updateAccountButton(holder.freezeButton.getContext(), holder.freezeButton, accountMgmtInfo);
        // The listener is replaced on every bind so a recycled holder reports the account it
        // currently shows, not one bound earlier.
        holder.freezeButton.setOnClickListener(view -> {
            onItemFreezeClick(accountMgmtInfo, view);
        });
    }

    private void onItemFreezeClick(AccountMgmtInfo accountMgmtInfo, View view) {
        if (freezeListener != null) {
            freezeListener.onFreezeClick(accountMgmtInfo);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(accountList);
    }

    /**
     * Looks up the three child views once per inflated row so each bind only sets text and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView phoneText;
        TextView nickNameText;
        HwButton freezeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            phoneText = itemView.findViewById(R.id.petal_pay_under_account_phone);
            nickNameText = itemView.findViewById(R.id.petal_pay_under_account_nickname);
            freezeButton = itemView.findViewById(R.id.bt_petal_pay_freeze);
        }
    }

    public void setFreezeListener(onItemBtFreezeOnclickListener listener) {
        this.freezeListener = listener;
    }

    /**
     * Callback for freeze-button taps; receives the tapped row's AccountMgmtInfo.
     */
    public interface onItemBtFreezeOnclickListener {
        void onFreezeClick(AccountMgmtInfo accountMgmtInfo);
    }
}
