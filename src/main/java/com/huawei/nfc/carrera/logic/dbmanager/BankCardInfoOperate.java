/*
 * Stores, reads and deletes bank card rows through a ContentResolver, always against the
 * DataModel.DBBankCardInfo.contentUri table. Writes turn a DBBankCardInfo into ContentValues with
 * toContentValues. They then ask isInfoExist whether a row with the key is already there, and call
 * updateInfo if it is or insertInfo if not. The key is usually the dpan_digest column, which holds
 * the card's referenceId. Reads query the same URI, map each cursor row back to a DBBankCardInfo
 * in buildCardInfoList, and close the cursor in a finally block. Flags go into the table either as
 * the strings "1"/"0" or as the integers 1/0, depending on the column.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The contentResolver field and the isInfoExist, insertInfo, updateInfo and deleteInfo helpers
 * used below come from BaseOperator, so each call passes that table's URI, a column name and a
 * value.
 */
public class BankCardInfoOperate extends BaseOperator
{
	public static final String TAG = "BankCardInfoOperate";

	/**
	 * Written to the is_new_applet and is_default_card text columns; on read only an exact "1"
	 * counts as true, so null or any other text reads as false.
	 */
	public static final String VALUE_TRUE = "1";

	public static final String VALUE_FALSE = "0";

	public BankCardInfoOperate(ContentResolver cr)
	{
		super(cr);
	}

	/**
	 * 删除所有cardInfo
	 */
	public void deleteCardInfos()
	{
		// queryAllCardInfos never returns null, because it starts from an empty list and
		// buildCardInfoList returns a new list, so isEmpty is safe here even after a failed query.
		List<DBBankCardInfo> dbOrderInfos = queryAllCardInfos();
		if (dbOrderInfos.isEmpty())
		{
			LogC.debug(TAG, "deleteCardOrderInfos, info is empty.");
			return;
		}
		Iterator<DBBankCardInfo> localIterator = dbOrderInfos.iterator();
		while (localIterator.hasNext())
		{
			DBBankCardInfo dbCardInfo = (DBBankCardInfo) localIterator.next();
			// Rows whose dpan_digest came back empty are skipped, since a delete keyed on an empty
			// digest would not single out that card; every other row is deleted by its own call,
			// one at a time and not as one transaction.
			if (StringUtil.isEmpty(dbCardInfo.getReferenceId(), true))
			{
				LogC.error(TAG, "deleteCardOrderInfos, ignore this card info.");
			}
			else
			{
				deleteInfo(DataModel.DBBankCardInfo.contentUri, "dpan_digest", dbCardInfo.getReferenceId());
			}
		}
	}

	/**
	 * 根据卡片唯一标识删除信息
	 */
	public void deleteByDpanDigest(String digest)
	{
		Uri dbBankCardInfo = DataModel.DBBankCardInfo.contentUri;
		// The existence check and the delete are two separate provider calls, so a digest with no
		// matching row causes no delete call at all.
		boolean isQuery = isInfoExist(dbBankCardInfo, "dpan_digest", digest);
		if (isQuery)
		{
			deleteInfo(dbBankCardInfo, "dpan_digest", digest);
		}

	}

	/**
	 * 根据卡片标识删除信息
	 */
	public void deleteByAid(String aid)
	{
		Uri dbBankCardInfo = DataModel.DBBankCardInfo.contentUri;
		boolean isQuery = isInfoExist(dbBankCardInfo, "aid", aid);
		if (isQuery)
		{
			deleteInfo(dbBankCardInfo, "aid", aid);
		}

	}

	/**
	 * Android's Cursor.getColumnIndex returns -1 when the column is not in the result set.
	 */
	public final int getColumnIndex(Cursor cursor, String columnName)
	{
		return cursor.getColumnIndex(columnName);
	}

