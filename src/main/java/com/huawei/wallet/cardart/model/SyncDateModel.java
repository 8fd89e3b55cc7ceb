/*
 * Starts the one-time sync of card face data for a service. On the shared instance,
 * syncInfoFromService posts the binding resource and open ability runnables to the handler and
 * starts the dictionary query. It then clears firstSync, so later calls only log.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;

import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.model.runnable.GetCardFaceBindingResRunnable;
import com.huawei.wallet.cardart.model.runnable.GetCardFaceOpenAbilityRunnable;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * 获取公交卡的数据
 *
 */

public class SyncDateModel extends BaseModel {

	public static final String TAG = "SyncDateModel";

	public static volatile SyncDateModel instance;

	public boolean firstSync;

	public SyncDateModel(String cardCategory) {
		super(cardCategory);
		this.firstSync = true;
	}

	/**
	 * The name is used only when the instance is first created; later calls return that instance
	 * regardless of their argument.
	 */
	public static SyncDateModel getInstance(String paramString) {
		if (instance == null)
			synchronized (SyncDateModel.class) {
				if (instance == null)
					instance = new SyncDateModel(paramString);
			}
		return instance;
	}

	public void syncInfoFromService(Context context) {
		String str = "TrafficCardFaceModel syncInfoFromService fisrt = "
				+ this.firstSync;
		LogC.info(TAG, str);
		// The login check runs before firstSync is cleared, so a call made while logged out leaves
		// the sync pending for the next call.
		if (!AccountManager.getInstance().isAccountLogin(context)) {
			String string1 = "TrafficCardFaceModel syncInfoFromService has not login";
			LogC.info(TAG, string1);
			return;
		}

		if (this.firstSync) {
			handler.post(new GetCardFaceBindingResRunnable(context,
					this.serviceName, null));
			handler.post(new GetCardFaceOpenAbilityRunnable(context));
			CardFaceUIArgsManager.getInstance(context).startQueryDict();
			this.firstSync = false;
		}

	}
}
