/*
 * Runs a bind-card flow that starts from push data. It reads the "pushData" extra and checks that
 * the device supports the payment service, first locally and then through a cloud query. Unless
 * the secure element check passes, it makes sure NFC is on. It then logs into the account, checks
 * the card limit and asks BankCardOperateLogic to validate the JWE payload. The validation outcome
 * comes back later as an EventBus event on the main thread: success starts the add-card activity,
 * whose result is passed through unchanged, while failures and cancellations post messages to
 * uiHandler so the activity finishes on the main thread.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.OverSeaCommonUtil;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.utils.EventVISACard;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorVISACode;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VISAValidateJweActivity extends NFCBaseActivity
{
	/**
	 * Extra keys for the add-card intent built in jumpToAddCard.
	 */
	public static final String SHOULD_PASS_CODE = "shouldPassCode";

	public static final String IS_ACCEPT_TANDC = "isAcceptTAndC";

	public static final String PASS_CODE_CONVERSATION_ID = "passCodeConversationID";

	public static final String PUSH_DATA = "push_data";

	private static final String TAG = "VISAValidateJweActivity";

	// Handler message: finish with result 1
	private static final int MSG_FINISH = 10001;

	// Handler message: show the bind error, then finish
	private static final int MSG_SHOW_BIND_ERROR = 10002;

	/**
	 * Obtained in onCreate only after the extras parse, so checkCardLimit relies on that ordering.
	 */
	private CardInfoManagerApi cardInfoManager = null;

	/**
	 * Non-null once onCreate gets past parseIntentExtras; sent for JWE validation and forwarded to
	 * the add-card screen under PUSH_DATA.
	 */
	private String pushData = null;

	/**
	 * Set only when the extras parse; reused as both card_request_id and
	 * wallet_process_start_timestamp, and embedded in logPrefix.
	 */
	private long startTimestamp;

	private String logPrefix = "";
	
	private String timestampText = "";
	
	/**
	 * Created once and reused, so a second limit result only swaps the message on the same dialog.
	 */
	private HwDialogInterface limitDialog = null;

	/**
	 * errorInfo, validateStep and returnCode are written by onEvent just before
	 * MSG_SHOW_BIND_ERROR is posted, because the empty message carries no data; the handler reads
	 * them back.
	 */
	private ErrorInfo errorInfo;
	
	private String validateStep;
	
	private int returnCode;
	
	private Context context;

	/**
	 * Only MSG_SHOW_BIND_ERROR shows an error; any other what value, MSG_FINISH included, ends
	 * through finishWithSuccess. Background threads such as the NFC runnable post here rather than
	 * finishing directly, so the finish runs on the looper this handler was created on.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			if (msg.what != MSG_SHOW_BIND_ERROR) {
				VISAValidateJweActivity.this.finishWithSuccess();
			}
			else {
				showBindError(errorInfo,returnCode);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		context = this;
		setContentView(R.layout.nfc_activity_bind_card_layout);
		applyTransparentTheme();
		// With no usable extras the finish is posted and the method returns before EventBus
		// registration and the support check.
		if (!parseIntentExtras()) {
			uiHandler.sendEmptyMessage(MSG_FINISH);
			return;
		}
		EventBus.getDefault().register(this);
		cardInfoManager = Router.getCardInfoManagerApi(this);
		checkHuaweiPaySupport();
		LogUploadOperator.getInstance(this).setOpenCardChannel("2");
	}

	@Override
	public void onResume()
	{
		LogC.i(TAG, logPrefix + " onResume ",false);
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cancelProgress();
		LogC.i(TAG, logPrefix + " onDestroy ",false);
		EventBus.getDefault().unregister(this);
	}

	private void applyTransparentTheme()
	{
		// The theme is looked up by name at runtime; getIdentifier returns 0 when it does not
		// exist, and the default theme is then kept.
		int themeResId = Resources.getSystem().getIdentifier(
				"androidhwext:style/Theme.Emui.NoTitleBar", null, null);
		if (themeResId != 0)
		{
			LogC.i(TAG, logPrefix
					+ "this is Adroid UI above EMUI3",false);
			this.setTheme(themeResId);
			this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		}
	}

	private boolean parseIntentExtras()
	{
		SafeIntent safeIntent = new SafeIntent(this.getIntent());
		Bundle extras = safeIntent.getExtras();
		if (extras == null)
		{
			LogC.e(TAG, "bundle empty.",false);
			return false;
		}
		// Reads the camel-case key "pushData"; the PUSH_DATA constant is only used when
		// forwarding.
		pushData = extras.getString("pushData");
		if (pushData == null)
		{
			return false;
		}
		startTimestamp = System.currentTimeMillis();
		timestampText = String.valueOf(startTimestamp);
		logPrefix = "WalletProcess|BindCard|" + timestampText + "|VISAValidateJwe|";
		return true;
	}

	private void checkHuaweiPaySupport()
	{
		// This progress dialog stays up across the asynchronous steps until a later cancelProgress
		// call (dialogs, jump to add-card, finish).
		showProgress(getString(R.string.nfc_loading));
		// The cloud query runs only when the local check says the device is unsupported.
		if (CupServiceInitChecker.isSupportHuaweiPay(context))
		{
			prepareNfcEnvironment();
		}
		else
		{
			DeviceSuportHuaweiPayInCloud.getInstance(context).isDeviceSuportHuaweiPayInCloud(new SupportHuaweiPayCallback()
			{

				@Override
				public void onQueryResult(boolean isSupport)
				{
					LogC.i(TAG, "onQueryResult isSupport = " + isSupport ,false);
					if (isSupport)
					{
						prepareNfcEnvironment();
					}
					else
					{
						LogC.i(TAG, logPrefix
								+ " not support ",false);
						VISAValidateJweActivity.this.showLongToast(R.string.bankcard_visa_nhpp_not_support);
						uiHandler.sendEmptyMessage(MSG_FINISH);
					}
				}
			});
		}
	}

	private void prepareNfcEnvironment()
	{
		Runnable openNFCEnvironmentRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// If checkEseState(0) is true, NFC opening is skipped and login starts straight
				// from this worker thread.
				boolean isPresnet = ESEInfoManager.getInstance(context).checkEseState(
						0);
				boolean isNfcOpen = false;
				if (isPresnet)
				{
					loginHwAccount(false);
					return;
				}
				else
				{
					OverSeaCommonUtil.openNfc(context, logPrefix);

					isNfcOpen = NfcUtil.isEnabledNFC(context);
					// The local lock exists only so wait(50) may be called. NFC is polled at most
					// 10 times, 50 ms apart, so the wait gives up after about 500 ms.
					Object synObj = new Object();
					synchronized (synObj)
					{
						int i = 0;
						while (!isNfcOpen && i < 10)
						{
							try
							{
								// sleep 50 millisecond waiting NFC open
								synObj.wait(50);
								isNfcOpen = NfcUtil.isEnabledNFC(context);
								i++;
							}
							catch (InterruptedException e)
							{
								LogC.e(TAG,
										"Hide InterruptedException while openNFCEnvironmentRunnable" ,false);
								// An interrupt stops polling, and isNfcOpen keeps the last value
								// read.
								break;
							}
						}
					}
				}

				if (isNfcOpen)
				{
					loginHwAccount(false);
				}
				else
				{
					LogC.e(TAG,
							"open NFC failed" ,false);
					uiHandler.sendEmptyMessage(MSG_FINISH);
				}
			}
		};

		try
		{
			// A new single-thread executor is made per call; shutdown still lets the submitted
			// task run to completion before the thread ends.
			ExecutorService nfcExecutorService = Executors.newSingleThreadExecutor();
			nfcExecutorService.submit(openNFCEnvironmentRunnable);
			nfcExecutorService.shutdown();
		}
		catch (Exception e)
		{
			LogC.e(
					TAG,
					"Hide Exception while openNFCEnvironmentRunnable",false);
		}
	}

	private void loginHwAccount(final boolean ignoreFlag)
	{
		// ignoreFlag is true only on the retry after cleaning local cards, where progress was
		// cancelled and must be shown again.
		if (ignoreFlag)
		{
			showProgress(getString(R.string.nfc_loading));
		}
		NFCAccountManager.loginHWAccount(this, false, new AccountLoginCallback()
		{
			@Override
			public void onLoginSuccess(AccountInfo accountInfo)
			{
				checkCardLimit();
			}

			@Override
			public void onLoginError(int errorCode)
			{
				// 101 offers to clear local bank cards, 102 shows a toast, and any other code has
				// no handling here.
				if (errorCode == 101)
				{
					VISAValidateJweActivity.this.cancelProgress();
					VISAValidateJweActivity.this.showCleanCardDialog(false);
				}
				else if (errorCode == 102)
				{
					VISAValidateJweActivity.this
							.showToast(R.string.nfc_account_system_error);
				}
			}
		});
	}

	private void checkCardLimit()
	{
		// Result 0 moves on to JWE validation with the progress still shown; -90 and -91 both show
		// the limit dialog; any other code shows an unconnected-server toast.
		cardInfoManager.checkCardLimitInfo(0x2,
				new CheckCardLimitInfoCallback()
				{
					@Override
					public void onCardLimitInfo(int resultCode, CardLimitInfo limitInfo)
					{
						// Results that arrive after the activity began finishing are only logged.
						if (!VISAValidateJweActivity.this.isFinishing())
						{
							if (resultCode == 0)
							{
								// Returns at once; the outcome arrives later through onEvent.
								validateJwe();
								LogC.i(
										TAG,logPrefix
												+"CardLimit result success",false);
							}
							else
							{
								VISAValidateJweActivity.this.cancelProgress();
								if (-90 == resultCode)
								{
									VISAValidateJweActivity.this
											.showCardLimitDialog(R.string.nfc_add_bank_card_reach_limit);
								}
								else if (-91 == resultCode)
								{ 
									VISAValidateJweActivity.this
											.showCardLimitDialog(R.string.nfc_add_bank_card_reach_limit);
								}
								else
								{
									LogC.i(TAG, logPrefix
											+ "CardLimit unconnect serve",false);
									ToastManager.show(VISAValidateJweActivity.this
											.getApplicationContext(), R.string.unconnect_server);
								}
							}
						}
						else
						{
							LogC.i(
									TAG, logPrefix +
											"CardLimit , activity is finishing" ,false);
						}
					}
				});
	}
	
	private void showCardLimitDialog(int msgResourceId)
	{
		if (limitDialog == null)
		{
			limitDialog = WidgetBuilder.createDialog(VISAValidateJweActivity.this);
			// Not cancelable, so the positive button is the only way out, and it finishes the
			// activity.
			limitDialog.setCancelable(false);
			limitDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
			LogC.i(TAG, logPrefix + "showCardOutOfNumberDialog  null == checkCardNumDialog" ,false);
			limitDialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(final DialogInterface dialog, final int arg1)
						{
							dialog.dismiss();
							VISAValidateJweActivity.this
									.uiHandler.sendEmptyMessage(MSG_FINISH);
						}
					});
		}
		limitDialog.setMessage(getResources().getString(msgResourceId));
		limitDialog.show();
	}

	/**
	 * isIgnore true is the retry wording after a failed delete; false is the first prompt after
	 * login error 101.
	 */
	private void showCleanCardDialog(boolean isIgnore)
	{
		HwDialogInterface cleanCardDialog = WidgetBuilder.createDialog(VISAValidateJweActivity.this);
		if (isIgnore)
		{
			cleanCardDialog.setMessage(R.string.nfc_retry_clean);
		}
		else
		{
			cleanCardDialog.setMessage(R.string.nfc_remove_all_bankcard_tip);
		}
		LogC.i(TAG, logPrefix + "showCleanLocalBankCardDialog isRetry = "
				+ isIgnore ,false);
		cleanCardDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode,
					final KeyEvent event)
			{
				// Only the back key release (action 1, ACTION_UP) dismisses and finishes;
				// returning true consumes every key, so the back press itself does nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK && 1 == event.getAction())
				{
					dialog.dismiss();
					VISAValidateJweActivity.this.uiHandler
							.sendEmptyMessage(MSG_FINISH);
				}
				return true;
			}
		});

		cleanCardDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(final DialogInterface dialog, final int arg1)
					{
						dialog.dismiss();
						VISAValidateJweActivity.this.uiHandler
								.sendEmptyMessage(MSG_FINISH);
					}
				});
		cleanCardDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(final DialogInterface dialog, final int arg1)
					{
						dialog.dismiss();
						// Confirming starts the delete, whose result comes back through
						// onDeleteCardsResult.
						deleteLocalCards();
					}
				});

		cleanCardDialog.show();
		LogC.i(
				TAG, logPrefix +
						"showCleanLocalBankCardDialog end" ,false);
	}

	private void deleteLocalCards()
	{
		showProgress(getString(R.string.nfc_cleaning));
		LogC.i(TAG, logPrefix + " start clear card",false);
		Router.getCardLostManagerApi(this).deleteLocalCards(new HandleDeleteLocalCardsCallback()
		{

			@Override
			public void onDeleteLocalCardsResult(final boolean isSuccess)
			{
				// The delete callback touches dialogs and progress, so it is moved onto the UI
				// thread.
				VISAValidateJweActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						VISAValidateJweActivity.this.onDeleteCardsResult(isSuccess);
					}
				});
			}
		}, "HandSet");

	}

	private void onDeleteCardsResult(boolean isSuccess)
	{
		LogC.i(TAG, logPrefix + "getClearCardResult isSuccess " + isSuccess,false);
		cancelProgress();
		if (!isSuccess)
		{
			// A failed delete loops back to the same dialog with retry wording, repeating until
			// success or cancel.
			showCleanCardDialog(true);
		}
		else
		{
			ToastManager.show(VISAValidateJweActivity.this,
					R.string.nfc_clean_done);
			// On success the flow restarts from login with the progress shown again.
			loginHwAccount(true);
		}
	}

	private void validateJwe()
	{
		LogC.i(TAG, logPrefix + " start jwe check  ",false);
		// Only starts validation; the result is delivered as an event with ID 4.
		BankCardOperateLogic.getInstance(this).validateVISAJwe(pushData);
	}

	private void jumpToAddCard(String issuerId, boolean shouldPassCode, boolean isAcceptTAndC, String passCodeConversationID)
	{
		// startTimestamp fills both id extras; request code 100 is matched in onActivityResult.
		cancelProgress();
		SafeIntent intent = new SafeIntent(new Intent(this, VISANHPPAddCardActivity.class));
		intent.putExtra("issuer_id",  issuerId);
		intent.putExtra(SHOULD_PASS_CODE,shouldPassCode);
		intent.putExtra(IS_ACCEPT_TANDC,isAcceptTAndC);
		intent.putExtra(PASS_CODE_CONVERSATION_ID,passCodeConversationID);
		intent.putExtra(PUSH_DATA,pushData);
		intent.putExtra("card_request_id", startTimestamp);
		intent.putExtra("wallet_process_start_timestamp", startTimestamp);
		LogC.i(TAG, "Jump to VISANHPPAddCardActivity.",false);
		SafeStartActivityUtil.startActivityForResult(this, intent, 100);
	}

	private void showBindError(ErrorInfo errorInfo,int errorCode)
	{
		String message;
		// A non-empty server suggestion wins; otherwise validateStep and the return code are
		// mapped through ErrorVISACode and ErrorInfoUtil to a string resource.
		if (null != errorInfo && !TextUtils.isEmpty(errorInfo.getSuggestion())) {
			message = errorInfo.getSuggestion();
		} else {
			message = getString(ErrorInfoUtil
					.getErrorTextID(ErrorVISACode
							.getErrorIntegers(validateStep, errorCode)));
		}
		ToastManager.show(this, message, Toast.LENGTH_LONG);
		// The toast is shown through ToastManager with an application-independent duration, so it
		// is not tied to the finishing activity's window.
		this.finishWithSuccess();
		LogC.e(TAG, logPrefix + " bindCard default error",false);
	}
	
	/**
	 * Result code 1 and extra visa_nhpp_result = 1 are set on every path that ends here, including
	 * the error, cancel and unsupported paths.
	 */
	private void finishWithSuccess()
	{
		cancelProgress();
		int bindResult = 1;
		LogC.i(TAG, logPrefix + " bindResult result = " + bindResult,false);
		SafeIntent intent = new SafeIntent(new Intent());
		intent.putExtra("visa_nhpp_result", bindResult);
		this.setResult(bindResult, intent);
		this.finish();
	}

	/**
	 * ThreadMode.MAIN delivers the event on the main thread, so it can start activities and update
	 * UI directly; event IDs other than 4 are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventVISACard eventVISACard)
	{
		LogC.i(
				TAG,
				"onEvent  eventVISACard " + eventVISACard.getEventID()
						+ " return = " + eventVISACard.getReturnInt(),false);
		if (eventVISACard.getEventID() == 4 )
		{
			// Return 0 carries the issuer id, pass-code need, terms acceptance and conversation id
			// forwarded to the add-card screen.
			if (eventVISACard.getReturnInt() == 0)
			{
				jumpToAddCard(eventVISACard.getIssuerId(),eventVISACard.isNeedPassCode(),eventVISACard.isTsAndCsAccepted(),eventVISACard.getPassCodeConversationID());
			}
			else
			{
				LogC.i(TAG, logPrefix + " jwe validate fail ",false);
				// The step name selects the error table used by showBindError when the server
				// gives no suggestion.
				VISAValidateJweActivity.this.validateStep = "visa.validate.jwe";
				VISAValidateJweActivity.this.errorInfo = eventVISACard.getErrorInfo();
				VISAValidateJweActivity.this.returnCode = eventVISACard.getReturnInt();
				VISAValidateJweActivity.this.uiHandler
						.sendEmptyMessage(MSG_SHOW_BIND_ERROR);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		// The add-card result and data are passed on unchanged as this activity's result; other
		// request codes only reach super.
		if (requestCode == 100)
		{
			setResult(resultCode, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHomeRetrunArrowClick()
	{
		super.onHomeRetrunArrowClick();
		// Finishes through the handler so the result is set to 1 like other exits.
		uiHandler.sendEmptyMessage(MSG_FINISH);
	}
	
	@Override
	public void onBackPressed()
	{
		LogC.i(TAG, logPrefix + " nhpp cancel,onBackPressed ",false);
		// super is not called, so the default finish does not run; the handler finish sets result
		// 1 first.
		uiHandler.sendEmptyMessage(MSG_FINISH);
	}
}
