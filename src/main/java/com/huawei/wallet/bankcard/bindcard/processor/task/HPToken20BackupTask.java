/*
 * Handles the backup binding callbacks for the base backup task. startMigrate sends the request
 * through applyToken2Backup with this object as the callback, and onFailure and onSuccess receive
 * the outcome. A success is only logged.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HPToken20BackupTask extends BaseHPTokenBackupTask {
	public HPToken20BackupTask(Activity activity) {
		super(activity);
	}

	@Override
	public void onFailure(ErrorInfo errorInfo) {
		logAndReport("callBack failed");
		// A failure that arrives after the activity is gone is dropped without any UI.
		if (!isActivityAlive()) {
			return;
		}

		// If BlockExpUtil handles the error, onCancelClick is what later calls
		// showServerError(false). Otherwise the error is shown at once.
		if (BlockExpUtil.handleBlockError(this.activityRef.get(), errorInfo, this::onCancelClick)) {
			return;
		}
		showServerError(false);
	}

	@Override
	public void onSuccess(Object obj) {
		logMessage("callBack success");
	}

	@Override
	public boolean needMigrateId() {
		// Returns true only when PhoneDeviceUtil.isHuaweiPayPhone() holds and the backup info is
		// null or has an empty hwMPanId. A filled hwMPanId logs the QR-card message and returns
		// false.
		if (PhoneDeviceUtil.isHuaweiPayPhone() && (this.bindCardInfo.getBackupBindCardInfo() == null || TextUtils.isEmpty(this.bindCardInfo.getBackupBindCardInfo().getHwMPanId()))) {
			return true;
		}
		logMessage("its a QR card ");
		return false;
	}

	@Override
	public void startMigrate(NFCCardsInfoEntity nFCCardsInfoEntity, int i, BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo) {
		BankCardMigrateDataModel.applyToken2Backup(this.activityRef.get(), nFCCardsInfoEntity, migrateRequestInfo, this);
	}

	@HAInstrumented
	public final void onCancelClick(View view) {
		showServerError(false);
		ViewClickInstrumentation.clickOnView(view);
	}
}
