/*
 * Starts the next screen of a local card binding, chosen by whether a card number and an identify
 * result are already present. With both present, it either rebuilds the identify-result intent
 * from the stored input variable and calls jumpToCupBindCardActivity, or starts the card-bind
 * activity directly. Without them, it opens the card-number input screen. Every path ends with
 * showServerError(false).
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HPToken10LocalTask extends BaseProcessor {
	public HPToken10LocalTask(Activity activity) {
		super(activity);
	}

	@Override
	public void startProcess(GuideBindCardInfo guideBindCardInfo) {
		super.startProcess(guideBindCardInfo);
		// The card number is read from the argument but the identify result from the inherited
		// bindCardInfo, and both must be present for the full-number paths.
		if (!TextUtils.isEmpty(guideBindCardInfo.getCardNumber()) && this.bindCardInfo.getIdentifyResult() != null) {
			if (this.bindCardInfo.getInputCardNumVariable() != null) {
				logAndReport("full card number from inputCard");
				SafeIntent SafeIntent = new SafeIntent(InputCardNumActivityUtil.buildIdentifyResultIntent(this.activityRef.get(), this.bindCardInfo.getIdentifyResult(), this.bindCardInfo.getInputCardNumVariable()));
				InputCardNumActivityUtil.jumpToCupBindCardActivity(SafeIntent, "HPToken10LocalTask", this.activityRef.get());
			} else {
				logAndReport("full card number");
				// This path reads the identify result, number, verify code and card index from the
				// argument rather than from bindCardInfo.
				CombinationBankCardListManager.getInstance().startCardBindActivity(this.activityRef.get(), guideBindCardInfo.getIdentifyResult(), guideBindCardInfo.getCardNumber(), guideBindCardInfo.getVerifyCode(), guideBindCardInfo.getCardIndex());
			}
		} else {
			logAndReport("fill card number");
			SafeIntent SafeIntent = new SafeIntent(new Intent(this.appContext, InputCardNumActivity.class));
			SafeIntent.putExtra("uniCardInfo", guideBindCardInfo.getUniCardInfo());
			SafeIntent.putExtra("sourcePetalPayOrHuaweiPay", "1");
			// The BI info is taken from the current activity's intent, with its entrance type
			// replaced by the card index.
			CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(this.activityRef.get().getIntent());
			cardBiInfo.setEntranceType(guideBindCardInfo.getCardIndex());
			SafeIntent.putExtra("key_bi_info", cardBiInfo);
			SafeStartActivityUtil.startActivityPlain(this.activityRef.get(), SafeIntent);
		}
		showServerError(false);
	}
}
