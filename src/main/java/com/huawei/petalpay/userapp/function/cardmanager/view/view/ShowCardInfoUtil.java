/*
 * Static helpers that fill a card's logo ImageView and name TextView from an AccountDetail.
 * showCardInfo takes one of two paths. Cards accepted by AccountDetailUtil.isHuaweiCard get a name
 * from a string resource and a logo fetched asynchronously through BankCardSampleManager. Other
 * cards get bank name, card type and suffix, and the bank's logo URL. loadCardLogo is the shared
 * fallback for both paths.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.manager.BankCardSampleManager;
import com.huawei.petalpay.usercommon.base.manager.CardSampleCallback;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class ShowCardInfoUtil {
    private static final String TAG = "ShowHuaweiCardView";

    /**
     * A null or empty URL shows bank_default_logo directly. Otherwise PetalPayGlideUtil loads the
     * URL with that drawable passed along. Callers in this class check ivCardLogo for null first.
     */
    public static void loadCardLogo(Context context, ImageView ivCardLogo, String logoUrl) {
        if (TextUtils.isEmpty(logoUrl)) {
            ivCardLogo.setImageResource(R.drawable.bank_default_logo);
        } else {
            PetalPayGlideUtil.loadImage(context,
                    logoUrl,
                    ivCardLogo,
                    R.drawable.bank_default_logo);
        }
    }

    /**
     * 展示银行卡/华为卡信息
     */
    public static void showCardInfo(Context context, AccountDetail accountDetail, ImageView ivCardLogo, TextView tvCardName) {
        // Either guard returns before touching the views, so they keep whatever they showed
        // before.
        if (accountDetail == null) {
            LogPetalPay.error(TAG, "showCardInfo but accountDetail is null");
            return;
        }

        if (accountDetail.getBankInfo() == null) {
            LogPetalPay.error(TAG, "showCardInfo but accountDetail.getBankInfo is null");
            return;
        }

        if (AccountDetailUtil.isHuaweiCard(accountDetail)) {
            if (tvCardName != null) {
                // The name is the petalpay_huawei_card_style string formatted with the bank name,
                // followed by TradeUtil.formatCardSuffix of the masked account number.
                String hwCardStyle = context.getString(R.string.petalpay_huawei_card_style, accountDetail.getBankInfo().getBankName());
                tvCardName.setText(hwCardStyle + TradeUtil.formatCardSuffix(accountDetail.getAccountNoMask()));
            }
            if (ivCardLogo != null) {
                // The logo comes from the "HUAWEI_CARD" card sample. Both callback methods post
                // their work through UIUtil.runOnUIThread, so the ImageView is updated on the UI
                // thread whatever thread calls back.
                BankCardSampleManager.getInstance().queryCardSample(context, "HUAWEI_CARD", new CardSampleCallback() {
                    @Override
                    public void onResult(BankCardSampleInfo bankCardSampleInfo) {
                        // A null sample and onFailed both fall back to the bank's own logo URL
                        // through loadCardLogo.
                        if (bankCardSampleInfo != null) {
                            String cardLogo = bankCardSampleInfo.getCardLogo();
                            // The sample's cardLogo goes straight to PetalPayGlideUtil, without
                            // the empty-URL check in loadCardLogo.
                            UIUtil.runOnUIThread(() -> PetalPayGlideUtil.loadImage(context, cardLogo, ivCardLogo, R.drawable.bank_default_logo));
                        } else {
                            LogPetalPay.warn(TAG, "bankCardSampleInfo is null", false);
                            UIUtil.runOnUIThread(() -> loadCardLogo(context, ivCardLogo, accountDetail.getBankInfo().getLogoUrl()));
                        }
                    }

                    @Override
                    public void onFailed() {
                        LogPetalPay.warn(TAG, "queryCardSample failed", false);
                        UIUtil.runOnUIThread(() -> loadCardLogo(context, ivCardLogo, accountDetail.getBankInfo().getLogoUrl()));
                    }
                });
            }
        } else {
            if (accountDetail == null || accountDetail.getBankInfo() == null) {
                LogPetalPay.error(TAG, "accountDetail or accountDetail.getBankInfo() null", false);
                return;
            }
            if (tvCardName != null) {
                // Bank name, the card type name from TradeUtil.getCardTypeName and the
                // masked-number suffix are joined with no separator.
                tvCardName.setText(accountDetail.getBankInfo().getBankName() + TradeUtil.getCardTypeName(context, accountDetail.getAccountType()) + TradeUtil.formatCardSuffix(accountDetail.getAccountNoMask()));
            }
            if (ivCardLogo != null) {
                loadCardLogo(context, ivCardLogo, accountDetail.getBankInfo().getLogoUrl());
            }
        }
    }
}
