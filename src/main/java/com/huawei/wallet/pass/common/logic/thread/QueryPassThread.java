/*
 * Synchronizes the local pass table for one pass type with the server using a revision cursor. run
 * asks the server for changes since the local revision, and handQueryPassResponse routes the reply
 * to handlePassInfoList. At the default revision the table for that type is replaced in full;
 * otherwise each returned item is inserted or updated by transaction id. It then stores the newest
 * revision seen, plus the app version, in preferences. Revisions are kept in preferences under a
 * per-type key (spKey) and compared as strings. A stored value counts only while the stored app
 * version equals the current one; after a version change the next query is a full refresh.
 */
package com.huawei.wallet.pass.common.logic.thread;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.request.QueryPassRequest;
import com.huawei.wallet.pass.common.server.response.QueryPassResponse;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.common.util.PassOperateUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;

import java.util.Iterator;
import java.util.List;

/**
 * A Runnable rather than a Thread, so the caller chooses where it runs; all work, including
 * callbacks, happens synchronously in run.
 */
public class QueryPassThread implements Runnable {

	public static final String TAG = "QueryPassThread";
	public PassCallBack callback;
	public Context context;
	public PassInfo passInfo;
	/**
	 * Preference key for this pass type, fixed at construction; an unlisted type yields an empty
	 * key.
	 */
	public String spKey;
	public PassTableOperator tableOperator;

	public QueryPassThread(PassInfo passInfo1, PassCallBack callback1,
			Context context1, PassTableOperator tableOperator1) {
		passInfo = passInfo1;
		callback = callback1;
		context = context1;
		tableOperator = tableOperator1;
		spKey = getSpKey(passInfo.getPassType());
	}

	public static void reportAction(String errorReason) {
		BaseHianalyticsUtil
				.reportLogImmediately(
						"key_report_membership_detail_action_info",
						(new StringBuilder("QueryPassThread : ")).append(
								errorReason).toString());
	}

	/**
	 * Returns the earlier (by string order) of the stored preference revision and the largest
	 * revision in the database for this type. It returns the default revision when the stored app
	 * version differs from the current one, including when none was stored. Example: if the db
	 * revision sorts after the stored one, compareResult is positive and the stored value is kept;
	 * if they are equal, the db value is returned.
	 */
	public final String getLocalRevision(String key) {
		LogC.infoWithFlag(TAG,
				(new StringBuilder("getRevisionFromSp key : ")).append(key)
						.toString(), false);
		PassPreferences passPreferences = PassPreferences.getInstance(context);
		String spRevision = passPreferences.getString(key,
				"1970-01-01 00:00:00");
		LogC.infoWithFlag(
				TAG,
				(new StringBuilder("getRevisionFromSp spRevision : "))
						.append(spRevision).toString(), false);
		String dbRevision = PassOperateUtil.getMaxRevisionFromDb(passInfo
				.getPassType());
		LogC.infoWithFlag(TAG,
				(new StringBuilder("getRevisionFromSp dbRevision : ")).append(
						dbRevision).toString(), false);
		String appVersion = PackageUtil.getVersionName(context);
		LogC.infoWithFlag(TAG,
				(new StringBuilder("getRevisionFromSp appVersion : ")).append(
						appVersion).toString(), false);
		String spVersion = PassPreferences.getInstance(context).getString(
				"pass_version", "");
		String result = "1970-01-01 00:00:00";
		// A mismatched version makes every saved revision untrusted, which forces a full resync.
		if (spVersion.equals(appVersion)) {
			int compareResult = dbRevision.compareTo(spRevision);
			LogC.infoWithFlag(TAG,
					(new StringBuilder("getRevisionFromSp compareResult : "))
							.append(compareResult).toString(), false);
			if (compareResult > 0)
				result = spRevision;
			else
				result = dbRevision;
		}
		LogC.infoWithFlag(TAG,
				(new StringBuilder(
						"getRevisionFromSp result returnRevision : ")).append(
						result).toString(), false);
		return result;
	}

	/**
	 * Maps each of the four listed pass-type codes to its own preference key; the checks are
	 * independent ifs, and any other type returns the empty string.
	 */
	public final String getSpKey(String passType) {
		String key = "";
		if ("1100".equals(passType))
			key = "membership_revision_key";
		if ("1202".equals(passType))
			key = "receipt_mine_revision_key";
		if ("1201".equals(passType))
			key = "receipt_title_revision_key";
		if ("1300".equals(passType))
			key = "coupon_revision_key";
		return key;
	}

