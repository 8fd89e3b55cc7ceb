/*
 * Supplies rows for a spinner that lets the user pick one bank card from a list. getView inflates
 * or reuses a row, caches its views in a ViewHolder tag, and fills in the card logo, a label built
 * from the bank name and card number, and a verification marker. getDropDownView reuses that row,
 * makes the card layout visible and, when WidgetBuilder.isEmui50() is false, adds vertical
 * margins. The bank list and InitParams are kept by reference from the constructor, and the
 * account id from InitParams is used to check the wallet's real-name status.
 */
package com.huawei.wallet.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.logic.common.BankInfoHelper;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.wallet.R;

import java.util.List;

public class CardSelectAdapter extends BaseAdapter implements SpinnerAdapter {
    private InitParams initParams;

    private Context context;

    private List<BankPayEntity> bankList;

    public CardSelectAdapter(Context paramContext, List<BankPayEntity> paramList, InitParams paramInitParams) {
        this.context = paramContext;
        this.bankList = paramList;
        this.initParams = paramInitParams;
    }

    /**
     * Gives the view 4dp top and bottom margins, converted to pixels for the screen density; the
     * cast requires the view's parent to be a LinearLayout.
     */
    private void setItemMargins(View paramView) {
        int i = UiUtil.dip2px(this.context, 4.0F);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)paramView.getLayoutParams();
        layoutParams.bottomMargin = i;
        layoutParams.topMargin = i;
        paramView.setLayoutParams(layoutParams);
    }

    public int getCount() {
        return this.bankList.size();
    }

    /**
     * getView never changes spinner_card_layout, so only drop-down rows are made to show it
     * explicitly.
     */
    public View getDropDownView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        paramView = getView(paramInt, paramView, paramViewGroup);
        View cardLayout = paramView.findViewById(R.id.spinner_card_layout);
        cardLayout.setVisibility(View.VISIBLE);
        if (!WidgetBuilder.isEmui50())
            setItemMargins(cardLayout);
        return paramView;
    }

    public Object getItem(int paramInt) {
        return this.bankList.get(paramInt);
    }

    /**
     * The position doubles as the id, so ids change whenever the list order changes.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, which avoids repeating the
        // findViewById lookups.
        if (paramView == null) {
            viewHolder = new ViewHolder();
            paramView = LayoutInflater.from(this.context).inflate(R.layout.balance_card_select_item, null);
            viewHolder.cardImage = (ImageView)paramView.findViewById(R.id.card_image);
            viewHolder.verifyState = (ImageView)paramView.findViewById(R.id.verify_state);
            viewHolder.cardName = (TextView)paramView.findViewById(R.id.card_name);
            paramView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)paramView.getTag();
        }
        BankPayEntity bankPayEntity = (BankPayEntity)getItem(paramInt);
        // The marker appears only when the card is not a real bound card and the account's
        // real-name status is false; if either is true it is hidden.
        if (!bankPayEntity.isRealBindCard() && !WalletInfoManager.getInstance().isRealNameStatus(this.initParams.getAccountId()))
            viewHolder.verifyState.setVisibility(View.VISIBLE);
        else
            viewHolder.verifyState.setVisibility(View.GONE);
        // An entry with no card number is shown as the new-credit-card option with a generic card
        // image.
        if (TextUtils.isEmpty(bankPayEntity.getCreditCardNumber())) {
            viewHolder.cardImage.setBackgroundResource(R.drawable.huaweipay_selectpage_card);
            viewHolder.cardName.setText(R.string.huaweipay_new_credit_card);
        } else {
            // The position variable is reused to hold the string resource id; the chosen format
            // string receives the bank name and the result of StringUtil.getEndFourNum on the card
            // number.
            paramInt = bankPayEntity.isDebitCard() ? R.string.hwpay_debit_card_paytype : R.string.hwpay_credit_card_paytype;
            // The logo is loaded from assets at a path chosen by the bank code.
            Drawable drawable = Util.loadAssetDrawable(this.context, BankInfoHelper.getBankLogoPath(bankPayEntity.getBankCodeStr()));
            viewHolder.cardImage.setBackgroundDrawable(drawable);
            String str = bankPayEntity.getBankName();
            String str1 = this.context.getResources().getString(paramInt, new Object[] { str, StringUtil.getEndFourNum(bankPayEntity.getCreditCardNumber()) });
            viewHolder.cardName.setText(str1);
        }
        return paramView;
    }

    /**
     * Holds the three views of one row so they are looked up once per inflated row.
     */
    static class ViewHolder {
        private TextView cardName = null;

        private ImageView cardImage = null;

        private ImageView verifyState = null;
    }
}
