/*
 * Loads the list of shield apps and sorts its entries into up to three layout groups, then hands
 * the result to a MobileShieldCallBack. When the network is up, updateShieldData sets needUpdate
 * and calls getDataFromServer, which merges the server list into the cached JSON by issuer id.
 * When the network is down and a cache exists, it replays the cached JSON through getData. Both
 * paths reset the shared appList field and run markAlipayStatus before dealAppData, which fills
 * appList, saves it only when needUpdate is set and reports it. dealAppData then starts a
 * background chip check that may move entries from group 3 to group 2 and report again. Callbacks
 * from these paths arrive on pool threads, except onNetworkError, which is raised on the caller's
 * thread.
 */
package com.huawei.wallet.nfc.bankcard.shield.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.pay.logic.agreement.PropertyUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;
import com.huawei.wallet.nfc.bankcard.shield.request.ShieldAppListRequest;
import com.huawei.wallet.nfc.bankcard.shield.response.ShieldAppListResponse;
import com.huawei.wallet.nfc.bankcard.shield.task.callback.MobileShieldCallBack;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.platform.UKeyManagerReflectUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 数据处理工具类
 */
public class MobileShieldUtil {
	/**
	 * Holds the application context of the constructor argument; preference access, package checks
	 * and chip reads all go through it.
	 */
	public Context context;

	/**
	 * Working result list. getData and dealDataList replace it with an empty list, and dealAppData
	 * fills it with group 1 entries and then appends the other groups.
	 */
	public List<AppInfo> appList;

	/**
	 * May be null; every use in this class checks it before calling.
	 */
	public MobileShieldCallBack callBack;

	/**
	 * Set to true by updateShieldData for a server load and false for a cache replay. dealAppData
	 * writes the cache only when it is true, so replayed data is never written back.
	 */
	public boolean needUpdate = false;

	public static final String LOG_TAG = "MobileShieldUtil";

	public static final String REQUEST_TYPE_SHIELD_APP = "2";

	/**
	 * Status values compared with AppInfo status and mode; dealAppData keeps only entries whose
	 * status equals STATUS_ACTIVE.
	 */
	public static final String STATUS_ACTIVE = "1";

	public static final String STATUS_DISABLED = "2";

	public static final String DIC_NAME_APK_SIGNATURE = "apk.signature";

	public static final String DIC_ITEM_SHIELD_KEY = "shield_key";

	public static final String KEY_EVENT_SHIELD_VERSION = "event_shield_version";

	public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

	/**
	 * Property name read once when the class loads; markAlipayStatus looks up the value of this
	 * property through PropertyUtil.
	 */
	public static final String ALIPAY_AGREEMENT_PROPERTY;

	static {
		ALIPAY_AGREEMENT_PROPERTY = PlatformConfigUtil.getChAlgProperty();
	}
    /**
     * Gson type token for List<AppInfo>, needed because the element type is erased at runtime;
     * every cache read and write in this class uses it.
     */
    public static class MyType extends TypeToken <List<AppInfo>> {}
	/**
	 * The context must be non-null, because its application context is taken at once.
	 */
	public MobileShieldUtil(Context context, MobileShieldCallBack callBack) {
		this.context = context.getApplicationContext();
		this.callBack = callBack;
	}

		/**
	 * 分组并回调
	 */
	public static void groupAndDispatch(final List list, MobileShieldCallBack callBack) {
		groupByLayout(list,callBack);
	}
	
