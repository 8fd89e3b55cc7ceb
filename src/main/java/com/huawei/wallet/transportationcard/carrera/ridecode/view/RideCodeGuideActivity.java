/*
 * Shows the guide screen for one ride code card, chosen by the "card_id" intent extra, and decides
 * where its "go" button leads. initData loads the card record through RideCodeDataOperator and
 * closes the screen if the id or the record is missing. It then asks operateLogic for the user's
 * bank cards and, when the card's auth type is 1, for bank user info. The two callbacks fill
 * bankCardList, userId and authToken, and onClick reads them later. A tap before the bank card
 * callback arrives sees the empty starting list and goes to adding a bank card.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.widget.RideCodeActionbarView;
import com.huawei.wallet.transportationcard.databinding.RideCodeGuideActivityBinding;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodeGuideActivity extends DataBindingActivity<RideCodeGuideActivityBinding> implements View.OnClickListener, QueryBankCardCallback, QueryBankUserInfoCallback {
    private RideCodeActionbarView actionBarView;
    private String authToken;
    private String cardId;
    private RideCodeInfoItem cardInfoItem;
    /**
     * Starts as an empty list so onClick can call isEmpty before, or without, any
     * onBankCardsQueried result.
     */
    private List<BaseCardInfo> bankCardList = new ArrayList(0);
    private String userId;

    @Override
    public void initViews(RideCodeGuideActivityBinding binding) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_guide_activity;
    }

    @Override
    public void initData() {
        this.cardId = new SafeIntent(getIntent()).getStringExtra("card_id");
        this.cardInfoItem = new RideCodeDataOperator(getApplicationContext()).queryRideCodeInfo(this.cardId);
        // Without an id or a matching record there is nothing to show, so the screen closes before
        // any query or view setup.
        if (TextUtils.isEmpty(this.cardId) || this.cardInfoItem == null) {
            LogC.i("RideCodeGuideActivity", "cardId error");
            finish();
            return;
        }
        this.operateLogic.getBankCards((QueryBankCardCallback) this);
        // Only auth type 1 leads to startAuthActivity in onClick, which needs the user id and
        // token, so user info is fetched only in that case.
        if (this.cardInfoItem.getAuthType() == 1) {
            this.operateLogic.getBankCardUserInfo((QueryBankUserInfoCallback) this);
        }
        this.actionBarView = RideCodeUtil.setupActionBar(this.mActionBar, this);
        this.actionBarView.setTitle(getString(R.string.transportation_ridecode_title), this.cardInfoItem.getCityName());
        this.actionBarView.setChoosCityListener(this);
        this.binding.guideView.updateBusCodeInfo(this.cardInfoItem.getGuideTitle());
        this.binding.guideView.setClickListener(this);
    }

    @Override
    public void onBankCardsQueried(List<BaseCardInfo> list) {
        // A result that arrives after the activity started finishing is dropped.
        if (!isFinishing()) {
            LogC.i("RideCodeGuideActivity", "queryBackCardCallback: " + list.size());
            this.bankCardList = list;
        }
    }

    @Override
    public void onUserInfoQueried(int returnCode, String noDefaultPayOrder, String token) {
        if (!isFinishing()) {
            LogC.i("RideCodeGuideActivity", "queryBankUserInfo returnCode: " + returnCode);
            // Only return code 0 stores the token and user id; with any other code both stay null
            // and are passed to startAuthActivity as null.
            if (returnCode == 0) {
                this.authToken = token;
                this.userId = noDefaultPayOrder;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps on the same view id are ignored.
        if (!WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            if (view.getId() == R.id.guide_location_layout) {
                SafeStartActivityUtil.startActivity(this, new Intent(getApplicationContext(), RideCodeChooseActivity.class));
            }
            // The order of checks matters: with no bank card the user is sent to add one, whatever
            // the auth type. Otherwise auth type 1 opens authorization with the stored user id and
            // token, and any other type opens payment with null values, true and the card id.
            if (view.getId() == R.id.guide_go) {
                if (this.bankCardList.isEmpty()) {
                    LogC.i("RideCodeGuideActivity", "click add bankCard");
                    RideCodeUtil.startAddBankCard(this);
                    return;
                }
                if (this.cardInfoItem.getAuthType() == 1) {
                    LogC.i("RideCodeGuideActivity", "click go auth: " + TextUtils.isEmpty(this.userId));
                    RideCodeUtil.startAuthActivity(this, this.userId, this.authToken, this.cardId);
                } else {
                    LogC.i("RideCodeGuideActivity", "click go priority");
                    RideCodeUtil.startPaymentActivity(this, null, null, null, true, this.cardId);
                }
            }
        }
    }
}
