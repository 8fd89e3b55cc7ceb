/*
 * Shows the credit card management menu with the number of the user's cards next to its label.
 * Each resume starts a CardListQueryTask, and its callback stores the card count in cardCount and
 * posts the result code as a message. The handler then rewrites the count label from that field.
 * The menu rows open the repayment records, the card management list, the card application page,
 * or the FAQ after sign-in.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.model.FaqSdkListener;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.callback.FaqSignInCallback;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.CardListQueryTask;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.ui.activity.CreditCardOrderListActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.nfc.bankcard.creditcardapply.util.CreditCardApplyUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class CreditCardManageActivity extends BaseActivity {
    private TextView countText;

    private FaqSdkListener faqListener = new FaqSdkListener();

    /**
     * Number of cards from the last query; a failure or a null list sets it to 0, so the label
     * then reads (0).
     */
    private int cardCount = 0;

    private CommonCallBack<List<UserCreditCards>, ErrorInfo> cardListCallback = new CardListCallback();

    /**
     * Unlike the list page's callback, this one keeps only the size of the list, not the list
     * itself.
     */
    class CardListCallback implements CommonCallBack<List<UserCreditCards>, ErrorInfo> {
        private CardListCallback() {
        }

        @Override
        public void onResult3(int resultCode, List<UserCreditCards> mObject, ErrorInfo param) {
            onCardListResult(resultCode, mObject, param);
        }

        public void onCardListResult(int resultCode, List<UserCreditCards> mObject, ErrorInfo param) {
            LogC.i("CreditCardManageActivity ", "CardListCallback ." + resultCode, false);
            if (resultCode == 0) {
                if (mObject != null) {
                    // A list of 3 cards stores 3 here, which the handler shows as (3).
                    CreditCardManageActivity.this.cardCount = mObject.size();
                } else {
                    CreditCardManageActivity.this.cardCount = 0;
                }
            } else {
                if (param != null) {
                    LogC.i("CreditCardManageActivity ", "CardListCallback fail." + resultCode, false);
                }
                CreditCardManageActivity.this.cardCount = 0;
            }
            // Sends the raw result code as the message; the handler reads only cardCount, so
            // success and every failure code update the label the same way.
            CreditCardManageActivity.this.handler.sendEmptyMessage(resultCode);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.bankcard_creditcard_manage);
        setContentView(R.layout.activity_credit_card_manage);
        UiUtil.adapterRing(findViewById(R.id.root));
        initViews();
    }

    private void loadCardList() {
        LogC.i("CreditCardManageActivity ", "start to init  data", false);
        CodeStandardUtil.startThread(new CardListQueryTask(this, this.cardListCallback));
    }

    private void initViews() {
        this.countText = (TextView) findViewById(R.id.tv_card_count);
    }

    /**
     * Routes taps on the four menu rows by view id after dropping quick repeat taps; only the FAQ
     * row checks the network first.
     */
    public void onClickEvent(View v) {

        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (R.id.repayment_record_rl == id) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(CreditCardManageActivity.this, CreditCardOrderListActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        } else if (R.id.manage_credit_cards_rl == id) {
            SafeIntent manageIntent = new SafeIntent(new Intent());
            manageIntent.setClass(this, ManageCardListActivity.class);
            SafeStartActivityUtil.startActivity(this, manageIntent);
        } else if (R.id.apply_credit_card_rl == id) {
            // Passes creditCardManage as the second argument, where the list page passes
            // creditCard.
            CreditCardApplyUtil.jumpToApplyCreditCardPage(this, "creditCardManage");
        } else if (R.id.credit_card_problems_rl == id) {
            // Without an available, connected network a toast appears and no sign-in starts.
            if (!NetWorkUtil.isActiveNetworkAvaliable(this.mContext) || !NetWorkUtil.isActiveNetworkConnected(this.mContext)) {
                Toast.makeText(this.mContext, this.mContext.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();
            } else {
                HmsAccountManager.getInstance(this).signIn(new FaqSignInCallback(this.mContext, this.faqListener));
            }
        }
    }

    /**
     * Each resume queries again, so the count is recomputed after returning from any page opened
     * from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCardList();
    }

    /**
     * Created on the main thread with the activity. It ignores msg.what, so any code posted by the
     * callback leads to the same label update.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // setText first drops any count from an earlier update; append then adds the new count
            // in brackets, giving the label followed by, for example, (2).
            CreditCardManageActivity.this.countText.setText(CreditCardManageActivity.this.getResources().getString(R.string.bankcard_creditcard_manage_card));
            CreditCardManageActivity.this.countText.append("(" + CreditCardManageActivity.this.cardCount + ")");
        }
    };

}