		/**
	 * 重组数据展示
	 */
	public static void groupByLayout(final List<AppInfo> list, final MobileShieldCallBack callBack) {
		if(list == null){
			return;
		}
		List<AppInfo> layout1 = new ArrayList<AppInfo>();
		List<AppInfo> layout2 = new ArrayList<AppInfo>();
		List<AppInfo> layout3 = new ArrayList<AppInfo>();
		int listSize = list.size();
		for (int index = 0; index < listSize; ++index) {
			if (list.get(index).getLayoutIndex() == 1) {
				layout1.add(list.get(index));
			} else if (list.get(index).getLayoutIndex() == 2) {
				layout2.add(list.get(index));
			} else if (list.get(index).getLayoutIndex() == 3) {
				layout3.add(list.get(index));
			}
		}
		// markDisplayFlags edits the entries in place and returns the same list, so the
		// reassignment keeps the same reference.
		if (!layout1.isEmpty()) {
			layout1 = MobileShieldDataUtil.markDisplayFlags(layout1);
		}
		if (!layout2.isEmpty()) {
			layout2 = MobileShieldDataUtil.markDisplayFlags(layout2);
		}
		if (!layout3
				.isEmpty()) {
			layout3 = MobileShieldDataUtil.markDisplayFlags(layout3);
		}
		List<AppInfo> temp = new ArrayList<AppInfo>();
		for (AppInfo appInfo : layout1) {
			temp.add(appInfo);
		}
		for (AppInfo appInfo : layout2) {
			temp.add(appInfo);
		}
		for (AppInfo appInfo : layout3) {
			temp.add(appInfo);
		}
		LogC.infoWithFlag(LOG_TAG, " dealReloadRunnable : end", false);
		if (!temp.isEmpty() && callBack != null) {
			callBack.onDataReloaded(temp);
		} else if (callBack != null) {
			callBack.onDataError();
		}		
	}
	
	/**
	 * 查询盾版本字典项
	 */
	public static void fetchShieldVersion(final Context context_para,
			final GetDicsDataCallBack callBack) {
		LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil getShieldIsOpen start", false);
		ThreadPoolFactory.executeByType(10010,
				LOG_TAG, "getShieldIsOpen", new WalletRunnable() {
					@Override
					public void run() {
						BankCardServer server = new BankCardServer(context_para);
						QueryDicsRequset request = new QueryDicsRequset();
						request.setDicName(DIC_NAME_APK_SIGNATURE);
						request.setItemName(DIC_ITEM_SHIELD_KEY);
						QueryDicsResponse response = server.queryDics(request);
						if (null != response) {
							if (response.returnCode == 0) {
								if (response.dicItems.size() > 0) {
									LogC.infoWithFlag(
											LOG_TAG,
											"getShieldIsOpen success.response.dicItems.size():"
													+ response.dicItems
															.size(), false);
									for (DicItem item : response.dicItems) {
										if (DIC_ITEM_SHIELD_KEY.equals(item
												.getParent())) {
											LogC.infoWithFlag(
													LOG_TAG,
													"getShieldIsOpen success.response.dicItems.getValue():"
															+ item.getValue(),
													false);
											callBack.onDicValue(
													KEY_EVENT_SHIELD_VERSION,
													item.getValue());
										}
									}
								} else {
									callBack.onDicValue(
											KEY_EVENT_SHIELD_VERSION, null);
									LogC.errorWithFlagRaw(LOG_TAG,
											"getShieldIsOpen failed." 
											+ "response.dicItems.size()=0", false);
								}
							} else {
								callBack.onDicValue(KEY_EVENT_SHIELD_VERSION, null);
								LogC.errorWithFlagRaw(LOG_TAG, 
										"getShieldIsOpen failed. query server failed. retCode = "
												+ response.returnCode, false);
							}
						} else {
							callBack.onDicValue(KEY_EVENT_SHIELD_VERSION, null);
							LogC.errorWithFlagRaw(LOG_TAG, 
									"getShieldIsOpen failed."
									+ " query server failed. retCode = response is null", false);
						}
					}
				});
		// Logged as soon as the task is queued, before the query has run.
		LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil getShieldIsOpen end.", false);
	}
	

	/**
	 * Returns the version reported by UKeyManagerReflectUtil, or 0 when a NoClassDefFoundError is
	 * raised during the lookup.
	 */
	public static int getUkeyVersion() {

		try {
			return UKeyManagerReflectUtil.getUKeySupportVersion();
		} catch (NoClassDefFoundError e) {
			LogC.errorWithFlagRaw(LOG_TAG,"getUkeyVersion  NoClassDefFoundError ", false);
			return 0;
		}
	}
	
