/*
 * Base activity for product screens that can build a stock-shortage alert dialog.
 * createStockShortageDialog takes the list of short products from the intent extras and shows it
 * in a ListView inside an OK/Cancel dialog. queryStockShortageProductInfo then looks up those
 * products in the cart table through an asynchronous query, and the result goes to the same
 * adapter.
 */
package com.huawei.oto.ui.mossel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.huawei.oto.R;
import com.huawei.oto.protocol.bean.StockShortageDetail;
import com.huawei.oto.storage.db.CartTable;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.util.log.ErrorLog;
import com.huawei.oto.util.log.HwLog;

import java.util.ArrayList;

public abstract class ProductBaseActivity extends OTOBaseActivity
{

    /**
     * Builds one placeholder per product and puts each product number in selectionArgs at the same
     * index. For products 12, 30 and 45 the selection is "productNO in (?, ?, ?)" with args {"12",
     * "30", "45"}. Callers must pass a non-empty list, or the clause would be just ")".
     */
    private void queryStockShortageProductInfo(StockShortageAdapter adapter,ArrayList<StockShortageDetail> stockShortageDetailList)
    {
        StringBuffer sbf = new StringBuffer();
        String[] selectionArgs = new String[stockShortageDetailList.size()];
        int index = 0;
        
        // Build "productNO in (?, ?, ...)" with one placeholder per product
        for (StockShortageDetail stockInfo : stockShortageDetailList)
        {
            if (sbf.length() == 0)
            {
                sbf.append("productNO in (")
                    .append("?");
            }
            else
            {
                sbf.append(", ")
                    .append("?");
            }
            selectionArgs[index++] = String.valueOf(stockInfo.productNo);
        }
        sbf.append(")");
        
        try
        {
            // The query handler gets the adapter so that the returned _id, productNO and name rows
            // can fill the dialog list once the background query finishes. The token is 1 and the
            // cookie is null.
            StockShortageQueryHandler stockShortageQueryHandler = new StockShortageQueryHandler(this,getContentResolver(),adapter);
            stockShortageQueryHandler.startQuery(1, 
                    null, 
                    CartTable.CONTENT_URI, 
                    new String[] { "_id","productNO","name" }, 
                    sbf.toString(), 
                    selectionArgs, 
                    null);
        }
        catch (Exception e)
        {
            // A failure to start the query is only logged, and the dialog still shows the entries
            // that were passed in.
            ErrorLog.warn("queryStockShortageProductInfo failed.", e);
        }
        
    }
    
    /**
     * The dialog is created before its content view is set, because the inflater comes from the
     * dialog itself. Without extras the dialog shows only the title and the two buttons. Showing
     * the dialog is left to the caller.
     */
    protected final AlertDialog createStockShortageDialog(Intent intent,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener)
    {
        AlertDialog stockShortageDialog = null;
        
        AlertDialog.Builder payFailedDialogBuilder = new AlertDialog.Builder(ProductBaseActivity.this).setTitle(R.string.order_stock_shortage)
                                .setPositiveButton(R.string.alert_dialog_ok, positiveListener)
                                .setNegativeButton(R.string.alert_dialog_cancel, negativeListener);

        stockShortageDialog = payFailedDialogBuilder.create();

        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            // The list may be null. The adapter still receives it, but no database lookup is
            // started.
            ArrayList<StockShortageDetail> stockShortageDetailList = (ArrayList<StockShortageDetail>)bundle.getSerializable("stockShortageDetail");
            
            LayoutInflater layoutInflater = stockShortageDialog.getLayoutInflater();
            View stockShortageView = layoutInflater.inflate(R.layout.alert_dialog_stock_shortage, null);
            ListView productList = (ListView) stockShortageView.findViewById(R.id.stock_shortage_product_list);
            StockShortageAdapter adapter = new StockShortageAdapter(this,ProductBaseActivity.this,stockShortageDetailList);
            productList.setAdapter(adapter);
            stockShortageDialog.setView(stockShortageView);
            
            if (stockShortageDetailList != null && stockShortageDetailList.size() > 0)
            {
                queryStockShortageProductInfo(adapter,stockShortageDetailList);
            }
        }
        else
        {
            HwLog.error("HwOTO", "createProductStockDialog bundle null.", false);
        }
        
        return stockShortageDialog;
    }
}
