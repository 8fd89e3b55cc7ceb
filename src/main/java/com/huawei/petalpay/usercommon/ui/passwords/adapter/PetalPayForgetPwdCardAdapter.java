/*
 * Feeds a list view with one row per bank account, each showing the bank name with its card type,
 * the last digits of the masked card number and a bank logo. getView delegates to getConvertView,
 * which inflates a layout only for new rows and caches the child views in a ViewHolder kept as the
 * view tag. The account list is shared state replaced through updateSelectList or setList, and
 * only setList makes the list view redraw. Each row's root layout carries its AccountDetail as a
 * tag, so a click handler can read the chosen account.
 */
package com.huawei.petalpay.usercommon.ui.passwords.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.walletapi.util.BankCardUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.List;

/**
 * bank list for verify id card adapter
 *
 */

public class PetalPayForgetPwdCardAdapter extends BaseAdapter {
    private static final String TAG = "PetalPayForgetPwdCardAdapter";
    /**
     * Held by reference and may be null; a null or empty list gives zero rows.
     */
    private List<AccountDetail> selectList;
    private Context mContext;

    public PetalPayForgetPwdCardAdapter(Context context,
                                        List<AccountDetail> showBankList) {
        updateSelectList(showBankList);
        mContext = context;
    }

    @Override
    public int getCount() {
        if (selectList != null && !selectList.isEmpty()) {
            return selectList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded here; a position outside the list still throws from
        // List.get.
        if (selectList != null) {
            return selectList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getConvertView(position, view);
    }

    private View getConvertView(int position, View convertView) {
        ViewHolder viewHolder;
        // A recycled view already holds its ViewHolder tag, so inflation and the findViewById
        // lookups run only for new rows. The layout is chosen at inflation time, so a recycled row
        // keeps the layout it was first inflated with even if elder mode changes later.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            viewHolder = new ViewHolder();
            convertView = vi.inflate(UITool.isElderMode() ? R.layout.petalpay_verify_id_card_item_elder
                    : R.layout.petalpay_verify_id_card_item, null);

            viewHolder.layoutCardInfo = convertView.findViewById(R.id.ll_forget_card_root);
            viewHolder.txBankName = convertView
                    .findViewById(R.id.tv_bank_name);
            viewHolder.txCardNum = convertView.findViewById(R.id.tv_card_content);
            viewHolder.listItemDivider = convertView.findViewById(R.id.v_list_item_divider);
            viewHolder.bankLogoLv = convertView.findViewById(R.id.iv_forget_bank_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The list view asks only for positions below getCount, which is zero when the list is
        // null, so no null check is needed here.
        AccountDetail bankInfo = selectList.get(position);
        String bankNameShort = bankInfo.getBankName();
        String bankCardSuffix = BankCardUtil.getCardFour(bankInfo
                .getAccountNoMask());
        String bankCardTypeStr = BankCardUtil.getCardTypeName(mContext, bankInfo.getAccountType());
        setBankLogo(bankInfo, viewHolder);
        // For a bank named "X" whose card type resolves to "Debit", the row reads "X (Debit)".
        viewHolder.txBankName.setText(bankNameShort + " (" + bankCardTypeStr + ")");
        viewHolder.txCardNum.setText(mContext.getString(R.string.petalpay_common_card_end_no,
                bankCardSuffix));
        // The divider is hidden only under the last row: with three accounts, positions 0 and 1
        // show it and position 2 (2 + 1 == 3) hides it.
        viewHolder.listItemDivider.setVisibility(position + 1 == selectList.size() ? View.GONE :
                View.VISIBLE);
        viewHolder.layoutCardInfo.setTag(bankInfo);
        return convertView;
    }

    /**
     * Looks the bank up by code in the shared parameter cache and falls back to the bundled
     * default logo when the bank is unknown or has no logo URL; otherwise the URL is handed to the
     * image loader along with the default logo.
     */
    private void setBankLogo(AccountDetail bankInfo, ViewHolder viewHolder) {
        SupportBankBean supportBankBean = CommonParamInfoManager.getInstance().findBankInfoByCode(bankInfo.getBankCode());
        if (supportBankBean == null) {
            LogPetalPay.warn(TAG, "bankInfo is null.", false);
            // The default is set explicitly so a recycled row does not keep the previous bank's
            // logo.
            viewHolder.bankLogoLv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bank_default_logo));
            return;
        }
        String logoUrl = supportBankBean.getLogoUrl();
        if (TextUtils.isEmpty(logoUrl)) {
            viewHolder.bankLogoLv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bank_default_logo));
            LogPetalPay.warn(TAG, "logoUrl is empty.", false);
        } else {
            PetalPayGlideUtil.loadImage(mContext, logoUrl, viewHolder.bankLogoLv, R.drawable.bank_default_logo);
        }
    }

    /**
     * Use this rather than updateSelectList once the adapter is attached, since it also triggers a
     * redraw.
     */
    public void setList(List<AccountDetail> cardList) {
        updateSelectList(cardList);
        notifyDataSetChanged();
    }

    public void updateSelectList(List<AccountDetail> selectList) {
        this.selectList = selectList;
    }

    /**
     * The private constructor means only this adapter creates holders.
     */
    public static class ViewHolder {
        LinearLayout layoutCardInfo;

        TextView txBankName;

        TextView txCardNum;

        View listItemDivider;

        HwImageView bankLogoLv;

        private ViewHolder() {
        }
    }

}