	public final void handlePassInfoList(List<PassInfo> list) {
		// Reads the revision again rather than reusing the one sent in run; the cursor decides
		// between full replace and incremental merge.
		String revisionFromSp = getLocalRevision(spKey);
		LogC.infoWithFlag(TAG,
				(new StringBuilder("handlePassInfoList revisionFromSp : "))
						.append(revisionFromSp).toString(), false);
		if (list == null || list.size() < 1) {
			LogC.infoWithFlag(TAG,
					"handlePassInfoList list from server no update", false);
			// An empty reply during a full sync reports success with a null list; on an
			// incremental sync nothing changed, so it returns with no callback at all.
			if ("1970-01-01 00:00:00".equals(revisionFromSp))
				callback.onSuccess(null);
			return;
		}
		LogC.infoWithFlag(TAG,
				(new StringBuilder("handlePassInfoList list from server, size : "))
						.append(list.size()).toString(), false);
		if ("1970-01-01 00:00:00".equals(revisionFromSp)) {
			LogC.infoWithFlag(TAG,
					"handlePassInfoList list from server update all info",
					false);
			// Full sync: every row of this type is deleted before the server list is inserted, so
			// rows the server no longer returns are gone.
			tableOperator.delete("passType", passInfo.getPassType());
			tableOperator.insert(list);
		} else {
			LogC.infoWithFlag(TAG,
					"handlePassInfoList list from server update increment info",
					false);
			for (Iterator<PassInfo> iterator = list.iterator(); iterator
					.hasNext();) {
				PassInfo passInfo2 = (PassInfo) iterator.next();
				// Incremental items get the current account's user id before being written.
				passInfo2.setUserId(AccountManager.getInstance()
						.getAccountInfo2().getUserId());
				PassTableOperator passTableOperator = tableOperator;
				String columns[] = { "transactionId" };
				String values[] = { passInfo2.getTransactionId() };
				List<PassInfo> dbList = passTableOperator.getAllItems(columns,
						values, "revision", false);
				// Upsert keyed by transaction id: no existing row means insert, otherwise update
				// in place.
				if (dbList == null || dbList.size() <= 0) {
					tableOperator.insert(passInfo2);
				} else {
					PassTableOperator passTableOperator2 = tableOperator;
					String columns2[] = { "transactionId" };
					String values2[] = { passInfo2.getTransactionId() };
					passTableOperator2.update(passInfo2, columns2, values2);
					int status = passInfo2.getStatus();
					// A non-active item of this one type also has its recently-used record
					// removed, keyed by source-system pass id.
					if (status != 1
							&& "pass.type.membership.airplane".equals(passInfo2
									.getPassType()))
						PassOperateManager.getInstance(context)
								.deletePassRecentlyUser(
										"pass.type.membership.airplane",
										passInfo2.getSrcSystemPassId());
				}
			}

		}
		String columns[] = { "passType", "status" };
		String values[] = { passInfo.getPassType(),
				Integer.toString(1) };
		// The callback gets active rows only, but the revision cursor is computed over all rows of
		// the type, so inactive updates still advance it.
		List<PassInfo> dbList = tableOperator.getAllItems(columns, values,
				"revision", false);
		String maxRevision = selectMaxRevision(tableOperator.getAllItems(
				new String[] { "passType" },
				new String[] { passInfo.getPassType() }, "revision", false));
		LogC.infoWithFlag(TAG,
				(new StringBuilder("handlePassInfoList maxRevision : "))
						.append(maxRevision).toString(), false);
		setRevisionToSp(spKey, maxRevision);
		callback.onSuccess(dbList);
		return;
	}

