/*
 * Deletes, queries and updates wallet passes kept in two local tables: a main table with one row
 * per pass, keyed by pass type and organization pass id, and an expand sub-table with one row per
 * pass type. A single instance holds one operator per table plus a join operator, and every
 * instance method goes through them. deletePass runs the full removal: it parses the stored pass
 * JSON, may unregister a linked white card and a server monitor, then deletes the encrypted pass
 * file and the main-table row, starts a sync, and clears barrier and geofence data.
 */
package com.huawei.wallet.base.pass.storage.db;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.health.HealthPackageUtil;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.PassDataAdapter;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassTableOperator;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandOperator;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.util.PassDeleteReport;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.beacon.BcBarrierManager;
import com.huawei.wallet.beacon.db.BeaconNotificationDBHelper;
import com.huawei.wallet.beacon.notification.BcBarrierNotification;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; the Context passed on the first getInstance call is the one every later
 * call uses.
 */
public class PassOperateManager {
	/**
	 * Empty array used only as the monitor for the double-checked creation in getInstance.
	 */
	private static final byte[] LOCK = new byte[0];
	/**
	 * Volatile, so a thread that sees a non-null value also sees the fully constructed fields.
	 */
	private static volatile PassOperateManager instance = null;

	private Context context = null;

	private PassTableOperator passTableOperator = null;

	private PassTableExpandOperator passTableExpandOperator = null;

	private PassMainSubTableOperator passMainSubTableOperator = null;

	/**
	 * Later callers get the existing instance and their context argument is ignored.
	 */
	public static PassOperateManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new PassOperateManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way in; each table gets its own operator, shared by all
	 * instance methods.
	 */
	private PassOperateManager(Context context) {
		this.context = context;
		passTableOperator = new PassTableOperator();
		passTableExpandOperator = new PassTableExpandOperator();
		passMainSubTableOperator = new PassMainSubTableOperator();
	}

	/**
	 * Returns 0 on success or when nothing remains to delete, 90099 when no usable local row
	 * exists but the pass id is still known, 91001 when local deletion fails, and 91007 when the
	 * server monitor could not be unregistered. On 91001 and 91007 the barrier and geofence
	 * cleanup at the end is skipped.
	 */
	public int deletePass(String userId, String passType, String organizationId) {
		LogC.i("PassOperateManager", "deletePass passType is " + passType, false);
		List<PassDBInfo> passDataInfoLists = PassOperateManager.getInstance(context).queryPassMainTableData(passType, organizationId);
		// No main-table row: if isExistPassId also reports no such pass, the pass counts as
		// already gone and only its beacon and geofence traces are cleared.
		if ((passDataInfoLists == null) || (passDataInfoLists.size() <= 0)) {
			IPassManagerImpl passManager = new IPassManagerImpl();
			if (!passManager.isExistPassId(organizationId, passType)) {
				removeBarrierAndGeofence(passType, organizationId);
				return 0;
			}
			LogC.i("PassOperateManager", "deletePass IPassManagerImpl passDataInfoLists is null", false);
			PassUtil.passHiAnalyticsFail("Wallet_071038", 3031, "Pass data info list not correct", "");
			return 90099;
		}
		PassDBInfo passDBInfo = passDataInfoLists.get(0);
		String passData = passDBInfo.getPassData();
		// A JSON parse that yields null takes the same path as a missing row.
		PassDataInfo passDataInfo = PassUtil.jsonToObject(passData, PassDataInfo.class);
		if (passDataInfo == null) {
			IPassManagerImpl passManager = new IPassManagerImpl();
			if (!passManager.isExistPassId(organizationId, passType)) {
				removeBarrierAndGeofence(passType, organizationId);
				return 0;
			}
			LogC.i("PassOperateManager", "deletePass IPassManagerImpl passDataInfo is null", false);
			PassUtil.passHiAnalyticsFail("Wallet_071037", 3030, "Pass data info is null", "");

			return 90099;
		}

		// Linked white-card branch, entered only when the fields and the linked device pass are
		// present and the card is an oversea white card. The unregister result is only reported
		// and never stops the deletion, but failing to delete the linked local pass (stored under
		// the source pass type and the link's serial number) returns 91001 before the main pass is
		// touched.
		if ((passDataInfo.getFields() != null) && (passDataInfo.getLinkDevicePass() != null) && (OverseaWhiteCardUtils.isOverseaWhiteCard(passType, organizationId, context))) {
			String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, passType, organizationId);
			LinkDevicePass meLinkDevicePass = passDataInfo.getLinkDevicePass();
			String serialNumber = meLinkDevicePass.getSerialNumber();
			SpServerDataFetcher operator = new SpServerDataFetcher(context, meLinkDevicePass, passType, organizationId);
			Boolean result = operator.unRegisterWhiteCard();
			if (result.booleanValue()) {
				LogC.i("PassOperateManager", "[WhiteCard] unRegisterDevicePass success", false);
				PassDeleteReport.reportWhenUnregist(srcPassType, serialNumber, true);
			} else {
				LogC.i("PassOperateManager", "[WhiteCard] unRegisterDevicePass fail", false);
				PassDeleteReport.reportWhenUnregist(srcPassType, serialNumber, false);
			}
			boolean deleteRes = deleteInUserId(userId, srcPassType, serialNumber);
			if (!deleteRes) {
				LogC.i("PassOperateManager", "[WhiteCard] deleteLocalDevicePass fail", false);
				PassDeleteReport.reportWhenDelete(srcPassType, serialNumber, false);
				return 91001;
			}
			PassDeleteReport.reportWhenDelete(srcPassType, serialNumber, true);
		}

