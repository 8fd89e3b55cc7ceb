/*
 * Fetches the user's red-package award total on a background thread and passes one integer to the
 * view. The query asks for awards with status "2". The server's received balance takes precedence;
 * otherwise the award amounts are summed. A failed or null response shows 0.
 */
package com.huawei.wallet.business.paychange.function.merge.presenter;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.IMergeRedPackageView;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class MergeRedPackagePresenter extends BasePresenter<IMergeRedPackageView> {

	private static final String TAG = MergeRedPackagePresenter.class.getSimpleName();

	private static final String FAQ_URL_KEY = "paychange.url.faq.activity";

	/**
	 * Sums award amounts, counting unparseable ones as 0. For example, "5", "x" and "10" give 15.
	 * An empty or null list gives 0.
	 */
	private int computeAwardTotal(List<ActivityAward> activityAwardList) {
		if (Util.isEmpty(activityAwardList)) {
			return 0;
		}
		int count = 0;
		for (ActivityAward award : activityAwardList) {
			count += StringUtil.parseInt(award.getAmount(), 0);
		}
		return count;
	}

	public void queryRedPackageAmount() {
		WalletRunnable runnable =
				new WalletRunnable() {
					@Override
					public void run() {
						// Without a context, the service cannot be created, so nothing is shown.
						if (getContext() == null) {
							return;
						}
						ActivityAwardQueryRequest request = new ActivityAwardQueryRequest();
						request.setAwardStatus("2");
						ActivityAwardQueryResponse response =
								new ActivityServiceImpl(getContext()).queryAward(request);
						// A null response is replaced by one with code -99, so it falls into the
						// failure branch and the view shows 0.
						if (null == response) {
							LogPayChange.error(TAG, "ActivityAwardQueryResponse is null.", false);
							response = new ActivityAwardQueryResponse();
							response.returnCode = -99;
						}
						if (getView() == null) {
							LogPayChange.error(TAG, "queryRepackageAllAmount getView is null.", false);
							return;
						}
						if (response.returnCode == 0) {
							LogPayChange.info(TAG, "queryRepackageAllAmount success.", false);
							// A non-empty received balance is used as is, parsed with a default of
							// 0. Only when it is empty does the code fall back to summing the
							// award list.
							if (!TextUtils.isEmpty(response.getReceivedBalance())) {
								int amount =
										StringUtil.parseInt(
												response.getReceivedBalance(), 0);
								getView().showRedPackageCount(amount);
							} else {
								getView().showRedPackageCount(computeAwardTotal(response.getActivityAwardList()));
							}
						} else {
							LogPayChange.info(TAG, "queryRepackageAllAmount fail.", false);
							getView().showRedPackageCount(0);
						}
					}
				};
		// Runs on the thread pool because queryAward returns its response directly rather than
		// through a callback.
		ThreadPoolFactory.execute(
			10010, TAG, "queryRepackageAllAmount", runnable);
	}
}