	/**
	 * 批量插入或更新数据
	 */
	public void insertOrUpdateCardInfos(List<DBBankCardInfo> dbCardInfos)
	{
		// A null or empty list does nothing; otherwise each card is upserted on its own, so cards
		// before a failing one stay written.
		if (dbCardInfos == null || dbCardInfos.isEmpty())
		{
			LogC.debug(TAG, "insertOrUpdateDBBankCardInfos, info is empty.");
			return;
		}
		for (DBBankCardInfo dbCardInfo : dbCardInfos)
		{
			if (StringUtil.isEmpty(dbCardInfo.getReferenceId(), true))
			{
				LogC.error(TAG, "insertOrUpdateDBBankCardInfos, ignore this card info.");
			}
			else
			{
				Uri dbBankCardInfo = DataModel.DBBankCardInfo.contentUri;
				// Example: a card whose referenceId is "abc" updates the row with dpan_digest
				// "abc" if one exists, or else inserts a new row whose dpan_digest is "abc".
				boolean isQuery = isInfoExist(dbBankCardInfo, "dpan_digest", nullToEmpty(dbCardInfo.getReferenceId()));
				if (isQuery)
				{
					updateInfo(dbBankCardInfo, "dpan_digest", dbCardInfo.getReferenceId(), toContentValues(dbCardInfo));
				}
				else
				{
					insertInfo(dbBankCardInfo, toContentValues(dbCardInfo));
				}
			}
		}
	}

	/**
	 * 插入/更新单条数据
	 */
	public void insertOrUpdateCardInfo(DBBankCardInfo dbCardInfo)
	{
		if (dbCardInfo == null)
		{
			LogC.debug(TAG, "insertOrUpdateDBBankCardInfo, info is empty.");
			return;
		}
		// Unlike the batch method, an empty referenceId here ends the whole call.
		if (StringUtil.isEmpty(dbCardInfo.getReferenceId(), true))
		{
			LogC.error(TAG, "insertOrUpdateDBBankCardInfo, ignore this card info.");
			return;
		}
		Uri dbBankCardInfo = DataModel.DBBankCardInfo.contentUri;
		boolean isQuery = isInfoExist(dbBankCardInfo, "dpan_digest", nullToEmpty(dbCardInfo.getReferenceId()));
		if (isQuery)
		{
			updateInfo(dbBankCardInfo, "dpan_digest", dbCardInfo.getReferenceId(), toContentValues(dbCardInfo));
		}
		else
		{
			insertInfo(dbBankCardInfo, toContentValues(dbCardInfo));
		}
	}

	/**
	 * 根据aid插入或更新dbCardInfo
	 */
	public void insertOrUpdateCardInfoByAid(DBBankCardInfo dbCardInfo)
	{
		if (dbCardInfo == null)
		{
			LogC.debug(TAG, "insertOrUpdateDBBankCardInfoByAid, info is empty.");
			return;
		}
		if (StringUtil.isEmpty(dbCardInfo.getReferenceId(), true))
		{
			LogC.error(TAG, "insertOrUpdateDBBankCardInfoByAid, ignore this card info.");
		}
		Uri dbBankCardInfo = DataModel.DBBankCardInfo.contentUri;
		// Matches on the aid column instead of dpan_digest; a null aid is checked as "", and the
		// same "" goes into the inserted row by way of toContentValues.
		boolean isQuery = isInfoExist(dbBankCardInfo, "aid", nullToEmpty(dbCardInfo.getAid()));
		if (isQuery)
		{
			updateInfo(dbBankCardInfo, "aid", dbCardInfo.getAid(), toContentValues(dbCardInfo));
		}
		else
		{
			insertInfo(dbBankCardInfo, toContentValues(dbCardInfo));
		}
	}

	/**
	 * Keeps nulls out of ContentValues and out of the lookup arguments passed to isInfoExist.
	 */
	public final String nullToEmpty(String str)
	{
		if (str == null)
		{
			return "";
		}
		else
		{
			return str;
		}
	}