		// Server unregistration is needed when the pass type is on the wallet register whitelist
		// or the row's thirdRegisterFlag is "1". For whitelisted types the wallet register URL
		// replaces the pass's own webServiceURL.
		boolean isNeedRegister = BackupRecoveryUtil.inWalletRegisterWhiteList(passDataInfo.getPassTypeIdentifier(), context);

		if ((isNeedRegister) || ((!TextUtils.isEmpty(passDBInfo.getThirdRegisterFlag())) && ("1".equals(passDBInfo.getThirdRegisterFlag())))) {
			String webServiceURL = passDataInfo.getWebServiceURL();
			if (isNeedRegister) {
				webServiceURL = BackupRecoveryUtil.getWalletRegisterUrl(context);
			}
			String deviceId = "";
			ConnPassServer connPassServer = new ConnPassServer(context);
			String disToken = passDataInfo.getAuthorizationToken();
			String serialNumber = passDataInfo.getSerialNumber();
			PassResponseInfo response = connPassServer.unRegisterMonitor(webServiceURL, passType, serialNumber, disToken, deviceId);
			// The server call must succeed before anything local is removed, so on 91007 the pass
			// stays on the device.
			if ((response == null) || (response.getPassReturnCode() != 0)) {
				LogC.i("PassOperateManager", "deletePass IPassManager pass unRegisterMonitor fail", false);
				PassDeleteReport.reportWhenUnregist(passType, organizationId, false);
				PassUtil.passHiAnalyticsFail("Wallet_071036", 3029, "Cancel listener from the server failed", "");

				return 91007;
			}
			LogC.i("PassOperateManager", "deletePass unRegisterMonitor is success", false);
			PassDeleteReport.reportWhenUnregist(passType, organizationId, true);

			boolean deleteRes = deleteInUserId(userId, passType, organizationId);
			if (!deleteRes) {
				PassDeleteReport.reportWhenDelete(passType, organizationId, false);
				return 91001;
			}
			PassDeleteReport.reportWhenDelete(passType, organizationId, true);
			// A sync for this pass type starts only after the local delete succeeded.
			HiCloudUtil.startSync(context, passType);
		} else {
			boolean deleteRes = deleteInUserId(userId, passType, organizationId);
			if (!deleteRes) {
				return 91001;
			}
			HiCloudUtil.startSync(context, passType);
		}

		removeBarrierAndGeofence(passType, organizationId);

