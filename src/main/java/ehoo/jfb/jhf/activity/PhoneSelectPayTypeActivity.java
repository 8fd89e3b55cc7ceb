/*
 * Lets the user choose how to pay for a phone top-up, submits the order to the server and launches
 * one of three payment channels: Alipay (code 5), UnionPay (code 1) or Tenpay (code 6). onCreate
 * reads the order data from the intent and builds a list of pay methods, and a tap on a list row
 * calls submitOrder. A successful reply stores the server serial number per channel, so a later
 * tap reuses it instead of placing a new order. Channel results come back through MyHandler
 * (Alipay, Tenpay) or onActivityResult (UnionPay). A success opens RechargeResultActivity; a
 * failure or cancel finishes the activity with result code 2 or 3.
 */
package ehoo.jfb.jhf.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import ehoo.jfb.jhf.adapter.PhonePayMethodAdapter;
import ehoo.jfb.jhf.base.BaseActivity;
import ehoo.jfb.jhf.base.BaseFragment;
import ehoo.jfb.jhf.bean.PayMethodBean;
import ehoo.jfb.jhf.bean.PhoneBean;
import ehoo.jfb.jhf.bean.ResultModules;
import ehoo.jfb.jhf.bean.SubmitOrderInfoBean;
import ehoo.jfb.jhf.callback.TenPayUtils;
import ehoo.jfb.jhf.common.AlipayHelper;
import ehoo.jfb.jhf.common.UnionHelper;
import ehoo.jfb.jhf.common.ViewEventControlUtil;
import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.constant.ChannelConfig;
import ehoo.jfb.jhf.constant.EnterType;
import ehoo.jfb.jhf.database.HistoryPhoneDatabase;
import ehoo.jfb.jhf.dialog.CircularProgressDialog;
import ehoo.jfb.jhf.protocol.SubmitOrderProtocol;
import ehoo.jfb.jhf.statistic.Statistic;
import ehoo.jfb.jhf.utils.NetworkUtils;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.utils.StringUtils;
import ehoo.jfb.jhf.view.CustomListView;
import ehoo.lib.protocol.ProtocolTask;
import ehoo.lib.task.AsyncTask.Status;
import ehoo.lib.task.Task.onPostResultListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class PhoneSelectPayTypeActivity extends BaseActivity {

	public static final String TAG = "PhoneSelectPayTypeActivity";

	/**
	 * Message `what` codes switched on in MyHandler.handleMessage.
	 */
	public static final int ALIPAY_RESULT = 1;
	public static final int TENPAY_RESULT = 2;

	/**
	 * Static flag that onResume reads, together with payTypeString "5", to decide whether to
	 * relaunch Alipay with the cached order; onResume clears it after relaunching.
	 */
	public static boolean isReadyToAlipay = false;

	public static Context MYCONTEXT;

	private TextView tvPhoneNum;
	private TextView tvAmount;
	private TextView tvRealAmount;
	private CustomListView mCustomListView;

	/**
	 * Static slot that the constructor fills with the newest instance.
	 */
	public static PhoneSelectPayTypeActivity mPayTypeFragment;

	public PhoneSelectPayTypeActivity() {
		// Each new instance replaces the static mPayTypeFragment reference.
		initPhoneSelectPayTypeActivity(this);
	}

	public static void initPhoneSelectPayTypeActivity(
			PhoneSelectPayTypeActivity paySelectPayTypeActivity) {
		mPayTypeFragment = paySelectPayTypeActivity;
	}

	/**
	 * Returns the stored instance only when the argument is 1; any other value, or an empty slot,
	 * gives null.
	 */
	public static PhoneSelectPayTypeActivity cleanPayTypeFragment(
			int FragmentVersion) {
		if (FragmentVersion == 1) {
			if (mPayTypeFragment != null) {
				return mPayTypeFragment;
			}
		}
		return null;
	}

	/**
	 * Last order random string built by getRandomNumber.
	 */
	private String random;
	String paySum;
	private String actualPaySum;
	private String payType;
	private String belongTo;
	String phoneName;
	/**
	 * Code of the channel whose order was last placed ("5", "1" or "6"); onResume uses it to pick
	 * which channel to resume.
	 */
	String payTypeString = "";
	private AlipayHelper alipayHelper = null;
	private UnionHelper unionHelper;
	/**
	 * Receives Alipay and Tenpay results; it holds the activity only weakly.
	 */
	private MyHandler handler = new MyHandler(this, this);
	Context mContext;
	CircularProgressDialog progressDialog;

	/**
	 * Cached server serial numbers for Alipay, Tenpay (_cft) and UnionPay (_yl); an empty string
	 * means no order exists yet for that channel.
	 */
	String orderInfoString = "";
	String orderInfoString_cft = "";
	String orderInfoString_yl = "";
	/**
	 * Guards against a second order while one is in flight; every exit path of the click and reply
	 * handling sets it back to false.
	 */
	boolean isOnclick = false;

	ProtocolTask<SubmitOrderInfoBean> submitOrderProtocolTask = null;

	/**
	 * Builds the order request from the intent data and device identifiers, then runs it
	 * asynchronously; the listener routes a successful reply to the channel given by payMethod.
	 */
	final void submitOrder(final int payMethod) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", AccountInfo.getUserId(mContext));
		params.put("channel_id",
				ChannelConfig.getChannel(PhoneSelectPayTypeActivity.this));
		// Spaces are stripped so a formatted number such as "138 0000 0000" is sent as
		// "13800000000".
		params.put("phone_number", phoneNum.replace(" ", ""));
		params.put("pay_sum", paySum);
		params.put("actual_pay_sum", actualPaySum);
		params.put("fixed", 1);
		params.put("random", getRandomNumber());
		params.put("pay_type", payMethod);
		params.put("payver", "1.0");
		params.put("jfb_ver", "4.0.0");
		params.put("access_type", "sdk");
		params.put("enter_type", EnterType.getEnterType());
		// When the stored sid is still the default and the intent supplied a sid, the intent sid
		// is sent in encrypted form; otherwise the stored sid is sent as is.
		if (AccountInfo.getSid(mContext).equals(
				AccountInfo.getDefaultSid(mContext))
				&& !StringUtils.isEmpty(sid)) {
			params.put("imsi",
					AccountInfo.encryptStr(mContext, sid));// 当前在使用的国际用户识别码。
		} else {
			params.put("imsi", AccountInfo.getSid(mContext));
		}

		params.put("imei", AccountInfo.getEid(mContext));// 当前在使用的设备ID。
		SubmitOrderProtocol protocol = new SubmitOrderProtocol(params);

		// Only one order request may be live: an unfinished task is cancelled before a new one
		// replaces it.
		if (submitOrderProtocolTask != null
				&& submitOrderProtocolTask.getStatus() != Status.FINISHED) {
			// 请求正在运行，取消请求
			submitOrderProtocolTask.cancel();
			submitOrderProtocolTask = null;
		}

		submitOrderProtocolTask = new ProtocolTask<SubmitOrderInfoBean>();
		submitOrderProtocolTask.setProtocol(protocol);
		submitOrderProtocolTask
				.addOnPostResultListener(new onPostResultListener<SubmitOrderInfoBean>() {

					@Override
					public void onPostResult(SubmitOrderInfoBean bean) {

						// A null bean or a null state falls through to the network-error toast,
						// which uses the same text as the no-network check.
						if (!(bean == null || bean.getResultState() == null)) {
							if (bean.getResultState().equals("200")) {
								String resultSerialno = bean
										.getResultSerialno();
								switch (payMethod) {
								// 此处要进行调支付宝处理了
								case 5:
									// The serial is cached before the check, so a later tap can
									// reuse it. Alipay starts only if the dialog is still showing,
									// which means the user has not cancelled while waiting.
									orderInfoString = resultSerialno;
									if (progressDialog.isShowing()) {
										startAlipay(mContext, resultSerialno);
									}
									progressDialog.close();
									payTypeString = "5";
									isOnclick = false;
									break;
								// 此处要进行调用银联支付的处理了
								case 1:
									// UnionPay starts whether or not the dialog is still showing.
									orderInfoString_yl = resultSerialno;
									startUion(mContext, resultSerialno);
									progressDialog.close();
									payTypeString = "1";
									isOnclick = false;
									break;
								// 此处要进行调财付通使支付的处理了
								case 6:
									// For Tenpay, both caching the serial and starting payment
									// depend on the dialog still being open.
									if (progressDialog.isShowing()) {
										orderInfoString_cft = resultSerialno;
										startTenPay(mContext, resultSerialno);
										progressDialog.close();
									}
									payTypeString = "6";
									isOnclick = false;
									break;
								}
							} else if (bean.getResultState().equals("500")) {
								mToast.makeToast(ResUtils.getString(mContext,
										"ckyc_jhf_text_6"));
								progressDialog.close();
								isOnclick = false;
							} else if (bean.getResultState().equals("300")) {
								progressDialog.close();
								mToast.makeToast(bean.getResultNotice());
								isOnclick = false;
							} else if (bean.getResultState().equals("501")) {
								mToast.makeToast(getResString("ckyc_jhf_text_7"));
								progressDialog.close();
								isOnclick = false;

							} else {
								mToast.makeToast(getResString("ckyc_jhf_text_6"));
								progressDialog.close();
								isOnclick = false;
							}
						} else {
							mToast.makeToast(getResString("ckyc_jhf_text_5"));
							progressDialog.close();
							isOnclick = false;
						}

					}

				});
		submitOrderProtocolTask.execute();
	}

	/**
	 * A null result does nothing. Otherwise it remembers the number as the last one charged,
	 * passes the result under the key "PhoneSelectPayTypeActivity" and closes this screen.
	 */
	final void startResultActivity(ResultModules result) {
		if (result != null) {
			AccountInfo.setLastPhoneNum(this, phoneNum);
			Intent intent = new Intent(this, RechargeResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PhoneSelectPayTypeActivity", result);
			intent.putExtras(bundle);
			this.startActivity(intent);
			PhoneSelectPayTypeActivity.this.finish();
		}
	}

	/**
	 * Each call builds a new AlipayHelper with the cached serial number and this activity's
	 * handler.
	 */
	final void startAlipay(Context context, String info) {
		alipayHelper = new AlipayHelper(PhoneSelectPayTypeActivity.this,
				handler, info);
	}

	/**
	 * Tears down the current helper and clears it, so the next startAlipay begins with a new one.
	 */
	final void cleanAlipay() {
		if (alipayHelper != null) {
			alipayHelper.teardown();
			alipayHelper = null;
		}
	}

	/**
	 * Called from onDestroy; it also resets the static UnionHelper fields, because they outlive
	 * this activity.
	 */
	private void upclean() {
		payTypeString = "";
		UnionHelper.uHelper = null;
		UnionHelper.isInstall = false;
		unionHelper = null;
		alipayHelper = null;
		this.orderInfoString = "";
		this.orderInfoString_cft = "";
		this.orderInfoString_yl = "";
	}

	/**
	 * getUnionHelper may return null, in which case a network-error toast is shown and unionHelper
	 * stays null, so onResume will not retry.
	 */
	final void startUion(Context context, String info) {
		unionHelper = UnionHelper.getUnionHelper(context, info);
		if (unionHelper != null) {
			unionHelper.startUppay(this);
		} else {
			mToast.makeToast(ResUtils.getString(context, "ckyc_network_error"));
		}
	}

	/**
	 * The serial and handler are handed to the TenPayUtils singleton before CFTPayActivity opens;
	 * the handler then receives TENPAY_RESULT.
	 */
	final void startTenPay(Context context, String info) {
		TenPayUtils.getIns().onTransmitInfo(info, handler);
		Intent intent = new Intent(this, CFTPayActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 如果使用的是支付宝处理，则执行代码
		if (isReadyToAlipay && payTypeString.equals("5")) {
			if (AlipayHelper.alipayIsInstalled(this)) {
				if (orderInfoString != null && !"".equals(orderInfoString)) {
					startAlipay(this, orderInfoString);
					isReadyToAlipay = false;
				}
			}
		}
		// 如果使用的是银联处理，则执行代码
		else if (payTypeString.equals("1")) {
			// UnionPay is resumed only while a helper exists, UnionHelper.ISECC is false and
			// UnionHelper.isInstall is true.
			if (unionHelper != null && !UnionHelper.ISECC
					&& UnionHelper.isInstall) {
				unionHelper.startUppay(this);
			}
		}
	}

	/**
	 * Static, so the last number survives into later instances and into the static handler code.
	 */
	public static String phoneNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getId(this, "layout", "ckyc_fragment_slepaytype_phone"));
		MYCONTEXT = PhoneSelectPayTypeActivity.this;
		mContext = PhoneSelectPayTypeActivity.this;
		orderInfoString = "";
		orderInfoString_cft = "";
		orderInfoString_yl = "";
		getDataBefore();
		// Every required value must be non-empty; if one is missing the activity finishes before
		// initView, so no view fields are ever touched.
		if (phoneNum == null || "".equals(phoneNum) || belongTo == null
				|| "".equals(belongTo) || paySum == null || "".equals(paySum)
				|| actualPaySum == null || "".equals(actualPaySum)
				|| payType == null || "".equals(payType) || sid == null
				|| "".equals(sid)) {
			PhoneSelectPayTypeActivity.this.finish();
			return;
		}
		Statistic.getInstance(this).setType("A25");
		setActionBarTitle(
				ResUtils.getString(
						PhoneSelectPayTypeActivity.this, "ckyc_select_pay_type"),
				false);

		initView();

	}

	@Override
	public void onBackPressed() {
		// Records statistic type A22, then lets the fragment in the content frame consume the back
		// press first.
		Statistic.getInstance(mContext).setType("A22");
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null) {
			Fragment fragment = fragmentManager
					.findFragmentById(android.R.id.content);
			// 当前 Fragment 已处理返回键时不再继续
			if (fragment instanceof BaseFragment
					&& ((BaseFragment) fragment).onBackPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * Removes spaces from the bean's phone before inserting it into the history database; a null
	 * bean is ignored.
	 */
	public void savedPhoneNumber(Context context, PhoneBean bean) {

		if (bean != null) {
			String phoneNumber = bean.getPhone().replace(" ", "");
			bean.setPhone(phoneNumber);
			HistoryPhoneDatabase.insertData(context, bean);
		}
	}

	final String getResString(String stringName) {

		return ResUtils.getString(PhoneSelectPayTypeActivity.this, stringName);
	}

	/**
	 * Returns the text after `start` up to the first "}" that follows. For
	 * "resultStatus={9000};memo={}" and start "resultStatus={", it returns "9000". If no "}"
	 * follows, the exception is swallowed and "" is returned.
	 */
	static String getContent(String src, String start, String end) {
		String result = "";
		try {
			src = src.substring(src.indexOf(start) + start.length());
			result = src.substring(0, src.indexOf("}"));
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Builds one row per channel found as a substring of payType, always in the order Alipay,
	 * UnionPay, Tenpay; payTypeAt must keep this same order.
	 */
	private List<PayMethodBean> getData() {
		List<PayMethodBean> list = new ArrayList<PayMethodBean>();
		PayMethodBean ybData;
		// 添加支付宝
		if (payType.contains("5")) {
			ybData = new PayMethodBean();// 支付宝
			int id = ResUtils.getId(mContext, "drawable", "ckyc_logo_alipay");
			ybData.setPayMethodIcon(id);
			ybData.setPayMethodName(getResString("ckyc_select_pay_method_alipay"));
			list.add(ybData);
		}
		// 添加银联
		if (payType.contains("1")) {
			int id = ResUtils.getId(mContext, "drawable", "ckyc_logo_unionpay");
			ybData = new PayMethodBean();
			ybData.setPayMethodIcon(id);
			ybData.setPayMethodName(getResString("ckyc_select_pay_method_unionpay"));
			list.add(ybData);
		}
		// 添加财付通
		if (payType.contains("6")) {
			int id = ResUtils.getId(mContext, "drawable", "ckyc_logo_tenpay");
			ybData = new PayMethodBean();
			ybData.setPayMethodIcon(id);
			ybData.setPayMethodName(getResString("ckyc_select_pay_method_tenpay"));
			list.add(ybData);
		}

		return list;
	}

	/**
	 * Reads a HashMap stored under "PhoneChargeFragment". Without extras the activity finishes,
	 * and onCreate's empty checks then return early.
	 */
	private void getDataBefore() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				Bundle bd = intent.getExtras();
				if (bd != null) {// 网络界面传入的数据
					@SuppressWarnings("unchecked")
					HashMap<String, Object> data = (HashMap<String, Object>) bd
							.getSerializable("PhoneChargeFragment");
					phoneNum = (String) data.get("phone");
					phoneName = (String) data.get("phoneName");
					belongTo = (String) data.get("belongTo");
					Object operatorTo = data.get("operator");
					// The operator is appended straight onto the region with no separator, e.g.
					// "X" + "Y" gives "XY"; shown in brackets after the number.
					if (belongTo != null && operatorTo != null) {
						belongTo += operatorTo;
					}
					paySum = (String) data.get("paySum");
					actualPaySum = (String) data.get("actualPaySum");
					payType = (String) data.get("payTypes");
					sid = (String) data.get("sid");
				} else {
					PhoneSelectPayTypeActivity.this.finish();
				}
			} else {
				PhoneSelectPayTypeActivity.this.finish();
			}
		} else {
			PhoneSelectPayTypeActivity.this.finish();
		}
	}

	private String sid;

	/**
	 * Rebuilds the list order used by getData and returns the code at the given row. For payType
	 * "16" the list is [1, 6], so row 1 gives 6 and row 2 gives -1.
	 */
	private int payTypeAt(int position) {
		List<Integer> types = new ArrayList<Integer>();
		if (payType.contains("5")) {
			types.add(5);
		}
		if (payType.contains("1")) {
			types.add(1);
		}
		if (payType.contains("6")) {
			types.add(6);
		}
		return position >= 0 && position < types.size() ? types.get(position) : -1;
	}

	private void initView() {
		tvPhoneNum = (TextView) findViewById(ResUtils.getId(this, "id", "ckyc_jhf_fragment_tv_phonenum"));

		tvPhoneNum.setText(getResString("ckyc_select_pay_phone") + phoneNum
				+ " (" + belongTo + ")");

		tvAmount = (TextView) findViewById(ResUtils.getId(this, "id", "ckyc_jhf_fragment_tv_amount"));
		tvAmount.setText(getResString("ckyc_select_pay_amount")
				+ getResString("ckyc_select_pay_unit") + paySum);

		tvRealAmount = (TextView) findViewById(ResUtils.getId(this, "id", "ckyc_jhf_fragment_tv_realamount"));
		tvRealAmount.setText(getResString("ckyc_select_pay_unit")
				+ actualPaySum);

		mCustomListView = (CustomListView) findViewById(ResUtils.getId(this, "id", "ckyc_jhf_fragment_lv_slpaytype"));
		PhonePayMethodAdapter adapter = new PhonePayMethodAdapter(mContext,
				getData());
		mCustomListView.setAdapter(adapter);

		progressDialog = CircularProgressDialog
				.getCircularProgressDialog(mContext);
		progressDialog.setContent(ResUtils.getString(mContext,
				"ckyc_jhf_dialog_content_test"));
		// Cancelling the dialog cancels the request and re-enables taps.
		progressDialog.setOnCancleListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (submitOrderProtocolTask != null) {
					submitOrderProtocolTask.cancel();
				}
				submitOrderProtocolTask = null;
				isOnclick = false;
			}
		});

		mCustomListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 过滤快速重复点击
				if (!ViewEventControlUtil.isFastDoubleClick()) {
					if (!NetworkUtils.isNetworkAvailable(mContext)) {
						mToast.makeToast(ResUtils.getString(mContext,
								"ckyc_jhf_text_5"));
					} else if (!isOnclick) {
						isOnclick = true;
						progressDialog.show();
						// Positions are mapped to the pay types in the order getData adds
						// them.
						switch (payTypeAt(position)) {
						case 5:
							// An empty cache means no order exists yet for this channel, so a new
							// one is placed; otherwise the cached serial relaunches payment
							// without contacting the server.
							if (orderInfoString.equals("")) {
								submitOrder(5);
							} else {
								startAlipay(mContext, orderInfoString);
								progressDialog.close();
								isOnclick = false;
							}
							break;
						case 1:
							if (orderInfoString_yl.equals("")) {
								submitOrder(1);
							} else {
								startUion(mContext, orderInfoString_yl);
								progressDialog.close();
								isOnclick = false;
							}
							break;
						case 6:
							if (orderInfoString_cft.equals("")) {
								submitOrder(6);
							} else {
								startTenPay(mContext, orderInfoString_cft);
								progressDialog.close();
								isOnclick = false;
							}
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep a destroyed activity alive.
	 * get() returns null once onDestroy clears the reference.
	 */
	static class MyHandler extends Handler {
		WeakReference<PhoneSelectPayTypeActivity> mFragement;

		public MyHandler(PhoneSelectPayTypeActivity activity,
				PhoneSelectPayTypeActivity paySelectPayTypeActivity) {
			mFragement = new WeakReference<PhoneSelectPayTypeActivity>(
					paySelectPayTypeActivity);

		}

		@Override
		public void handleMessage(Message msg) {
			PhoneSelectPayTypeActivity activity = mFragement.get();
			if (activity != null) {
				PhoneSelectPayTypeActivity owner = activity;
				super.handleMessage(msg);
				switch (msg.what) {

				case ALIPAY_RESULT: // 接收支付宝返回信息
					String obj = msg.obj.toString();
					ResultModules resultModules = new ResultModules();
					owner.cleanAlipay();
					// An empty Alipay result finishes with result code 2.
					if ("".equals(obj)) {
						owner.setResult(2);
						owner.finish();
						return;
					}
					// Pulls the status code out of the braces after "resultStatus=" using
					// getContent.
					String resultStatus = getContent(obj, "resultStatus={", ";memo");

					if (!"".equals(obj)) {
						// Status 9000 counts as success: it saves the number to history and opens
						// the result screen with the order's paySum.
						if (resultStatus.equals("9000")) { // 支付成功
							resultModules.setResultState(1);
							resultModules
									.setResultAmount(owner.paySum);
							resultModules
									.setResultContent(ResUtils
											.getString(
													owner.mContext,
													"ckyc_jhf_recharge_success_content"));
							PhoneBean bean = new PhoneBean();
							bean.setName(owner.phoneName);
							bean.setPhone(phoneNum);
							bean.setUserid(AccountInfo
									.getUserId(owner.mContext));
							owner.savedPhoneNumber(owner.mContext, bean);
							owner.startResultActivity(resultModules);
							return;
						}
						// 6001 and 6002 finish with result code 3, and 8000 and unknown codes
						// finish with 2. 6000 only tears down the helper and keeps this screen
						// open.
						if (resultStatus.equals("6001")
							|| resultStatus.equals("6002")) {// 按取消处理
							owner.setResult(3);
							owner.finish();
							return;
						} else if (resultStatus.equals("8000")) {
							owner.setResult(2);
							owner.finish();
							return;
						} else if (resultStatus.equals("6000")) {
							owner.cleanAlipay();
							return;
						} else {
							owner.setResult(2);
							owner.finish();
							return;
						}
					}
				// Every path in the Alipay case above returns, so control reaches here only for
				// TENPAY_RESULT.
				case TENPAY_RESULT:// 接收支付后返回的信息
					ResultModules result = (ResultModules) msg.obj;
					// A missing result or state 0 is ignored. State 1 is treated as success, state
					// 3 finishes with code 3, and any other state finishes with code 2.
					if (result == null || result.getResultState() == 0) {
						return;
					}
					if (result.getResultState() == 1) {
						PhoneBean bean = new PhoneBean();
						result.setResultAmount(owner.paySum);
						bean.setName(owner.phoneName);
						bean.setPhone(phoneNum);
						bean.setUserid(AccountInfo
								.getUserId(owner.mContext));
						owner.savedPhoneNumber(owner.mContext,
								bean);
						owner.startResultActivity(result);
						return;
					}

					if (result.getResultState() == 3) {
						owner.setResult(3);
						owner.finish();
						return;
					}
					owner.setResult(2);
					owner.finish();
					return;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
		if (data != null) {
			// The UnionPay control reports "success", "fail" or "cancel" in "pay_result", compared
			// without regard to case. Any other value leaves this screen open.
			String str = data.getExtras().getString("pay_result");
			if (str != null && !"".equals(str)) {
				ResultModules resultModules = new ResultModules();
				if (str.equalsIgnoreCase("success")) {
					resultModules.setResultState(1);
					resultModules.setResultAmount(paySum);
					resultModules.setResultContent(ResUtils.getString(this,
							"ckyc_jhf_recharge_success_content"));
					PhoneBean bean = new PhoneBean();
					bean.setName(phoneName);
					bean.setPhone(phoneNum);
					bean.setUserid(AccountInfo.getUserId(mContext));
					savedPhoneNumber(mContext, bean);
					startResultActivity(resultModules);
					return;
				}
				if (str.equalsIgnoreCase("fail")) {
					setResult(2);
					finish();
					return;
				}
				if (str.equalsIgnoreCase("cancel")) {
					setResult(3);
					finish();
					return;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages and clears the weak reference before resetting the payment state,
		// so no late result can act on this instance.
		handler.removeCallbacksAndMessages(null);
		handler.mFragement.clear();
		upclean();
		if (handler != null) {
			handler = null;
		}
	}

	/*
	 * 给订单信息的随机字符串的获取的方法
	 */

	public int getRandom() {
		Random rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		// nextInt(99999) yields 0..99998, so the value ranges from 100000 to 199998 and always has
		// six digits.
		int randNum = rand.nextInt(99999) + 100000;
		return randNum;
	}

	/*
	 * 获取随机数字串的方法
	 */
	private String getRandomNumber() {
		// Joins the user id, the two-digit year past 2000, the zero-padded month and day, and the
		// six-digit random number. Calendar months start at 0, so index 2 becomes 3 and is padded
		// to "03".
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR) - 2000;
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		String monthString = month < 10 ? "0" + month : month + "";
		String dateString = date < 10 ? "0" + date : date + "";
		String hexRandom = getRandom() + "";
		random = "" + AccountInfo.getUserId(mContext) + year + monthString
				+ dateString + hexRandom;
		return random;
	}

}
