/*
 * Unlocks and initializes the secure element for a bank-card flow through BankCardTsmOperator, and
 * reports the outcome as a HianalyticsSceneInfo. run and checkAndInitEse first call initSceneInfo,
 * then unlockEse, which reads the CPLC (or the MEID for mediaType 3) and falls back to
 * unlockEseByTsm when that value is empty. Only after a successful unlock does it read a
 * per-manufacturer timestamp in NFCPreferences to decide whether initEseByTsm must run. The TSM
 * helpers write error codes and descriptions into the shared sceneInfo field, which
 * reportInitResult then hands to the callback or to BankHianalyticsUtil. Calls into ESEInfoManager
 * and BankCardTsmOperator are bracketed by setProcessPrefix and resetProcessPrefix so their logs
 * carry this loader's trace prefix.
 */
package com.huawei.nfc.carrera.logic.cardoperate.ese;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.response.InitCupSceneInfoCallback;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.tsm.operater.BankCardTsmOperator;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class BankCardEseTsmInitLoader extends WalletProcessTrace
	implements Runnable
{
	public static final String TAG = "BankCardEseTsmInitLoader";
	public static final String CHECK_CAP_TIME_KEY = "last_check_cap_time";
	public static final String CHECK_CAP_TIME_INSE_KEY = "last_check_cap_time_for_inse";
	public static final long ONE_DAY_MILLIS = 86400000L;
	public final Context context;
	/**
	 * Selects the element: 3 makes unlockEse query getMeid instead of queryCplc, and any non-zero
	 * value selects the inSE timestamp key instead of the eSE one.
	 */
	public int mediaType = 0;
	/**
	 * When set, receives the scene result in place of BankHianalyticsUtil.reportSceneInfo; it is
	 * never invoked while sceneInfo is null.
	 */
	public InitCupSceneInfoCallback callback;
	/**
	 * Recreated by initSceneInfo on every checkAndInitEse call and left null unless the scene
	 * prefix is 100102, in which case every sceneInfo write below is skipped.
	 */
	public HianalyticsSceneInfo sceneInfo;
	/**
	 * When false, both the unlock-failure report and reportInitResult are suppressed, although the
	 * TSM helpers still fill in sceneInfo.
	 */
	public boolean needReport = true;
	/**
	 * When true, the 24-hour window is ignored and the TSM init always runs after a successful
	 * unlock.
	 */
	public boolean isPushInit = false;
	
	public BankCardEseTsmInitLoader( Context paramContext)
	{
		this.context = paramContext;
	}
	
	public BankCardEseTsmInitLoader( Context paramContext, boolean paramBoolean, InitCupSceneInfoCallback paramCCInitSceneInfoCallback) 
	{
		this.context = paramContext;
		this.needReport = paramBoolean;
		this.callback = paramCCInitSceneInfoCallback;
	}

	 /**
	  * Finalizes and emits the scene report: 100000 is written as result 0 with all error codes 0,
	  * and any other code as the event id followed by 001, keeping the error codes initEseByTsm
	  * already set.
	  */
	 private void reportInitResult( int paramInt)
	{
		if (!this.needReport) {
			return;
		}
	
		if (this.sceneInfo != null)
		{
			if (paramInt == 100000) {
				this.sceneInfo.setEventResult("0");
				this.sceneInfo.setExternalErrcode("0");
				this.sceneInfo.setInternalErrcodeOverride("0");
				this.sceneInfo.setEventResultDes("Init eSE successfully.");
			} else {
				this.sceneInfo.setEventResult(this.sceneInfo.getEventId() + "001");
			}
			this.sceneInfo.setSource(ConvergenceUtil.getSceneSource(this.context));
			if (this.callback != null) {
				this.callback.onSceneInfoResult(paramInt, this.sceneInfo);
			} else {
				BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
			}
		}
	}
	
	 public int checkAndInitEse()
	{
		// Must come first so unlockEse and initEseByTsm write into a fresh scene object instead of
		// one left over from an earlier call.
		initSceneInfo();
		String keyCaptime = "";
		long lastCaptime = 0L;
		long currentTime = 0L;
		if (!unlockEse())
		{
			if (this.needReport) {
				if (this.sceneInfo != null)
				{
					this.sceneInfo.setEventResult(this.sceneInfo.getEventId() + "001");
					if (this.callback != null) {
						this.callback.onSceneInfoResult(100002, this.sceneInfo);
					} else {
						BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
					}
				}
			}
			
			// Returns before the timestamp lookup, so a failed unlock neither reads nor updates
			// the 24-hour record.
			return 100002;
		}
		// Builds a per-manufacturer key: manufacturer M with mediaType 0 gives
		// M_last_check_cap_time, and mediaType 3 gives M_last_check_cap_time_for_inse.
		keyCaptime = keyCaptime + PhoneDeviceUtil.getManufacturerName() + "_";
		keyCaptime = keyCaptime + (this.mediaType == 0 ? "last_check_cap_time" : "last_check_cap_time_for_inse");
		// Defaults to 0 when nothing is stored, so the elapsed time exceeds a day and the init
		// runs.
		lastCaptime = NFCPreferences.getInstance(this.context).getLong(keyCaptime, 0L);
		currentTime = System.currentTimeMillis();
		if (this.isPushInit) {
			LogC.debugWithFlag(TAG, "notifyInfoInit is Push Init continue", false);
		} else if (AccountPreferences.getInstance(this.context).getBoolean("is_same_user", true))
		{
			// Skip the TSM init if the last successful check lies within 24 hours in either direction
			if (((lastCaptime - currentTime > 0L) && (lastCaptime - currentTime < 86400000L)) || ((currentTime - lastCaptime > 0L) && (currentTime - lastCaptime < 86400000L)))
			{
				LogC.infoWithFlag(TAG, getSubProcessPrefix() + "InitEse has been checked in 24 hours, no need to check again now, mediaType: " + this.mediaType, false);
				// This early success bypasses reportInitResult, so no scene report is sent for a
				// result taken from the window.
				return 100000;
			}
		}
		else
		{
			LogC.debugWithFlag(TAG, "different user", false);
			// After a user switch the window is bypassed once and the flag is reset, so the next
			// call honours the window again.
			AccountPreferences.getInstance(this.context).putBoolean("is_same_user", Boolean.valueOf(true));
		}

		int ret = initEseByTsm();
		reportInitResult(ret);
		if (ret == 100000) {
			// Only success stamps the key; a failed init leaves the previous time in place.
			NFCPreferences.getInstance(this.context).putLong(keyCaptime, System.currentTimeMillis());
		}
		return ret;
	}
	
	 public final void initSceneInfo()
	{
		this.sceneInfo = null;
		if ("100102".equals(getScenePrefix()))
		{
			this.sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021002", null, BankHianalyticsUtil.getEntranceChannel(this.context));
			BankHianalyticsUtil.setStartTime(this.sceneInfo);
		}
	}
	
	 /**
	  * Treats a non-empty CPLC (or MEID for mediaType 3) as already unlocked and returns true
	  * without contacting the TSM. For an empty value it tries unlockEseByTsm only when
	  * CommonUtil.canUnlockNxpSe allows it and ESEInfoManager reports being initialized; otherwise
	  * it records the cplc-is-null reason in sceneInfo and returns false.
	  */
	 public final boolean unlockEse() {
		ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(this.context);
		String cplcStr = "";
		if (this.mediaType == 3) {
			LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to query inSE cplc.", false);
			eseInfoManager.setProcessPrefix(getProcessPrefix(), null);
			cplcStr = eseInfoManager.getMeid();
			eseInfoManager.resetProcessPrefix();
		} else {
			LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to query cplc.", false);
			eseInfoManager.setProcessPrefix(getProcessPrefix(), null);
			cplcStr = eseInfoManager.queryCplc();
			eseInfoManager.resetProcessPrefix();
		}
		
		boolean isUnLockEseSuccess = true;
		if (StringUtil.isEmpty(cplcStr, true))
		{
			if (CommonUtil.canUnlockNxpSe(this.context, this.mediaType) && eseInfoManager.isInitialized()) {
				int unlockResult = unlockEseByTsm();
				if ((unlockResult == 100000) || (unlockResult == 100013) || (unlockResult == 100011))
				{
					// The check time is stamped for 100000, 100013 and 100011, but only 100000
					// counts as unlocked below.
					NFCPreferences.getInstance(this.context).putLong("unlock_se_last_check_time", System.currentTimeMillis());
				}
				if (unlockResult == 100000) {
					eseInfoManager.setProcessPrefix(getProcessPrefix(), null);
					eseInfoManager.releaseEse();
					eseInfoManager.resetProcessPrefix();
				} else {
					isUnLockEseSuccess = false;
				}
			} else {
				if (this.sceneInfo != null) {
					if ("100102".equals(getScenePrefix())) {
						this.sceneInfo.setInternalErrcodeOverride("1001020001");
					} else {
						this.sceneInfo.setInternalErrcodeOverride(String.valueOf(100002));
					}
					this.sceneInfo.setEventResultDes("cplc is null");
				}
				isUnLockEseSuccess = false;
			}
		}
		
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Unlock eSE end, isUnLockEseSuccess " + isUnLockEseSuccess, false);
		return isUnLockEseSuccess;
	}
	
	 /**
	  * Returns the TSM result code unchanged; for scene prefix 100102 the internal code is
	  * prefixed with 10010202, so code X becomes 10010202X and init failures stay distinct from
	  * unlock failures, which use 10010201.
	  */
	 public final int initEseByTsm()
	{
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to init eSE by TSM.", false);
		BankCardTsmOperator.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
		TSMOperateResponse resp = BankCardTsmOperator.getInstance(this.context).initEse(this.mediaType);
		BankCardTsmOperator.getInstance(this.context).resetProcessPrefix();
 
		if (this.sceneInfo != null)
		{
			String errCode = resp.getInternalErrorCode();
			if ("100102".equals(getScenePrefix())) {
				errCode = "10010202" + errCode;
			}
			this.sceneInfo.setInternalErrcodeOverride(errCode);
			this.sceneInfo.setExternalErrcode(String.valueOf(resp.getExternalErrorCode()));
			this.sceneInfo.setEventResultDes("Init eSE " + resp.getResultDesc());
		}
		
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Init eSE by TSM end, " + resp.getResultDesc(), false);
		return resp.getResultCode();
	}
	
	/**
	 * Reports the result description to BaseHianalyticsUtil whether or not sceneInfo exists, and
	 * overwrites any error details already in sceneInfo with the unlock outcome.
	 */
	public final int unlockEseByTsm()
	{
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to unlock eSE by TSM.", false);
		BankCardTsmOperator.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
		TSMOperateResponse resp = BankCardTsmOperator.getInstance(this.context).unlockEse();
		BankCardTsmOperator.getInstance(this.context).resetProcessPrefix();
		
		String msg = "Finish unlocking eSE by TSM," + resp.getResultDesc();
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + msg, false);
		BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, msg);
		if (this.sceneInfo != null)
		{
			String errCode = resp.getInternalErrorCode();
			if ("100102".equals(getScenePrefix())) {
				errCode = "10010201" + errCode;
			}
			this.sceneInfo.setInternalErrcodeOverride(errCode);
			this.sceneInfo.setExternalErrcode(String.valueOf(resp.getExternalErrorCode()));
			this.sceneInfo.setEventResultDes("Unlock eSE " + resp.getResultDesc());
		}
		return resp.getResultCode();
	}
	
	 @Override
	 public void run()
	{
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to run BankCardEseTsmInitLoader.", false);
		checkAndInitEse();
	}
	
	 @Override
	 public void setProcessPrefix( String parentPrefix,  String prefix)
	{
		// Ignores the prefix argument and always uses TAG followed by a pipe as this loader's own
		// segment.
		super.setProcessPrefix(parentPrefix, TAG + "|");
	}
}
