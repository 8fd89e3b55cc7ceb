/*
 * Drives a phone top-up screen: the user types or picks a mobile number, the fragment fetches the
 * amounts offered for it, the user picks one, and an order is submitted before the pay-type
 * activity opens. Views are bound in onActivityCreated through initView. Text changes, grid-button
 * presses and the contact picker then feed matchContactsPhone, getMoneyLists and setDiscountText.
 * The chosen number, amounts, operator and server messages go through the static setters and
 * getters of PhoneChargeFragment$ChargeData, which getMoneyLists and the clean button empty and
 * which checkAmount, submitOrder and toSelectPayTypePage read. moneyListProtocolTask and
 * submitOrderProtocolTask each cancel an unfinished predecessor before starting a new request, and
 * saved numbers are read only while AccountInfo reports a login.
 */
package ehoo.jfb.jhf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ehoo.jfb.jhf.activity.PhoneSelectPayTypeActivity;
import ehoo.jfb.jhf.adapter.MoneyButtonGridViewAdapter;
import ehoo.jfb.jhf.adapter.PhoneHistoryListViewAdapter;
import ehoo.jfb.jhf.adapter.PhoneMatchContactsListViewAdapter;
import ehoo.jfb.jhf.base.BaseFragment;
import ehoo.jfb.jhf.bean.MatchContactsBean;
import ehoo.jfb.jhf.bean.MoneyGridBean;
import ehoo.jfb.jhf.bean.MoneyListBean;
import ehoo.jfb.jhf.bean.MoneyListBean.MoneyList;
import ehoo.jfb.jhf.bean.PhoneBean;
import ehoo.jfb.jhf.bean.SubmitOrderInfoBean;
import ehoo.jfb.jhf.common.ContactUtil;
import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.constant.ChannelConfig;
import ehoo.jfb.jhf.constant.EnterType;
import ehoo.jfb.jhf.database.HistoryPhoneDatabase;
import ehoo.jfb.jhf.dialog.CircularProgressDialog;
import ehoo.jfb.jhf.hwapi.HwAccountSystemAdaptor;
import ehoo.jfb.jhf.protocol.MoneyListProtocol;
import ehoo.jfb.jhf.protocol.SubmitOrderProtocol;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.utils.StringUtils;
import ehoo.jfb.jhf.view.CustomGridView;
import ehoo.jfb.jhf.view.CustomListView;
import ehoo.jfb.jhf.view.UnknowPhoneFrameLayout;
import ehoo.lib.protocol.ProtocolTask;
import ehoo.lib.task.AsyncTask.Status;
import ehoo.lib.task.Task;
import ehoo.jfb.jhf.callback.Interface;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 话费充值页面
 */

public class PhoneChargeFragment extends BaseFragment {

	/**
	 * Also used in toSelectPayTypePage as the key under which the parameter map is put into the
	 * extras bundle.
	 */
	public static final String TAG = "PhoneChargeFragment";

	/**
	 * resource 's id
	 */
	private static final String LAYOUT_HISTORY_BOX = "ckyc_jhf_phonerecharge_layout_history_box";
	private static final String LAYOUT_MONEY_BOX = "ckyc_jhf_phonerecharge_layout_money_box";

	private RelativeLayout rlHistoryBox;
	/**
	 * Written in the money-list result handler: each successful load stores the number, without
	 * spaces, under "userPhoneNumber".
	 */
	private final Bundle mBundle = new Bundle();
	RelativeLayout rlMoneyBox;
	private CustomListView lvHistory;
	private CustomListView lvMatchContacts;
	private CustomGridView gvMoney;

	private TextView mFillView;
	LinearLayout pb;
	CircularProgressDialog progressDialog;
	private View rlHistoryTop, rlHistoryBottom;

	Button rlHistoryTopclean;
	TextView tvDiscountAmount;
	TextView tvActualAmount;
	TextView tvOperator;
	TextView tvPhoneName;
	private TextView tvReminder;
	private TextView mTextViewAmount;
	private static final String GV_MONEY = "ckyc_jhf_phonerecharge_gv_money_btn";
	private static final String LV_HISTORY = "ckyc_jhf_phonerecharge_lv_history";
	private static final String TV_OPERATOR = "ckyc_jhf_phonerecharge_tv_operator";
	private static final String TV_DISCOUNT_AMOUNT = "ckyc_jhf_phonerecharge_tv_discount_amount";
	private static final String TV_ACTUAL_AMOUNT = "ckyc_jhf_phonerecharge_tv_actual_amount";
	private static final String PROGRESSBAR = "ckyc_jhf_phonerecharge_pb";
	private static final String IB_PHONEBOOK = "ckyc_jhf_phonerecharge_ib_phonebook";
	private static final String IB_CLEAN = "ckyc_jhf_phonerecharge_ib_clean";
	private static final String BTN_NEXT = "ckyc_jhf_phonerecharge_btn_next";
	private static final String ET_PHONE = "ckyc_jhf_phonerecharge_et_phone";

	private static final String LAYOUT_FRAGMENT = "ckyc_fragment_phonerecharge";
	public static String mPaySum = null;
	private static final int PHONEBOOK_REQUEST_CODE = 0x01;
	/**
	 * Static, so every instance shares it; the pre-draw listener in onCreateView sets it to 76, 86
	 * or 96 on screens wider than 780 pixels and never changes it otherwise.
	 */
	public static int dialogHight = 0;

	EditText etPhone;
	ImageButton ibClean;
	ImageButton ibPhoneBook;
	MoneyListBean mResult;

	Button btnNext;

	View fView;
	Context mContext;
	FrameLayout frameLayout;

	/**
	 * Passed to the pay-type page as "rootlayout" by toSelectPayTypePage.
	 */
	private int mLayoutId = android.R.id.content;

	/**
	 * Filled by initHistoryPhones, which sets it to null when no login is reported;
	 * matchHistoryPhone clears it after a full scan, so the next scan reloads from the database.
	 */
	List<PhoneBean> mHistoryPhoneBeans = new ArrayList<PhoneBean>();
	/**
	 * The history list adapter receives this same list instance in initHistoryBox, so the shown
	 * code only clears and refills it in place and never reassigns it.
	 */
	List<PhoneBean> mMatchPhonebBeans = new ArrayList<PhoneBean>();
	MoneyGridBean mMoneyGridBean = new MoneyGridBean();

	private PhoneHistoryListViewAdapter mPhoneHistoryListViewAdapter = null;
	MoneyButtonGridViewAdapter mMoneyButtonGridViewAdapter = null;
	private PhoneMatchContactsListViewAdapter mPhoneMatchContactsListViewAdapter = null;

	private boolean isNeedMatchPhoneName = true;

	private ProtocolTask<MoneyListBean> moneyListProtocolTask = null;
	private ProtocolTask<Integer> getHWUserIdTask = null;

	/**
	 * The money-list result handler resets it to false, and mHandler clears the operator line only
	 * while it is true.
	 */
	boolean isGet = false;
	boolean isNeedCloseNet = false;
	boolean isShowMatchContacts = false;

