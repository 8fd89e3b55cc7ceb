/*
 * Keeps each card's bank transaction records in NFCPreferences under "record_" plus the card's
 * refId. The stored value is one encrypted string of '|'-separated records, and each record's
 * fields are joined by '&'. parseTransDetailToRecords turns UnionPay TransactionDetail arrays into
 * BankCardTransRecord objects, drops repeats by transId and reports a summary. saveTrans then puts
 * only records not already stored in front of the existing string. Reading goes through
 * loadDecryptedRecords, parseOriginalTransData (with an optional date-prefix filter),
 * parseTransRecord and parseAmountAndCurrency, after which deleteSameTradeRecords merges entries
 * that share an order number or timestamp; serializeRecord and parseTransRecord must keep the same
 * field order.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.utils.StringUtil;
import com.unionpay.tsmservice.data.MessageDetail;
import com.unionpay.tsmservice.data.TransactionDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSPTransUtil
{

	public static final int TRANS_COUNT_LIMIT = 3;

	public static final String SEPARATOR_COMMA = ",";

	public static final String LOG_TAG = "LocalSPTransUtil";

	public static final String AUTO_FETCH_AFTER_PUSH_KEY = "autoToFetchAfterReceivePush";

	/**
	 * 格式化时间时候用到的常量
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Preference key prefix, joined with a refId, under which updateLastLookUpTime stores the
	 * last-viewed trading time.
	 */
	public static final String LAST_LOOK_UP_TIME_PREFIX = "lastLookUpTradingTime_";

	/**
	 * Preference key prefix, joined with a refId, that updateLastLookUpTime reads as the value to
	 * copy.
	 */
	public static final String LATEST_TRADING_TIME_PREFIX = "latestTradingTime_";
	
	public static final String HANDSET_VALUE = "handset";

    public static final String IMMEDIATE_FROM_PUSH = "immediateFromPush";

    //匹配含有小数点的数字
    public static final String DECIMAL_AMOUNT_PATTERN = "[0-9]+(\\.[0-9]+)";

	/**
	 * Each card's record string is stored under this prefix plus refId; getLocalAllCardRefIds
	 * recovers refIds by stripping the prefix from preference keys.
	 */
	public static final String RECORD_KEY_PREFIX = "record_";

	/**
	 * Separates the fields of one stored record, while '|' separates whole records.
	 */
	public static final String FIELD_SEPARATOR = "&";

	/**
	 * Stands in for '&' inside merchant names and marketing messages so the field split in
	 * parseOriginalTransData stays aligned.
	 */
	public static final String AMPERSAND_PLACEHOLDER = "~~~~~~";

	/**
	 * Zero-length array used only as the monitor for the lazy creation in getInstance.
	 */
	public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so that the double-checked read in getInstance sees a fully built object.
     */
    public static volatile LocalSPTransUtil instance = null;


    /*
     * 基于交易号去重，当超过100个时，清空该list，重新maintain。
     */
    public List<String> checkedIdentifierList = new ArrayList<>();

    public static Context getContext()
    {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static LocalSPTransUtil getInstance()
    {
        if (instance == null)
        {
            synchronized (LOCK)
            {
                if (instance == null)
                {
                    instance = new LocalSPTransUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes every stored record for the card at once by removing its whole preference entry.
     */
    public void clearLocalTransRecords(Context context, String refId)
    {
        String key = RECORD_KEY_PREFIX + refId;
        NFCPreferences.getInstance(context).remove(key);
    }

    /**
     * Each record adds "&currencyCode = ..&pushChnl = ..&transType = ..&orderNo = ..|", and refId
     * follows the last '|'. Order numbers are masked before reporting.
     */
    public void reportTransInfo(List<BankCardTransRecord> transInfosList, String refId)
    {
        // Nothing is reported when Util.isListEmpty finds the list empty.
        if (!Util.isListEmpty(transInfosList))
        {
            StringBuilder sb = new StringBuilder();
            for (BankCardTransRecord records : transInfosList)
            {
                sb.append(FIELD_SEPARATOR);
                sb.append("currencyCode = " + records.getCurrencyCode());
                sb.append('&');
                sb.append("pushChnl = " + records.getPushChannel());
                sb.append('&');
                sb.append("transType = " + records.getTransType());
                sb.append('&');
                sb.append("orderNo = " + Util.maskString(records.getOrderNo(), 4));
                sb.append("|");
            }

            BankHianalyticsUtil.reportEvent("LocalSPTransUtil", sb.append(refId).toString());
        }
    }

    /**
     * Serializes the records not yet stored for refId, puts them in front of the decrypted
     * existing string, then encrypts and writes the whole string back. Example: stored "A|B" plus
     * new records C and D, where D is already stored, gives "C|A|B". isTransRecordAlreadySaved
     * re-reads and parses the stored string for each incoming record, so the cost grows with both
     * list sizes.
     */
    public void saveTrans(Context context, List<BankCardTransRecord> transInfosList, String refId)
    {
        LogC.info("LocalSPTransUtil", "saveTrans start", false);
        if (transInfosList == null || transInfosList.isEmpty())
        {
            LogC.info("LocalSPTransUtil", "saveTrans transInfosList is empty", false);
            return;
        }

        StringBuilder allDataRecords = new StringBuilder();
        for (int i = 0; i < transInfosList.size(); i++)
        {
            BankCardTransRecord record = transInfosList.get(i);
            // A null record also counts as saved here, so it is never serialized.
            if (!isTransRecordAlreadySaved(record, refId))
            {
                // The '|' goes only between kept records, so a skipped record leaves no empty segment.
                if (allDataRecords.length() > 0)
                {
                    allDataRecords.append('|');
                }
                allDataRecords.append(serializeRecord(record));
            }
        }

        // Every record was already stored or null, so the preference is left untouched.
        if (TextUtils.isEmpty(allDataRecords))
        {
            LogC.warn("LocalSPTransUtil", "saveTrans no need to save", false);
            return;
        }

        String key = RECORD_KEY_PREFIX + refId;
        String lastRecord = NFCPreferences.getInstance(context).getString(key, null);
        String decodeData = NFCAesManager.getInstance().decrypt(lastRecord);
        if (!TextUtils.isEmpty(decodeData))
        {
            // This first split only feeds the log count of old records.
            String[] records = decodeData.split("\\|");
            LogC.info("LocalSPTransUtil", "lastRecord length = " + records.length + " refId = "
                    + Util.maskString(refId, 6), false);
            // New records go first and older data after them, which keeps the string ordered
            // newest batch first.
            allDataRecords.append('|').append(decodeData);
            records = allDataRecords.toString().split("\\|");
            LogC.info("LocalSPTransUtil", "after append length = " + records.length + " refId = "
                    + Util.maskString(refId, 6), false);
        }
        else
        {
            LogC.info("LocalSPTransUtil", "lastRecord is empty refId = " + Util.maskString(refId, 6), false);
        }

        // The trimmed, encrypted string replaces the previous entry for this key.
        NFCPreferences.getInstance(context).putString(key, NFCAesManager.getInstance().encrypt(allDataRecords.toString().trim()));
    }

    public List<String> getTransList()
    {
        return getLocalAllCardRefIds();
    }

    /**
     * Example: a key "record_abc" yields "abc". Every key with the prefix is listed, whether or
     * not its value parses.
     */
    public List<String> getLocalAllCardRefIds()
    {
        Set<? extends Map.Entry<String, ?>> set = NFCPreferences.getInstance(getContext()).getAll().entrySet();
        List<String> idList = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : set)
        {
            if (entry != null && entry.getKey() != null
                    && entry.getKey().toString().startsWith(RECORD_KEY_PREFIX))
            {
                idList.add(entry.getKey().toString().replace(RECORD_KEY_PREFIX, ""));
            }
        }
        LogC.info("LocalSPTransUtil", "getLocalAllCardRefId size = " + idList.size(), false);
        return idList;
    }

    /**
     * Reads, date-filters, parses and merges one card's records. The last-look-up time moves only
     * when isNeedUpdateTime is true and at least one record passed the filter.
     * isTransRecordAlreadySaved passes false and an empty filter, so a duplicate check never moves
     * it.
     */
    public List<BankCardTransRecord> getLocalSPTrans(String refId, String lastMonth,
            boolean isNeedUpdateTime)
    {
        LogC.info("LocalSPTransUtil", "getLocalSPTrans start isNeedUpdateTime = " + isNeedUpdateTime,
                false);
        String[] encryptData = loadDecryptedRecords(refId);
        List<BankCardTransRecord> listInfos = parseOriginalTransData(encryptData, refId, lastMonth);

        updateLastLookUpTime(refId, !Util.isListEmpty(listInfos) && isNeedUpdateTime);

        LogC.info("LocalSPTransUtil", "getLocalSPTrans end", false);
        // Merging runs after filtering, so only records inside the chosen period are compared.
        return deleteSameTradeRecords(listInfos);
    }

    /**
     * Builds one record per detail that has a non-null bundle. Details with no bundle are dropped,
     * and so are details whose transId is empty or already seen. flag becomes the trailing label
     * of the analytics event.
     */
    public List<BankCardTransRecord> parseTransDetailToRecords(TransactionDetail[] transDetailInfos,
                                                         final String flag)
    {

        List<BankCardTransRecord> listInfos = new ArrayList<BankCardTransRecord>();
        if (transDetailInfos == null || transDetailInfos.length == 0)
        {
            LogC.warn("LocalSPTransUtil", "parseTransDetail2TransRecord", false);
            return listInfos;
        }

        LogC.info("LocalSPTransUtil", "parseTransDetail2TransRecord length = "
                + transDetailInfos.length + " flag = " + flag, false);

        for (int i = 0; i < transDetailInfos.length; i++)
        {
            BankCardTransRecord record = new BankCardTransRecord();
            TransactionDetail detail = transDetailInfos[i];
            BaseBundle detailBundle = detail.getDetail();

            if (detailBundle != null)
            {
                String marketingMessage = getMarketingMessage(detail);
                record.setMarketingMessage(marketingMessage);

                // The first decimal number in the marketing text is preferred as the total; when
                // there is none, the plain amount is used below.
                String totalAmount = parseTotalAmount(marketingMessage);

                String transAmount = detailBundle.getString("amount");
                String currencyCode = detailBundle.getString("currencyCode");
                String merchantName = detailBundle.getString("merchantName");
                String transDate = detailBundle.getString("transDate");

                record.setMerchantName(merchantName);
                record.setTransDate(transDate);

                record.setAmount(transAmount);
                record.setCurrencyCode(currencyCode);
                
                //total amount如果为空就取trans amount
				if(StringUtil.isEmpty(totalAmount, true)){
	            	totalAmount = transAmount;
	            }
				record.setTotalAmount(totalAmount);
				
                String orderId = detailBundle.getString("orderNo");
                String tokenId = detailBundle.getString("tokenId");

                // '_' marks a missing order number; isSameNonEmptyValue treats it as no value, so
                // two such records never match on order number.
                if (orderId == null)
                {
                    orderId = "_";
                }
                record.setOrderNo(orderId);
                record.setTokenId(tokenId);
                // refId is filled from tokenId here, but parseTransRecord later replaces it with
                // the refId of the storage key.
                record.setRefId(tokenId);

                String transType = detailBundle.getString("transType");
                record.setTransType(transType);

                //channel为空时默认为99
                String channelId = detailBundle.getString("channel");
                channelId = TextUtils.isEmpty(channelId) ? "99" : channelId;
                record.setPushChannel(channelId);

                String identifier = detailBundle.getString("transId");
                // isSameTransByIdentifier also remembers the identifier, so another detail with
                // the same transId, in this call or a later one, is skipped.
                if (!isSameTransByIdentifier(identifier))
                {
                    record.setIdentifier(identifier);
                    listInfos.add(record);
                }
            }
        }
        reportTransInfo(listInfos, flag);
        return listInfos;
    }

    /**
     * Returns true, meaning duplicate, for an empty identifier or one already in
     * checkedIdentifierList. Otherwise it remembers the identifier and returns false. Once the
     * list holds more than 100 entries it is emptied before the add, so it never exceeds 101 and
     * identifiers from before a clear can pass again.
     */
    public boolean isSameTransByIdentifier(String identifier)
    {
        if (!TextUtils.isEmpty(identifier) && !checkedIdentifierList.contains(identifier))
        {
            LogC.info(LOG_TAG, "isSameTransByIdentifier match valid identifier.", false);
            if (checkedIdentifierList.size() > 100)
            {
                LogC.info(LOG_TAG, "isSameTransByIdentifier Clear checkedIdentifierList.", false);
                checkedIdentifierList.clear();
            }
            checkedIdentifierList.add(identifier);
        }
        else
        {
            LogC.warn(LOG_TAG, "isSameTransByIdentifier same identifier.", false);
            return true;
        }
        return false;
    }

	/**
	 * 从marketingMessage中解析出带小数点的金额，不存在时返回""
	 *
	 * @param marketingMessage
	 * @return amount
	 */
	public final String parseTotalAmount(String marketingMessage)
	{
		String totalAmount = "";
		if (!TextUtils.isEmpty(marketingMessage))
		{
			Pattern p = Pattern.compile(DECIMAL_AMOUNT_PATTERN);
			Matcher m = p.matcher(marketingMessage);

			// The pattern needs a decimal point, so "paid 12.50, 3 items" yields "12.50", while a
			// message containing only "100" yields "".
			if (m.find())
			{
				totalAmount = m.group();
			}
		}
		LogC.info(LOG_TAG, "parseTotalAmt totalAmount is empty = " + TextUtils.isEmpty(totalAmount),
				false);
		return totalAmount;
	}

	/**
	 * 获取营销的短信
	 */
	public String getMarketingMessage(TransactionDetail info)
	{
		String marketingMessage = "";
		MessageDetail[] marketDetails = info.getMessageDetails();

		// Only the "content" entry of the first message detail is read; a missing or null first
		// detail leaves the result "".
		if (null != marketDetails && marketDetails.length > 0 && marketDetails[0] != null)
		{
			if (marketDetails[0].getDetail() != null)
			{
				BaseBundle bundle = marketDetails[0].getDetail();
				marketingMessage = bundle.getString("content");
			}
		}
		LogC.info(LOG_TAG,
				"getMarketingMessage marketingMessage is empty = "
						+ TextUtils.isEmpty(marketingMessage), false);
		return marketingMessage;
	}

	/**
	 * 把交易记录序列化为以&分隔的字符串，字段顺序需与parseTransRecord一致
	 *
	 * @param item
	 * @return
	 */
	public final String serializeRecord(BankCardTransRecord item)
    {
        // Field positions: 0 escaped merchant name, 1 "currency,amount", 2 transDate, 3
        // totalAmount, 4 orderNo, 5 tokenId, 6 refId, 7 transStatus, 8 displayCurrency, 9
        // displayAmount, 10 subAmount, 11 sumAmount, 12 currencyCode, 13 pushChannel, 14
        // transType, 15 escaped marketing message, 16 originTransId, 17 identifier. Empty values
        // still write their separator, so positions hold; only the merchant name and the marketing
        // message are escaped for '&'.
        StringBuilder sb = new StringBuilder();
        sb.append(nullToEmptyString(escapeAmpersand(item.getMerchantName())))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(CurrencyUtil.normalizeCurrencyCode(item.getCurrencyCode()) + "," + item.getAmount()))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getTransDate()))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getTotalAmount()))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getOrderNo()))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getTokenId()))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getRefId()))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getTransStatus()))
				.append(FIELD_SEPARATOR)
				.append(nullToEmptyString(item.getDisplayCurrency()))
				.append(FIELD_SEPARATOR)
				.append(nullToEmptyString(item.getDisplayAmount()))
				.append(FIELD_SEPARATOR)
				.append(nullToEmptyString(item.getSubAmount()))
				.append(FIELD_SEPARATOR)
				.append(nullToEmptyString(item.getSumAmount()))
				.append(FIELD_SEPARATOR)
				.append(nullToEmptyString(item.getCurrencyCode()))
				.append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getPushChannel()))
				.append(FIELD_SEPARATOR)
				.append(nullToEmptyString(item.getTransType()))
				.append(FIELD_SEPARATOR)
                .append(nullToEmptyString(escapeAmpersand(item.getMarketingMessage())))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getOriginTransId()))
                .append(FIELD_SEPARATOR)
                .append(nullToEmptyString(item.getIdentifier()));
        return sb.toString();
    }

	/**
	 * Maps both null and "" to "", so absent values serialize as empty fields.
	 */
	public final String nullToEmptyString(String data)
	{
		if (TextUtils.isEmpty(data))
		{
			return "";
		}
		return data;
	}

	/**
	 * 合并订单号相同或交易时间相同的交易记录
	 * @param itemslist
	 */
	public List<BankCardTransRecord> deleteSameTradeRecords(List<BankCardTransRecord> itemslist)
	{
		LogC.info(LOG_TAG, "deleteSameTradeRecord start " + itemslist.size(), false);
		List<BankCardTransRecord> trimList = new LinkedList<BankCardTransRecord>();
		// Each incoming record is compared with every record kept so far. The first kept record
		// that isSameTrade matches absorbs it through mergeDuplicateRecord, and the incoming
		// record is not added. Kept records stay in order of first appearance, so the earliest
		// copy in the stored order survives.
		for (BankCardTransRecord item : itemslist)
		{
			String orderNo = item.getOrderNo();
			boolean exists = false;
			for (int n = 0; n < trimList.size(); n++)
			{
				BankCardTransRecord trimItem = trimList.get(n);
				String trimItemOrderNo = trimItem.getOrderNo();
				if (isSameTrade(orderNo, trimItemOrderNo, item.getTransDate(), trimItem.getTransDate()))
				{
					exists = true;
					// n is trimItem's own index, so the merge writes into the kept record itself.
					mergeDuplicateRecord(trimList, trimItem, item, n);
					break;
				}
			}
			if (!exists)
			{
				trimList.add(item);
			}
		}
		LogC.info(LOG_TAG, "deleteSameTradeRecord end " + trimList.size(), false);
		itemslist = trimList;
		return itemslist;
	}

	/**
	 * 用sumAmount有效的记录覆盖trimList中第s条记录的金额和币种信息
	 *
	 * @param trimList
	 * @param trimItem 已保存的记录
	 * @param item  与trimItem是同一笔交易的记录
	 * @param s trimItem在trimList中的位置
	 */
	public static void mergeDuplicateRecord(List<BankCardTransRecord> trimList,
											 BankCardTransRecord trimItem, BankCardTransRecord item, int s)
	{

		if (trimList.isEmpty())
		{
			return;
		}
		// When called from deleteSameTradeRecords, saveRecord is the same object as trimItem.
		BankCardTransRecord saveRecord  = trimList.get(s);
		if(saveRecord == null){
			return;
		}

		if (!StringUtil.isEmpty(trimItem.getSumAmount(), true) && !TextUtils.equals(trimItem.getSumAmount(),"null"))
		{
			saveRecord.setDisplayCurrency(trimItem.getDisplayCurrency());
			saveRecord.setDisplayAmount(trimItem.getDisplayAmount());
			saveRecord.setSumAmount(trimItem.getSumAmount());
			saveRecord.setSubAmount(trimItem.getSubAmount());
			saveRecord.setCurrencyCode(trimItem.getCurrencyCode());

		}

		// This runs second, so when both records carry a usable sumAmount, the incoming record's
		// amounts and currency win; the literal text "null" is rejected along with empty values.
		if (!StringUtil.isEmpty(item.getSumAmount(), true) && !TextUtils.equals(item.getSumAmount(),"null"))
		{
			saveRecord.setDisplayCurrency(item.getDisplayCurrency());
			saveRecord.setDisplayAmount(item.getDisplayAmount());
			saveRecord.setSumAmount(item.getSumAmount());
			saveRecord.setSubAmount(item.getSubAmount());
			saveRecord.setCurrencyCode(item.getCurrencyCode());
		}
	}

	/**
	 * 把本地保存的交易数据解析为list，同时按照日期过滤
	 *
	 * @param encryptData
	 * @param refId
	 * @param filterDate
	 * @return
	 */
	public final List<BankCardTransRecord> parseOriginalTransData(String[] encryptData, String refId,
			String filterDate)
	{
		List<BankCardTransRecord> transItemsList = new ArrayList<BankCardTransRecord>();
		if (encryptData != null && encryptData.length > 0)
		{
			try
			{
				LogC.warn("LocalSPTransUtil",
						"parseOriginalTransData size=: " + encryptData.length + " refId = "
								+ Util.maskString(refId, 6), false);

				for (int i = 0; i < encryptData.length; i++)
				{
					// String.split drops trailing empty fields, so a record whose last fields were
					// empty yields fewer parts; this is why parseTransRecord checks each index.
					String[] strs = encryptData[i].split(FIELD_SEPARATOR);
					LogC.info(LOG_TAG, "parseOriginalTransData.length = " + strs.length, false);
					BankCardTransRecord record = parseTransRecord(refId, strs);

					// A line with fewer than four parts comes back null and is skipped.
					if (record != null)
					{
						// An empty filter or the localized "all" menu label turns filtering off.
						if (!TextUtils.isEmpty(filterDate)
								&& !TextUtils.equals(filterDate,
								BaseCommonContext.getContext().getResources()
										.getString(R.string.bankcard_menu_date_all)))
						{
							// The stored date is reformatted as yyyy-MM-dd HH:mm:ss and matched by
							// prefix, so a filter shaped yyyy-MM keeps one month and yyyy-MM-dd
							// keeps one day.
							if (!TextUtils.isEmpty(record.getTransDate())
									&& !TextUtils.isEmpty(DateUtil.formatIsoDate(record.getTransDate(),
									"yyyy-MM-dd HH:mm:ss"))
									&& DateUtil.formatIsoDate(record.getTransDate(),
									"yyyy-MM-dd HH:mm:ss")
									.startsWith(filterDate))
							{
									transItemsList.add(record);
							}
							else
							{
								LogC.warn("LocalSPTransUtil", "other option", false);
							}
						}
						else
						{
							transItemsList.add(record);
						}

					}
				}
			}
			catch (NullPointerException e)
			{
				// A null anywhere in the loop ends parsing, but the records added before it are
				// still returned.
				LogC.warn("LocalSPTransUtil", "parse error", false);
			}

		}
		else
		{
			LogC.warn("LocalSPTransUtil", "encryptData is empty", false);
		}
		return transItemsList;
	}
	
	/**
	 * Returns the decrypted stored string split on '|', or an empty array when nothing is stored
	 * for refId.
	 */
	public final String[] loadDecryptedRecords(String refId)
	{

		String key = RECORD_KEY_PREFIX + refId;
		String encryptData = NFCPreferences.getInstance(BaseCommonContext.getContext()).getString(key, null);
		if (!TextUtils.isEmpty(encryptData))
		{
			String decodeData = NFCAesManager.getInstance().decrypt(encryptData);
			return decodeData.split("\\|");
		}
		return new String[0];
	}

	/**
	 * Five or more parts use the full layout from serializeRecord, and each optional index is read
	 * only when present. Exactly four parts fill only the first four fields, leaving the merchant
	 * name unescaped and the amount unsplit. Example: a record with empty originTransId and
	 * identifier splits into 16 parts, so indexes 16 and 17 stay unset.
	 */
	public final BankCardTransRecord parseTransRecord(String refId, String[] strs)
	{
		BankCardTransRecord record = null;
		LogC.info(LOG_TAG, "parseTransRecord start", false);
		if (strs.length > 4)
		{
			record = new BankCardTransRecord();
			record.setMerchantName(unescapeAmpersand(strs[0]));
			record.setAmount(strs[1]);
			record.setTransDate(strs[2]);
			record.setTotalAmount(strs[3]);
			record.setOrderNo(strs[4]);
			if (strs.length > 5)
			{
				record.setTokenId(strs[5]);
			}
			if (strs.length > 6)
			{
				record.setRefId(strs[6]);
			}
			if (strs.length > 7)
			{
				record.setTransStatus(strs[7]);
			}
			if (strs.length > 8)
			{
				record.setDisplayCurrency(strs[8]);
			}
			if (strs.length > 9)
			{
				record.setDisplayAmount(strs[9]);
			}
			if (strs.length > 10)
			{
				record.setSubAmount(strs[10]);
			}
			if (strs.length > 11)
			{
				record.setSumAmount(strs[11]);
			}
			if (strs.length > 12)
			{
				record.setCurrencyCode(strs[12]);
			}
			if (strs.length > 13)
			{
				record.setPushChannel(strs[13]);
			}
			if (strs.length > 14)
			{
				record.setTransType(strs[14]);
			}
			if (strs.length > 15)
			{
				record.setMarketingMessage(unescapeAmpersand(strs[15]));
			}
			if (strs.length > 16)
			{
				record.setOriginTransId(strs[16]);
			}

			if (strs.length > 17)
			{
				record.setIdentifier(strs[17]);
			}

			// Overrides any refId read at index 6 with the refId of the storage key.
			record.setRefId(refId);
			// Splits field 1, "currency,amount", into amount and currency code, replacing the
			// currency read from index 12.
			parseAmountAndCurrency(record);
		}
		else if (strs.length == 4)
		{
			record = new BankCardTransRecord();
			record.setMerchantName(strs[0]);
			record.setAmount(strs[1]);
			record.setTransDate(strs[2]);
			record.setTotalAmount(strs[3]);
			record.setRefId(refId);
		}
		else
		{
			LogC.info(LOG_TAG, "unknow length", false);
		}
		LogC.info(LOG_TAG, "parseTransRecord end", false);
		return record;
	}
    
	/**
	 * Example: "USD,12.50" gives amount "12.50" and currency "USD"; "12.50" alone gives that
	 * amount and a null currency before normalizing; any other part count clears both.
	 */
	public static void parseAmountAndCurrency(BankCardTransRecord record)
	{
		if (record == null || record.getAmount() == null)
		{
			return;
		}

		// 保存格式为 "币种,金额"
		String[] amts = record.getAmount().split(SEPARATOR_COMMA);
		String amount = null, currency = null;
		if (amts.length == 2)
		{
			amount = amts[1];
			currency = amts[0];
		}
		else if (amts.length == 1)
		{
			amount = amts[0];
			currency = null;
		}
		else
		{
			currency = null;
			amount = null;
			LogC.warn(LOG_TAG, "parseAmountCurrencyCode illegal length", false);
		}
		record.setAmount(amount);
		record.setCurrencyCode(CurrencyUtil.normalizeCurrencyCode(currency));
	}
	
	/**
	 * Copies the latest trading time to the last-look-up key for refId; nothing is written when
	 * the flag is false or no latest time is stored.
	 */
	public void updateLastLookUpTime(String refId, boolean isNeedUpdate)
	{
		if (isNeedUpdate)
		{
			String latestTradingTime = NFCPreferences.getInstance(LocalSPTransUtil.getContext()).getString(LATEST_TRADING_TIME_PREFIX + refId, "");  //获取最近一条交易记录的时间
			LogC.info(LOG_TAG, "getLocalSPTrans|update local lastLookUpTradingTime refId = " + Util.maskString(refId, 6), false);
			if (!TextUtils.isEmpty(latestTradingTime))
			{
                NFCPreferences.getInstance(LocalSPTransUtil.getContext()).putString(LAST_LOOK_UP_TIME_PREFIX + refId, latestTradingTime);
			}
		}
	}

	/**
	 * Example: "A&B" becomes "A~~~~~~B", and null or empty becomes "".
	 */
	public static String escapeAmpersand(String amount)
	{
		if (!TextUtils.isEmpty(amount))
		{
			return amount.replace(FIELD_SEPARATOR, AMPERSAND_PLACEHOLDER);
		}
		return "";
	}
	/**
	 * Reverses escapeAmpersand; null also comes back as "", so parsed merchant names are never
	 * null.
	 */
	public static String unescapeAmpersand(String amount)
	{
		if (!TextUtils.isEmpty(amount))
		{
			return amount.replace(AMPERSAND_PLACEHOLDER, FIELD_SEPARATOR);
		}
		return "";
	}
	/**
	 * Orders records newest first by their parsed transDate; a pair that fails to parse compares
	 * as equal.
	 */
	public static Comparator<BankCardTransRecord> TRANS_TIME_COMPARATOR = new Comparator<BankCardTransRecord>()
	{

		@Override
		public int compare(BankCardTransRecord lhs, BankCardTransRecord rhs)
		{
			Date date1 = null;
			Date date2 = null;
			try
			{
				// A new formatter per call means no SimpleDateFormat state is shared between
				// threads using this static comparator.
				SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ROOT);
				// Removes the last colon in the string, so an offset such as +08:00 becomes +0800,
				// which the Z pattern accepts.
				date1 = format.parse(lhs.getTransDate().replaceAll(":([^:]*)$", "$1"));
				date2 = format.parse(rhs.getTransDate().replaceAll(":([^:]*)$", "$1"));
				if (date2 != null)
				{
					return date2.compareTo(date1);
				}
			}
			catch (ParseException e)
			{
				LogC.warn(LOG_TAG, "compara error", false);
			}

			return 0;
		}
	};

	/**
	 * A null record counts as saved. Any other record is saved when a stored one has the same
	 * non-empty identifier or passes isSameTrade. The stored list is re-read and parsed on every
	 * call, with no date filter and no look-up time update.
	 */
	public final boolean isTransRecordAlreadySaved(BankCardTransRecord record, String refId)
	{
		if (record == null)
		{
			LogC.warn("LocalSPTransUtil", "isTransRecordAlreadySaved", false);
			return true;
		}
		List<BankCardTransRecord> localSavedRecord = getLocalSPTrans(refId, "",
				false);

		if (!Util.isListEmpty(localSavedRecord))
		{
			for (BankCardTransRecord localRecord : localSavedRecord)
			{
				if (isSameValue(record.getIdentifier(), localRecord.getIdentifier()))
				{
					LogC.warn("LocalSPTransUtil", "isTransRecordAlreadySaved", false);
					return true;
				}

                if (isSameTrade(record.getOrderNo(), localRecord.getOrderNo(), record.getTransDate(), localRecord.getTransDate()))
                {
                    LogC.warn("LocalSPTransUtil", "isTransRecordAlreadySaved", false);
                    return true;
                }

			}
		}
		return false;
	}

    /**
     * Two records are the same trade when both order numbers are present, not "_" and equal, or
     * when the first timestamp is non-empty by StringUtil.isEmpty(..., true) and equals the
     * second.
     */
    public final boolean isSameTrade(String orderId, String orderId1, String time, String time1)
    {
        return isSameNonEmptyValue(orderId, orderId1)
                || (!StringUtil.isEmpty(time, true) && TextUtils.equals(time, time1));
    }

	/**
	 * An empty value1 never matches, so records without an identifier are never paired by
	 * identifier.
	 */
	public final boolean isSameValue(String value1, String value2)
	{
		if (!TextUtils.isEmpty(value1))
		{
			return TextUtils.equals(value1, value2);
		}
		return false;
	}

	public final boolean isSameNonEmptyValue(String value1, String value2)
	{
		if (TextUtils.isEmpty(value2) || TextUtils.isEmpty(value1) || TextUtils.equals(value2, "_")
                || TextUtils.equals(value1, "_"))
		{
			return false;
		}
		return TextUtils.equals(value2, value1);
	}

    public void saveTransRecords(Context context, List<BankCardTransRecord> transInfosList, String refId) {
        saveTrans(context, transInfosList, refId);
    }

    public static String decodeMerchantName(String name) {
        return unescapeAmpersand(name);
    }

    public static void formatRecordAmount(BankCardTransRecord record) {
        parseAmountAndCurrency(record);
    }

    /**
     * Sorts in place with TRANS_TIME_COMPARATOR and returns the same list.
     */
    public static List<BankCardTransRecord> sort(List<BankCardTransRecord> records) {
        Collections.sort(records, TRANS_TIME_COMPARATOR);
        return records;
    }

    /** The stored records of every given ref, read as getLocalSPTrans reads one ref. */
    public List<BankCardTransRecord> getLocalSPAllTrans(List<String> refIds, String lastMonth) {
        // Each ref is merged separately, so identical trades under different refs both remain, and
        // the look-up time is never updated here.
        List<BankCardTransRecord> records = new ArrayList<>();
        if (refIds != null) {
            for (String refId : refIds) {
                records.addAll(getLocalSPTrans(refId, lastMonth, false));
            }
        }
        return records;
    }
}