		return 0;
	}

	/**
	 * Clears three kinds of proximity data for one pass: the beacon barrier registration, the
	 * geofence notification, and the beacon notification rows matching both the pass type and the
	 * organization pass id.
	 */
	private void removeBarrierAndGeofence(String passType, String organizationId) {
		BcBarrierManager.getInstance(context).unregisterBarrierByPass(passType, organizationId, false);

		BcBarrierNotification.getInstance(context).removeGeofenceNotification(passType, organizationId);
		BeaconNotificationDBHelper.getInstance(context).delete("where passTypeIdentifier = ? and organizationPassId = ?", new String[]{passType, organizationId});
	}

	/**
	 * Returns false with no side effects when either key is empty. An empty userId routes to
	 * deletePassNoInteraction, which looks up the current account itself; any other userId deletes
	 * from that user's directories.
	 */
	public boolean deleteInUserId(String userId, String passType, String organizationId) {
		if ((TextUtils.isEmpty(passType)) || (TextUtils.isEmpty(organizationId))) {
			LogC.i("PassOperateManager", "deleteInUserId passType or passId is empty", false);
			return false;
		}
		if (TextUtils.isEmpty(userId)) {
			LogC.i("PassOperateManager", "deleteInUserId pass deletePassNoInteraction", false);

			return deletePassNoInteraction(passType, organizationId);
		}
		LogC.i("PassOperateManager", "deleteInUserId pass deletePassByUserId", false);

		return deletePassByUserId(userId, passType, organizationId);
	}

	/**
	 * Uses the signed-in account's user id and the factory mode; if the id is empty or the mode is
	 * -1 nothing is deleted and false is returned.
	 */
	public boolean deletePassNoInteraction(String passType, String organizationId) {
		LogC.i("PassOperateManager", "deletePassNoInteraction enter", false);
		String useId = AccountManager.getInstance().getAccountInfo().getUserId();
		int mode = new PassFactoryManager().getMode();
		if ((!TextUtils.isEmpty(useId)) && (mode != -1)) {
			String passFilesDir = PassUtil.getEncryptDirByUserId(useId, mode);
			String fileName = PassUtil.getFileName(passType, organizationId) + ".hwpass";
			boolean result = true;
			// In the health package no file is deleted and result stays true, so only the table
			// row goes.
			if (!HealthPackageUtil.isHealthPackage()) {
				result = PassUtil.deletePassData(passFilesDir, fileName);
			}
			// The main-table row is removed only after the file deletion succeeded; the notify
			// data is refreshed either way.
			if (result) {
				PassOperateManager.getInstance(context).delete(passType, organizationId);
			}
			PassQueryManager.getInstance().updateNotifyData(context, passType);
			return result;
		}
		LogC.i("PassOperateManager", "deletePassNoInteraction useId is empty=" + TextUtils.isEmpty(useId) + ";mode=" + mode, false);

		return false;
	}

	/**
	 * Tries the current encrypted directory (mode 0) and the old one, skipping whichever path is
	 * empty.
	 */
	public boolean deletePassByUserId(String userId, String passType, String organizationId) {
		LogC.i("PassOperateManager", "deletePassByUserId enter", false);

		List<String> passFilesDir = new ArrayList();
		String encryptDir = PassUtil.getEncryptDirByUserId(userId, 0);
		if (!TextUtils.isEmpty(encryptDir)) {
			passFilesDir.add(encryptDir);
		}
		LogC.i("PassOperateManager", "deletePassByUserId passFilesDir is empty=" + TextUtils.isEmpty(encryptDir), false);

		String oldEncryDir = PassUtil.getOldEncryptDirByUserId(userId);
		if (!TextUtils.isEmpty(oldEncryDir)) {
			passFilesDir.add(oldEncryDir);
		}

		LogC.i("PassOperateManager", "deletePassByUserId oldEncryDir is empty=" + TextUtils.isEmpty(oldEncryDir), false);

		boolean result = true;
		if (!HealthPackageUtil.isHealthPackage()) {
			// result &= always evaluates the right side, so every directory is tried even after
			// one fails. Example: the current directory deletes and the old one fails, giving true
			// & false = false, and the row is kept. With both paths empty the loop never runs,
			// result stays true and the row is deleted.
			for (int i = 0; i < passFilesDir.size(); i++) {
				String fileName = PassUtil.getFileName(passType, organizationId) + ".hwpass";
				result &= PassUtil.deletePassData((String) passFilesDir.get(i), fileName);
			}
		}

		if (result) {
			PassOperateManager.getInstance(context).delete(passType, organizationId);
		}
		PassQueryManager.getInstance().updateNotifyData(context, passType);

		return result;
	}

	/**
	 * The record is encrypted through PassDataAdapter first, then written over the main-table row
	 * with the same pass type and organization pass id; a null record or empty pass type is
	 * ignored.
	 */
	public static void updatePassInfoDate(Context context, PassDBInfo passDBInfo) {
		if ((passDBInfo == null) || (TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) || (TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()))) {
			return;
		}
		PassDataAdapter adapter = new PassDataAdapter();
		PassDBInfo temp = adapter.encryptPassDBInfo(passDBInfo);
		PassOperateManager.getInstance(context).updatePassInfo(temp);
	}

	/**
	 * Returns null, not an empty list, when the context is null or either key is empty.
	 */
	public static List<PassDBInfo> queryPassData(Context context, String passType, String organizationId) {
		if ((context == null) || (TextUtils.isEmpty(passType)) || (TextUtils.isEmpty(organizationId))) {
			return null;
		}
		return PassOperateManager.getInstance(context).queryPassMainTableData(passType, organizationId);
	}

	/**
	 * Clears the sub-table first, then the main table, with new operators. Both calls share one
	 * try, so a RuntimeException from the first skips the second and is only logged.
	 */
	public void clearOpearte() {
		try {
			new PassTableExpandOperator().deleteAllCache();
			new PassTableOperator().deleteAllCache();
		} catch (RuntimeException e) {
			LogC.e("PassOperateManager", "Hit exception when clearOpearte with: RuntimeException", false);
		}
	}

	/**
	 * For each pass type, deletes the sub-table rows first and then the main-table rows. The list
	 * must be non-null, since the for-each loop dereferences it.
	 */
	public void deleteOperateByPassType(List<String> passTypeArrays) {
		LogC.i("PassOperateManager", "deleteOperateByPassType enter", false);
		PassTableExpandOperator passTableExpandOperator = new PassTableExpandOperator();
		PassTableOperator passTableOperator = new PassTableOperator();
		for (String passType : passTypeArrays) {
			passTableExpandOperator.delete(new String[]{"passTypeIdentifier"}, new String[]{passType});
			passTableOperator.delete(new String[]{"passTypeIdentifier"}, new String[]{passType});
		}
	}

	/**
	 * Passes the two column names and their values to the join query ordered by
	 * pass_cardinfo.createPassTime, and returns the first result, or null when the result is null
	 * or empty.
	 */
	public MainSubTableInfo getMainSubTableInfoData(String passType, String organizationId) {
		List<MainSubTableInfo> mainSubInfos = PassOperateManager.getInstance(context).queryMainSubTableData(new String[]{"passTypeIdentifier", "organizationPassId"}, null, new String[]{passType, organizationId}, "pass_cardinfo.createPassTime");

		if ((mainSubInfos != null) && (mainSubInfos.size() > 0)) {
			return (MainSubTableInfo) mainSubInfos.get(0);
		}
		return null;
	}

	/**
	 * Same join query keyed by pass type only; the list is returned as is and may be null.
	 */
	public List<MainSubTableInfo> getMainSubTableInfoData(String passType) {
		List<MainSubTableInfo> mainSubInfos = PassOperateManager.getInstance(context).queryMainSubTableData(new String[]{"passTypeIdentifier"}, null, new String[]{passType}, "pass_cardinfo.createPassTime");

		return mainSubInfos;
	}

	/**
	 * Returns null for an empty source type; otherwise it runs an unordered join query on
	 * srcPassTypeIdentifier.
	 */
	public List<MainSubTableInfo> getMainSubTableInfoDataBySrcPassType(String srcPassTypeId) {
		if (TextUtils.isEmpty(srcPassTypeId)) {
			LogC.i("PassOperateManager", "getMainSubTableInfoDataBySrcPassType srcPassTypeId is null", false);
			return null;
		}
		List<MainSubTableInfo> mainSubInfos = PassOperateManager.getInstance(context).queryMainSubTableData(new String[]{"srcPassTypeIdentifier"}, null, new String[]{srcPassTypeId}, null);

		LogC.i("PassOperateManager", "getMainSubTableInfoDataBySrcPassType query MainSubTableInfo data from main table", false);
		return mainSubInfos;
	}

	/**
	 * The three columns are matched against the three arguments in order, so organizationId is
	 * compared with srcPassTypeIdentifier.
	 */
	public List<PassDBInfo> queryPassMainTableData(String passType, String organizationId, String readerMatchValue) {
		List<PassDBInfo> list = passTableOperator.getAllItems(new String[]{"passTypeIdentifier", "srcPassTypeIdentifier", "readerMatchValue"}
				, new String[]{passType, organizationId, readerMatchValue}, null, false);

		LogC.i("PassOperateManager", "queryPassMainTableData 3 params query passinfo data from main table", false);
		return list;
	}

	/**
	 * Returns null if any of the three values is empty, before the singleton is touched.
	 */
	public static List<PassDBInfo> queryPassData(Context context, String passType, String organizationId, String readerMatchValue) {
		if ((TextUtils.isEmpty(passType)) || (TextUtils.isEmpty(organizationId)) || (TextUtils.isEmpty(readerMatchValue))) {
			return null;
		}
		return PassOperateManager.getInstance(context).queryPassMainTableData(passType, organizationId, readerMatchValue);
	}

	/**
	 * Every joined row, ordered by pass_cardinfo.createPassTime.
	 */
	public List<MainSubTableInfo> getMainSubTableInfoData() {
		return PassOperateManager.getInstance(context).queryMainSubTableData(null, null, null, "pass_cardinfo.createPassTime");
	}

	public void addPassInfo(PassDBInfo passDBinfo) {
		passTableOperator.insert(passDBinfo);
	}

	public void addPassInfoForSubTable(PassTableExpandDBInfo passTableExpandDBInfo) {
		passTableExpandOperator.insert(passTableExpandDBInfo);
	}

	/**
	 * Builds and upserts the sub-table row for the record's pass type. With no response or an
	 * empty type group, NFC and group are empty, the query flag is "0" and passesUpdateSince is
	 * left unset.
	 */
	public static void addPassInfoSubTable(Context context, PassDBInfo passDBinfo, PassTypeIdInfoResponse passTypeIdInfoResponse) {
		PassTableExpandDBInfo passTableExpandDBInfo = new PassTableExpandDBInfo();

		if (passDBinfo == null) {
			LogC.i("PassOperateManager", "addPassInfoSubTable passDataInfo is null", false);
			return;
		}

		passTableExpandDBInfo.setPassTypeIdentifier(passDBinfo.getPassTypeIdentifier());

		if ((passTypeIdInfoResponse == null) || (TextUtils.isEmpty(passTypeIdInfoResponse.getPassTypeGroup()))) {
			passTableExpandDBInfo.setEnableNFC("");
			passTableExpandDBInfo.setPassTypeGroup("");
			passTableExpandDBInfo.setTypeGroupQueryFlag("0");
		} else {
			passTableExpandDBInfo.setEnableNFC(passTypeIdInfoResponse.getEnableNFC());
			passTableExpandDBInfo.setPassTypeGroup(passTypeIdInfoResponse.getPassTypeGroup());

			// Inside this branch the group is non-empty, so the flag depends on returnCode alone;
			// for example returnCode 5 with group "x" gives "0", and returnCode 0 gives "1".
			passTableExpandDBInfo.setTypeGroupQueryFlag(String.valueOf((passTypeIdInfoResponse.returnCode == 0) && (!TextUtils.isEmpty(passTypeIdInfoResponse.getPassTypeGroup())) ? 1 : 0));

			passTableExpandDBInfo.setPassesUpdateSince(passDBinfo.getPassesUpdateSince());
		}

		// There is one sub-table row per pass type: insert when none exists, otherwise update,
		// keyed by pass type.
		List<PassTableExpandDBInfo> passTableExpandDbInfoList = PassOperateManager.getInstance(context).queryPassSubTableData(passDBinfo.getPassTypeIdentifier());

		if ((passTableExpandDbInfoList == null) || (passTableExpandDbInfoList.size() == 0)) {
			PassOperateManager.getInstance(context).addPassInfoForSubTable(passTableExpandDBInfo);
		} else {
			PassOperateManager.getInstance(context).updateSubPassInfo(passTableExpandDBInfo);
		}
	}

	/**
	 * With an existing sub-table row, passesUpdateSince only moves forward. Example: stored "150"
	 * and incoming "200" writes "200"; incoming "100" writes nothing; an empty stored value takes
	 * the incoming one. A value that isn't numeric is logged and nothing is written.
	 */
	public void editPassInfoSubTable(PassDBInfo passDBinfo) {
		if (passDBinfo == null) {
			LogC.i("PassOperateManager", "editPassInfoSubTable passDataInfo is null", false);
			return;
		}

		List<PassTableExpandDBInfo> passTableExpandDbInfoList = PassOperateManager.getInstance(context).queryPassSubTableData(passDBinfo.getPassTypeIdentifier());

		if ((passTableExpandDbInfoList != null) && (passTableExpandDbInfoList.size() > 0)) {
			PassTableExpandDBInfo passTableExpandDBInfo = (PassTableExpandDBInfo) passTableExpandDbInfoList.get(0);
			if (!TextUtils.isEmpty(passDBinfo.getPassesUpdateSince())) {
				try {
					long firstParm = Long.parseLong(passDBinfo.getPassesUpdateSince());
					if (!TextUtils.isEmpty(passTableExpandDBInfo.getPassesUpdateSince())) {
						long secondParm = Long.parseLong(passTableExpandDBInfo.getPassesUpdateSince());
						if (firstParm > secondParm) {
							passTableExpandDBInfo.setPassesUpdateSince(passDBinfo.getPassesUpdateSince());
							updateSubPassInfo(passTableExpandDBInfo);
						}
					} else {
						passTableExpandDBInfo.setPassesUpdateSince(passDBinfo.getPassesUpdateSince());
						updateSubPassInfo(passTableExpandDBInfo);
					}
				} catch (NumberFormatException e) {
					LogC.i("PassOperateManager", "NumberFormatException editPassInfoSubTable", false);
				}
			}
		} else {
			// Without a sub-table row, the pass type info is fetched and turned into a response
			// whose enableNFC is true only for "1". addPassInfoSubTable then inserts the row; if
			// the fetch returns null, nothing is stored.
			PassTypeIdInfoResponse passTypeIdInfoResponse = null;
			PassTableExpandDBInfo passTableExpandDBinfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passDBinfo.getPassTypeIdentifier());
			if (null != passTableExpandDBinfo) {
				passTypeIdInfoResponse = new PassTypeIdInfoResponse();
				passTypeIdInfoResponse.setPassTypeGroup(passTableExpandDBinfo.getPassTypeGroup());
				passTypeIdInfoResponse.setPassTypeId(passTypeIdInfoResponse.getPassTypeId());
				passTypeIdInfoResponse.enableNFC = "1".equals(passTableExpandDBinfo.getEnableNFC());
				PassOperateManager.getInstance(context);
				addPassInfoSubTable(context, passDBinfo, passTypeIdInfoResponse);
			}
		}
	}

	/**
	 * Only inserts: an existing sub-table row for the type is left unchanged. New rows get NFC "0"
	 * and query flag "1".
	 */
	public void addInvoiceInfoSubTable(String passType, String passTypeGroup) {
		PassTableExpandDBInfo passTableExpandDBInfo = new PassTableExpandDBInfo();

		if ((TextUtils.isEmpty(passType)) || (TextUtils.isEmpty(passTypeGroup))) {
			LogC.i("PassOperateManager", "addInvoiceInfoSubTable passDataInfo is null", false);
			return;
		}

		passTableExpandDBInfo.setPassTypeIdentifier(passType);
		passTableExpandDBInfo.setEnableNFC(String.valueOf(0));
		passTableExpandDBInfo.setPassTypeGroup(passTypeGroup);
		passTableExpandDBInfo.setTypeGroupQueryFlag(String.valueOf(1));

		List<PassTableExpandDBInfo> passTableExpandDbInfoList = PassOperateManager.getInstance(context).queryPassSubTableData(passType);

		if ((passTableExpandDbInfoList == null) || (passTableExpandDbInfoList.size() == 0)) {
			PassOperateManager.getInstance(context).addPassInfoForSubTable(passTableExpandDBInfo);
		}
	}

	/**
	 * Overwrites the main-table row matching the record's own pass type and organization pass id;
	 * null is ignored.
	 */
	public void updatePassInfo(PassDBInfo passDBinfo) {
		if (passDBinfo != null) {
			passTableOperator.update(passDBinfo, new String[]{"passTypeIdentifier", "organizationPassId"},
					new String[]{passDBinfo.getPassTypeIdentifier(), passDBinfo.getOrganizationPassId()});

			LogC.i("PassOperateManager", "updatePassInfo update passinfo data.", false);
		}
	}

	/**
	 * Keyed by pass type alone, which matches the one-row-per-type layout of the sub-table.
	 */
	public void updateSubPassInfo(PassTableExpandDBInfo passDBinfo) {
		if (passDBinfo != null) {
			passTableExpandOperator.update(passDBinfo, new String[]{"passTypeIdentifier"},
					new String[]{passDBinfo.getPassTypeIdentifier()});

			LogC.i("PassOperateManager", "updateSubPassInfo update passinfo data.", false);
		}
	}

	/**
	 * Exact match on pass type and organization pass id, the same pair updatePassInfo and delete
	 * use as the row key.
	 */
	public List<PassDBInfo> queryPassMainTableData(String passType, String organizationId) {
		List<PassDBInfo> list = passTableOperator.getAllItems(new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passType, organizationId}, null, false);

		LogC.i("PassOperateManager", "queryPassMainTableData query passinfo data from main table", false);
		return list;
	}

	/**
	 * Matches pass type and serial number, so it can find a pass without its organization pass id.
	 */
	public List<PassDBInfo> queryPassMainTableDataBySerialNumber(String type, String serialNum) {
		List<PassDBInfo> list = passTableOperator.getAllItems(new String[]{"passTypeIdentifier", "serialNumber"}, new String[]{type, serialNum}, null, false);

		LogC.i("PassOperateManager", "queryPassMainTableData query passinfo data from main table", false);
		return list;
	}

	/**
	 * No conditions, so every main-table row is returned.
	 */
	public List<PassDBInfo> queryAllPassMainTableData() {
		List<PassDBInfo> list = passTableOperator.getAllItems(null, null, null, false);

		LogC.i("PassOperateManager", "queryPassMainTableData query passinfo data from main table", false);
		return list;
	}

	public List<PassDBInfo> queryPassMainTableDataByPassType(String passType) {
		List<PassDBInfo> list = passTableOperator.getAllItems(new String[]{"passTypeIdentifier"}, new String[]{passType}, null, false);

		LogC.i("PassOperateManager", "queryPassMainTableData query passinfo data from main table", false);
		return list;
	}

	/**
	 * The single-condition query is built by the operator from the given key and value.
	 */
	public List<PassDBInfo> queryPassMainTableSimple(String conditionKey, String conditionValue) {
		List<PassDBInfo> list = passTableOperator.queryMainTableSimple(conditionKey, conditionValue);

		LogC.i("PassOperateManager", "queryPassMainTableSimple query passinfo ", false);
		return list;
	}

	public List<PassDBInfo> queryPassMainTableFullCondition(String[] conditionKeys, String[] conditionValues, String orderBy, boolean ascending) {
		List<PassDBInfo> list = passTableOperator.queryMainTableFullCondition(conditionKeys, conditionValues, orderBy, ascending);

		LogC.i("PassOperateManager", "queryPassMainTableFullCondition query passinfo data with multi condition from main table", false);
		return list;
	}

	/**
	 * Normally yields at most one row, because addPassInfoSubTable and addInvoiceInfoSubTable
	 * insert only when none exists.
	 */
	public List<PassTableExpandDBInfo> queryPassSubTableData(String passType) {
		List<PassTableExpandDBInfo> list = passTableExpandOperator.getAllItems(new String[]{"passTypeIdentifier"}, new String[]{passType}, null, false);

		LogC.i("PassOperateManager", "queryPassSubTableData query passinfo data from sub table", false);
		return list;
	}

	public List<PassTableExpandDBInfo> queryPassSubTableSimple(String conditionKey, String conditonValue) {
		List<PassTableExpandDBInfo> list = passTableExpandOperator.queryTableExpandSimple(conditionKey, conditonValue);

		LogC.i("PassOperateManager", "queryPassSubTableSimple query passinfo data with condition", false);
		return list;
	}

	/**
	 * The size is logged only for a non-null list, so a null result is returned without a log.
	 */
	public List<PassTableExpandDBInfo> queryPassSubTableFullCondition(String[] conditionKeys, String[] conditionValues, String orderBy, boolean ascending) {
		List<PassTableExpandDBInfo> list = passTableExpandOperator.queryTableExpandFullCondition(conditionKeys, conditionValues, orderBy, ascending);

		if (list != null) {
			LogC.i("PassOperateManager", "queryPassSubTableFullCondition query passinfo data with multi condition from sub table,size is " + list.size(), false);
		}

		return list;
	}

	public List<MainSubTableInfo> queryMainSubTableData() {
		return passMainSubTableOperator.queryMainSubTableData();
	}

	/**
	 * Delegates with groupBy set to null.
	 */
	public List<MainSubTableInfo> queryMainSubTableData(String[] selectedColumns, String[] conditionColumns, String[] conditionValues, String orderBy) {
		return queryMainSubTableData(selectedColumns, conditionColumns, conditionValues, orderBy, null);
	}

	public List<MainSubTableInfo> queryMainSubTableData(String[] selectedColumns, String[] conditionColumns, String[] conditionValues, String orderBy, String groupBy) {
		return passMainSubTableOperator.queryMainSubTableDataWithCondition(selectedColumns, conditionColumns, conditionValues, orderBy, groupBy);
	}

	/**
	 * Removes only the main-table row; the per-type sub-table row stays for other passes of the
	 * same type.
	 */
	public void delete(String passType, String organizationId) {
		passTableOperator.delete(new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passType, organizationId}, null, false);

		LogC.i("PassOperateManager", "delete query passinfo data from sub table", false);
	}

	/**
	 * Finds every joined row in the given type group and, for each pass whose thirdRegisterFlag is
	 * "0", submits registerMonitor to the thread pool. The push token is read on the calling
	 * thread before each task is queued, so the tasks run later, in no fixed order.
	 */
	public void getUnRegisterMonitor(String passTypeGroup) {
		LogC.i("PassOperateManager", "getUnRegisterMonitor enter", false);
		final List<MainSubTableInfo> mianSubTableList = PassOperateManager.getInstance(this.context).queryMainSubTableData(null, new String[]{"passTypeGroup"}, new String[]{passTypeGroup}, null);

		if ((mianSubTableList != null) && (mianSubTableList.size() > 0)) {
			for (MainSubTableInfo mainSubTableInfo : mianSubTableList) {
				final PassDBInfo passDBInfo = mainSubTableInfo.getmPassDBInfo();
				if ((passDBInfo != null) && ("0".equals(passDBInfo.getThirdRegisterFlag()))) {
					final String pushToken = AddPassManager.getInstance().getPushToken();
					ThreadPoolManager.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							LogC.i("PassOperateManager", "getUnRegisterMonitor passType=" + passDBInfo.getPassTypeIdentifier(), false);

							new PassDataManager(PassOperateManager.this.context).registerMonitor(passDBInfo, pushToken);
						}
					});
				}
			}
		}
	}

	/**
	 * The context fixed by the first getInstance call.
	 */
	public Context getmContext() {
		return this.context;
	}

	/**
	 * Matches the source pass type id and source pass id columns.
	 */
	public List<PassDBInfo> queryPassDataByClassId(String srcPassTypeId, String srcPassId) {
		List<PassDBInfo> list = passTableOperator.getAllItems(new String[]{"srcPassTypeIdentifier", "srcPassIdentifier"}, new String[]{srcPassTypeId, srcPassId}, null, false);

		LogC.i("PassOperateManager", "queryPassMainTableData query passinfo data from main table", false);
		return list;
	}

	/**
	 * Does nothing for a null pass or missing fields. setPassDBInfoStatuForSDKTime runs before the
	 * expiry check, and the row is written only when the state actually changes.
	 */
	public void updatePassState(PassDataInfo passDataInfo, PassDBInfo passDBInfo) {
		if (passDataInfo != null) {
			PassDataField passDataField = passDataInfo.getFields();
			if (passDataField == null) {
				return;
			}

			PassStatusInfo passStatusInfo = passDataField.getStatus();

			PassUtil.setPassDBInfoStatuForSDKTime(passDataField, passDBInfo, this.context);

			if (passStatusInfo != null) {
				// Example: an expired pass in state 1 becomes 3, is written and reported once;
				// later calls with state 3 change nothing. A pass in state 3 that is no longer
				// expired returns to 1.
				if (PassUtil.isPassExpired(passStatusInfo.getExpireTime())) {
					if (3 != passDBInfo.getPassState()) {
						passDBInfo.setPassState(3);
						updatePassInfo(passDBInfo);
						LogC.i("PassOperateManager", "pass is expired, update db", false);
						PassUtil.passHiAnalyticsSuccess("Wallet_071073", "Set pass expired",
								"passTypeID: " + passDataInfo.getPassTypeIdentifier() + ", organizationPassID: " + passDataInfo.getOrganizationPassId() + ", expiredTime: " + passStatusInfo.getExpireTime());
					}
				} else if (3 == passDBInfo.getPassState()) {
					passDBInfo.setPassState(1);
					updatePassInfo(passDBInfo);
					LogC.i("PassOperateManager", "pass is restored from expired status, update db", false);
				}
			}
		}
	}
}