	/**
	 * 异步处理返回数据
	 */
	public final void asyncDealWithData(final List<AppInfo> appInfos, final MobileShieldCallBack callBack) {
		ThreadPoolFactory.executeByType(
				10010, LOG_TAG,
				"dealReloadRunnable", new WalletRunnable() {
					@Override
					public void run() {
						LogC.infoWithFlag(LOG_TAG, " asynDealWithData : start", false);
						boolean moved = false;
						for (AppInfo appInfo : appInfos) {
							// isAppletActive is reached only for group 3 entries, so chip reads
							// are limited to them.
							if (appInfo.getLayoutIndex() == 3 && isAppletActive(appInfo.getAppletAid(), appInfo.getSsdAid(), appInfo.getMode())) {
								appInfo.setSsdIn(true);
								appInfo.setLayoutIndex(2);
								moved = true;
							}
						}
						if (moved) {
							groupAndDispatch(appInfos, callBack);
						}
						LogC.infoWithFlag(LOG_TAG, " asynDealWithData : end", false);
					}										
				});
	}

	
	/**
	 * Keeps only STATUS_ACTIVE entries. Those whose app is installed with a matching signature go
	 * to group 1 in this.appList, with agree set from the UKey switch check; the rest go to group
	 * 3. Group 2 stays empty on this path, because entries reach it only in asyncDealWithData.
	 * this.appList must be a fresh list when this runs, which getData and dealDataList ensure.
	 */
	public final void dealAppData(List<AppInfo> appList) {
		int appListSize = appList.size();
		LogC.infoWithFlag(LOG_TAG, " dealData : start" + " size= " + appListSize, false);
		List<AppInfo> layout2 = new ArrayList<AppInfo>();
		List<AppInfo> layout3 = new ArrayList<AppInfo>();
		for (int index = 0; index < appListSize; ++index) {
			// Also skips entries that markAlipayStatus has just set to STATUS_DISABLED.
			if (!STATUS_ACTIVE.equals(appList.get(index).getStatus())) {
				continue;
			}
			if (PackageUtil.isAppInstalled(context, appList.get(index).getAppIdInfo()) && CodeStandardUtil.hasSignature(context, appList.get(index).getAppIdInfo(), appList.get(index).getAppSign())) {
				appList.get(index).setLayoutIndex(1);
				LogC.infoWithFlag(LOG_TAG, " dealData : start" + " UKeyManager= ", false);
				// The key is the app id and the applet AID joined with "|", for example "pkg|aid";
				// a result of 1 sets agree, and any other value clears it.
				int flag = UKeyManagerReflectUtil.isUKeySwitchDisabled2(appList.get(index).getAppIdInfo() + "|"+ appList.get(index).getAppletAid());
				LogC.infoWithFlag(LOG_TAG, " dealData : end" + " UKeyManager= " + flag, false);
				if (flag == 1) {
					appList.get(index).setAgree(true);
				} else {
					appList.get(index).setAgree(false);
				}
				this.appList.add(appList.get(index));
			} else {
				appList.get(index).setLayoutIndex(3);
				layout3.add(appList.get(index));
			}
		}

		// Flags are set before the groups are joined, so each group gets its own first-title and
		// last-no-line marks.
		if (!this.appList.isEmpty()) {
			this.appList = MobileShieldDataUtil.markDisplayFlags(this.appList);
		}
		if (!layout2.isEmpty()) {
			layout2 = MobileShieldDataUtil.markDisplayFlags(layout2);
		}
		if (!layout3.isEmpty()) {
			layout3 = MobileShieldDataUtil.markDisplayFlags(layout3);
		}
		for (AppInfo appInfo : layout2) {
			this.appList.add(appInfo);
		}
		for (AppInfo appInfo : layout3) {
			this.appList.add(appInfo);
		}

		// Saving also refreshes shield_time, which getDataFromServer and isCacheEmpty later read.
		if (needUpdate) {
		saveToCache(this.appList);
		}
		LogC.infoWithFlag(LOG_TAG, " dealData : end " + " ", false);
		if (!this.appList.isEmpty() && callBack != null) {
			callBack.onDataLoaded(this.appList);
			// Runs after onDataLoaded, so the first display does not wait for chip reads; a later
			// onDataReloaded may follow.
			asyncDealWithData(this.appList, callBack);

		} else if (callBack != null) {
			callBack.onDataError();
		}
	}

