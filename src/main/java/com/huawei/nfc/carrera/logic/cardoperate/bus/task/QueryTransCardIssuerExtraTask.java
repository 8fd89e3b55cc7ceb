/*
 * Fetches extra issuer data for transport cards from the card server, then either stores it or
 * passes it to a handler. If no request was supplied, run builds one from issuerId, or with the
 * argument 1 when issuerId is also null. With no handler, a response whose returnCode is 0 is
 * saved to the wallet card database under issuerId, and any other outcome is dropped. With a
 * handler, a null response posts code 10 and any non-null response posts code 0, whatever its
 * returnCode.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTransCardIssuerExtraHandler;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryTransCardIssuerExtraTask implements Runnable
{
    public static final String LOG_TAG = "QueryTransCardIssuerExt";


    public QueryTransCardIssuerExtraHandler handler;

    public Context context;

    public String issuerId;

    public QueryTransCardIssuerExtraRequest request;

    public QueryTransCardIssuerExtraTask(Context context, String issuerId, QueryTransCardIssuerExtraHandler handler, QueryTransCardIssuerExtraRequest request)
    {
        this.handler = handler;
        this.context = context;
        this.issuerId = issuerId;
        this.request = request;
    }

    @Override
    public void run()
    {
        LogC.log("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraTask run start", false);

        CommonCardServerApi cardServerImp = new CommonCardServer(context, "TransportationCard");
       
		// A request given to the constructor is used unchanged. In that case issuerId only serves
		// as the database key.
		if (this.request == null)
		{       
	        if (this.issuerId == null) {
	        		this.request = new QueryTransCardIssuerExtraRequest(1);
	        } else {
	        		this.request = new QueryTransCardIssuerExtraRequest(this.issuerId);
	        }	        
		}

        QueryTransCardIssuerExtraResponse response = cardServerImp.queryTransCardIssuerExtra(this.request);
              
        if(handler == null){
	        if (response != null && response.returnCode == 0)
	        {
	            WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
	            dbManager.saveIssuerExtrasWithKey(response.getIssuerExtras(), this.issuerId);
	        }
        } else {
	        if(response == null ){
	            LogC.log("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraTask run failed.  extraResponse is null , issuerId = " + issuerId, false);
	            handler.postResponse(10, null);
	            LogC.log("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraTask run end", false);
	            return;
	        }

			// If the handler throws, the exception is caught and logged, so run still reaches its
			// end log.
			try
			{
                handler.postResponse(0, response);
			} catch (Exception e)
			{
	            LogC.log("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraTask Exception", false);
			}
        }

        LogC.log("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraTask run end", false);
    }

}
