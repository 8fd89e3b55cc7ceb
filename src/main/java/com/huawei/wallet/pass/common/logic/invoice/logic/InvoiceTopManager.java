/*
 * Runs invoice pass add, update and delete through InvoiceOperateImpl, then re-queries the pass
 * list and broadcasts the result. Each operation wraps the caller's callback in an
 * OperatePassCallBack. On success that wrapper forwards the list to the caller first and only then
 * starts refreshPassInfoList. The refresh result goes to every listener registered with the shared
 * InvoiceTopRefresher, not to the original caller. A single process-wide instance holds the
 * application context.
 */
package com.huawei.wallet.pass.common.logic.invoice.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.impl.InvoiceOperateImpl;
import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.List;

public class InvoiceTopManager {
	/**
	 * Inner (non-static) class so it can reach the enclosing manager's refreshPassInfoList; the
	 * passInfo it holds is the same object the operation was started with.
	 */
	public class OperatePassCallBack implements PassCallBack<PassInfo> {

		public PassCallBack callback;
		public PassInfo passInfo;

		public OperatePassCallBack(PassInfo info, PassCallBack callback1) {
			passInfo = info;
			callback = callback1;
		}

		@Override
		public void onError(int errorCode) {
			LogC.infoWithFlag(TAG,
					(new StringBuilder("OperatePassCallBack fail, errorCode = "))
							.append(errorCode).toString(), false);
			// An error goes only to the caller; no refresh is started, so listeners hear nothing.
			callback.onError(errorCode);
		}

		@Override
		public void onSuccess(List<PassInfo> list) {
			callback.onSuccess(list);
			// Clears the source-system pass id on the shared PassInfo before it is reused as the
			// query argument, so the refresh runs without it; the caller's PassInfo object is
			// changed too.
			passInfo.setSrcSystemPassId(null);
			LogC.infoWithFlag(TAG,
					"OperatePassCallBack success, start refreshPassInfoList",
					false);
			refreshPassInfoList(passInfo);
		}
	}

	/**
	 * Zero-length array used only as the monitor for lazy creation of the singleton.
	 */
	public static final byte LOCK[] = new byte[0];
	public static final String TAG = "InvoiceTopManager";
	/**
	 * Volatile so the unsynchronized first null check in getInstance sees a fully constructed
	 * manager.
	 */
	public static volatile InvoiceTopManager instance;
	public Context context;
	public final InvoiceTopRefresher refresher;

	public InvoiceTopManager(Context context1) {
		// Keeps the application context rather than the given one, so the singleton does not hold
		// an Activity.
		context = context1.getApplicationContext();
		refresher = new InvoiceTopRefresher();
	}

	/**
	 * Static accessor returning the given manager's refresher.
	 */
	public static InvoiceTopRefresher getRefresher(InvoiceTopManager invoicetopmanager) {
		return invoicetopmanager.refresher;
	}

	/**
	 * Double-checked locking: only the first call creates the instance, and the context passed to
	 * later calls is ignored.
	 */
	public static InvoiceTopManager getInstance(Context context1) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null)
					instance = new InvoiceTopManager(context1);
				return instance;
			}
		}
		return instance;
	}

	public void addListener(InvoiceTopListListener top) {
		refresher.addListener(top);
	}

	public void addPass(PassInfo passInfo, PassCallBack callBack) {
		InvoiceOperateImpl.getInstance(context).addPass(passInfo,
				new OperatePassCallBack(passInfo, callBack));
	}

	public void deletePass(PassInfo passInfo, PassCallBack callBack) {
		InvoiceOperateImpl.getInstance(context).deletePass(passInfo,
				new OperatePassCallBack(passInfo, callBack));
	}

	public void refreshPassInfoList(PassInfo passInfo) {
		// The query is asynchronous; the pass type captured from passInfo tags both outcomes so
		// listeners can tell which list changed.
		InvoiceOperateImpl.getInstance(context).queryPass(passInfo,
				new PassCallBack<PassInfo>() {

					@Override
					public void onError(int reason) {
						LogC.infoWithFlag(
								"InvoiceTopManager",
								"refreshPassInfoList fail",
								false);
						refresher.notifyError(reason, passInfo.getPassType());
					}

					@Override
					public void onSuccess(List<PassInfo> passList) {
						LogC.infoWithFlag(
								"InvoiceTopManager",
								(new StringBuilder(
										"refreshPassInfoList success size : "))
										.append(
												passList == null ? 0
														: passList.size())
										.toString(), false);
						refresher.notifySuccess(passList, passInfo
								.getPassType());
					}
				});
	}

	public void removeListener(InvoiceTopListListener top) {
		refresher.removeListener(top);
	}

	public void updatePass(PassInfo passInfo, PassCallBack passcallback) {
		InvoiceOperateImpl.getInstance(context).updatePass(passInfo,
				new OperatePassCallBack(passInfo, passcallback));
	}
}