	/**
	 * Never returns null: a null or empty cursor gives an empty list. The cursor is not closed
	 * here, so each caller closes it.
	 */
	public final List<DBBankCardInfo> buildCardInfoList(Cursor cursor)
	{
		List<DBBankCardInfo> dbCardInfos = new ArrayList<DBBankCardInfo>();
		if (cursor != null && cursor.getCount() > 0)
		{
			try
			{
				// A freshly queried cursor sits before the first row, so moveToNext visits every
				// row from the first; a cursor that was already moved would skip rows.
				while (cursor.moveToNext())
				{
					DBBankCardInfo dbCardInfo = new DBBankCardInfo();
					dbCardInfo.setAid(cursor.getString(getColumnIndex(cursor, "aid")));
					dbCardInfo.setCardGroup(cursor.getInt(getColumnIndex(cursor, "card_group_type")));
					dbCardInfo.updateCardStatus(cursor.getInt(getColumnIndex(cursor, "card_status")));
					dbCardInfo.setCardType(cursor.getInt(getColumnIndex(cursor, "card_type")));
					// The dpan_digest column becomes referenceId, which is the key the upsert and
					// delete methods match on.
					dbCardInfo.setReferenceId(cursor.getString(getColumnIndex(cursor, "dpan_digest")));
					dbCardInfo.setCardAlias(cursor.getString(getColumnIndex(cursor, "dpan_four")));
					dbCardInfo.setCardArt(cursor.getString(getColumnIndex(cursor, "fpan_digest")));
					dbCardInfo.setCardDesc(cursor.getString(getColumnIndex(cursor, "fpan_four")));
					dbCardInfo.setBankIssuerId(cursor.getString(getColumnIndex(cursor, "issuer_id")));
					dbCardInfo.setBankProductId(cursor.getString(getColumnIndex(cursor, "product_id")));
					dbCardInfo.setLastTimestamp(cursor.getLong(getColumnIndex(cursor, "status_update_time")));
					dbCardInfo.setCardNo2(cursor.getString(getColumnIndex(cursor, "provisionedTokenID")));
					dbCardInfo.setCardName(cursor.getString(getColumnIndex(cursor, "termsAndConditionsID")));
					dbCardInfo.setTsp(cursor.getInt(getColumnIndex(cursor, "tsp")));
					dbCardInfo.setLastTimestamp2(cursor.getLong(getColumnIndex(cursor, "metaDataModTime")));

					// is_new_applet is a text column; only "1" sets transferable to true.
					String newApplet = cursor.getString(getColumnIndex(cursor, "is_new_applet"));
					if (TextUtils.equals(VALUE_TRUE, newApplet))
					{
						dbCardInfo.setTransferable(true);
					}
					else
					{
						dbCardInfo.setTransferable(false);
					}

					String defaultCard = cursor.getString(getColumnIndex(cursor, "is_default_card"));
					if (TextUtils.equals(VALUE_TRUE, defaultCard))
					{
						dbCardInfo.setDefault(true);
					}
					else
					{
						dbCardInfo.setDefault(false);
					}

					dbCardInfo.setCardTag(cursor.getString(getColumnIndex(cursor, "appletVersion")));

					dbCardInfo.setCardNickname(cursor.getString(getColumnIndex(cursor, "cardCategory")));
					// isOpenQrCode, isInAppCard and isUpdateToken are stored as integers; only 1
					// maps to true, so 0 or any other number maps to false.
					dbCardInfo.setSwipeable((cursor.getInt(getColumnIndex(cursor, "isOpenQrCode")) == 1));

					dbCardInfo.setDefaultCard((cursor.getInt(getColumnIndex(cursor, "isInAppCard")) == 1));
					dbCardInfo.setPetalPayEnabled((cursor.getInt(getColumnIndex(cursor, "isUpdateToken")) == 1));
					dbCardInfo.setReferenceId2((cursor.getString(getColumnIndex(cursor, "hceSdkTokenId"))));
					dbCardInfo.setWalletCardId2((cursor.getString(getColumnIndex(cursor, "idvMethodList"))));
					dbCardInfo.setEncryptedCardData((cursor.getString(getColumnIndex(cursor, "zapperCardSafeCode"))));
					dbCardInfo.setBankProductId2((cursor.getString(getColumnIndex(cursor, "zapperCardAlias"))));
					dbCardInfos.add(dbCardInfo);
				}
			}
			catch (SQLException e)
			{
				// An SQLException part-way through keeps the rows built so far and returns them as
				// a partial list.
				LogC.errorWithFlagRaw("CardInfoDBManager", "  iteratorDBBankCardInfoCursor sql exception. iteratorDBBankCardInfoCursor SQLException",
						true);
			}

		}
		else
		{
			LogC.debug("CardInfoDBManager", "iteratorDBBankCardInfoCursor the cursor is empty");
		}
		return dbCardInfos;
	}

