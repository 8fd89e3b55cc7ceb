/*
 * Decides whether a transit card has an unfinished issue order by querying one of two order
 * services, chosen by the card's mode. hasUnfinishedIssueOrder checks its inputs first. Mode 14
 * then goes to hasUnfinishedFmOrder, which queries business orders by the secure element id. Modes
 * 20 and 22 go to hasUnfinishedSaOrder, which builds an order query from the CPLC, aid, device and
 * account data plus a city code from resolveCityCode. Invalid input, an unmatched mode and a
 * failed query all give false.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.List;

public class QueryUnfinishedOrdersTask implements Runnable
{
    public static final String TAG = QueryUnfinishedOrdersTask.class.getSimpleName();

    public Context context;
    public String issuerId;
    public String aid;
    public TrafficCardInfo cardInfo;

    public QueryUnfinishedOrdersTask(Context context, String issuerId, String aid, TrafficCardInfo cardInfo)
    {
        this.context = context;
        this.issuerId = issuerId;
        this.aid = aid;
        this.cardInfo = cardInfo;
    }



    @Override
    public void run() {

    }

    /**
     * For the three listed issuer ids the city code comes from a server-access lookup using the
     * issuer id and cardInfo's aid rather than the aid field. For example, issuerId "t_yt_lnt"
     * takes the lookup, and any other id reads cardInfo's city code. cardInfo must be non-null,
     * which hasUnfinishedIssueOrder checks before this can run.
     */
    public final String resolveCityCode()
    {
        String cityCode = null;
        if ("90000029".equals(this.issuerId)|| "t_yt_lnt".equals(this.issuerId) || "t_yt_lnt_mot".equals(this.issuerId))
        {
            cityCode = new QueryAppCodeSAOperator(this.context).getCityCode(this.issuerId, this.cardInfo.getAid());
        }
        else
        {
            cityCode = this.cardInfo.getCityCode();

        }
        return cityCode;
    }

    public boolean hasUnfinishedIssueOrder()
    {
        boolean bHasUnfinishedIssueOrder = false;
        // A null context or cardInfo, or an issuerId or aid that StringUtil.isEmpty reports as
        // empty, returns false before any service is called.
        if ((this.context == null) || (StringUtil.isEmpty(this.issuerId, true))
                || (StringUtil.isEmpty(this.aid, true)) || (this.cardInfo == null))
        {
            LogC.e(TAG, "QueryUnfinishedOrdersTask hasUnfinishedIssueOrder error pram：" + this.issuerId + "|" + this.aid + "|" + this.cardInfo);
            return false;
        }

        // Any mode other than 14, 20 or 22 matches no case and leaves the result false.
        switch (this.cardInfo.getMode())
        {
            case 14:
                bHasUnfinishedIssueOrder = hasUnfinishedFmOrder();
                break;
            case 20:
            case 22:
                bHasUnfinishedIssueOrder = hasUnfinishedSaOrder();
                break;
        }
        return bHasUnfinishedIssueOrder;
    }

    /**
     * An order is accepted only if its product id equals one of the six listed strings.
     * List.contains compares with equals, so a null product id gives false. The list is rebuilt on
     * every call.
     */
    public final boolean isValidIssueOrder(QueryOrder queryOrder)
    {
        List whiteList = Arrays.asList(new String[] { "803", "802", "801", "900", "906", "908" });


        boolean bValid = whiteList.contains(queryOrder.getProductId());
        LogC.info(TAG, "QueryUnfinishedOrdersTask sa mode, has isValidIssueOrder is :" + bValid);
        return bValid;
    }


    public final boolean hasUnfinishedFmOrder()
    {
        LogC.info(TAG, "QueryUnfinishedOrdersTask fm mode , begin to query unfinished orders.");
        // Unlike the other order service, this path applies no product filter. Any non-empty order
        // list returned by the query counts as unfinished.
        QueryBusinessOrdersRequest reqPara = QueryBusinessOrdersRequest.build(0,
                new int[] { 2, 3 },
                2, ESEApiFactory.createESEApi(this.context).getIdBytes());

        QueryBusinessOrdersResponse resPara = SPIServiceFactory.getFmSpiService(this.context).queryBusinessOrders(reqPara);
        // A non-zero sub code is logged and reported as "no unfinished order", not passed on as an
        // error.
        if (resPara.getSubCode() == 0)
        {
            if ((resPara.businessOrders != null) && (!resPara.businessOrders.isEmpty()))
            {
                LogC.info(TAG, "QueryUnfinishedOrdersTask fm mode, has unfinished orders.");
                return true;
            }
            LogC.info(TAG, "QueryUnfinishedOrdersTask fm mode, no unfinished orders.");

            return false;
        }
        LogC.e(TAG, "QueryUnfinishedOrdersTask fm mode, queryOrder err msg =" + resPara.formatMessage());
        return false;
    }

    public final boolean hasUnfinishedSaOrder()
    {
        LogC.info(TAG, "QueryUnfinishedOrdersTask sa mode , begin to query unfinished orders.");
        String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        QueryOrderRequest reqPara = new QueryOrderRequest(this.issuerId, cplc, this.aid, PhoneDeviceUtil.getDefaultPhoneModel(),
                ProductConfigUtil.getProductVersion());
        reqPara.setTransactionId(NFCAccountManager.getAccountName2());
        reqPara.setQueryType("1");
        reqPara.setRequestToken(PhoneDeviceUtil.getUdidValue(this.context));
        // The city code is resolved at call time and sent in the deviceId3 field.
        reqPara.setDeviceId3(resolveCityCode());

        QueryOrderResponse resPara = SPIServiceFactory.getServerAccessService(this.context).queryOrder(reqPara);


        if (resPara.getResultCode() == 0)
        {
            if ((resPara.getOrders() != null) && (resPara.getOrders().size() > 0))
            {
                LogC.info(TAG, "QueryUnfinishedOrdersTask sa mode, has unfinished orders.");
                for (int i = 0; i < resPara.getOrders().size(); i++)
                {
                    // An order qualifies only if it is non-null, its amount text is exactly "2" or
                    // "0", and its product id is in the whitelist. The first match returns true.
                    // For example, orders with amounts "5" and then "0" with product "801" return
                    // true on the second.
                    if ((resPara.getOrders().get(i) != null) && (("2".equals(resPara.getOrders().get(i).getAmount())) || ("0".equals(resPara.getOrders().get(i).getAmount()))))
                    {

                        if (isValidIssueOrder(resPara.getOrders().get(i)))
                        {

                            return true;
                        }
                    }
                }
            }
            LogC.info(TAG, "QueryUnfinishedOrdersTask sa mode, no unfinished orders.");

            return false;
        }
        // A non-zero result code is logged and treated the same as having no unfinished order.
        LogC.e(TAG, "QueryUnfinishedOrdersTask sa mode, applyOrder err, code =" + resPara.getResultCode());
        return false;
    }
}
