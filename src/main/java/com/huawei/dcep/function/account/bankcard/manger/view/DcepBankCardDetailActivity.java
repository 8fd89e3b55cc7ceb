/*
 * Shows one bound card and lets the user unbind it. The card comes from the "intent_bindcardinfo"
 * extra, but the logo is chosen from the bank code saved in shared preferences. Unbinding runs
 * through several steps: overflow menu, delete item, confirm dialog, network check, then the
 * payment-password prompt. When the password is entered, onPayPassVerifySuccess sends the unbind
 * request through a presenter, which reports back through unbindInterface. On success that
 * callback clears the stored default-card keys, posts event 10 for the manager screen, opens the
 * result screen and finishes.
 */
package com.huawei.dcep.function.account.bankcard.manger.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.BankCardUtils;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.bankcard.manger.model.BindCardInfo;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardUnbindSendRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardMangerInterface;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardUnbindPresenter;
import com.huawei.dcep.function.account.bankcard.setting.view.DcepDeleteBankCardResultActivity;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class DcepBankCardDetailActivity extends DcepBaseActivity {
    private CardView cardView;
    private BindCardInfo bindCardInfo;
    Activity mActivity;
    private PopupMenu popupMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTittleBtnRightVisible(true);
        super.onCreate(savedInstanceState);
        mActivity = this;
        bindCardInfo = (BindCardInfo)(getIntent().getSerializableExtra("intent_bindcardinfo"));
        // Without the card there is nothing to show, so the screen closes at once. The return
        // keeps initView from dereferencing the null card.
        if (bindCardInfo == null) {
            finish();
            ToastUtils.showToast(R.string.dcep_goto_detail_error);
            return;
        }
        initView();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_bank_card_detail;
    }

    @Override
    public int titleId() {
        return R.string.dcep_titile_card_detail_xiangqing;
    }

    private void initView() {
        cardView = findViewById(R.id.dcep_bank_cardView);
        ImageView imageView = findViewById(R.id.dcep_bank_logo);
        TextView tv_issuerName = findViewById(R.id.dcep_bank_name);
        TextView tv_cardNum = findViewById(R.id.dcep_bank_number);
        TextView tv_singleQuotaValue = findViewById(R.id.dcep_tv_single_quota_value);
        TextView tv_everydayQuotaValue = findViewById(R.id.dcep_tv_everyday_quota_value);

        // An empty default means no code was saved, for example after an unbind cleared it; the
        // logo lookup then gets an empty string.
        String bankCD = DcepSpUtil.getInstance(mActivity).getString("sp_default_trade_bankcard_cd", "");
        imageView.setBackgroundResource(BankCardUtils.getBankLogo(bankCD));

        // Glide loads into a CustomTarget because the target is a CardView background, not an
        // ImageView. The empty onLoadCleared leaves the last background in place.
        Glide.with(mActivity).load(BankCardUtils.getBankCardBg(mActivity)).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    cardView.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });

        tv_issuerName.setText(bindCardInfo.getIssuerName());
        tv_cardNum.setText(bindCardInfo.getCardNum());
        tv_singleQuotaValue.setText(bindCardInfo.getSinTranBal());
        tv_everydayQuotaValue.setText(bindCardInfo.getDayTranBal());
        setMenu();
    }

    public void setMenu() {
        // The same drawable is passed for both states of the right title button.
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, v -> {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // The popup is built and inflated on the first tap only, then reused on later taps.
            if (popupMenu == null) {
                popupMenu = new PopupMenu(DcepBankCardDetailActivity.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.dcep_bancard_nenu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.dcep_menu_delete) {
                        HwDialogInterface hdi = WidgetBuilder.createDialog(DcepBankCardDetailActivity.this);
                        hdi.setTitle(R.string.dcep_res_bankcard_unbund);

                        hdi.setMessage(getString(R.string.dcep_unbindcard_tips));
                        // 确定按钮
                        hdi.setPositiveButton(DcepBankCardDetailActivity.this.getResources().getString(R.string.dcep_ok), (oidialog, oiwhichButton) -> {
                            if (isFastClick()) {
                                return;
                            }

                            // The password prompt opens only after the network check inside
                            // showDialogPassword passes.
                            showDialogPassword();
                        });
                        // 取消按钮
                        hdi.setNegativeButton(DcepBankCardDetailActivity.this.getResources().getString(R.string.dcep_cancel),
                            (oidialog, oiwhichButton) -> oidialog.dismiss());
                        hdi.setCanceledOnTouchOutside(false);
                        hdi.show();
                    }
                    // Returning true marks every menu item as handled, including items other than
                    // delete.
                    return true;
                });
            }

            popupMenu.show();
        });
    }

    private void showDialogPassword() {

        if (!NetworkUtil.isNetworkConnected(this)) {
            // The no-network case goes through the same callback object the presenter uses, so it
            // shows the same dialog as a network failure.
            unbindInterface.netWorkError();
            return;
        }

        // The entered password comes back through onPasswordInputCompleted, which starts the
        // unbind request.
        showVerifyPayPass(AccountManager.getInstance().getAccountId(), getString(R.string.dcep_password_input_msg));
    }

    /**
     * Receives the unbind outcome from DcepBankCardUnbindPresenter; netWorkError is also called
     * directly by showDialogPassword.
     */
    DcepBankCardMangerInterface unbindInterface = new DcepBankCardMangerInterface() {
        @Override
        public void netWorkError() {
            showNoNetworkDialog();
        }

        @Override
        public void success() {
            // Records that a card was bound before, while the remaining writes clear the
            // current-card flag and the three default-card values set by
            // DcepAddBankCardListActivity.
            DcepSpUtil.getInstance(DcepBankCardDetailActivity.this).putBoolean("sp_had_binded_card", true);
            DcepSpUtil.getInstance(DcepBankCardDetailActivity.this).putBoolean("sp_isBinded_card", false);
            DcepSpUtil.getInstance(DcepBankCardDetailActivity.this).putString("sp_default_trade_bankcard_num", "");
            DcepSpUtil.getInstance(DcepBankCardDetailActivity.this).putString("sp_default_trade_bankcard_name", "");
            DcepSpUtil.getInstance(DcepBankCardDetailActivity.this).putString("sp_default_trade_bankcard_cd", "");
            // Type 10 is the event DcepBankCardMangerActivity listens for to empty and reload its
            // list.
            DcepBankCardDetailActivity.this.sendEventBusMassage(10);
            DcepBankCardDetailActivity.this.startActivity(new Intent(mActivity, DcepDeleteBankCardResultActivity.class));
            DcepBankCardDetailActivity.this.finish();
        }

        @Override
        public void failed(String errMsg) {
            // The toast is posted with runOnUiThread, so this callback may be called from a thread
            // other than the main one.
            DcepBankCardDetailActivity.this.runOnUiThread(() -> Toast.makeText(DcepBankCardDetailActivity.this, errMsg, Toast.LENGTH_LONG).show());
        }
    };

    @Override
    public void onPasswordInputCompleted(int value, String password) {
        // The int value from the input is not used; the password is forwarded with solution type
        // 1.
        onPayPassVerifySuccess(password, 1);
    }

    @Override
    public void onPayPassVerifySuccess(String password, int passwordSolutionType) {
        // A new request and presenter are built for each password attempt.
        BankCardUnbindSendRequest sendRequest = new BankCardUnbindSendRequest(this);
        sendRequest.setPassword(password);
        DcepBankCardUnbindPresenter unbindPresenter = new DcepBankCardUnbindPresenter(this, unbindInterface);
        unbindPresenter.bankCardUnbindSendRequest(sendRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