	/**
	 * Clears the ssdIn flag of every cached entry whose name equals appName and writes the list
	 * back, which also refreshes shield_time. Nothing is saved when the cache is unreadable or
	 * holds an empty list. appName must be non-null, because equals is called on it.
	 */
	public void dealLocalData(final String appName) {
		String temp = NFCPreferences.getInstance(context).getString("shield_json", "");
		List<AppInfo> appList = null;
		Gson gson = new Gson();
		try {
			appList = gson.fromJson(temp, new MyType().getType());
		} catch (JsonSyntaxException e) {
			LogC.errorWithFlagRaw(LOG_TAG, "dealLocalData JsonSyntaxException", false);
		}
		if (appList != null) {
			int size = appList.size();
			if (size == 0) {
				return;
			}
			for (int i = 0; i < size; i++) {
				if(appName.equals(appList.get(i).getName())){
					appList.get(i).setSsdIn(false);
				}
			}
			saveToCache(appList);			
		}
	}

	/**
	 * Logs a failed server response according to its code and then calls onDataError if a callback
	 * is set. Code -4 is logged with a fixed server-overload reason. Codes -1 and -2 get a plain
	 * error line. Any other code is logged with its count, for example code 5 and size 0 give "...
	 * errorcode : 5 size = 0".
	 */
	public final void handleRequestError(int errorCode, int size) {
		if (errorCode == -4) {
			Map<String, String> extras = new HashMap<>();
			extras.put("fail_reason","refreshShieldAppLise ShieldAppList server overload 503");
			LogC.logFull(LOG_TAG, 
					"refreshShieldAppLise ShieldAppList server overload 503", null,
					907125826, extras, false, false);
		} else if (errorCode == -2 || errorCode == -1) {
			LogC.errorWithFlagRaw(LOG_TAG, "syncQuickPayCardInfo From Server returnCode " + errorCode, false);
		} else {
			Map<String, String> extras = new HashMap<>();
			String reason = "refreshShieldAppLise ShieldAppList fail, errorcode : " + errorCode + " size = " + size;
			extras.put("fail_reason", reason);
			LogC.logFull(LOG_TAG, reason, null, 907125827, extras, false, false);
		}
		LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil dealRequestError", false);

		if (callBack != null) {
			callBack.onDataError();
		}
	}

	/**
	 * Merges the server list into the cached list by issuer id and passes the result to
	 * dealDataList. Each server entry replaces every cached entry with the same issuer id, or is
	 * appended when none matches, and cached entries the server omitted are kept. Example: cached
	 * [A,B] and server [B',C] give [A,B',C]. An empty or "[]" cache skips merging and uses the
	 * server list as it is.
	 */
	public final void mergeWithCache(List<AppInfo> deserverList) {
		String temp = NFCPreferences.getInstance(context).getString("shield_json", "");
		List<AppInfo> appList = null;
		LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil dealServer temp：", false);
		if ("".equals(temp) || "[]".equals(temp)) {
			dealDataList(deserverList);
			return;
		}
		Gson gson = new Gson();

		try {
			appList = gson.fromJson(temp, new MyType().getType());
		} catch (JsonSyntaxException e) {
			LogC.errorWithFlagRaw(LOG_TAG, "dealServer JsonSyntaxException", false);
		}
		if (appList != null) {
			LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil dealServer size：" + appList.size(), false);
			int size = appList.size();
			int deserverSize = deserverList.size();
			// size is fixed before the loop, so appended server entries are never compared with
			// later server entries; two server entries with the same new issuer id are both
			// appended.
			if (size > 0) {
				for (int j = 0; j < deserverSize; j++) {
					boolean add = false;
					for (int i = 0; i < size; i++) {

						if ((deserverList.get(j).getAppIssuerid())
								.equals(appList.get(i).getAppIssuerid())) {
							appList.set(i, deserverList.get(j));
							add = true;
						}
					}
					if (!add) {
						appList.add(deserverList.get(j));
					}
				}
				dealDataList(appList);
			} else {
				// The cache parsed to an empty list, so all server entries are added as they are.
				for (AppInfo data : deserverList) {
					appList.add(data);
				}
				dealDataList(appList);
			}	
		}		
	}

