/*
 * Entry screen for opening a ride code for one card id. initData loads the ride code record from
 * the local database. When the card needs registration, it first asks for the bank user details
 * through getBankCardUserInfo and shows a loading view until onUserInfoQueried answers. Whether
 * those details arrived sets the guide view's agreement state. Tapping the open button then leads
 * to adding a bank card, authentication or the priority screen, depending on the bank cards
 * present and the loaded user details.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodeGuideActivityBinding;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodeGuideActivity extends DataBindingActivity<RideCodeGuideActivityBinding>
		implements View.OnClickListener, QueryBankUserInfoCallback {

	private static final String TAG = "RideCodeGuideActivity";

	/**
	 * Refreshed from the passenger-code card API on each tap of the open button; the empty initial
	 * list is only a placeholder.
	 */
	private List<BaseCardInfo> bankCardList = new ArrayList<BaseCardInfo>(0);

	private String cardId;

	private RideCodeInfoItem rideCodeInfo;

	/**
	 * userPhone is set in initData only when registration is needed. userName and userIdNumber are
	 * set only by a successful onUserInfoQueried, so they stay null when no registration is needed
	 * or the query fails.
	 */
	private String userPhone;

	private String userIdNumber;

	private String userName;

	@Override
	public int getContentLayout() {
		return R.layout.ride_code_guide_activity;
	}

	@Override
	public void setBinding(RideCodeGuideActivityBinding bindView) {

	}

	@Override
	public void initData() {

		// The default action bar is hidden because the layout's own actionbarView is set up below.
		if (mActionBar != null) {
			mActionBar.hide();
		}

		Intent intent = new SafeIntent(getIntent());
		cardId = intent.getStringExtra("card_id");

		RideCodeDataOperator rideCodeOperator = new RideCodeDataOperator(getApplicationContext());
		rideCodeInfo = rideCodeOperator.queryRideCodeByCardId(cardId);

		// The record lookup runs before the id check; an empty id or no matching record closes the
		// screen.
		if (TextUtils.isEmpty(cardId) || rideCodeInfo == null) {
			LogC.i(TAG, "cardId error");
			finish();
			return ;
		}

		// A needRegister value of 1 fetches user info asynchronously and keeps the guide hidden
		// until onUserInfoQueried. Any other value shows the guide at once with the agreement flag
		// false.
		if (rideCodeInfo.getNeedRegister() == 1) {
			userPhone = RideCodeUtil.getUserPhone(getApplicationContext());
			binding.loadingView.showLoading();
			binding.guideView.setVisibility(View.GONE);

			rideCodeOperate.getBankCardUserInfo(this);
		} else {
			binding.loadingView.dismiss();
			binding.guideView.setVisibility(View.VISIBLE);
			binding.guideView.updateAgreement(rideCodeInfo, false);
			binding.guideView.scrollToBottom();
		}

		binding.actionbarView.setBackgroud(this);
		binding.actionbarView.showGuide(getString(R.string.transportation_ridecode_title), rideCodeInfo.getCityName());
		binding.actionbarView.setClickListener(this);
		binding.guideView.updateBusCodeInfo(rideCodeInfo.getCardName());
		binding.guideView.setClickListener(this);
		// The loading view reports taps to this activity too, which is how a tap on loadFailLayout
		// reaches onClick and retries the query.
		binding.loadingView.setLoadingListener(this);

	}

	@Override
	public void onClick(View view) {
		if(WalletDoubleClickUtil.isDoubleClick(view.getId())) {
			return;
		}
		// The checks below are independent ifs; only the location branch and the open branch
		// return early.
		if(view.getId() == R.id.refresh_btn_layout) {
			BaseLibUtil.jumpToSettings(RideCodeGuideActivity.this);
		}


		if(view.getId() == R.id.loadFailLayout) {
			binding.loadingView.showLoading();
			rideCodeOperate.getBankCardUserInfo(this);
		}

		if(view.getId() == R.id.back_button) {
			NfcHianalyticsUtil.reportTransportationBi(this,"CLICK_EVENT_PASSENGERCODE_OPENING_RETURN",null,null);
			finish();
		}

		if(view.getId() == R.id.guide_location_layout) {//乘车城市
			Intent intent = new Intent(getApplicationContext(), RideCodeChooseActivity.class);
			SafeStartActivityUtil.startActivity(this, intent);
			NfcHianalyticsUtil.reportTransportationBi(this,"CLICK_EVENT_PASSENGERCODE_OPENING_LOCATION",null,null);
			return ;
		}

		if(view.getId() == R.id.guide_go) {//去开通

			NfcHianalyticsUtil.reportTransportationBi(this,"CLICK_EVENT_PASSENGERCODE_OPENING_OPEN",null,null);

			bankCardList = Router.getBankCardPassengerCodeManagerApi(getApplicationContext())
					.getPassengerCodeCards(getApplicationContext());

			// With no passenger-code bank card yet, the add-card dialog is offered with this
			// cardId.
			if (bankCardList.isEmpty()) {
				LogC.i(TAG, "click add bankCard");
				RideCodeUtil.showAddBankCardDialog(this, true, cardId);
				return;
			}

			// Authentication opens only when registration is needed and hasLoadUserInfo rejects
			// the stored details. Otherwise the priority screen opens, including for every card
			// whose needRegister is not 1.
			if (!RideCodeUtil.hasLoadUserInfo(userName, userIdNumber, userPhone)
					&& rideCodeInfo.getNeedRegister() == 1) {
				LogC.i(TAG, "click go auth");
				RideCodeUtil.goAuthActivity(this, userName, userIdNumber, rideCodeInfo.getCardId());
			} else {
				LogC.i(TAG, "click go priority");
				RideCodeUtil.goPriorityActivity(this, userName, userIdNumber,
						userPhone, true, rideCodeInfo.getCardId());
			}
		}
	}

	@Override
	public void onUserInfoQueried(int returnCode, String userName, String phone) {
		// The query can finish after the screen is closing, and the result is then dropped.
		if (isFinishing()) {
			return;
		}
		LogC.i(TAG, "queryBankUserInfo returnCode: " + returnCode);

		// Return code 0 shows the guide, and the agreement flag is true only when hasLoadUserInfo
		// accepts the stored details. Any other code shows the failed state, from which a tap on
		// loadFailLayout retries.
		if(returnCode == 0) {
			binding.loadingView.dismiss();
			binding.guideView.setVisibility(View.VISIBLE);
			this.userIdNumber = phone;
			this.userName = userName;
			if (RideCodeUtil.hasLoadUserInfo(this.userName, this.userIdNumber, this.userPhone)) {
				binding.guideView.updateAgreement(rideCodeInfo, true);
			} else {
				binding.guideView.updateAgreement(rideCodeInfo, false);
			}
			binding.guideView.scrollToBottom();

		} else {
			binding.loadingView.showFailed();
			binding.guideView.setVisibility(View.GONE);
		}
	}

}
