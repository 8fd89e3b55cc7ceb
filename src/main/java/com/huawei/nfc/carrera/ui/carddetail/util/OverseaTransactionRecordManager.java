/*
 * Loads a card's UMPS transaction records and hands them to a Handler. loadTransactionRecord sets
 * cardRefId, reads the local database into transactionItems and sends MSG_WHAT_TRANS_LOADED; when
 * the network is up, queryUmpsData then calls the UMPS API on a pool thread. On result code 0 the
 * callback reloads the database on the handler's thread and sends MSG_WHAT_TRANS_LOADED again. Any
 * other code sends MSG_WHAT_TRANS_ERROR carrying the ErrorInfo, and cardRefId must be set before
 * queryUmpsData runs.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionInfoOperator;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionsInfoCallback;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public class OverseaTransactionRecordManager
{
	public static final String TAG = "OverseaTransactionRecordManager";
	public static final int MSG_WHAT_TRANS_LOADED = 20;
	public static final int MSG_WHAT_TRANS_ERROR = 21;
	public Context context;

	public Handler handler;

	/**
	 * One list is reused for every load: it is cleared and refilled, and the same object travels
	 * in each loaded message, so a receiver holding it sees later reloads.
	 */
	public List<UMPSTransactionItem> transactionItems = new ArrayList<UMPSTransactionItem>(0);

	public String cardRefId;

	public OverseaTransactionRecordManager(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	public UMPSTransactionsInfoCallback transactionsCallback = new UMPSTransactionsInfoCallback()
	{
		@Override
		public void onResult(int resultCode, List<UMPSTransactionItem> transactionItems, ErrorInfo errorInfo) {
			LogC.info(TAG, "getUMPSTrans From db  returnCode===" + resultCode, false);
			if (resultCode == 0)
			{
				// Posting runs the reload on the handler's thread instead of the callback's
				// thread.
				handler.post(new Runnable()
				{

					@Override
					public void run()
					{
						loadTransactionsFromDb();
						Message msg = Message.obtain();
						msg.obj = OverseaTransactionRecordManager.this.transactionItems;
						msg.what = MSG_WHAT_TRANS_LOADED;
						handler.sendMessage(msg);
					}
				});
			}
			else
			{
				Message msg = Message.obtain();
				msg.obj = errorInfo;
				msg.what = MSG_WHAT_TRANS_ERROR;
				handler.sendMessage(msg);
			}
		}

	};

	/**
	 * 在后台线程中查询UMPS交易记录
	 */
	public final void queryUmpsData()
	{
		LogC.print(TAG, "getUMPSData start");
		ThreadPoolFactory.execute(10010, TAG, "getUMPSData", new Runnable()
		{

			@Override
			public void run()
			{
				FinancialApiManager.getApi(UmpsManagerApi.class).queryUmpsTransactions(context, cardRefId, transactionsCallback);
			}
		});
	}

	public void loadTransactionsFromDb()
	{
		LogC.print(TAG, "getlist start");
		List<UMPSTransactionItem> transList = new ArrayList<UMPSTransactionItem>();

		transactionItems.clear();

		// With no cardRefId the list stays empty, and the loaded message carries an empty list.
		if (!TextUtils.isEmpty(cardRefId))
		{
			transList = UMPSTransactionInfoOperator.getInstance().queryTransactions(cardRefId);
		}

		if (transList == null || transList.isEmpty())
		{
			LogC.print(TAG, "getlist is empty");
		}
		else
		{
			transactionItems.addAll(transList);
		}
	}

	/**
	 * Returns "" for non-UMPS cards and for UMPS cards that are not DBBankCardInfo.
	 */
	public final String resolveCardRefId(BaseCardInfo cardInfo){
		if(!BankCardTypeUtil.isUmpsCard(cardInfo)){
			return "";
		}else{
			if(cardInfo instanceof DBBankCardInfo){
				return ((DBBankCardInfo) cardInfo).getCardRefId();
			}
		}
		return "";
	}
	public void loadTransactionRecord(BaseCardInfo bankCardInfo)
	{
		LogC.print(TAG, "loadTransactionRecord start");

		// UMPS cards take their id from the database card record, while other cards use getRefId.
		if(BankCardTypeUtil.isUmpsCard(bankCardInfo)){
			this.cardRefId = resolveCardRefId(bankCardInfo);
		}else{
			this.cardRefId = bankCardInfo.getRefId();
		}
		// The first load runs on the caller's thread, so local records are sent before any network
		// query starts.
		loadTransactionsFromDb();

		if (transactionItems != null)
		{
			Message msg = Message.obtain();
			msg.obj = transactionItems;
			msg.what = MSG_WHAT_TRANS_LOADED;
			handler.sendMessage(msg);
		}

		if (NetworkUtil.isNetworkConnected(context))
		{
			// 有网络时查询UMPS交易记录
			queryUmpsData();
		}

	}

}