	/**
	 * Resets appList on the calling thread. Parsing the JSON, markAlipayStatus and dealAppData
	 * then run on a pool thread.
	 */
	public void getData(final String json) {
		LogC.infoWithFlag(LOG_TAG, 
				"MobileShieldUtil getData:", false);
		appList = new ArrayList<AppInfo>();
		ThreadPoolFactory.executeByType(10010,
				LOG_TAG, "getData", new WalletRunnable() {
					@Override
					public void run() {
						List<AppInfo> appList = null;

						Gson gson = new Gson();

						try {
							appList = gson.fromJson(json, new MyType().getType());
						} catch (JsonSyntaxException e) {
							LogC.errorWithFlagRaw(LOG_TAG, "getData JsonSyntaxException", false);
						}
						if (appList != null) {
							List<AppInfo> appListAlipay = markAlipayStatus(appList);
							dealAppData((ArrayList<AppInfo>) appListAlipay);
						}
					}
				});
	}

	/**
	 * Does what getData does, but for a list that is already parsed, and on the current thread;
	 * mergeWithCache calls it from the server task's pool thread.
	 */
	public void dealDataList(final List<AppInfo> deserverList) {
		LogC.infoWithFlag(LOG_TAG, 
				"MobileShieldUtil getData", false);
		appList = new ArrayList<AppInfo>();
		List<AppInfo> appListAlipay = markAlipayStatus(deserverList);
		dealAppData(appListAlipay);
	}