	/**
	 * Receives the delayed message that checkAmount queues; when isGet is true and the operator
	 * line has text, it drops the error icon and empties the text.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isGet && !StringUtils.isEmpty(tvOperator.getText().toString())) {
				tvOperator.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				tvOperator.setText("");
			}
		}
	};
	private boolean unknowPhoneIsShowing = false;

	/**
	 * On finger-up it selects the whole number and clears the selected state; returning true
	 * consumes every touch event.
	 */
	View.OnTouchListener myTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				etPhone.selectAll();
				etPhone.setSelected(false);
			}
			return true;
		}
	};

	private UnknowPhoneFrameLayout mUnknowPhoneFrameLayout;

	/**
	 * The param map is not read; the fragment gets an empty argument bundle.
	 */
	public static PhoneChargeFragment newInstance(HashMap<String, Object> param) {
		PhoneChargeFragment fragment = new PhoneChargeFragment();
		Bundle parames = new Bundle();
		fragment.setArguments(parames);

		return fragment;
	}

	/**
	 * Empties every PhoneChargeFragment$ChargeData value, so later checks such as checkAmount see
	 * no amount, operator or status until a new result fills them.
	 */
	void ChargeDataClear() {
		PhoneChargeFragment$ChargeData.setPhone("");
		PhoneChargeFragment$ChargeData.setPaySum("");
		PhoneChargeFragment$ChargeData.setPhoneName("");
		PhoneChargeFragment$ChargeData.setBelongTo("");
		PhoneChargeFragment$ChargeData.setOperator("");
		PhoneChargeFragment$ChargeData.setPayTypes("");
		PhoneChargeFragment$ChargeData.setActualPaySum("");
		PhoneChargeFragment$ChargeData.setUselessInfo("");
		PhoneChargeFragment$ChargeData.setUselessSubmit("");
		PhoneChargeFragment$ChargeData.setStatus("");
	}

	/**
	 * Marks that network work should stop, then cancels the money-list request only if it has not
	 * finished; a finished task is kept.
	 */
	void cancleTask() {
		isNeedCloseNet = true;
		if (moneyListProtocolTask != null
				&& moneyListProtocolTask.getStatus() != Status.FINISHED) {
			moneyListProtocolTask.cancel();
			moneyListProtocolTask = null;
		}
	}

	/**
	 * 检测是否已获取到充值金额
	 */
	boolean checkAmount() {
		boolean isOk = false;
		// Returns true only when both the actual amount and the face amount are set. Otherwise
		// status "300" with no actual amount shows the general reminder; status "200" with no
		// actual amount re-shows the stored money-box message.
		if (!TextUtils.isEmpty(PhoneChargeFragment$ChargeData.getActualPaySum())
				&& !TextUtils.isEmpty(PhoneChargeFragment$ChargeData.getPaySum())) {
			isOk = true;
		} else {
			if (PhoneChargeFragment$ChargeData.getActualPaySum().equals("")
					&& PhoneChargeFragment$ChargeData.getStatus().equals("300")) {
				setReminderMessage(getResString("ckyc_jhf_text_4"));
			}
			// Example: status "200" and an empty actual amount puts getUselessSubmit into the
			// operator line and schedules mHandler to clear it 10 seconds later; any other
			// combination shows the general reminder unless the loading bar is visible.
			if (PhoneChargeFragment$ChargeData.getStatus().equals("200")
					&& PhoneChargeFragment$ChargeData.getActualPaySum().equals("")) {
				setMoneyReminderMessage(PhoneChargeFragment$ChargeData.getUselessSubmit());
				// Dropping a queued message first means repeated calls restart the 10-second
				// countdown rather than stacking several clears.
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 10 * 1000);
			} else {
				if (!pb.isShown()) {
					setReminderMessage(getResString("ckyc_jhf_text_4"));
				}
			}
		}
		return isOk;
	}

	/**
	 * 检测输入手机号是否有效
	 */
	boolean checkEtPhone() {
		boolean isOk = false;
		// Spaces are stripped because the number field can hold spaced text, while
		// StringUtils.isMobileNO is given the bare digits.
		String operatorsNo = etPhone.getText().toString().trim()
				.replace(" ", "");

		if (StringUtils.isMobileNO(operatorsNo)) {
			isOk = true;
		} else {
			// An invalid number also greys out the next button, sets all amount buttons to state 3
			// and makes the next button unclickable, so no amount can be chosen or submitted for
			// it.
			setReminderMessage(getResString("ckyc_jhf_text_3"));

			btnNext.setBackgroundResource(ResUtils.getId(mContext, "drawable",
					"ckyc_btn_next_pay_disabled_emui"));
			mMoneyButtonGridViewAdapter.setBtnState(3);
			mMoneyButtonGridViewAdapter.notifyDataSetChanged();
			btnNext.setClickable(false);

			isOk = false;
		}
		return isOk;
	}

	List<PhoneBean> allContect = null;
	List<MatchContactsBean> mMatchContacts = new ArrayList<MatchContactsBean>();
	/**
	 * matchContacts returns an empty list whenever this is false; onActivityResult sets it back to
	 * true after a contact is picked.
	 */
	boolean isNeedGetContacts = true;

	/**
	 * Counts the positions where the typed number differs from an 11-character contact number,
	 * scanning only the length of the typed number. Zero differences returns a bean with no phone
	 * number, which matchContacts drops; one or two differences return a bean holding the number,
	 * the name and the mismatch indexes; a third difference returns null. Example: a number
	 * differing at indexes 4 and 9 gives firstNoMatch 4 and secondNoMatch 9, while secondNoMatch
	 * stays -1 after a single difference.
	 */
	private MatchContactsBean compareString(String phoneNum,
			String str1PhoneNum, String phoneName) {
		int length1;
		int length2;
		int temp = 0;
		int num = 0;
		int num1 = -1;
		int num2 = -1;

		// Contact numbers that do not start with "1" are never suggested.
		if (str1PhoneNum.startsWith("1")) {
			MatchContactsBean mMatchContactsBean = new MatchContactsBean();
			length1 = phoneNum.length();
			length2 = str1PhoneNum.length();
			if (length1 <= length2) {
				for (int i = 0; i < length1; i++) {
					if (phoneNum.charAt(i) != str1PhoneNum.replace(" ", "").trim().charAt(i)) {
						num++;
						if (num == 1) {
							num1 = i;
						}
						if (num == 2) {
							num2 = i;
						}
						if (num == 3) {
							return null;
						}
					}
				}
			} else {
				// a shorter contact number is compared against '\0'
				for (int i = 0; i < length1; i++) {
					if (phoneNum.charAt(i) != '\0') {
						num++;
						if (num == 1) {
							num1 = i;
						}
						if (num == 2) {
							num2 = i;
						}
						if (num == 3) {
							return null;
						}
					}
				}
			}

			if (num == 0) {
				return mMatchContactsBean;
			}
			// Only here is the phone number set, which is the field matchContacts tests before it
			// keeps a suggestion.
			if (num == 2 || num == 1) {
				mMatchContactsBean.setPhoneNum(str1PhoneNum);
				mMatchContactsBean.setFirstNoMatch(num1);
				mMatchContactsBean.setSecondNoMatch(num2);
				mMatchContactsBean.setPhoneName(phoneName);
				return mMatchContactsBean;
			}

		}
		return null;
	}

	/**
	 * 联系人获取全部电话号码
	 */
	private List<PhoneBean> getAllContect() {
		// Reads every row of the phone data table on each call; nothing is cached, so callers such
		// as getContactNameByPhone and matchContacts query the provider again.
		List<PhoneBean> result = new ArrayList<PhoneBean>();
		Cursor phones = mContext.getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, null, null, null);
		// A null cursor makes the method return null rather than an empty list, and both callers
		// check for null.
		if (phones != null) {
			while (phones.moveToNext()) {
				PhoneBean temp = new PhoneBean();
				try {
					String number = phones.getString(phones
							.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
					temp.setPhone(number != null ? number : "");
					String name = phones.getString(phones
							.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					temp.setName(name != null ? name : "");
				} catch (IllegalArgumentException e) {
					break;
				}
				result.add(temp);
			}

			phones.close();
			return result;
		}
		return null;
	}

	/**
	 * Returns the display name, with spaces removed, of the first contact whose last 11 characters
	 * equal the typed number, or "" when none match. The typed number is validated inside the
	 * loop, so an invalid number returns "" at the first contact.
	 */
	String getContactNameByPhone(String phoneNum) {
		String contactName = "";
		List<PhoneBean> allContectList = getAllContect();
		if (allContectList != null) {
			int length = allContectList.size();
			if (length > 0) {
				String inputPhone = null;
				inputPhone = phoneNum.replace(" ", "");
				for (int i = 0; i < length; i++) {
					PhoneBean temp = allContectList.get(i);
					String tempPhone = temp.getPhone().replace(" ", "");
					// Keeping only the last 11 characters lets a stored number with a longer
					// prefix still equal an 11-digit typed number.
					if (tempPhone.length() >= 11) {
						tempPhone = tempPhone.substring(tempPhone.length() - 11);
					}
					if (StringUtils.isMobileNO(inputPhone)) {
						if (inputPhone.equals(tempPhone)) {
							return allContectList.get(i).getName()
									.replace(" ", "");
						}
					} else {
						return contactName;
					}
				}
			}
		}
		return contactName;
	}

	/**
	 * Builds suggestions for an unmatched number: only when isNeedGetContacts is true, the typed
	 * number starts with "1" and is not "11111111111", and contacts were readable. Each contact
	 * number of at least 11 characters is cut to its last 11 and compared by compareString.
	 */
	private List<MatchContactsBean> matchContacts() {
		List<MatchContactsBean> result = new ArrayList<MatchContactsBean>();
		if (isNeedGetContacts) {
			allContect = getAllContect();
			String phoneNum = etPhone.getText().toString().trim()
					.replace(" ", "");
			if (phoneNum.startsWith("1") && !phoneNum.equals("11111111111")) {
				if (allContect != null && allContect.size() > 0) {
					for (int i = 0; i < allContect.size(); i++) {
						if (allContect.get(i).getPhone().length() >= 11) {
							String str1PhoneNum = allContect.get(i).getPhone()
									.replace(" ", "");
							// Checked again after spaces are removed, because a number with spaces
							// can pass the first length test yet be shorter without them.
							if (str1PhoneNum.length() >= 11) {
								str1PhoneNum = str1PhoneNum.substring(
										str1PhoneNum.length() - 11,
										str1PhoneNum.length());
								MatchContactsBean mMatchContactsBean = compareString(
										phoneNum, str1PhoneNum,
										allContect.get(i).getName());
								if (mMatchContactsBean != null && mMatchContactsBean.getPhoneNum()!= null&&
										!mMatchContactsBean.getPhoneNum()
										.equals("")) {
									result.add(mMatchContactsBean);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * An exact contact match shows the name and hides suggestions. Otherwise, while no suggestions
	 * are open, a valid number with an empty name line opens them; if none are found the
	 * unfamiliar-number reminder appears instead.
	 */
	void matchContactsPhone(String phoneNum) {
		String contactName = getContactNameByPhone(phoneNum);
		if (!StringUtils.isEmpty(contactName)) {
			// Names longer than 8 characters are cut to 8 and followed by "..."; the same rule is
			// used in setPhoneText and onActivityResult.
			if (contactName.length() > 8) {
				contactName = contactName.substring(0, 8) + "...";
			}
			tvPhoneName.setText(contactName);
			hideMatchContacts();
		} else if (!isShowMatchContacts) {
			if (checkEtPhone()
					&& tvPhoneName.getText().toString().trim().equals("")) {
				showMatchContacts();
				if (!isShowMatchContacts) {
					setReminderMessage(getResString("ckyc_unfamiliar_phone"));
				}
			}
		}
	}

	/**
	 * 从历史号码中找出以输入内容开头的号码
	 */
	private void matchHistoryPhone() {
		// An empty or missing history list is reloaded first; a logged-out state leaves it null
		// and nothing is matched.
		if (mHistoryPhoneBeans == null || mHistoryPhoneBeans.size() <= 0) {
			initHistoryPhones();
		}
		if (mHistoryPhoneBeans != null && mHistoryPhoneBeans.size() > 0) {
			if (mMatchPhonebBeans != null) {
				mMatchPhonebBeans.clear();
			}
			int length = mHistoryPhoneBeans.size();
			for (int i = 0; i < length; i++) {
				PhoneBean temp = mHistoryPhoneBeans.get(i);
				// Prefix match against the typed text without spaces, which works because
				// savedPhoneNumber stores numbers without spaces.
				if (temp.getPhone().startsWith(
						etPhone.getText().toString().trim().replace(" ", ""))) {
					mMatchPhonebBeans.add(temp);
				}
				// The scan stops once more than three matches are collected, so the list shows at
				// most four; this early return also skips the clear below, leaving the loaded
				// history in place.
				if (mMatchPhonebBeans.size() > 3) {
					return;
				}
			}
			mHistoryPhoneBeans.clear();
		}
	}

	/**
	 * Swaps the history panel back for the amount panel and hides its header, footer and clear
	 * button.
	 */
	void hideHistoryBox() {
		rlHistoryBox.setVisibility(View.GONE);
		rlMoneyBox.setVisibility(View.VISIBLE);

		rlHistoryTop.setVisibility(View.GONE);
		rlHistoryBottom.setVisibility(View.GONE);
		rlHistoryTopclean.setVisibility(View.GONE);
	}

	void hideLoadingLayout() {
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
		if (tvOperator != null) {
			tvOperator.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Also drops mResult and resets isShowMatchContacts, which matchContactsPhone checks before
	 * opening suggestions again.
	 */
	void hideMatchContacts() {
		if (rlMatchContactsBox != null) {
			rlMatchContactsBox.setVisibility(View.GONE);
		}
		mResult = null;
		isShowMatchContacts = false;
	}

	/**
	 * Returns the operator line to an empty, hidden state in the ckyc_d8000000 colour with no
	 * icon, undoing setMoneyReminderMessage.
	 */
	void hideMoneyReminderMessage() {
		if (tvOperator != null) {
			tvOperator.setVisibility(View.GONE);
			tvOperator.setText("");
			tvOperator.setTextColor(ResUtils.getColor(mContext,
					"ckyc_d8000000"));
			tvOperator.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
	}

	void hideReminderMessage() {
		if (tvReminder != null) {
			tvReminder.setText("");
			tvReminder.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Must run after initPhoneBox, because the history adapter is given etPhone. Each call creates
	 * a new adapter over mMatchPhonebBeans and reloads history, which is how the clean button and
	 * resetMoneyBox refresh this panel.
	 */
	void initHistoryBox() {
		rlHistoryBox = (RelativeLayout) fView.findViewById(ResUtils.getId(
				mContext, "id", LAYOUT_HISTORY_BOX));
		lvHistory = (CustomListView) rlHistoryBox.findViewById(ResUtils.getId(
				mContext, "id", LV_HISTORY));
		rlHistoryTop = rlHistoryBox.findViewById(ResUtils.getId(mContext, "id",
				"top"));
		rlHistoryBottom = rlHistoryBox.findViewById(ResUtils.getId(mContext,
				"id", "bottom"));
		rlHistoryTopclean = (Button) rlHistoryBox.findViewById(ResUtils.getId(
				mContext, "id", "ckyc_jhf_phonerecharge_li_history_btn_clean"));
		rlHistoryTopclean.setOnClickListener(onClickListener);

		mPhoneHistoryListViewAdapter = new PhoneHistoryListViewAdapter(
				mContext, mMatchPhonebBeans, etPhone);

		// Tapping this fill area while the history panel is visible closes it.
		mFillView = (TextView) rlHistoryBox.findViewById(ResUtils.getId(
				mContext, "id", "ckyc_fill_view"));
		mFillView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rlHistoryBox != null && rlHistoryBox.isShown()) {
					hideHistoryBox();
				}

			}
		});
		initHistoryPhones();
		lvHistory.setAdapter(mPhoneHistoryListViewAdapter);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A picked history entry is rewritten into the field through setEditPhone, which
				// rejects invalid numbers, then its stored name is shown and contact matching runs
				// on the new text.
				String phoneNum = mMatchPhonebBeans.get(position).getPhone();

				phoneNum = phoneNum.replace(" ", "");
				if (!StringUtils.isEmpty(phoneNum)) {
					setEditPhone(etPhone, phoneNum);
					setPhoneText(etPhone.getText().toString(),
							mMatchPhonebBeans.get(position).getName());
					matchContactsPhone(etPhone.getText().toString().trim());
				}
				hideHistoryBox();

			}
		});

	}

	/**
	 * Nulls the list first, so a logged-out state always leaves it null instead of keeping older
	 * entries.
	 */
	private void initHistoryPhones() {
		mHistoryPhoneBeans = null;
		if (AccountInfo.getLoginState()) {
			mHistoryPhoneBeans = HistoryPhoneDatabase.getHistroyList(mContext);
		}
	}

	/**
	 * Builds the progress dialog that submitOrder shows while an order request runs; cancelling it
	 * only closes it and leaves the request running.
	 */
	private void initHwPayView() {
		progressDialog = CircularProgressDialog
				.getCircularProgressDialog(mContext);
		progressDialog
				.setContent(ResUtils.getString(mContext,
						"ckyc_jhf_dialog_content_test"));
		progressDialog.setOnCancleListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.close();
				}
			}
		});
	}

	private RelativeLayout rlMatchContactsBox;
	Button btnNoChange;

	/**
	 * The adapter built here is replaced by showMatchContacts whenever new suggestions are found,
	 * because matchContacts returns a new list instance each time.
	 */
	private void initMatchContactsBox() {
		rlMatchContactsBox = (RelativeLayout) fView.findViewById(ResUtils
				.getId(mContext, "id", "ckyc_match_contacts_box"));
		lvMatchContacts = (CustomListView) fView.findViewById(ResUtils.getId(
				mContext, "id", "ckyc_match_contacts_lv"));
		btnNoChange = (Button) fView.findViewById(ResUtils.getId(mContext,
				"id", "ckyc_match_contacts_no_change"));
		btnNoChange.setOnClickListener(onClickListener);
		mPhoneMatchContactsListViewAdapter = new PhoneMatchContactsListViewAdapter(
				mContext, mMatchContacts);
		lvMatchContacts.setAdapter(mPhoneMatchContactsListViewAdapter);
		lvMatchContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike history picks, a suggestion pick does not run matchContactsPhone; it
				// writes the number and name and closes the panel.
				String phoneNum = mMatchContacts.get(position).getPhoneNum();

				phoneNum = phoneNum.replace(" ", "");
				if (!StringUtils.isEmpty(phoneNum)) {
					setEditPhone(etPhone, phoneNum);
					setPhoneText(etPhone.getText().toString(), mMatchContacts
							.get(position).getPhoneName());
					hideMatchContacts();
				}

			}
		});
	}

	/**
	 * Builds a new amount-grid adapter each time, wiring the grid's click and touch listeners to
	 * this fragment; checkEtPhone and the result handler use this adapter, so it must exist before
	 * either runs.
	 */
	void initMoneyBox() {
		rlMoneyBox = (RelativeLayout) fView.findViewById(ResUtils.getId(
				mContext, "id", LAYOUT_MONEY_BOX));
		gvMoney = (CustomGridView) fView.findViewById(ResUtils.getId(mContext,
				"id", GV_MONEY));
		tvOperator = (TextView) rlMoneyBox.findViewById(ResUtils.getId(
				mContext, "id", TV_OPERATOR));
		tvDiscountAmount = (TextView) rlMoneyBox.findViewById(ResUtils.getId(
				mContext, "id", TV_DISCOUNT_AMOUNT));
		tvActualAmount = (TextView) rlMoneyBox.findViewById(ResUtils.getId(
				mContext, "id", TV_ACTUAL_AMOUNT));
		pb = (LinearLayout) rlMoneyBox.findViewById(ResUtils.getId(mContext,
				"id", PROGRESSBAR));

		mMoneyButtonGridViewAdapter = new MoneyButtonGridViewAdapter(mContext,
				new PhoneChargeFragment$MoneyGridButtonClickListener(
						PhoneChargeFragment.this),
				new PhoneChargeFragment$MoneyGridButtonTouchListener(
						PhoneChargeFragment.this), mMoneyGridBean);
		gvMoney.setAdapter(mMoneyButtonGridViewAdapter);
	}

	TextView mMyKindlyReminder;

	private void initPhoneBox() {
		etPhone = (EditText) fView.findViewById(ResUtils.getId(mContext, "id",
				ET_PHONE));
		ibClean = (ImageButton) fView.findViewById(ResUtils.getId(mContext,
				"id", IB_CLEAN));
		ibPhoneBook = (ImageButton) fView.findViewById(ResUtils.getId(mContext,
				"id", IB_PHONEBOOK));
		tvPhoneName = (TextView) fView.findViewById(ResUtils.getId(mContext,
				"id", "ckyc_jhf_phonerecharge_tv_phonename"));
		// Every edit goes through PhoneChargeFragment$EditPhoneTextWatcher, which is given this
		// fragment.
		etPhone.addTextChangedListener(new PhoneChargeFragment$EditPhoneTextWatcher(
				PhoneChargeFragment.this));
		etPhone.setLongClickable(false);
		// The listener returns true, consuming every touch: a press marks the field selected and
		// moves the cursor to the end, and finger-up clears the selected state.
		etPhone.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					etPhone.setSelected(false);
				} else {
					etPhone.setSelected(true);

					etPhone.setSelection(etPhone.length());

				}
				return true;
			}
		});

		ibClean.setOnClickListener(onClickListener);
		ibPhoneBook.setOnClickListener(onClickListener);
	}

	/**
	 * Order matters: the phone box comes first because the history adapter needs etPhone, and the
	 * money box must exist before the history box is used.
	 */
	private void initView() {
		initPhoneBox();
		initMoneyBox();
		initHistoryBox();
		initMatchContactsBox();
		mTextViewAmount = (TextView) fView.findViewById(ResUtils.getId(
				mContext, "id", "ckyc_jhf_phonerecharge_tv_amount"));
		frameLayout = (FrameLayout) fView.findViewById(ResUtils.getId(
				mContext, "id", "ckyc_jhf_phonerecharge_select_box"));
		tvReminder = (TextView) fView.findViewById(ResUtils.getId(mContext,
				"id", "ckyc_jhf_phonerecharge_info_reminder"));
		btnNext = (Button) fView.findViewById(ResUtils.getId(mContext, "id",
				BTN_NEXT));
		btnNext.setOnClickListener(onClickListener);

		mMyKindlyReminder = (TextView) fView.findViewById(ResUtils.getId(
				mContext, "id", "ckyc_reminder_content"));
		mMyKindlyReminder.setOnClickListener(onClickListener);
	}

	/**
	 * Shows the history panel only when there is a login and at least one saved number starting
	 * with the typed digits; otherwise the amount panel comes back.
	 */
	void showHistoryBox() {
		matchHistoryPhone();
		rlMoneyBox.setVisibility(View.GONE);
		rlHistoryTop.setVisibility(View.VISIBLE);
		rlHistoryBottom.setVisibility(View.VISIBLE);
		rlHistoryTopclean.setVisibility(View.VISIBLE);

		if (mMatchPhonebBeans != null && mMatchPhonebBeans.size() > 0
				&& AccountInfo.getLoginState()) {
			mPhoneHistoryListViewAdapter.notifyDataSetChanged();
			if (!rlHistoryBox.isShown()) {
				rlHistoryTopclean.setVisibility(View.VISIBLE);
				rlHistoryBox.setVisibility(View.VISIBLE);
				lvHistory.setVisibility(View.VISIBLE);
				rlHistoryTop.setVisibility(View.VISIBLE);
				rlHistoryBottom.setVisibility(View.VISIBLE);
			}
		} else {
			rlMoneyBox.setVisibility(View.VISIBLE);
			rlHistoryTop.setVisibility(View.GONE);
			rlHistoryBottom.setVisibility(View.GONE);
			rlHistoryTopclean.setVisibility(View.GONE);
		}
	}

	private void showLoadingLayout() {
		if (tvOperator != null) {
			tvOperator.setVisibility(View.GONE);
		}
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the suggestion list with a fresh one; with suggestions the panel shows, the
	 * reminder line is emptied and hidden and the amount panel is hidden, and with none everything
	 * is reset through hideMatchContacts.
	 */
	private void showMatchContacts() {
		mMatchContacts.clear();
		mMatchContacts = matchContacts();
		if (rlMatchContactsBox != null && mMatchContacts.size() != 0) {
			rlMatchContactsBox.setVisibility(View.VISIBLE);
			mPhoneMatchContactsListViewAdapter = new PhoneMatchContactsListViewAdapter(
					mContext, mMatchContacts);
			lvMatchContacts.setAdapter(mPhoneMatchContactsListViewAdapter);
			if (tvReminder != null) {
				tvReminder.setText("");
				tvReminder.setVisibility(View.GONE);
			}
			if (rlMoneyBox != null) {
				rlMoneyBox.setVisibility(View.GONE);
			}
			isShowMatchContacts = true;
		} else {
			hideMatchContacts();
			isShowMatchContacts = false;
		}
	}

	/** The SIM's subscriber id, or "" when it cannot be read (no SIM or no phone-state permission). */
	private static String getIMSI(Context context) {
		try {
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * Results come back through hwAccountHandler, which is the only shown place that sets the
	 * login state to true.
	 */
	private void startLoginHW() {
		HwAccountSystemAdaptor.getIns().loginHwUserSystem(mContext,
				hwAccountHandler);
	}

	/**
	 * A login failure sets the login state to false; a login success, like any message code not
	 * listed, sets it to true; SDK init results and a cancelled login leave it unchanged.
	 */
	Handler hwAccountHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpLoadUtil.HW_INIT_SDK_FAILD:

				break;
			case UpLoadUtil.HW_INIT_SDK_SUCCESS:

				break;
			case UpLoadUtil.HW_RESULT_LOGINCANCLE:
				break;
			case UpLoadUtil.HW_RESULT_LOGINFAILD:
				AccountInfo.setLoginState(false);
				break;
			case UpLoadUtil.HW_RESULT_LOGINSUCCESS:
			default:
				AccountInfo.setLoginState(true);
				break;

			}

		}
	};

	ProtocolTask<SubmitOrderInfoBean> submitOrderProtocolTask = null;
	String orderInfoString_hw = "";

	/**
	 * Copies the number, name and amounts from the views into PhoneChargeFragment$ChargeData, then
	 * posts them with the given pay type. The "¥" prefix that setDiscountText adds is removed from
	 * the actual amount. On a result the progress dialog closes and, if an actual amount is
	 * stored, the pay-type page opens with the returned serial number; otherwise a toast shows the
	 * stored server info or a default text.
	 */
	private void submitOrder(int payType, String mPhoneImsi) {

		PhoneChargeFragment$ChargeData.setPhone(etPhone.getText().toString().replace(" ", ""));
		PhoneChargeFragment$ChargeData.setPhoneName(tvPhoneName.getText().toString().trim());
		PhoneChargeFragment$ChargeData.setActualPaySum(tvActualAmount.getText().toString().trim()
				.replace("¥", ""));
		PhoneChargeFragment$ChargeData.setPaySum(mTextViewAmount.getText().toString().trim());

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("user_id", 0);
		params.put("channel_id", ChannelConfig.getChannel(mContext));
		params.put("phone_number", PhoneChargeFragment$ChargeData.getPhone().replace(" ", ""));
		params.put("pay_sum", PhoneChargeFragment$ChargeData.getPaySum());
		params.put("actual_pay_sum", PhoneChargeFragment$ChargeData.getActualPaySum());
		params.put("fixed", 1);
		params.put("random", getRandomNumber());
		params.put("pay_type", payType);
		params.put("payver", "2.0");
		params.put("jfb_ver", "4.0.0");
		params.put("access_type", "sdk");
		params.put("enter_type", EnterType.getEnterType());
		// The encrypted subscriber id is sent only when the account still has its default sid and
		// a subscriber id was read; otherwise the sid itself goes in the imsi field.
		if (AccountInfo.getSid(mContext).equals(
				AccountInfo.getDefaultSid(mContext))
				&& !StringUtils.isEmpty(mPhoneImsi)) {
			params.put("imsi", AccountInfo.encryptStr(mContext, mPhoneImsi));
		} else {
			params.put("imsi", AccountInfo.getSid(mContext));
		}
		params.put("imei", AccountInfo.getEid(mContext));

		progressDialog.show();

		SubmitOrderProtocol protocol = new SubmitOrderProtocol(params);

		// An unfinished earlier order request is cancelled, so only the latest submission can open
		// the pay-type page.
		if (submitOrderProtocolTask != null
				&& submitOrderProtocolTask.getStatus() != Status.FINISHED) {
			submitOrderProtocolTask.cancel();
			submitOrderProtocolTask = null;
		}

		submitOrderProtocolTask = new ProtocolTask<SubmitOrderInfoBean>();
		submitOrderProtocolTask.setProtocol(protocol);
		// 返回结果处理
		submitOrderProtocolTask
				.addOnPostResultListener(new Task.onPostResultListener<SubmitOrderInfoBean>() {

					@Override
					public void onPostResult(SubmitOrderInfoBean mSubmitOrderInfoBean) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.close();

						}
						if (mSubmitOrderInfoBean != null) {
							if (!StringUtils.isEmpty(PhoneChargeFragment$ChargeData
									.getActualPaySum())) {
								toSelectPayTypePage(mSubmitOrderInfoBean
										.getResultSerialno());
							} else {
								if (TextUtils.isEmpty(PhoneChargeFragment$ChargeData
										.getUselessInfo())) {
									mToast.makeToast(getResString("ckyc_jhf_text_7"));
								} else {
									mToast.makeToast(PhoneChargeFragment$ChargeData
											.getUselessInfo());
								}
							}
						} else {
							if (StringUtils.isEmpty(PhoneChargeFragment$ChargeData
									.getUselessInfo())) {
								mToast.makeToast(getResString("ckyc_jhf_get_info_faild"));
							} else {
								mToast.makeToast(PhoneChargeFragment$ChargeData
										.getUselessInfo());
							}
						}

					}
				});

		submitOrderProtocolTask.execute();

	}

	/**
	 * Packs the values from PhoneChargeFragment$ChargeData and the server serial number into a map
	 * stored under TAG, then starts the pay-type activity from the host activity with request code
	 * 0.
	 */
	void toSelectPayTypePage(String sid) {

		PhoneChargeFragment$ChargeData.setPhoneName(tvPhoneName.getText().toString().trim());

		HashMap<String, Object> params = new HashMap<String, Object>();

		Bundle args = new Bundle();
		args.putSerializable(TAG, params);

		params.put("rootlayout", mLayoutId);

		params.put("phone", PhoneChargeFragment$ChargeData.getPhone());
		params.put("phoneName", PhoneChargeFragment$ChargeData.getPhoneName());
		params.put("belongTo", PhoneChargeFragment$ChargeData.getBelongTo());
		params.put("operator", PhoneChargeFragment$ChargeData.getOperator());
		params.put("payTypes", PhoneChargeFragment$ChargeData.getPayTypes());
		params.put("paySum", PhoneChargeFragment$ChargeData.getPaySum());
		params.put("actualPaySum", PhoneChargeFragment$ChargeData.getActualPaySum());
		params.put("sid", sid + "");

		Intent intent = new Intent(getActivity(),
				PhoneSelectPayTypeActivity.class);

		intent.putExtras(args);

		getActivity().startActivityForResult(intent, 0);
	}

	/**
	 * Resets the order string during onDestroy.
	 */
	private void upclean() {
		orderInfoString_hw = "";
	}

	boolean ischange = false;
	int gbIndex = 0;
	int lastLeng = 0;
	int tow = 0;
	String beforeString = "";
	String onTextChangedString = "";
	boolean isUpLoadStatistic = true;
	boolean isSetLastPhoneNum = true;

	/**
	 * Shows an operator-selection layout in place of the amount panel when the server returns no
	 * region or operator. Any earlier layout is removed and a new UnknowPhoneFrameLayout is added;
	 * its submit callback reloads the amount list with pay type 0 once the number has at least 11
	 * digits. Without both containers it only records that nothing is shown.
	 */
	public void addUnknowPhone() {
		if (frameLayout != null && rlMoneyBox != null) {
			frameLayout.setVisibility(View.VISIBLE);
			tvReminder.setVisibility(View.VISIBLE);

			unknowPhoneIsShowing = true;
			rlMoneyBox.setVisibility(View.GONE);
			frameLayout.removeAllViews();
			mUnknowPhoneFrameLayout = new UnknowPhoneFrameLayout(mContext);
			if (mUnknowPhoneFrameLayout != null) {
				mUnknowPhoneFrameLayout
						.setOnSubmitOperatorListener(new Interface.SubmitOperatorListener() {

							@Override
							public void onSubmitOperator(String command, int provinceId, int operatorId) {
								String phone = etPhone.getText().toString()
										.trim().replace(" ", "");
								if (StringUtils.isEmpty(phone)
										|| phone.length() < 11) {
									mToast.makeToast(getResString("ckyc_jhf_text_3"));
								} else {
									getMoneyLists(0);
								}
							}
						});
				frameLayout.addView(mUnknowPhoneFrameLayout);
			}
		} else {
			unknowPhoneIsShowing = false;
		}
	}

	/**
	 * Clears mResult and all PhoneChargeFragment$ChargeData first, so amounts from a previous number cannot be
	 * submitted while the new list loads.
	 */
	public void getMoneyLists(final int payType) {
		// Starts from a clean state, then shows the loading bar, hides any operator message and
		// requests amounts for the spaceless number; an earlier unfinished request is cancelled
		// first, so only the latest number's result is applied.
		mResult = null;
		ChargeDataClear();
		if (!isNetworkEnable()) {
			mToast.makeToast(getResString("ckyc_jhf_text_5"));
		} else {

			showLoadingLayout();
			hideMoneyReminderMessage();
			MoneyListProtocol protocol = new MoneyListProtocol(mContext,
					payType);
			protocol.setPhone(etPhone.getText().toString().trim()
					.replace(" ", ""));

			if (moneyListProtocolTask != null
					&& moneyListProtocolTask.getStatus() != Status.FINISHED) {
				moneyListProtocolTask.cancel();
				moneyListProtocolTask = null;
			}

			moneyListProtocolTask = new ProtocolTask<MoneyListBean>();
			moneyListProtocolTask.setProtocol(protocol);
			moneyListProtocolTask
					.addOnPostResultListener(new Task.onPostResultListener<MoneyListBean>() {

						@Override
						public void onPostResult(MoneyListBean mMoneyListBean) {
							isGet = false;
							if (mMoneyListBean != null
									&& mMoneyListBean.getMoneyLists() != null
									&& mMoneyListBean.getMoneyLists().size() > 0) {
								hideLoadingLayout();
								mMoneyGridBean.setMoneyLists(mMoneyListBean
										.getMoneyLists());
								// A missing region or operator shows the operator-selection
								// layout; having both removes it. The amount list is shown either
								// way.
								if (StringUtils.isEmpty(mMoneyListBean
										.getBelongTo())
										|| StringUtils.isEmpty(mMoneyListBean
												.getOperators())) {
									addUnknowPhone();
								} else {
									removeUnkonewPhone();
								}
								mMoneyButtonGridViewAdapter
										.setMoneyGridNotifyData(mMoneyListBean
												.getMoneyLists());

								// The number is added to history only while logged in, and
								// savedPhoneNumber removes its spaces first.
								if (AccountInfo.getLoginState()) {
									savedPhoneNumber(
													mContext,
													new PhoneBean(
															etPhone.getText()
																	.toString()
																	.trim(),
															tvPhoneName
																	.getText()
																	.toString()
																	.trim()));
								}
								if (!TextUtils.isEmpty(etPhone.getText()
										.toString())) {
									mBundle.putString("userPhoneNumber", etPhone
											.getText().toString().trim()
											.replace(" ", ""));
								}
								if (!TextUtils.isEmpty(mMoneyListBean
										.getBelongTo())
										&& !TextUtils.isEmpty(mMoneyListBean
												.getOperators())) {
									PhoneChargeFragment$ChargeData.setBelongTo(mMoneyListBean
											.getBelongTo());
									PhoneChargeFragment$ChargeData.setOperator(mMoneyListBean
											.getOperators());
								}

								// With an operator present the values are stored and rechargeInfo
								// runs; without one, a non-empty number gets the cannot-get-info
								// reminder.
								if (!TextUtils.isEmpty(mMoneyListBean
										.getOperators())) {
									PhoneChargeFragment$ChargeData.setBelongTo(mMoneyListBean
											.getBelongTo());
									PhoneChargeFragment$ChargeData.setOperator(mMoneyListBean
											.getOperators());
									rechargeInfo();

								} else {
									if (!StringUtils.isEmpty(etPhone.getText()
											.toString())) {
										setReminderMessage(getResString("ckyc_cannot_get_info"));
									}
								}
							} else {
								// The failure path: an empty or missing amount list resets the
								// operator line, cancels any pending clear from checkAmount and
								// hides the loading bar.
								if (tvOperator != null) {
									tvOperator.setText("");
									tvOperator.setTextColor(ResUtils.getColor(
											mContext, "ckyc_d8000000"));
									tvOperator.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
								}
								mHandler.removeMessages(0);
								hideLoadingLayout();
								if (etPhone != null) {
									setReminderMessage("");
								}

								// The status is stored so that checkAmount can tell a status "300"
								// or "200" result from others when the next button is pressed.
								if (mMoneyListBean != null) {
									PhoneChargeFragment$ChargeData.setStatus(mMoneyListBean
											.getStatus());
									// Status "300" is kept as a money-box message so checkAmount
									// can show it again. Any other status surfaces the server
									// info, or a default text, as a toast and in
									// PhoneChargeFragment$ChargeData.getUselessInfo.
									if (mMoneyListBean.getStatus().equals(
											"300")) {
										PhoneChargeFragment$ChargeData
												.setUselessSubmit(getResString("ckyc_cannot_get_info"));
										setMoneyReminderMessage(getResString("ckyc_cannot_get_info"));
									} else {
										if (!StringUtils.isEmpty(mMoneyListBean
												.getUselessInfo())) {
											PhoneChargeFragment$ChargeData
													.setUselessInfo(mMoneyListBean
															.getUselessInfo());
											mToast.makeToast(mMoneyListBean
													.getUselessInfo());
										} else {
											PhoneChargeFragment$ChargeData
													.setUselessInfo(getResString("ckyc_jhf_get_info_faild"));
											mToast.makeToast(getResString("ckyc_jhf_get_info_faild"));
										}
									}
								} else {
									setMoneyReminderMessage(getResString("ckyc_cannot_get_info"));
									PhoneChargeFragment$ChargeData
											.setUselessSubmit(getResString("ckyc_cannot_get_info"));
								}
								// After any failure every amount button is set to state 3 and the
								// next button is made unclickable.
								mMoneyButtonGridViewAdapter.setBtnState(3);
								mMoneyButtonGridViewAdapter.notifyDataSetChanged();
								btnNext.setClickable(false);
							}
						}

					});
			moneyListProtocolTask.execute();
		}
	}

	/**
	 * nextInt(99999) yields 0 to 99998, so the result is always a six-digit number from 100000 to
	 * 199998.
	 */
	public int getRandom() {
		Random rnd = new Random();
		rnd.setSeed(System.currentTimeMillis());
		int rand = rnd.nextInt(99999);
		return rand + 100000;
	}

	/**
	 * Builds the order's random field as user id, two-digit year offset from 2000, zero-padded
	 * month and day, and the six-digit value from getRandom. Example: month 3 becomes "03" and day
	 * 7 becomes "07".
	 */
	private String getRandomNumber() {
		Calendar mCalendar = Calendar.getInstance();
		String year = mCalendar.get(Calendar.YEAR) - 2000 + "";
		String month = (mCalendar.get(Calendar.MONTH) + 1) + "";

		if ((mCalendar.get(Calendar.MONTH) + 1) < 10) {
			month = "0" + (mCalendar.get(Calendar.MONTH) + 1) + "";
		}
		String day = mCalendar.get(Calendar.DAY_OF_MONTH) + "";
		if (mCalendar.get(Calendar.DAY_OF_MONTH) < 10) {
			day = "0" + mCalendar.get(Calendar.DAY_OF_MONTH) + "";
		}
		int random = getRandom();
		return AccountInfo.getUserId(mContext) + "" + year + month + day
				+ random;
	}

	/**
	 * 获取字符串资源
	 */
	String getResString(String key) {
		return ResUtils.getString(mContext, key);
	}

	/**
	 * getView is read here, after onCreateView, so every findViewById in initView works on the
	 * inflated layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fView = getView();

		AccountInfo.iniAccontInfo();
		initView();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHONEBOOK_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					mToast.makeToast(ResUtils.getString(mContext,
							"ckyc_jhf_error_no_phone_num"));
				} else {
					Uri uri = data.getData();
					// The picked phone row is resolved to the id of its contact.
					String uriString = uri.getLastPathSegment();
					Cursor idCursor = mContext.getContentResolver().query(uri,
							new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID },
							null, null, null);
					if (idCursor != null) {
						if (idCursor.moveToFirst()) {
							uriString = idCursor.getString(0);
						}
						idCursor.close();
					}
					List<PhoneBean> phoneNum = ContactUtil
							.getContactPhonesByContactId(mContext, uriString);

					if (phoneNum == null) {
						mToast.makeToast(getResString("ckyc_contacts_no_valid_info"));
					} else {
						int length = phoneNum.size();
						if (length <= 0) {
							mToast.makeToast(getResString("ckyc_contacts_no_valid_info"));
						} else if (length == 1) {
							isNeedGetContacts = true;
							// Non-digits are removed and only the last 11 digits are kept; for
							// example a 13-digit string keeps its final 11, while fewer than 11
							// digits gives the wrong-info toast.
							String contactsPhoneNum = phoneNum.get(0)
									.getPhone().replaceAll("[^0-9]", "");
							if (contactsPhoneNum.length() >= 11) {
								contactsPhoneNum = contactsPhoneNum
										.substring(contactsPhoneNum.length()
												- 11);
								setEditPhone(etPhone, contactsPhoneNum);
								// The name is shown only when the cut number is a valid mobile
								// number, using the same 8-character limit as setPhoneText.
								if (StringUtils.isMobileNO(contactsPhoneNum)) {
									String name = phoneNum.get(0).getName();
									if (phoneNum.get(0).getName().length() > 8) {
										name = phoneNum.get(0).getName()
												.substring(0, 8)
												+ "...";
									} else if (phoneNum.get(0).getName()
											.length() > 0) {
										name = phoneNum.get(0).getName();
									} else {
										name = "";
									}
									tvPhoneName.setText(name);
								}
							} else {
								mToast.makeToast(getResString("ckyc_contacts_wrong_info"));
							}
						} else {
							// More than one number opens a dialog listing each, with non-digits
							// removed, under the first entry's name; the dialog gets etPhone so
							// the choice can be written into it.
							String[] numberString = new String[length];
							for (int i = 0; i < length; i++) {
								numberString[i] = phoneNum.get(i).getPhone().replaceAll("[^0-9]", "");
							}
							PhoneChargeFragment$Commondialog mCommonDialog = new PhoneChargeFragment$Commondialog(
									PhoneChargeFragment.this, mContext,
									numberString, phoneNum.get(0).getName(),
									etPhone);

							mCommonDialog.show();
							isNeedGetContacts = true;
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every resource lookup in this class goes through mContext, so it must be set here before
		// onCreate and onCreateView use it.
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login state is reset before the login starts, so history is hidden until
		// hwAccountHandler reports otherwise.
		AccountInfo.setLoginState(false);
		isUpLoadStatistic = true;
		startLoginHW();
		initHwPayView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(
				ResUtils.getId(mContext, "layout", LAYOUT_FRAGMENT), container,
				false);
		// Before each draw the root height is set from the display width in UdidManager.dm: 76
		// below 900 pixels, 86 below 1040 and 96 above, for widths over 780. Narrower screens
		// shrink the root by 11 times UdidManager.fontRate when its layout height is at least its
		// measured height. Returning true lets every draw go ahead.
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						int windowHight = view.getHeight();
						int dialogWindowHight = view
								.getLayoutParams().height;
						if (windowHight == 0) {
							windowHight = view.getHeight();
						}

						if (UdidManager.dm.widthPixels > 780) {
							if (UdidManager.dm.widthPixels < 900) {
								ViewGroup.LayoutParams lp = view
										.getLayoutParams();
								lp.height = 76;
								dialogHight = 76;
							} else if (UdidManager.dm.widthPixels < 1040) {
								ViewGroup.LayoutParams lp = view
										.getLayoutParams();
								lp.height = 86;
								dialogHight = 86;
							} else {
								ViewGroup.LayoutParams lp = view
										.getLayoutParams();
								lp.height = 96;
								dialogHight = 96;
							}
						} else if (UdidManager.dm.widthPixels < 780
								&& dialogWindowHight >= windowHight) {
							ViewGroup.LayoutParams lp = view
									.getLayoutParams();
							lp.height = (int) (windowHight - 11 * UdidManager.fontRate);

						}
						return true;
					}
				});

		return view;
	}

	@Override
	public void onDestroy() {
		// The money-list request is cancelled before the fragment is torn down.
		cancleTask();
		upclean();
		super.onDestroy();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// The clear button resets the whole form: reminders, suggestions, operator line,
			// amount grid, amounts, name and number are emptied; both panels are rebuilt,
			// PhoneChargeFragment$ChargeData is cleared and any running money-list request is
			// cancelled.
			if (id == ResUtils.getId(mContext, "id", IB_CLEAN)) {
				hideReminderMessage();
				hideMatchContacts();
				if (tvOperator != null) {
					tvOperator.setText("");
					tvOperator.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					hideMoneyReminderMessage();
				}
				mMoneyGridBean.resetData();
				mMoneyButtonGridViewAdapter.notifyDataSetChanged();

				tvDiscountAmount.setText("");
				tvActualAmount.setText("");
				tvPhoneName.setText("");
				etPhone.setText("");
				etPhone.setSelected(false);

				initHistoryBox();
				initMoneyBox();

				ChargeDataClear();
				isGet = false;
				isNeedCloseNet = true;

				cancleTask();
			} else if (id == ResUtils
					.getId(mContext, "id", IB_PHONEBOOK)) {

				// Opens a phone-number picker through a chooser; the result comes back in
				// onActivityResult with PHONEBOOK_REQUEST_CODE, and a missing picker app gives a
				// toast instead of a crash.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				intent = Intent.createChooser(intent, mContext.getResources()
						.getString(ResUtils.getId(mContext, "string",
								"ckyc_please_select_phonebook")));
				try {
					startActivityForResult(intent, PHONEBOOK_REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					mToast.makeToast(ResUtils.getString(mContext,
							"ckyc_can_not_find_package"));
				}
			} else if (id == ResUtils.getId(mContext, "id", BTN_NEXT)) {
				// An order is submitted only when an actual amount is displayed; otherwise the
				// stored server info, or a default text, is shown as a toast.
				String actualAmount = tvActualAmount.getText().toString()
						.trim();
				if (!StringUtils.isEmpty(actualAmount)) {
					String imsi = getIMSI(mContext);
					submitOrder(0, imsi);
				} else {
					if (TextUtils.isEmpty(PhoneChargeFragment$ChargeData.getUselessInfo())) {
						mToast.makeToast(getResString("ckyc_jhf_text_9"));
					} else {
						mToast.makeToast(PhoneChargeFragment$ChargeData.getUselessInfo());
					}
				}
			} else if (id == ResUtils.getId(mContext, "id",
					"ckyc_jhf_phonerecharge_li_history_btn_clean")) {
				// Clears the in-memory lists and the stored history, then closes the history panel
				// if it is showing.
				mHistoryPhoneBeans = null;
				mMatchPhonebBeans.clear();
				HistoryPhoneDatabase.deleteAllData(mContext);
				mPhoneHistoryListViewAdapter.notifyDataSetChanged();

				if (rlHistoryBox != null && rlHistoryBox.isShown()) {
					hideHistoryBox();
				}
			} else if (id == ResUtils.getId(mContext, "id",
					"ckyc_jhf_phonerecharge_feedback")) {
			} else if (id == ResUtils
					.getId(mContext, "id", "ckyc_reminder_content")) {
				// The pressed background is set around the click handled by PhoneChargeFragment$3
				// and restored right after it returns.
				mMyKindlyReminder.setBackgroundResource(ResUtils.getId(
						mContext, "drawable", "ckyc_bg_my_kindly_reminder2"));
				new PhoneChargeFragment$3(PhoneChargeFragment.this).onClick(v);
				mMyKindlyReminder.setBackgroundResource(ResUtils.getId(
						mContext, "drawable", "ckyc_bg_my_kindly_reminder"));
			} else if (id == ResUtils.getId(mContext, "id",
					"ckyc_match_contacts_no_change")) {
				// Keeps the typed number as it is, moves the cursor to the end and closes the
				// suggestions.
				etPhone.setText(etPhone.getText().toString().trim());
				etPhone.setSelection(etPhone.getText().toString().trim().length());
				hideMatchContacts();

			}
		}
	};

	/**
	 * Reverses addUnknowPhone: the selection layout is hidden, the reminder line becomes invisible
	 * and the amount panel returns.
	 */
	public void removeUnkonewPhone() {
		if (frameLayout != null && rlMoneyBox != null) {
			frameLayout.setVisibility(View.GONE);
			tvReminder.setVisibility(View.INVISIBLE);
			rlMoneyBox.setVisibility(View.VISIBLE);
			unknowPhoneIsShowing = false;
		}
	}

	private void resetDiscountText() {
		tvOperator.setText("");
		tvDiscountAmount.setText("");
		tvActualAmount.setText("");
	}

	/**
	 * Besides emptying the operator and amount texts, this rebuilds the history and money panels,
	 * so the grid adapter notified here is the newly created one.
	 */
	void resetMoneyBox() {
		tvOperator.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		resetDiscountText();
		mMoneyGridBean.resetData();
		initHistoryBox();
		initMoneyBox();
		mMoneyButtonGridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the operator line and, only once an actual amount is stored, adds one of three
	 * operator logos and the region plus operator text; setDiscountText sets that amount before
	 * calling here, so choosing an amount is what makes the text appear.
	 */
	void rechargeInfo() {
		if (!tvOperator.isShown()) {
			tvOperator.setVisibility(View.VISIBLE);
		}
		if (!PhoneChargeFragment$ChargeData.getActualPaySum().equals("")) {
			if (PhoneChargeFragment$ChargeData.getOperator().equalsIgnoreCase("电信")) {
				Drawable imgCard = ResUtils.getDrawable(mContext,
						"ckyc_logo_dianxin");
				tvOperator.setCompoundDrawablesWithIntrinsicBounds(imgCard,
						null, null, null);
			} else if (PhoneChargeFragment$ChargeData.getOperator().equalsIgnoreCase("移动")) {
				Drawable imgCard = ResUtils.getDrawable(mContext,
						"ckyc_logo_yidong");
				tvOperator.setCompoundDrawablesWithIntrinsicBounds(imgCard,
						null, null, null);
			} else if (PhoneChargeFragment$ChargeData.getOperator().equalsIgnoreCase("联通")) {
				Drawable imgCard = ResUtils.getDrawable(mContext,
						"ckyc_logo_liantong");
				tvOperator.setCompoundDrawablesWithIntrinsicBounds(imgCard,
						null, null, null);
			}
			// Other operator strings keep any icon already set and still get the padding and text.
			tvOperator.setCompoundDrawablePadding(10);
			tvOperator.setText(PhoneChargeFragment$ChargeData.getBelongTo()
					+ PhoneChargeFragment$ChargeData.getOperator());
		}

	}

	/**
	 * 显示所选面额的实付金额
	 */
	void setDiscountText(MoneyList moneyList) {
		// An empty number gives the enter-number reminder; an invalid one is handled by
		// checkEtPhone, which disables the grid. Example: face amount "50" with actual amount
		// "49.5" stores both, shows "¥49.5" and puts "50" in the amount view that submitOrder
		// later reads.
		if (StringUtils.isEmpty(etPhone.getText().toString())) {
			setReminderMessage(getResString("ckyc_jhf_text_2"));
		} else if (checkEtPhone()) {
			String paySum = moneyList.getPaySum();
			String actualPaySum = moneyList.getActualPaySum();
			// An empty actual amount leaves PhoneChargeFragment$ChargeData and the amount views unchanged.
			if (!TextUtils.isEmpty(actualPaySum)) {
				PhoneChargeFragment$ChargeData.setPaySum(paySum);
				PhoneChargeFragment$ChargeData.setActualPaySum(actualPaySum);
				rechargeInfo();
				if (tvDiscountAmount != null && tvActualAmount != null) {
					tvDiscountAmount.setVisibility(View.VISIBLE);
					tvActualAmount.setVisibility(View.VISIBLE);
					tvDiscountAmount.setText(getResString("ckyc_recharge_price"));
					tvActualAmount.setText("¥" + actualPaySum);
					mTextViewAmount.setText(paySum);
				}
			}
		}
	}

	/**
	 * 将要充值的手机号码填入输入框
	 */
	void setEditPhone(EditText editPhone, String string) {
		// Null, empty and invalid inputs never change the field; an invalid non-empty number only
		// shows the invalid-number reminder.
		if (editPhone != null && string != null && !"".equals(string)) {
			if (!StringUtils.isMobileNO(string)) {
				mToast.makeToast(getResString("ckyc_jhf_text_3"));
			} else {
				editPhone.setText("");
				// The three substrings are joined with nothing between them, so the field gets the
				// same digits; emptying it first means the text watcher sees a change from empty
				// text.
				string = string.substring(0, 3) + string.substring(3, 7)
						+ string.substring(7, string.length());
				editPhone.setText(string);

			}
		}
	}

	/**
	 * Makes the operator line visible in every case, but only a non-empty message replaces its
	 * text and adds the ckyc_F0460E colour and the error icon, so an empty message leaves the
	 * previous text.
	 */
	void setMoneyReminderMessage(String msg) {
		if (tvOperator != null) {
			tvOperator.setVisibility(View.VISIBLE);
			if (msg != null && !"".equals(msg)) {
				tvOperator.setText(msg);
				tvOperator.setTextColor(ResUtils.getColor(mContext,
						"ckyc_F0460E"));
				Drawable img = ResUtils.getDrawable(mContext,
						"ckyc_icon_error");
				tvOperator.setCompoundDrawablesWithIntrinsicBounds(img, null,
						null, null);
			}
		}
	}

	/**
	 * 联系人信息匹配后更新手机号和姓名
	 */
	void setPhoneText(String number, String name) {
		// Writes the number unchanged and shows the name cut to 8 characters plus "..." when
		// longer.
		etPhone.setText(number);

		String showName = name;
		if (name.length() > 8) {
			showName = name.substring(0, 8) + "...";
		}
		tvPhoneName.setText(showName);

	}

	/**
	 * Like setMoneyReminderMessage, an empty message only makes the line visible and keeps
	 * whatever text it had.
	 */
	void setReminderMessage(String message) {
		if (tvReminder != null) {
			tvReminder.setVisibility(View.VISIBLE);
			if (message != null && !"".equals(message)) {
				tvReminder.setText(message);
				tvReminder.setTextColor(ResUtils.getColor(mContext,
						"ckyc_F0460E"));
			}
		}
	}

	public void savedPhoneNumber(Context context, PhoneBean mPhoneBean) {
		if (mPhoneBean != null) {
			// Spaces are removed before insertion so matchHistoryPhone can prefix-match against
			// the typed text without spaces.
			mPhoneBean.setPhone(mPhoneBean.getPhone().replace(" ", ""));
			HistoryPhoneDatabase.insertData(context, mPhoneBean);
		}
	}

}
