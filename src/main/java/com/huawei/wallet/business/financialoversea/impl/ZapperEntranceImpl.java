/*
 * Entry points that other modules call for Zapper cards. They start one of the Zapper pages, start
 * a scan payment, clear account data or preload card faces. The card-number check mode is read
 * once from ZapperDataModel and kept in this instance, which the @Singleton annotation shares. A
 * null context or an empty id makes the page-opening methods do nothing.
 */
package com.huawei.wallet.business.financialoversea.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.api.IZapperEntrance;
import com.huawei.wallet.business.financialoversea.zapper.model.ZapperDataModel;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperScanUtil;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperSelectedCardFaceLoadManager;
import com.huawei.wallet.business.financialoversea.zapper.view.impl.ApplyZapperCardActivity;
import com.huawei.wallet.business.financialoversea.zapper.view.impl.ZapperCardDetailActivity;
import com.huawei.wallet.business.financialoversea.zapper.view.impl.ZapperOpenCardInstructionActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.nio.charset.Charset;
import java.util.Map;

@Singleton
@ApiDefine(uri = IZapperEntrance.class)
public class ZapperEntranceImpl implements IZapperEntrance {
    public static final String OPEN_BINDCARD_GUIDE_PAGE = "financial_zapper_open_bindcard_guide_page";
    public static final String TAG = "ZapperEntranceImpl";
    /**
     * Null until the first dealWithZapper call, then cached for the life of this instance.
     */
    public Boolean needCheckCardNumber;

    @Override
    public String dealWithZapper(Context context, String cardNo) {
        // Read once; a later change in what ZapperDataModel reports is not seen by this instance.
        if (this.needCheckCardNumber == null) {
            this.needCheckCardNumber = ZapperDataModel.needCheckCardNumberForZapper();
        }
        LogC.info(TAG, "dealWithZapper needCheckCardNumberForZapper = " + this.needCheckCardNumber);
        // When no check is needed, any number goes straight to the apply page; otherwise only
        // numbers that ZapperDataModel supports do. A non-empty result is the localized error text
        // to show.
        if (!this.needCheckCardNumber) {
            ApplyZapperCardActivity.startWithCardNumber(context, cardNo);
            return "";
        } else if (ZapperDataModel.isSupportedCardNumber(cardNo)) {
            ApplyZapperCardActivity.startWithCardNumber(context, cardNo);
            return "";
        } else {
            return getContext().getString(R.string.nfc_identify_error_unsupported_card);
        }
    }

    @Override
    public void initWithContext(Context context) {
        if (context != null) {
            SafeStartActivityUtil.startContextActivity(context, new Intent(context, ZapperOpenCardInstructionActivity.class));
        }
    }

    @Override
    public boolean isCardSupported(Context context, String str) {
        // Despite the name, a true result means a scan payment was started. The device support
        // check uses the application context, while the caller's context starts the page.
        if (context == null || TextUtils.isEmpty(str) || !ZapperScanUtil.isSupportZapperScan(getContext())) {
            return false;
        }
        // The input is passed on as Base64 of its default-charset bytes, with NO_WRAP so no line
        // breaks enter the value.
        ZapperScanUtil.startScanPay(context, Base64.encodeToString(str.getBytes(Charset.defaultCharset()), Base64.NO_WRAP));
        return true;
    }

    @Override
    public void dealWithAccountRemove() {
        ZapperDataModel.clearAccountData();
    }

    @Override
    public boolean dealWithThirdInvoke(Context context, String key, Map<String, String> map) {
        if (!TextUtils.equals(key, OPEN_BINDCARD_GUIDE_PAGE)) {
            return false;
        }
        // True is returned for the matching key even when context is null and no page opens.
        if (context != null) {
            SafeStartActivityUtil.startContextActivity(context, new Intent(context, ZapperOpenCardInstructionActivity.class));
        }
        return true;
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    @Override
    public void init() {
        // Starts the preload in the shared ZapperSelectedCardFaceLoadManager instance.
        ZapperSelectedCardFaceLoadManager.getInstance().startPreLoad();
    }

    /**
     * Opens the Zapper card detail page of the card with this reference id.
     */
    @Override
    public void openZapper(Context context, String cardRefId) {
        openCardDetail(context, cardRefId);
    }

    /**
     * Checks the card number and starts the apply page; returns "" when started, else the error text.
     */
    @Override
    public String getZapperToken(Context context, String cardNo) {
        return dealWithZapper(context, cardNo);
    }

    @Override
    public void openCardDetail(Context context, String cardRefId) {
        if (context != null && !TextUtils.isEmpty(cardRefId)) {
            Intent intent = new Intent(context, ZapperCardDetailActivity.class);
            // The reference id travels as the targetCardRefId extra.
            intent.putExtra("targetCardRefId", cardRefId);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }
}
