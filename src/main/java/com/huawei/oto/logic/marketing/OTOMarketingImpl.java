/*
 * Exposes marketing actions to JavaScript: buying listed products, opening a product selection
 * screen, redeeming an exchange code over the network, and recharging. Every action works through
 * the Activity captured at construction. The exchange and recharge paths both receive the single
 * MarketingHandler bound to this object. A new ProductBuyer or MarketingLogic is created on each
 * call, so no state is carried between calls.
 */
package com.huawei.oto.logic.marketing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.huawei.oto.api.OTOMarketing;
import com.huawei.oto.business.ExchangeRequest;
import com.huawei.oto.business.ExchangeRequestListener;
import com.huawei.oto.common.StringUtils;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.common.net.client.core.NetClient;
import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.oto.logic.webview.js.OTOWebviewCallbackJSBase;
import com.huawei.oto.logic.product.ProductBuyTask;
import com.huawei.oto.logic.product.ProductBuyer;
import com.huawei.oto.ui.mossel.ProductListActivity;

/**
 * 营销类功能实现类<br/>
 * 这里提供营销类的一些功能，例如：兑换码消费，产品选购，支付
 * 
 * @see OTOMarketing
 */
public class OTOMarketingImpl extends OTOWebviewCallbackJSBase implements OTOMarketing
{
    /**
     * the parent Activity
     */
    private Activity activity = null;
    
    /**
     * Handler
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new MarketingHandler(this);
    
    /**
     * The context must be an Activity, or the cast below throws ClassCastException. The
     * no-argument constructor leaves activity null.
     */
    public OTOMarketingImpl(Context context, Handler activityHandler) {
        super(context,activityHandler);
        this.activity = (Activity) context;
    }
    
    public OTOMarketingImpl() { }
     
    /**
     * 购买范围有限的商品（js调用）<br/>
     * 
     * @param productsInfo  商品信息
     */
    @Override
    @JavascriptInterface
    public void buy(String productsInfo){
        ProductBuyer productBuyer = new ProductBuyer(activity);
        HwLog.debug("HwOTO","onClick productsInfo:"+productsInfo, false);
        productBuyer.setProductsInfo(productsInfo);
        // The buy work is posted to the buyer's own handler instead of running on the JavaScript
        // bridge thread that called this method.
        productBuyer.handler.post(new ProductBuyTask(productBuyer));

    }
    

    /**
     *营销类提供一个商品选购的界面组件，该组件可以根据商品类型和商品型号的不同在界面上筛选显示产品列表<br/>
     *调用本接口后，手机将打开一个商品选购的界面，商家可以在该界面选择自己需要的商品。
     *@param productCategory 商品类型
     *@param shopName 商家名字
     *@param productModel 商品型号
     */
    @Override
    @JavascriptInterface
    public void buySelectively(String productCategory,String shopName,String productModel)
    {
        HwLog.info("HwOTO","buySelectively data ," + "productCategory:" + productCategory + ";shopName:" + shopName
            + ";productMode:" + productModel, false);
        Intent intent = new Intent();
        intent.putExtra("productCategory", productCategory);
        intent.putExtra("productModel", productModel);
        // The shop name is sent under the extra key name, not shopName.
        intent.putExtra("name", shopName);
        intent.setClass(activity, ProductListActivity.class);
        activity.startActivity(intent);
    }

    
    /**
     *营销类提供一个兑换码兑换商品的接口。<br/>
     */
    @Override
    @JavascriptInterface
    public void exchangeRight(String productId, String virtualCode)
    {
        // MarketingLogic is built before validation so that its mActivity can serve as the context
        // check further down.
        MarketingLogic logic = new MarketingLogic(activity);
        HwLog.info("HwOTO", "exchangeRight is begin.", false);
        if (StringUtils.isEmpty(productId))
        {
            HwLog.error("HwOTO", "exchangeRight fail, productId is null. ", false);
            return;
        }

        if (StringUtils.isEmpty(virtualCode))
        {
            HwLog.error("HwOTO", "exchangeRight fail, virtualCode is null. ", false);
            return;
        }

        if (null == logic.mActivity)
        {
            HwLog.error("HwOTO", "exchangeRight fail, context is null. ", false);
            return;
        }

        ExchangeRequest request = new ExchangeRequest(productId, virtualCode);
        ExchangeCallback callback = new ExchangeCallback(logic, handler);
        HwLog.info("HwOTO", "Start request.", false);
        // Before sending, the built request gets a listener that wraps the ExchangeRequest and a
        // callback that holds both the logic and this object's handler.
        NetRequest netRequest = request.buildRequest();
        netRequest.listener = new ExchangeRequestListener(request);
        netRequest.callback = callback;
        NetClient.getInstance();
        NetClient.send(netRequest);
        HwLog.info("HwOTO", "exchangeRight is end.", false);
    }
    

    /**
     * 营销类接口提供OTO认可的充值方式的充值服务<br/>
     */
    @Override
    @JavascriptInterface
    public void recharge(String rechargeType, String rechargeAccount, String rechargeAmount)
    {
        MarketingLogic logic = new MarketingLogic(activity);
        // Validation of the recharge arguments is left to MarketingLogic; the shared handler is
        // passed along with them.
        logic.startRecharge(rechargeType, rechargeAccount, rechargeAmount, handler);
    }
}
