/*
 * Shows a list whose header holds the combined total of account balance and fund assets, next to
 * an eye button that masks the total. Each constructor stores the context and then inflates the
 * header and adds it to the list. showBankAccountInfo reads both totals from the shared account
 * manager and adds them. It then shows either the thousands-formatted sum or the asterisk string,
 * depending on the stored hide flag. setListener sends clicks from the eye icon and from its
 * larger click area to one listener supplied by the caller.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;

public class BankAccountListView extends ListView {
    public static final String logTag = BankAccountListView.class.getSimpleName();

    /**
     * 上下文
     */
    public Context context;

    /**
     * headerview 显示总额
     */
    public TextView totalBalanceText;

    /**
     * headerview 显示隐藏图标
     */
    public ImageView hideInfoButton;

    /**
     * headerview 显示隐藏图标区域
     */
    public View hideInfoClickArea;

    /**
     * 余额是否被隐藏
     */
    public boolean isBalanceHidden;

    public BankAccountListView(Context context) {
        super(context);
        // Must be set before initHeaderView, because inflation goes through this.context.
        this.context = context;
        initHeaderView();
    }

    public BankAccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeaderView();
    }

    public BankAccountListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initHeaderView();
    }

    /**
     * 初始化头部组件
     */
    public final void initHeaderView() {
        // Inflated with a null parent so the list supplies the header's layout params. Each call
        // adds another header, so the constructors call it only once.
        View headView = LayoutInflater.from(this.context).inflate(R.layout.layount_multi_bank_account_head, null);
        totalBalanceText = (TextView) headView.findViewById(R.id.multi_bank_total_balance);
        hideInfoButton = (ImageView) headView.findViewById(R.id.multi_bank_hideinfo_btn);
        hideInfoClickArea = headView.findViewById(R.id.multi_bank_hideinfo_btn_clickarea);
        this.addHeaderView(headView);
    }

    /**
     * 更新头部信息
     */
    public void showBankAccountInfo() {
        LogPayChange.info(logTag, "showMultiBankAccountInfo", false);
        String balance = MultiPayChangeAccountManage.getInstance().getTotalAccountBalance();
        String fundBalance = MultiPayChangeAccountManage.getInstance().getTotalFundAssets();
        // Both amounts stay as strings and are added by the money util, not parsed here.
        String sum = PaychangeMoneyUtil.getInstance().add(balance, fundBalance);

        // 判断是否需要隐藏余额
        isBalanceHidden = MergeBalanceEyeUtil.isMergeBalanceHide(this.context);
        totalBalanceText.setText(isBalanceHidden ? this.context.getString(R.string.paychange_six_asterisk)
                : PaychangeMoneyUtil.getInstance().formatThousands(sum));

        hideInfoButton.setImageResource(isBalanceHidden ? R.drawable.paychange_black_close_eye :
            R.drawable.paychange_black_open_eye);
        // Keeps the TalkBack description of the eye icon in step with the image just set.
        ContentDescriptionUtil.handleEyeHiddenShowTalkBack(this.context, isBalanceHidden, hideInfoButton);
        // Made visible only after its image and description match the current state.
        hideInfoButton.setVisibility(View.VISIBLE);
    }

    public void setListener(View.OnClickListener listener) {
        LogPayChange.info(logTag, "setListener", false);
        // Both views share the listener, so a tap on either area has the same effect.
        hideInfoButton.setOnClickListener(listener);
        hideInfoClickArea.setOnClickListener(listener);
    }
}
