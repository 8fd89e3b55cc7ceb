/*
 * Loads the pay-change home page data for the merged bank-account screen and routes the outcome to
 * the view. checkNeedShowDialog leads to loadMainInfo, which either queries the main data directly
 * or first exchanges a password for a financial token and then queries. A return code of 0 goes to
 * showOtherData and any other code to showMainData. Failures are handled in
 * handleQueryMainInfoFail, which restarts the home screen, asks for the password again, or shows
 * an error page. Separately, showProductOfflineNotice fetches fund and loan accounts, stores
 * per-bank offline notices and posts EventBus events. The retryCount field is shared between the
 * failure path and the success path.
 */
package com.huawei.wallet.business.paychange.function.merge.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.token.task.GetFinancialTokenTask;
import com.huawei.wallet.business.financialcommon.api.token.task.callback.GetFinancialTokenCallback;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.finance.reponse.ProductOfflineNotice;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryAllFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.task.QueryAllFundAccountTask;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryAllResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.IHomeBankAccountView;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.IMergeHomeBankAccountView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.BankAccounTipsView;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class MergeHomeBankAccountPresenter extends HomeBankAccountPresenter<IMergeHomeBankAccountView> {

	private static final String TAG = MergeHomeBankAccountPresenter.class.getSimpleName();

	/**
	 * Reason code passed to the tips view when there is no connection; PAGE_ERROR_CODE is passed
	 * for server-side failures.
	 */
	private static final int NETWORK_ERROR_CODE = -11;

	private static final int PAGE_ERROR_CODE = -2;

	/**
	 * Used with incrementAndGet and a strict less-than check. The counter goes 0→1 and 1→2, and
	 * both failures ask for the password again. At 2→3 the check fails, so the third and later
	 * failures show nothing until the counter is reset.
	 */
	private static final int MAX_PASSWORD_RETRY = 3;

	/**
	 * Read in the password-failure branch and replaced with a fresh zero counter when main data
	 * returns code 0.
	 */
	private AtomicInteger retryCount = new AtomicInteger(0);

	public void checkNeedShowDialog() {
		// Once the presenter is detached from its view, nothing is loaded.
		if (isDetached()) {
			LogPayChange.error(TAG, "checkNeedShowDialog", false);
			return;
		}
		checkNeedShowDialogOld();
	}

	private void checkNeedShowDialogOld() {
		IHomeBankAccountView view = getView();
		// The view, the presenter context and the hosting activity must all exist before any query
		// starts.
		if(null == view || null == this.getContext() || view.getViewActivity() == null) {
			LogPayChange.error(TAG, "checkNeedShowDialogOld, activity is null", false);
			return;
		}
		// When offline, loadMainInfo is skipped, so this path shows no network error page.
		// queryLicense still runs either way.
		if (NetworkUtil.isNetworkConnected(getAppContext())) {
			// An empty password makes loadMainInfo take the plain queryMainInfo branch, so the
			// dialog type 0 is not used.
			loadMainInfo("", 0);
		}
		this.queryLicense();
	}

	public void loadMainInfo(final String passWd, final int dialogType) {
		// Offline calls show the network error page in the tips view instead of querying.
		if (!NetworkUtil.isNetworkConnected(getAppContext())) {
			LogPayChange.info(TAG, "No network", false);
			this.showPageWithError(NETWORK_ERROR_CODE, R.string.card_network_fail,
					R.drawable.paychange_detail_suspend_notify);
			return;
		}
		// Null or empty passwords skip the token exchange entirely.
		if (TextUtils.isEmpty(passWd)) {
			this.queryMainInfo();
		} else {
			// The dialog type is converted to a string for the token task.
			this.queryMainpageInfoWithToken(getAppContext(), passWd, String.valueOf(dialogType));
		}
	}

	/**
	 * Returns true only when neither flag is exactly "true". TextUtils.equals is null-safe and
	 * case-sensitive, so null or "TRUE" count as not offline. For example, ("false", "TRUE")
	 * returns true, and such a notice is skipped.
	 */
	private boolean isNotOffline(String isOffline, String isTransPeriod) {
		return !TextUtils.equals(isOffline, "true") && !TextUtils.equals(isTransPeriod, "true");
	}

	private Context getAppContext() {
		return BaseCommonContext.getInstance().getApplicationContext();
	}

	private void handleQueryMainInfoResult(QueryMainDataResponse response){
		// Results can arrive after the view is gone, so a detached presenter ignores them.
		if(isDetached()) {
			LogPayChange.info(TAG, "queryMainpageInfo|isDetached", false);
			return;
		}
		// A return code of 0 is the only success (showOtherData); every other code goes to showMainData.
		if (0 == response.getReturnCode()) {
			if (getView() == null) {
				LogPayChange.error(TAG, "queryMainpageInfo getView is null", false);
				return;
			}
			// A success gives the next password failure the full number of retries again.
			this.resetRetryCount();
			getView().showOtherData(response);
		} else {
			if (getView() == null) {
				LogPayChange.info(TAG, "getView is null", false);
				return;
			}
			getView().showMainData(response);
		}
	}

	public void queryMainInfo() {
		// The response is delivered through the method reference to handleQueryMainInfoResult.
		PaychangeCommonServiceModel.getInstance().queryMainPageInfo(getContext(), this::handleQueryMainInfoResult);
	}

	/**
	 * Stores the offline and transition-period values for each bank and posts an event keyed by
	 * messageEventKey. The loop skips each notice that is neither offline nor in its
	 * transition period, and goes on with the later entries in the list.
	 */
	private void handleProductOfflineNotices(ArrayList<ProductOfflineNotice> productOfflineNoticeList, String messageEventKey) {
		if (isDetached()) {
			LogPayChange.error(TAG, "handleProductOfflineNotices", false);
			return;
		}
		if (Util.isEmpty(productOfflineNoticeList)) {
			return;
		}
		for (ProductOfflineNotice offlineNotice : productOfflineNoticeList) {
			if (isNotOffline(offlineNotice.getIsOffline(), offlineNotice.getIsTransPeriod())) {
				continue;
			}
			String isOfflineSP = "";
			String offlineAnnounceSP = "";
			String isTransPeriodSP = "";
			String transperiodannoSP = "";
			// The two keys handled here are the only ones this class passes in, from the fund and
			// loan callbacks in showProductOfflineNotice.
			switch (messageEventKey) {
				case "PAYCHANGE_LOAN_NOTICE_REFLESH":
					isOfflineSP = "paychange_loan_isoffline";
					offlineAnnounceSP = "paychange_loan_offlineAnnounce";
					isTransPeriodSP = "paychange_loan_isTransPeriod";
					transperiodannoSP = "paychange_loan_transPeriodAnno";
					break;
				case "PAYCHANGE_FUND_NOTICE_REFLESH":
					isOfflineSP = "paychange_fund_isoffline";
					offlineAnnounceSP = "paychange_fund_offlineannounce";
					isTransPeriodSP = "paychange_fund_istransperiod";
					transperiodannoSP = "paychange_fund_transperiodanno";
					break;
				default:
					break;
			}
			// All four values are stored under the bank id, so listeners receiving the event with
			// that id can read them back.
			MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance()).putString(offlineNotice.getBankId(), isOfflineSP, offlineNotice.getIsOffline());
			MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance()).putString(offlineNotice.getBankId(), offlineAnnounceSP, offlineNotice.getOfflineAnnounce());
			MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance()).putString(offlineNotice.getBankId(), isTransPeriodSP, offlineNotice.getIsTransPeriod());
			MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance()).putString(offlineNotice.getBankId(), transperiodannoSP, offlineNotice.getTransPeriodAnno());
			sendOfflineEvent(messageEventKey, offlineNotice.getBankId());
		}
	}

	public void showProductOfflineNotice() {
		if (isDetached()) {
			LogPayChange.error(TAG, "showProductOfflineNotice", false);
			return;
		}
		QueryFinanceAccountRequest request = new QueryFinanceAccountRequest();
		// The account query is made for this device's id.
		request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getInstance().getApplicationContext()));
		QueryAllFundAccountTask task = new QueryAllFundAccountTask(request,
				new ResultCall<QueryAllFinanceAccountResponse>() {
					@Override
					public void onResult(QueryAllFinanceAccountResponse response) {
						ArrayList<ProductOfflineNotice> productOfflineNoticeList= response.getMfundAccountProductInfos();
						handleProductOfflineNotices(productOfflineNoticeList, "PAYCHANGE_FUND_NOTICE_REFLESH");
					}
				}
		);
		// The fund query runs on the thread pool and the loan query starts right after without
		// waiting. Both can be in flight at once, and their notices may be handled in either
		// order.
		ThreadPoolFactory.execute(10010, TAG, "showProductOfflineNotice", task);

		CoinLoanServiceModel.getInstance().queryAllAccounts(new ResultCall<CoinLoanAccountQueryAllResponse>() {
			@Override
			public void onResult(CoinLoanAccountQueryAllResponse response) {
				ArrayList<ProductOfflineNotice> productOfflineNoticeList = response.getLoanAccountProductInfos();
				handleProductOfflineNotices(productOfflineNoticeList, "PAYCHANGE_LOAN_NOTICE_REFLESH");
			}
		});
	}

	/**
	 * Decides how to react to a failed main-data query. It requires a view, a response carrying
	 * error info and a live activity, and returns after logging if any is missing.
	 */
	public void handleQueryMainInfoFail(final QueryMainDataResponse response) {
		LogPayChange.info(TAG, "handleQueryMaininfoFail", false);
		IHomeBankAccountView view = getView();
		if(null == view) {
			LogPayChange.error(TAG, "view is null", false);
			return;
		}
		final Activity viewActivity = view.getViewActivity();
		if (null == response || response.getErrorInfo() == null || viewActivity == null) {
			LogPayChange.error(TAG, "handleQueryMaininfoFail params illegal", false);
			return;
		}
		ErrorInfo errorInfo = response.getErrorInfo();

		// Error 1016107 reopens PayChangeHomeActivity and finishes the current activity, replacing
		// this screen.
		if (errorInfo != null && String.valueOf(1016107).equals(errorInfo.getCode())) {
			Intent intent = new SafeIntent(new Intent());
			intent.setClass(getAppContext(), PayChangeHomeActivity.class);
			SafeStartActivityUtil.startActivity(viewActivity, intent);
			viewActivity.finish();
		} else {
			// Codes 1016130 and 1016132 lead to the password prompt. Once retries run out, nothing
			// further is shown for these codes.
			if (TextUtils.equals(response.getErrorCode().trim(), "1016130")
					|| TextUtils.equals(response.getErrorCode().trim(), "1016132")) {
				// Ask for the password again after a short delay, while retries remain
				if (this.retryCount.incrementAndGet() < MAX_PASSWORD_RETRY) {
					UIUtil.runOnUiThreadDelayed(new Runnable() {
						@Override
						public void run() {
							// After the 400 ms delay the view or activity may already be gone, so
							// both are checked again before starting the auth screen.
							if (null == getView() || PayChangeCommonUtil.isActivityInvalid(viewActivity)) {
								LogPayChange.error(TAG, "activity destory", false);
								return;
							}
							LogPayChange.info(TAG, "delay verify password", false);
							Intent intent = new com.huawei.secure.android.common.intent.SafeIntent(new Intent());
							intent.setClass(getAppContext(), FinancialAuthActivity.class);
							if (viewActivity != null) {
								// Request code 12201 is the code under which the activity receives
								// the auth result.
								SafeStartActivityUtil.startActivityForResult(viewActivity, intent, 12201);
							}
						}
					}, 400L);
				}
			} else {
				// All remaining error codes are mapped to an error page.
				showErrorByReturnCode(response);
			}
		}
	}

	/**
	 * Runs on the UI thread because it updates the tips view. A lost connection takes precedence
	 * over the return code. Otherwise -4 shows the request-control message, 6 shows the server
	 * error, and any other code shows the generic server error resource.
	 */
	private void showErrorByReturnCode(final QueryMainDataResponse response) {
		UIUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtil.isNetworkConnected(getAppContext())) {
					showPageWithError(NETWORK_ERROR_CODE, R.string.card_network_fail,
							R.drawable.paychange_detail_suspend_notify);
				} else {
					int returnCode = response.returnCode;
					if (-4 == returnCode) {
						showPageWithError(PAGE_ERROR_CODE, R.string.wb_request_control_global, R.drawable.paychange_detail_suspend_notify);
					} else if (6 == returnCode) {
						showPageWithError(PAGE_ERROR_CODE, R.string.bankcard_pos_server_error, R.drawable.paychange_detail_suspend_notify);
					} else {
						showPageWithError(PAGE_ERROR_CODE, PayChangeConstant.SERVER_ERROR_RES_ID, R.drawable.paychange_detail_suspend_notify);
					}
				}
			}
		});
	}

	/**
	 * Exchanges the password for a token on the thread pool. On failure it only logs, so main data
	 * is not queried. On success a non-empty token is encrypted and stored under
	 * "authenticate_token", and queryMainInfo then runs even when the token was empty.
	 */
	private void queryMainpageInfoWithToken(final Context context, final String passWd, final String dialogType) {
		GetFinancialTokenTask task = new GetFinancialTokenTask(context, passWd, String.valueOf(dialogType),
				new GetFinancialTokenCallback() {
					@Override
					public void onFailed(String returnCode) {
						LogPayChange.error(TAG, "queryMainpageInfo|getToken fail ", false);
					}

					@Override
					public void onSuccess(String authToken) {
						LogPayChange.info(TAG, "queryMainpageInfo|getToken success", false);
						if (!TextUtils.isEmpty(authToken)) {
							FinancialSpUtil.getInstance(getAppContext()).putString("authenticate_token",
									CommonAegisAESManager.getInstance().encrypt(authToken));
						}
						queryMainInfo();
					}
				});
		ThreadPoolFactory.execute(10010, TAG, "queryMainpageInfoWithPassWd", task::run);
	}

	private void resetRetryCount() {
		this.retryCount = new AtomicInteger(0);
	}

	/**
	 * Wraps the bank id in a PayChangeMessageEvent keyed by the notice type and posts it on the
	 * default EventBus.
	 */
	private void sendOfflineEvent(String messageEventKey, String bankId) {
		PayChangeMessageEvent event = new PayChangeMessageEvent(messageEventKey);
		event.setEventData(bankId);
		EventBus.getDefault().post(event);
	}

	/**
	 * Does nothing if the view or its tips container is missing. Otherwise it looks up the
	 * BankAccounTipsView by id inside the container and forwards the code, message and icon to it.
	 */
	public void showPageWithError(int errorCode, int errorMsg, int errorIcon) {
		LogPayChange.info(TAG, "showPageWithError reason = " + errorCode, false);
		if (getView() == null || getView().getTipsView() == null) {
			return;
		}
		BankAccounTipsView tipsView = getView().getTipsView().findViewById(R.id.stop_service_view);
		tipsView.showPageWithError(errorCode, errorMsg, errorIcon);
	}

	@Override
	public void clickCancelButton() {
		// Closing the hosting activity is the whole cancel action; without a view or activity it
		// only logs.
		if (getView() == null || getView().getViewActivity() == null) {
			LogPayChange.error(TAG, "clickCancelButton getView null", false);
			return;
		}
		LogPayChange.info(TAG, "click clickCancelButton", false);
		getView().getViewActivity().finish();
	}
}
