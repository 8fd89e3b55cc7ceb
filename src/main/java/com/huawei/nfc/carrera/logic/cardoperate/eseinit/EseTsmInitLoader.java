/*
 * Unlocks and initializes the secure element through TSMOperator, without scene reporting.
 * checkAndInitEse first has ISDUnlockOperator check and unlock the ISD, then unlockEse verifies a
 * CPLC or MEID and falls back to a TSM unlock. Only then is the per-manufacturer timestamp in
 * NFCPreferences used to skip or run initEseByTsm. resetAndInitEse clears that timestamp to force
 * a fresh init and restores it if the init fails, while the isPushInit flag, set through
 * setPushInit, bypasses the 24-hour window.
 */
package com.huawei.nfc.carrera.logic.cardoperate.eseinit;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class EseTsmInitLoader extends WalletProcessTrace
	implements Runnable
{
	public static final String TAG = "EseTsmInitLoader";
	public static final String CHECK_CAP_TIME_KEY = "last_check_cap_time";
	public static final String CHECK_CAP_TIME_INSE_KEY = "last_check_cap_time_for_inse";
	public static final long ONE_DAY_MILLIS = 86400000L;
	public final Context context;
	public int mediaType = 0;
	public boolean isPushInit = false;
	
	public EseTsmInitLoader( Context paramContext)
	{
		this.context = paramContext;
	}
	
	/**
	 * mediaType 3 selects the MEID query during unlock, and any non-zero value selects the inSE
	 * timestamp key.
	 */
	public EseTsmInitLoader( Context paramContext, int paramInt)
	{
		this.context = paramContext;
		this.mediaType = paramInt;
	}
	
	 /**
	  * The result starts false and becomes true either from a non-empty CPLC or from a TSM unlock
	  * returning 100000; every other path, including a refused canUnlockNxpSe check, returns
	  * false.
	  */
	 private boolean unlockEse()
	{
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
		
		boolean isUnLockEseSuccess = false;
		if (StringUtil.isEmpty(cplcStr, true))
		{
			if (CommonUtil.canUnlockNxpSe(this.context, this.mediaType) && eseInfoManager.isInitialized())
			{
				int unlockResult = unlockEseByTsm();
				if ((unlockResult == 100000) || (unlockResult == 100013) || (unlockResult == 100011))
				{
					// Stamped for three result codes even though only 100000 counts as success
					// below.
					NFCPreferences.getInstance(this.context).putLong("unlock_se_last_check_time", System.currentTimeMillis());
				}
				if (unlockResult == 100000)
				{
					isUnLockEseSuccess = true;
					eseInfoManager.setProcessPrefix(getProcessPrefix(), null);
					eseInfoManager.releaseEse();
					eseInfoManager.resetProcessPrefix();
				}
			}
		} else {
			isUnLockEseSuccess = true;
		}
		LogC.info(TAG, getSubProcessPrefix() + "Unlock eSE end, isUnLockEseSuccess " + isUnLockEseSuccess);
		return isUnLockEseSuccess;
	}
	
	 private int initEseByTsm()
	{
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to init eSE by TSM.", false);
		TSMOperator.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
		TSMOperateResponse resp = TSMOperator.getInstance(this.context).initEse(this.mediaType);
		TSMOperator.getInstance(this.context).resetProcessPrefix();
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Init eSE by TSM end, " + resp.getResultDesc(), false);
		return resp.getResultCode();
	}
	
	 private int unlockEseByTsm()
	{
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to unlock eSE by TSM.", false);
		TSMOperator.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
		TSMOperateResponse resp = TSMOperator.getInstance(this.context).unlockEse();
		TSMOperator.getInstance(this.context).resetProcessPrefix();
		String msg = "Finish unlocking eSE by TSM," + resp.getResultDesc();
		LogC.infoWithFlag(TAG, getSubProcessPrefix() + msg, false);
		BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, msg);
		return resp.getResultCode();
	}
	
	public int checkAndInitEse() 
	{
		// Runs before the eSE unlock on every call and returns nothing, so its outcome never
		// changes this method's result; it limits itself to one attempt per two-hour window.
		ISDUnlockOperator.getInstance().checkAndUnlock();
		boolean comIsUnLockEseSuccess = unlockEse();
		if (!comIsUnLockEseSuccess) {
			// A failed unlock returns before the timestamp is read or written.
			return 100002;
		}
		String keyCaptime = "";
		String keyCaptime2 = PhoneDeviceUtil.getManufacturerName();
		keyCaptime = keyCaptime2 + "_";
		keyCaptime = keyCaptime + (this.mediaType == 0 ? "last_check_cap_time" : "last_check_cap_time_for_inse");
		long lastCaptime = NFCPreferences.getInstance(this.context).getLong(keyCaptime, 0L);
		long currentTime = System.currentTimeMillis();
		if (this.isPushInit) {
			LogC.debug(TAG, "notifyInfoInit is Push Init continue");
		} else if (AccountPreferences.getInstance(this.context).getBoolean("is_same_user", true))
		{
			// Skip the TSM init if the last successful check lies within 24 hours in either direction
			if (((lastCaptime - currentTime > 0L) && (lastCaptime - currentTime < 86400000L)) || ((currentTime - lastCaptime > 0L) && (currentTime - lastCaptime < 86400000L)))
			{
				LogC.infoWithFlag(TAG, getSubProcessPrefix() + "InitEse has been checked in 24 hours, no need to check again now, mediaType: " + this.mediaType, false);
				return 100000;
			}
		}
		else
		{
			LogC.debug(TAG, "different user");
			// Resets the flag so only the first call after a user change bypasses the window.
			AccountPreferences.getInstance(this.context).putBoolean("is_same_user", Boolean.valueOf(true));
		}
		
		int ret = initEseByTsm();
		if (ret == 100000) {
			// Only a successful init refreshes the timestamp that gates later calls.
			NFCPreferences.getInstance(this.context).putLong(keyCaptime, System.currentTimeMillis());
		}
		return ret;
	}
	
	 public int resetAndInitEse()
	{
		String keyCaptime = "";
		
		String keyCaptime2 = PhoneDeviceUtil.getManufacturerName();
		keyCaptime = keyCaptime2 + "_";
		
		keyCaptime = keyCaptime + (this.mediaType == 0 ? "last_check_cap_time" : "last_check_cap_time_for_inse");
		// Kept so it can be restored if the forced init fails.
		long oldCaptime = NFCPreferences.getInstance(this.context).getLong(keyCaptime, 0L);
		
		// Writing 0 makes the elapsed time exceed a day for any clock above 86400000 ms, so
		// checkAndInitEse cannot take the 24-hour shortcut.
		NFCPreferences.getInstance(this.context).putLong(keyCaptime, 0L);
		
		int ret = checkAndInitEse();
		if (ret != 100000) {
			// Restores the old time on any non-success, including the 100002 unlock failure, so a
			// failed reset leaves the earlier window as it was.
			NFCPreferences.getInstance(this.context).putLong(keyCaptime, oldCaptime);
		}
		return ret;
	}
	
	 public void setPushInit( boolean paramBoolean)
	{
		this.isPushInit = paramBoolean;
	}
	
	 @Override
	 public void run()
	{
		LogC.info(TAG, getSubProcessPrefix() + "Start to run EseTsmInitLoader.");
		checkAndInitEse();
	}
	
	 @Override
	 public void setProcessPrefix( String parentPrefix,  String prefix)
	{
		// The prefix argument is ignored; TAG alone is used, with no trailing pipe.
		super.setProcessPrefix(parentPrefix, TAG);
	}
}
