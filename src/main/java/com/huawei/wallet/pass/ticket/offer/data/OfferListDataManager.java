/*
 * Builds pass data objects for offers linked to cards. For each pair of card and related pass IDs
 * it queries the pass main table and wraps the first matching row, then hands the whole list to
 * the callback in the same call.
 */
package com.huawei.wallet.pass.ticket.offer.data;

import android.content.Context;

import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

import java.util.ArrayList;
import java.util.List;

public class OfferListDataManager {
	public static final String logTag="OfferListDataManager";
	public Context context;
	public IPassDataCallback callback=null;

	public OfferListDataManager(Context context,IPassDataCallback callback){
		this.context=context;
		this.callback=callback;
	}

	/**
	 * The callback runs even for null or empty input, then with an empty list. Pairs with no
	 * matching row are skipped, and rows beyond the first are ignored.
	 */
	public void loadPassDataList(List<CardRelatedPassIdsInfo> cardRelatedPassIdsInfos){
		List<IPassData> passDataList=new ArrayList<>();
		if(cardRelatedPassIdsInfos!=null&&cardRelatedPassIdsInfos.size()>0){
			for(CardRelatedPassIdsInfo cardRelatedPassInfo:cardRelatedPassIdsInfos){
				List<PassDBInfo> passInfos=PassOperateManager.getInstance(context)
						.queryPassMainTableBySrcTypeAndIdentifier(cardRelatedPassInfo.getCardPassId(),cardRelatedPassInfo.getRelatedPassId());
				if(passInfos!=null&&passInfos.size()>0){
					passDataList.add(toPassData(passInfos.get(0)));
				}

			}
		}
		callback.onPassDataLoaded(passDataList);
	}

	/**
	 * Wraps the row as the main part of a MainSubTableInfo; no sub-table data is set.
	 */
	public final IPassData toPassData(PassDBInfo mainTableInfo){
		MainSubTableInfo mainSubTableInfo=new MainSubTableInfo();
		mainSubTableInfo.setMainInfo(mainTableInfo);
		IPassDataImpl iPassData=new IPassDataImpl();
		iPassData.setPassDBInfo(mainSubTableInfo);
		return iPassData;
	}
}