	public final void handQueryPassResponse(
			QueryPassResponse queryPassResponse) {
		LogC.infoWithFlag(TAG, "handQueryPassResponse begin", false);
		if (queryPassResponse == null)
			return;
		int returnCode = queryPassResponse.getReturnCode();
		LogC.infoWithFlag(TAG, (new StringBuilder(
				"handQueryPassResponse returnCode : ")).append(returnCode)
				.toString(), false);
		// Success goes to handlePassInfoList even with a null list; the null case is also reported
		// to analytics.
		if (returnCode == 0) {
			LogC.infoWithFlag(TAG, "handQueryPassResponse success", false);
			List<PassInfo> passInfoList = queryPassResponse.getPassInfos();
			if (passInfoList != null) {
				LogC.infoWithFlag(
						TAG,
						(new StringBuilder(
								"handQueryPassResponse success passInfoList size is : "))
								.append(passInfoList.size()).toString(), false);
			} else {
				String s = "handQueryPassResponse success passInfoList is null";
				LogC.infoWithFlag(TAG, s, false);
				reportAction(s);
			}
			handlePassInfoList(passInfoList);
		} else {
			String errorReason = (new StringBuilder("handleAddPassResponse fail ,returnCode is  "))
					.append(returnCode)
					.append(", add returnDes is ")
					.append(queryPassResponse.getReturnDesc()).toString();
			LogC.errorWithFlagRaw(TAG, errorReason, false);
			reportAction(errorReason);
			String columns[] = { "passType", "status" };
			String values[] = { passInfo.getPassType(),
					Integer.toString(1) };
			List<PassInfo> dbList = tableOperator.getAllItems(columns, values,
					"revision", false);
			// On a server error the caller is told only when no active local rows exist; otherwise
			// neither callback method runs, and the caller is left with what it already shows.
			if (dbList == null || dbList.size() < 1) {
				String errorMsg = "handQueryPassResponse null == dbList || dbList.size() < 1";
				LogC.errorWithFlagRaw(TAG, errorMsg, false);
				reportAction(errorMsg);
				callback.onError(returnCode);
			}
		}
	}

	/**
	 * Starts from the local revision and raises it to the largest item revision by string
	 * comparison, which orders fixed-width timestamps like the default chronologically. For type
	 * "1201" the default is always returned, so every later query of that type is a full refresh.
	 */
	public final String selectMaxRevision(List<PassInfo> list) {
		String getSpPassKey = getSpKey(passInfo.getPassType());
		LogC.infoWithFlag(TAG,
				(new StringBuilder("selectMaxRevision getSpPassKey : "))
						.append(getSpPassKey).toString(), false);
		String maxRevision = getLocalRevision(getSpPassKey);
		if ("1201".equals(passInfo.getPassType())) {
			maxRevision = "1970-01-01 00:00:00";
		} else if (list != null && list.size() > 0) {
			for (Iterator<PassInfo> iterator = list.iterator(); iterator
					.hasNext();) {
				PassInfo item = (PassInfo) iterator.next();
				if (item.getRevision().compareTo(maxRevision) > 0)
					maxRevision = item.getRevision();
			}

		}
		return maxRevision;
	}

	/**
	 * Saves the revision and the current app version together; both are needed for
	 * getLocalRevision to accept the revision later.
	 */
	public final void setRevisionToSp(String spPassKey, String maxRevision) {
		LogC.infoWithFlag(TAG, (new StringBuilder("setRevisionToSp, key is ")).append(spPassKey).append(", revision is ").append(maxRevision).toString(), false);
		PassPreferences.getInstance(context).putString(spPassKey, maxRevision);
		PassPreferences.getInstance(context).putString("pass_version",
				PackageUtil.getVersionName(context));
	}

	@Override
	public void run() {
		QueryPassRequest queryPassRequest = new QueryPassRequest();
		String revisionFromSp = getLocalRevision(spKey);
		LogC.infoWithFlag(TAG,
				(new StringBuilder("run get revisionFromSp : "))
						.append(revisionFromSp).toString(), false);
		// The revision cursor is sent in the request's card-number field; the page is fixed at 0
		// with a page size of 50.
		queryPassRequest.setCardNo(revisionFromSp);
		queryPassRequest.setPageNum(0);
		queryPassRequest.setPageSize(50);
		queryPassRequest.setPassType(passInfo.getPassType());
		// Source system goes as card name and source-system pass id as card code.
		queryPassRequest.setCardName(passInfo.getSrcSystem());
		queryPassRequest.setCardCode(passInfo.getSrcSystemPassId());
		handQueryPassResponse((new PassServer(context, "VirtualCard"))
				.queryPass(queryPassRequest));
	}
}