	/**
	 * 根据aid查询dbCardInfo信息
	 */
	public DBBankCardInfo queryCardInfoByAid(String aid)
	{
		// An empty aid returns null without querying.
		if (StringUtil.isEmpty(aid, true))
		{
			return null;
		}
		List<DBBankCardInfo> dbCardInfos = null;
		Cursor cursor = null;
		try
		{
			// The aid is bound as a selection argument to "aid = ?", so its text is not spliced
			// into the SQL.
			cursor = contentResolver.query(DataModel.DBBankCardInfo.contentUri, null, "aid = ?", new String[]{aid}, null);
			dbCardInfos = buildCardInfoList(cursor);

		}
		catch (SQLException e)
		{
			LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBBankCardInfoByAid sql exception. queryDBBankCardInfoByAid SQLException", true);
		}
		catch (SecurityException e)
		{
			LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBBankCardInfoByAid sql exception. queryDBBankCardInfoByAid SecurityException",
					true);
		}
		finally
		{
			// The cursor is closed here because buildCardInfoList leaves it open, and closing it
			// in finally also covers the exception paths.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		// When several rows share the aid, only the first in cursor order is returned; no rows, a
		// SQLException or a SecurityException all give null.
		if (dbCardInfos != null && dbCardInfos.size() > 0)
		{
			return dbCardInfos.get(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 根据dpan_digest查询DB信息
	 */
	public DBBankCardInfo queryCardInfoByDpanDigest(String dpan_digest)
	{
		if (StringUtil.isEmpty(dpan_digest, true))
		{
			return null;
		}
		List<DBBankCardInfo> dbCardInfos = null;
		Cursor cursor = null;
		try
		{
			// Same flow as queryCardInfoByAid, but matching on dpan_digest, the column that holds
			// referenceId.
			cursor = contentResolver.query(DataModel.DBBankCardInfo.contentUri, null, "dpan_digest = ?", new String[]{dpan_digest}, null);
			dbCardInfos = buildCardInfoList(cursor);

		}
		catch (SQLException e)
		{
			LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBBankCardInfoById sql exception. queryDBBankCardInfoById SQLException", true);
		}
		catch (SecurityException e)
		{
			LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBBankCardInfoById sql exception. queryDBBankCardInfoById SecurityException",
					true);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		if (dbCardInfos != null && dbCardInfos.size() > 0)
		{
			return dbCardInfos.get(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 查询所有cardInfo信息
	 */
	public List<DBBankCardInfo> queryAllCardInfos()
	{
		List<DBBankCardInfo> dbCardInfos = new ArrayList<DBBankCardInfo>();
		Cursor cursor = null;
		try
		{
			// Null projection, selection and sort order fetch every column of every row in the
			// provider's default order.
			cursor = contentResolver.query(DataModel.DBBankCardInfo.contentUri, null, null, null, null);
			dbCardInfos = buildCardInfoList(cursor);

		}
		catch (SQLException e)
		{
			LogC.errorWithFlagRaw("CardInfoDBManager", "  queryDBBankCardInfos sql exception. queryDBBankCardInfos SQLException", true);
		}
		catch (SecurityException e)
		{
			LogC.errorWithFlagRaw("CardInfoDBManager", "  queryDBBankCardInfos sql exception. queryDBBankCardInfos SecurityException", true);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		// On a SQLException or SecurityException this is still the empty list created at the
		// start.
		return dbCardInfos;
	}

	/**
	 * Builds the full row used by both insert and update. Most strings go through nullToEmpty, but
	 * hceSdkTokenId, zapperCardAlias and zapperCardSafeCode are put as given and may be null.
	 * is_default_card is not included, so updateDefaultCardFlag is the only method in this class
	 * that writes it.
	 */
	public final ContentValues toContentValues(DBBankCardInfo dbCardInfo)
	{
		ContentValues values = new ContentValues();
		values.put("aid", nullToEmpty(dbCardInfo.getAid()));
		values.put("card_group_type", Integer.valueOf(dbCardInfo.getCardGroupType()));
		values.put("card_status", Integer.valueOf(dbCardInfo.getCardStatus()));
		values.put("card_type", Integer.valueOf(dbCardInfo.getCardType()));
		values.put("dpan_digest", nullToEmpty(dbCardInfo.getReferenceId()));
		values.put("dpan_four", nullToEmpty(dbCardInfo.getDpanFour()));
		values.put("fpan_digest", nullToEmpty(dbCardInfo.getFpanDigest()));
		values.put("fpan_four", nullToEmpty(dbCardInfo.getFpanFour()));
		values.put("issuer_id", nullToEmpty(dbCardInfo.getIssuerId()));
		values.put("product_id", nullToEmpty(dbCardInfo.getProductId()));
		values.put("status_update_time", Long.valueOf(dbCardInfo.getStatusUpdateTime()));

		values.put("provisionedTokenID", nullToEmpty(dbCardInfo.getProvisionedTokenId()));
		values.put("termsAndConditionsID", nullToEmpty(dbCardInfo.getTermsAndConditionsId()));
		values.put("tsp", Integer.valueOf(dbCardInfo.getTsp()));
		values.put("metaDataModTime", Long.valueOf(dbCardInfo.getMetaDataModTime()));
		values.put("cardCategory", String.valueOf(dbCardInfo.getCardCategory()));
		// Booleans become 1 or 0 here, which buildCardInfoList reads back with an "== 1" test.
		values.put("isOpenQrCode", Integer.valueOf((dbCardInfo.isOpenQrCode() ? 1 : 0)));

		values.put("appletVersion", nullToEmpty(dbCardInfo.getAppletVersion()));
		values.put("hceSdkTokenId", dbCardInfo.getHceSdkTokenId());
		values.put("idvMethodList", nullToEmpty(dbCardInfo.getIdvMethodList()));
		values.put("zapperCardAlias", dbCardInfo.getZapperCardAlias());
		values.put("zapperCardSafeCode", dbCardInfo.getZapperCardSafeCode());
		values.put("isInAppCard", Integer.valueOf((dbCardInfo.isInAppCard() ? 1 : 0)));
		values.put("isUpdateToken", Integer.valueOf((dbCardInfo.isUpdateToken() ? 1 : 0)));
		// is_new_applet is written as the string "1" or "0", matching the TextUtils.equals test on
		// the read side.
		if (dbCardInfo.isNewApplet())
		{
			values.put("is_new_applet", VALUE_TRUE);
		}
		else
		{
			values.put("is_new_applet", VALUE_FALSE);
		}

		return values;
	}

	/**
	 * 只更新默认卡标识符数据
	 */
	public void updateDefaultCardFlag(String aid, boolean isDefaultCard)
	{
		// An empty or null aid returns without writing anything.
		if (TextUtils.isEmpty(aid))
		{
			LogC.debug(TAG, "updateDefaultCardFlag, info is empty.");
			return;
		}
		ContentValues values = new ContentValues();
		if (isDefaultCard)
		{
			values.put("is_default_card", VALUE_TRUE);
		}
		else
		{
			values.put("is_default_card", VALUE_FALSE);
		}

		Uri dbBankCardInfo = DataModel.DBBankCardInfo.contentUri;
		// Only is_default_card is changed, and it changes on every row whose aid matches; the
		// other columns keep their values.
		updateInfo(dbBankCardInfo, "aid", aid, values);
	}
}
