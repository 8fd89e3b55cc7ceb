/*
 * Starts a local card binding that ends in token authorization, driven by presenter callbacks.
 * With a card number and an identify result, the startUnionPayAuth check runs first and
 * bindFullCardNumber follows. Without them, the eligibility query returns an issuer list, and the
 * first entry that isIssuerMatched accepts is stored in matchedIssuerInfo. The same check then
 * runs, and openToken2AuthActivity reads that field. Each next step is passed as a Runnable that
 * onAuthCheckResult runs only on result 0.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class HPToken20LocalTask extends BaseProcessor {
	/**
	 * Written by onQuickBindIssuerInfoResult before the auth check and read by
	 * openToken2AuthActivity, so that activity must not open before a match is stored.
	 */
	public QuickBindIssuerInfo matchedIssuerInfo;
	public QuickBindPresenter presenter;

	public HPToken20LocalTask(Activity activity) {
		super(activity);
		this.presenter = new QuickBindPresenter(activity);
	}

	/**
	 * If the activity is gone, nothing is called and r never runs. z carries the isSupportToken2
	 * value of the card or the matched issuer.
	 */
	public final void queryAuthedAndRealname(boolean z, Runnable r) {
		if (!isActivityAlive()) {
			return;
		}
		Activity activity = this.activityRef.get();
		this.presenter.startUnionPayAuth(activity, CardBiInfo.getCardBiInfo(activity.getIntent()), z, (returnCode, unionPayAuthInfo, error) -> HPToken20LocalTask.this.onAuthCheckResult(r, returnCode, unionPayAuthInfo, error));

	}

	@Override
	public void startProcess(GuideBindCardInfo guideBindCardInfo) {
		super.startProcess(guideBindCardInfo);
		if (!TextUtils.isEmpty(this.bindCardInfo.getCardNumber()) && this.bindCardInfo.getIdentifyResult() != null) {
			logAndReport("full card number");
			queryAuthedAndRealname(this.bindCardInfo.getIdentifyResult().isSupportToken2(), HPToken20LocalTask.this::bindFullCardNumber);
			return;
		}
		logAndReport("no card number");
		this.presenter.queryBindEligibility(false, false, (errorCode, banks, restraint) -> HPToken20LocalTask.this.onQuickBindIssuerInfoResult(errorCode, banks, restraint));
	}

	public final void bindFullCardNumber() {
		// The card number and identify result come from the inherited bindCardInfo, the same
		// values startProcess checked.
		CombinationBankCardListManager.getInstance().startTokenAuthorization(this.activityRef.get(), this.bindCardInfo.getIdentifyResult(), this.bindCardInfo.getCardNumber());
		showServerError(false);
	}

	public final void openToken2AuthActivity() {
		if (!isActivityAlive()) {
			return;
		}
		// Declared as Intent but built as the SafeIntent wrapper, and every extra is written
		// through that wrapper.
		Intent SafeIntent = new SafeIntent(new Intent());
		SafeIntent.putExtra("quickBindIssuerInfo", this.matchedIssuerInfo);
		CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(this.activityRef.get().getIntent());
		cardBiInfo.setEntranceType(this.bindCardInfo.getCardIndex());
		SafeIntent.putExtra("key_bi_info", cardBiInfo);
		SafeIntent.putExtra("isNeedAnimation", false);
		SafeIntent.setClass(BaseCommonContext.getContext(), Token2AuthorizationActivity.class);
		SafeStartActivityUtil.startActivityPlain(this.activityRef.get(), SafeIntent);
		showServerError(false);
	}

	public final boolean isIssuerMatched(QuickBindIssuerInfo quickBindIssuerInfo) {
		// The bank institution id must equal walletCardId3 first. Then card type 2 matches
		// cardAttr "2" and card type 3 matches cardAttr "1". For example, type 3 with "1" matches,
		// type 2 with "1" does not, and any other card type never matches.
		if (!TextUtils.equals(quickBindIssuerInfo.getBankInsId(), this.bindCardInfo.getDbBankCardInfo().getWalletCardId3())) {
			return false;
		}
		if (this.bindCardInfo.getUniCardInfo().getCardType() == 2 && TextUtils.equals(quickBindIssuerInfo.getCardAttr(), "2")) {
			return true;
		}
		if (this.bindCardInfo.getUniCardInfo().getCardType() == 3 && TextUtils.equals(quickBindIssuerInfo.getCardAttr(), "1")) {
			return true;
		}
		return false;
	}

	public final void onIssuerAuthPassed() {
		openToken2AuthActivity();
	}

	public final void onQuickBindIssuerInfoResult(int returnCode, Object extraObj1, Object extraObj2) {
		QuickBindIssuerInfo findFirst;
		if (returnCode != 0) {
			logAndReport("queryQuickBindIssuerInfo is fail " + returnCode);
			showServerError(true);
			return;
		}
		// Only an ArrayList is accepted. Null, another List type or an empty list falls through to
		// the error at the end.
		if (extraObj1 instanceof ArrayList) {
			List list = (List) extraObj1;
			if (!Util.isListEmpty(list)) {
				logMessage("getQuickBindIssuerInfo quickBindBankInfos size " + list.size());
				// When several issuers match, the earliest in list order is kept.
				findFirst = (QuickBindIssuerInfo) list.stream().filter(bank -> HPToken20LocalTask.this.isIssuerMatched((QuickBindIssuerInfo) bank)).findFirst().orElse(null);
				this.matchedIssuerInfo = findFirst;
				if (findFirst == null) {
					logAndReport("bank info not match token2.0 issuerId is " + this.bindCardInfo.getDbBankCardInfo().getWalletCardId3() + ",cardType is " + this.bindCardInfo.getUniCardInfo().getCardType());
					showServerError(true);
					return;
				}
				queryAuthedAndRealname(findFirst.isSupportToken2(), HPToken20LocalTask.this::onIssuerAuthPassed);
				return;
			}
		}
		logAndReport("quickBindBankInfos is empty or null");
		showServerError(true);
	}

	public final void onAuthCheckResult(Runnable runnable, int resultCode, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo) {
		logAndReport("queryAuthedAndRealname resultCode " + resultCode);
		// A failed auth check shows the error with false, and the Runnable is dropped.
		if (resultCode != 0) {
			showServerError(false);
			return;
		}
		runnable.run();
	}
}
