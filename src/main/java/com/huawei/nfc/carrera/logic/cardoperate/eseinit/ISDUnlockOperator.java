/*
 * Detects whether the ISD is locked on a device whose ATR CommonUtil.isXbjtAtr accepts, and asks
 * the TSM to unlock it at most once per two-hour window. checkAndUnlock reads the last successful
 * unlock time from UserCenterPreferences, isXbjtIsdLocked then probes the element through OMA
 * sessions under the shared APDU lock, and unlockIsd calls TSMOperator and records the time only
 * on success. A single lazily created instance is shared by all callers.
 */
package com.huawei.nfc.carrera.logic.cardoperate.eseinit;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.Session;

public class ISDUnlockOperator
{
	public static final String TAG = "ISDUnlockOperator";
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	public static volatile ISDUnlockOperator instance = null;
	public static final byte[] LOCK = new byte[0];
	public static final long UNLOCK_INTERVAL_MILLIS = 7200000L;
	public static final String LAST_UNLOCK_KEY = "sp_key_last_unlock_isd_time";
	public static final String SW_LOCKED = "6283";
	
	 public static ISDUnlockOperator getInstance()
	{
		if (instance == null) {
			synchronized (LOCK)
			{
				if (instance == null) {
					instance = new ISDUnlockOperator();
				}
			}
		}
		return instance;
	}
	
	 public void checkAndUnlock()
	{
		LogC.info(TAG, "checkAndUnlockXBJTISD");
		long currentTime = System.currentTimeMillis();
		// With no stored time the default 0 makes the difference huge, so the check runs; after a
		// success at time T, calls up to T plus 7200000 ms return here. Failed unlocks store
		// nothing, so they do not start this wait.
		if (currentTime - getLastUnlockTime() <= 7200000L)
		{
			LogC.error(TAG, "checkAndUnlockXBJTISD, interval too short");
			return;
		}
		if (!isXbjtIsdLocked())
		{
			LogC.error(TAG, "checkAndUnlockXBJTISD, isXBJTISDLocked false");
			return;
		}
		unlockIsd();
	}
	
	 public final long getLastUnlockTime()
	{
		UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());
		return userCenterPreferences.getLong("sp_key_last_unlock_isd_time", 0L);
	}
	
	 public final boolean isXbjtIsdLocked()
	{
		boolean isLocked = false;
		
		// ATRs that isXbjtAtr rejects are reported as unlocked without opening any session.
		if (!CommonUtil.isXbjtAtr(OmaUtil.getAtr(BaseCommonContext.getContext())))
		{
			LogC.error(TAG, "isXBJTISDLocked, not XBJT");
			return false;
		}
		// Holding IAPDUService.APDU_LOCK keeps other APDU users off the element while both probes
		// run.
		synchronized (IAPDUService.APDU_LOCK)
		{
			Reader reader = OmaApduManager.getInstance(BaseCommonContext.getContext()).getReader(0);
			Session session = null;
			if (reader != null)
			{
				try
				{
					session = reader.openSession();
				}
				catch (Exception e)
				{
					LogC.info(TAG, "isXBJTISDLocked, openSession Exception: " + e.getClass().getSimpleName());
					return false;
				}
				
				if (session == null) {
					LogC.info(TAG, "isXBJTISDLocked, session is null");
					return false;
				}
				try
				{
					// An ISD that can still be opened directly is not locked
					Channel channel = session.openLogicalChannel(HexByteHelper.hexStringToBytes("A000000151000000"));
					if (channel != null)
					{
						LogC.info(TAG, "isXBJTISDLocked, openLogicalChannel not null");
						return false;
					}
				}
				catch (Exception e)
				{
					LogC.info(TAG, "isXBJTISDLocked, openLogicalChannel Exception: " + e.getClass().getSimpleName());
					return false;
				}
				finally
				{
					// Runs on both early returns and when the channel is null, so the session is
					// closed before the select probe below.
					session.closeChannels();
					session.close();
				}
				List<ApduCommand> commands = new ArrayList<ApduCommand>();
				// The expected status is 9000, but the lock test below looks for 6283 in this last
				// command's response.
				commands.add(new ApduCommand(0, OmaUtil.buildSelectCommand("A000000151000000"), "9000"));
				ChannelID channelId = new ChannelID();
				channelId.setMediaType(0);
				channelId.setChannelType(1);
				
				TaskResult<ChannelID> response = OmaApduManager.getInstance(BaseCommonContext.getContext()).execute(commands, channelId);
				// The channel returned in the task result is closed before the response is
				// inspected.
				OmaApduManager.getInstance(BaseCommonContext.getContext()).closeChannel(response.getData());
				// A 6283 status word on select marks the ISD as locked
				if ((response.getResultCode() == 0) && (response.getLastCommand() != null) && (!TextUtils.isEmpty(response.getLastCommand().getRapdu())) && (response.getLastCommand().getRapdu().contains("6283"))) {
					// All four conditions must hold: result code 0, a last command, a non-empty
					// response and 6283 in it; anything else counts as unlocked.
					isLocked = true;
				}
				LogC.info(TAG, "isXBJTISDLocked, isLocked: " + isLocked);
				if (isLocked)
				{
					String msg = "XBJT ISD locked";
					// Only a locked result is reported immediately to analytics.
					BaseHianalyticsUtil.reportLogImmediately("ISD_LOCKED", msg);
				}
				
				return isLocked;
			}
			// A null reader falls through to return false.
			LogC.info(TAG, "isXBJTISDLocked, reader is null");			
		}
		return false;		
	}
	
	 public final void saveUnlockTime()
	{
		UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());
		userCenterPreferences.putLong("sp_key_last_unlock_isd_time", System.currentTimeMillis());
	}
	
	 public final void unlockIsd()
	{
		LogC.info(TAG, "unlockISD start");
		TSMOperateResponse resp = TSMOperator.getInstance(BaseCommonContext.getContext()).unlockIsd();
		// Only 100000 stamps the time, so a failed unlock is retried on the next checkAndUnlock.
		if (resp.getResultCode() == 100000) {
			saveUnlockTime();
		}
		LogC.info(TAG, "unlockISD end, result: " + resp.getResultCode());
	}
}
