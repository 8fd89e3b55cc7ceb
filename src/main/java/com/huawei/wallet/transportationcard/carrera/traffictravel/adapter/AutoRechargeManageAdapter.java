/*
 * Shows a list of AutoRecharge records as RecyclerView rows, one card issuer per row. Each bind
 * looks up the issuer's name through CardInfoDBManager and picks one of two layouts from the
 * record's status. Status "0" shows the minimum balance and recharge amount with cancel and modify
 * buttons, and any other status shows an open button. Cancel clicks go to the listener given by
 * setClickListener, which can find the row from the button's Integer tag, while modify and open
 * start AutoRechargeActivity directly. The list passed in is kept as given, not copied.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.AutoRechargeActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;
import java.util.Locale;

public class AutoRechargeManageAdapter extends RecyclerView.Adapter {

    /**
     * Kept as passed in and may be null, in which case getItemCount reports zero rows.
     */
    private List<AutoRecharge> rechargeList;

    /**
     * One listener shared by every cancel button. It is read at bind time, so rows bound before
     * setClickListener is called keep the value that was current then.
     */
    private View.OnClickListener clickListener;

    private Context context;

    /**
     * Created once per adapter and reused for the issuer lookup on each bind.
     */
    private CardInfoDBManager cardInfoDbManager;

    public AutoRechargeManageAdapter(Context context, List<AutoRecharge> rechargeList) {
        this.context = context;
        this.rechargeList = rechargeList;
        cardInfoDbManager = new CardInfoDBManager(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's own
        // ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent,int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params but leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_recharge_manage,parent,false);
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull ViewHolder holder,int position) {
        final AutoRecharge autoRecharge = rechargeList.get(position);
        // This runs on every bind, so scrolling repeats the database lookup for each row that
        // comes into view.
        IssuerInfoItem issuerInfoItem = cardInfoDbManager.queryIssuerInfo(autoRecharge.getIssuerId());
        holder.nameText.setText(issuerInfoItem.getName());
        // Status "0" selects the layout with the amounts and the cancel and modify buttons. Every
        // other value falls to the open-button layout.
        if (autoRecharge.getStatus().equals("0")) {
            if (BaseActionBarUtil.isDarkMode(context)) {
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_auto_recharge_manager_dark));
            } else {
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_auto_recharge_manager));
            }
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.openButton.setVisibility(View.GONE);
            // Both amounts go through MoneyUtils.formatAmount before they fill the format string,
            // and the fixed Locale.ROOT keeps the formatting independent of the device locale.
            String bottomNotifyMsg = String.format(Locale.ROOT,context.getString(R.string.transportation_auto_recharge_desc),
                    MoneyUtils.formatAmount(autoRecharge.getMinBalance()),MoneyUtils.formatAmount(autoRecharge.getRechargeAmount()));
            holder.descText.setText(bottomNotifyMsg);
            // The position rides on the button as an Integer tag so the single shared
            // clickListener can tell which record was chosen.
            holder.cancelButton.setTag(Integer.valueOf(position));
            holder.cancelButton.setOnClickListener(clickListener);
            holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts AutoRechargeActivity with false, this record's id and issuer, and the
                    // recharge amount parsed by AutoRechargeUtil and cut down to an int.
                    AutoRechargeActivity.start(context, false,
                            autoRecharge.getId(), autoRecharge.getIssuerId(),
                            AutoRechargeUtil.parseAmount(autoRecharge.getRechargeAmount()).intValue());
                }
            });
        } else {
            // Rows are recycled, so each branch resets the background, visibility and text instead
            // of relying on whatever the view showed before.
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.faq_bg));
            holder.contentLayout.setVisibility(View.GONE);
            holder.openButton.setVisibility(View.VISIBLE);
            holder.descText.setText(context.getResources().getString(R.string.transportation_auto_recharge_open_desc));
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A record owned by another account is not opened here; a dialog names that
                    // account instead.
                    if (!isSelfAccount(autoRecharge.getUserId())) {
                        // The stored value is read using the record's user id as the key,
                        // defaulting to "", and is decrypted before being shown wrapped in
                        // parentheses.
                        String account = NFCPreferences.getInstance(context).getString(
                                autoRecharge.getUserId(),"");
                        String Account = CommonAegisAESManager.getInstance().decrypt(account);
                        HwDialogUtil.showDialog(context,context.getString(
                                R.string.transportation_account_not_showdialog, FunctionUtil.wrapInParentheses(Account)),
                                context.getString(R.string.transportation_know_notice));
                    } else {
                        // Starts the same activity as the modify button, but with true, no record
                        // id and an amount of 0.
                        AutoRechargeActivity.start(context, true,
                                null,autoRecharge.getIssuerId(),0);
                    }
                }
            });
        }
    }

    /**
     * Counts an empty or null user id as the current account, so such a record opens without the
     * dialog. For example, null or "" gives true, "u1" against a signed-in "u1" gives true, and
     * "u2" gives false.
     */
    private boolean isSelfAccount(String account) {
        String self = AccountManager.getInstance().getUserId();
        return TextUtils.isEmpty(account) || account.equals(self);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view rather than an exception.
        if (rechargeList == null) {
            return 0;
        }
        return rechargeList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    /**
     * Looks up the six row views once, when the holder is built, so each bind only sets values.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        TextView descText;

        Button cancelButton;

        Button modifyButton;

        private LinearLayout contentLayout;

        private Button openButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.cardNameTv);
            descText = itemView.findViewById(R.id.autoRechargeDescTv);
            cancelButton = itemView.findViewById(R.id.cancelBtn);
            modifyButton = itemView.findViewById(R.id.modifyBtn);
            contentLayout = itemView.findViewById(R.id.linearLayout);
            openButton = itemView.findViewById(R.id.openBtn);
        }
    }
}
