/*
 * Holds back presenter results until run() marks the view ready. Each callback replaces
 * pendingAction with a dispatch to the matching delegate method and then tries to flush it. Before
 * run(), only the most recent result survives: onError followed by onSwipe dispatches only
 * onSwipe. After run(), each callback dispatches at once.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

import com.huawei.wallet.commonbase.log.LogC;

public class ViewProxy implements SwipeContract.ISwipeMiddleView, Runnable {

	public static final String TAG = "ViewProxy";

	public SwipeContract.ISwipeMiddleView delegate;

	/**
	 * Set only by run() and never cleared, so once true, results pass straight through.
	 */
	public boolean ready = false;

	/**
	 * Holds just the latest result; a newer callback overwrites an earlier one that was not yet
	 * dispatched.
	 */
	public Runnable pendingAction;

	public ViewProxy(SwipeContract.ISwipeMiddleView delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onError() {
		// This callback and the ones after it follow the same pattern: store the dispatch and
		// flush it now only if ready.
		pendingAction = () -> dispatchError();
		flushPending();
	}

	@Override
	public void onPayCodeList() {
		pendingAction = () -> dispatchPayCodeList();
		flushPending();
	}

	@Override
	public void onCloseIntroduction() {
		pendingAction = () -> dispatchCloseIntroduction();
		flushPending();
	}

	@Override
	public void onLicenseIntroduction() {
		pendingAction = () -> dispatchLicenseIntroduction();
		flushPending();
	}

	@Override
	public void onPayCode() {
		pendingAction = () -> dispatchPayCode();
		flushPending();
	}

	@Override
	public void onLicense() {
		pendingAction = () -> dispatchLicense();
		flushPending();
	}

	@Override
	public void onSwipe() {
		pendingAction = () -> dispatchSwipe();
		flushPending();
	}

	@Override
	public void onIntroduction() {
		pendingAction = () -> dispatchIntroduction();
		flushPending();
	}

	@Override
	public void onSetDefaultPay() {
		pendingAction = () -> dispatchSetDefaultPay();
		flushPending();
	}

	@Override
	public void onSuccess() {
		pendingAction = () -> dispatchSuccess();
		flushPending();
	}

	@Override
	public void run() {
		// Called through QuickSwipeService.runViewProxy; flushes a result that arrived before this
		// point.
		ready = true;
		flushPending();
	}

	public final void dispatchSuccess() {
		LogC.info(TAG, "onSuccess");
		delegate.onSuccess();
	}

	public final void dispatchPayCodeList() {
		LogC.info(TAG, "goToPayCodeListActivity");
		delegate.onPayCodeList();
	}

	public final void dispatchPayCode() {
		LogC.info(TAG, "startPayCodeActivity");
		delegate.onPayCode();
	}

	public final void dispatchSetDefaultPay() {
		LogC.info(TAG, "jumpSetDefaultPayServiceActivity");
		delegate.onSetDefaultPay();
	}

	public final void dispatchLicense() {
		LogC.info(TAG, "jumpToLicenseActivity");
		delegate.onLicense();
	}

	public final void dispatchError() {
		LogC.info(TAG, "onError");
		delegate.onError();
	}

	public final void dispatchSwipe() {
		LogC.info(TAG, "startSwipeActivity");
		delegate.onSwipe();
	}

	public final void dispatchIntroduction() {
		LogC.info(TAG, "jumpToIntroductionActivity");
		delegate.onIntroduction();
	}

	public final void dispatchLicenseIntroduction() {
		LogC.info(TAG, "jumpToIntroductionActivityForLicense");
		delegate.onLicenseIntroduction();
	}

	public final void dispatchCloseIntroduction() {
		LogC.info(TAG, "jumpToIntroductionActivityOnUIDoubleClickClose");
		delegate.onCloseIntroduction();
	}

	public final void flushPending() {
		// pendingAction is not cleared after it runs, so another run() call dispatches the same
		// result again.
		if (ready & pendingAction != null) {
			pendingAction.run();
		}
	}
}