	/**
	 * 从服务器获取盾列表
	 */
	public final void getDataFromServer() {
		// Read before the task is queued; only whether it is empty matters, because the time sent
		// comes from the cached entries.
		final String shieldTime = NFCPreferences.getInstance(context).getString(
				"shield_time", "");

		ThreadPoolFactory.executeByType(10010,
				LOG_TAG, "getDataFromServer", new WalletRunnable() {
					@Override
					public void run() {

						BankCardServer server = new BankCardServer(context);
						ShieldAppListRequest request = new ShieldAppListRequest();
						long timeStamp = 0;
						if ("".equals(shieldTime)) {
							timeStamp = 0;
						} else {
							timeStamp = getLastTime();
						}
						request.setTime(timeStamp);
						request.setType(REQUEST_TYPE_SHIELD_APP);
						request.setClientVersion(String.valueOf(PackageUtil
								.getVersionCode(context)));
						LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil timeStamp = "
								+ timeStamp, false);
						ShieldAppListResponse response = server.queryShieldAppList(request);
						if (response == null) {
							response = new ShieldAppListResponse();
						}
						if (response.getAppInfoList() == null) {
							response.setAppInfoList(new LinkedList<AppInfo>());
						}

						int size = response.getAppInfoList().size();
						LogC.infoWithFlag(LOG_TAG, 
								"MobileShieldUtil From Server ShieldAppListRequest response.returnCode : "
										+ response.returnCode + " size"
										+ " : " + size, false);
						int returnCode = response.returnCode;
						if (returnCode == 0) {
							mergeWithCache(response.getAppInfoList());
						} else {
							handleRequestError(returnCode, size);
						}
						LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil From Server end", false);
					}
				});
	}

	/**
	 * Returns the largest currentTimestamp among the cached entries, or 0 when the cache is empty
	 * or unreadable. A timestamp that does not parse, null included, ends the scan with the
	 * maximum found so far. For example, "100", "x", "300" give 100.
	 */
	public final long getLastTime() {
		long lastTime = 0;
		String temp = NFCPreferences.getInstance(context).getString("shield_json", "");
		Gson gson = new Gson();
		List<AppInfo> appList = null;

		try {
			appList = gson.fromJson(temp, new MyType().getType());
			if (appList != null) {
				LogC.infoWithFlag(LOG_TAG, 
						"MobileShieldUtil getLastTime size：" + appList.size(), false);
				for (AppInfo data : appList) {
					if (lastTime <= Long.parseLong(data.getCurrentTimestamp())) {
						lastTime = Long.parseLong(data.getCurrentTimestamp());
					}
				}
			}
			LogC.infoWithFlag(LOG_TAG, 
					"MobileShieldUtil getLastTime lastTime：" + lastTime, false);

		} catch (JsonSyntaxException e) {
			LogC.infoWithFlag(LOG_TAG, 
					"getLastTime JsonSyntaxException", false);
		} catch (NumberFormatException e) {
			LogC.infoWithFlag(LOG_TAG, 
					"getLastTime NumberFormatException", false);
		}
		return lastTime;
	}

	/**
	 * Offline with an empty cache, this reports onNetworkError. Offline with a cache, it clears
	 * needUpdate and replays the cached JSON. Online, it sets needUpdate and queries the server,
	 * so only server results are saved.
	 */
	public void updateShieldData() {

		if (!Util.isNetworkAvailable(context)) {

			if (isCacheEmpty()) {
				if (callBack != null) {
					callBack.onNetworkError();
				}

			} else {
				LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil isNeedUpdate = false", false);
				needUpdate = false;
				String json = NFCPreferences.getInstance(context).getString(
						"shield_json", "");
				getData(json);
			}

		} else {
			LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil isNeedUpdate = true", false);
			needUpdate = true;
			getDataFromServer();
		}
	}


	/**
	 * The cache counts as empty when shield_time is unset or the stored JSON is empty or exactly
	 * "[]"; any other JSON is not parsed here.
	 */
	public final boolean isCacheEmpty() {
		String shieldTime = NFCPreferences.getInstance(context).getString(
				"shield_time", "");
		String json = NFCPreferences.getInstance(context).getString(
				"shield_json", "");
			if ("".equals(shieldTime) || "".equals(json) || "[]".equals(json)) {
				return true;
			}
		return false;
	}

	/**
	 * In mode STATUS_ACTIVE it reads the SSD AID, otherwise the applet AID. An empty chosen AID
	 * returns false with no chip read; any other AID returns the result of
	 * ShieldAPDUUtil.readAppletStatus.
	 */
	public final boolean isAppletActive(String appletAid, String ssdAid ,String mode) {
		if(STATUS_ACTIVE.equals(mode)){
			if(TextUtils.isEmpty(ssdAid)){
				return false;
			}		
			if(ShieldAPDUUtil.readAppletStatus(ssdAid, context)){
				return true;
			}			
		}else{
			if(TextUtils.isEmpty(appletAid)){
				return false;
			}
			if(ShieldAPDUUtil.readAppletStatus(appletAid, context)){
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Writes the list as JSON to shield_json and the current time in milliseconds to shield_time.
	 * isCacheEmpty needs both values, so they are always written together.
	 */
	public final void saveToCache(List<AppInfo> appList){
		Gson gson = new Gson();
		String json = gson.toJson(appList,new MyType().getType());
		LogC.infoWithFlag(LOG_TAG, "MobileShieldUtil json2str:", false);
		
		NFCPreferences.getInstance(context).putString("shield_json", json);
		NFCPreferences.getInstance(context).putString("shield_time",
				"" + System.currentTimeMillis());
	}
	
    /**
     * Edits the list in place and returns the same list. An entry for ALIPAY_PACKAGE_NAME with
     * status STATUS_ACTIVE is set to STATUS_DISABLED unless the property named by
     * ALIPAY_AGREEMENT_PROPERTY reads "2", so dealAppData then skips it. Null entries are passed
     * over.
     */
    public final List<AppInfo> markAlipayStatus(List<AppInfo> appList) {
        int listSize = appList.size();
        if (listSize > 0 ) {
        	for (int index = 0; index < listSize; ++index) {
	        	if (null != appList.get(index)) {
	        		if (TextUtils.equals(appList.get(index).getAppIdInfo(),
		        				ALIPAY_PACKAGE_NAME) && TextUtils.equals(appList.get(index).getStatus(),
		        						STATUS_ACTIVE)&& !"2".equals(PropertyUtil.getProperty(ALIPAY_AGREEMENT_PROPERTY))) {
		        			appList.get(index).setStatus(STATUS_DISABLED);
		        	}
	        	}
	        }
        }
        return appList;
    }
}
