/*
 * Collects the wallet's credit cards for repayment on the calling thread and passes them to a
 * callback. run reads the bank card list and keeps cards of group type 1, and buildUniCardList
 * converts them to UniCardInfo with an icon path and a display number from getFpanFour, keeping
 * only card type 2.
 */
package com.huawei.wallet.bankcard.creditrepay.function.callback;

import android.content.Context;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.ArrayList;
import java.util.List;

public class GetPayableBankListTask extends WalletProcessTrace implements Runnable
{

    private Context context;

    /**
     * Must be non-null, since run calls it unconditionally; being raw-typed, it receives a List of
     * UniCardInfo.
     */
    private IPayableBankListCallBack callBack = null;

    public GetPayableBankListTask(Context context, IPayableBankListCallBack callBack)
    {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run()
    {
        List<UniCardInfo> uniCardInfoList = new ArrayList<UniCardInfo>();
        List<BaseCardInfo> bankCardInfoList = new ArrayList<BaseCardInfo>();
        LogC.i("GetPayableBankListTask", "initBankListData start.", false);

        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(
                context).getCardList();
        // A null or empty card list skips the filtering, and the callback still gets an empty
        // list.
        if ((cardList != null) && (!cardList.isEmpty()))
        {
            for (BaseCardInfo info : cardList)
            {
                if (info.getCardGroupType() == 1)
                    bankCardInfoList.add(info);
            }
            if (!bankCardInfoList.isEmpty())
            {
                uniCardInfoList.addAll(buildUniCardList(bankCardInfoList));
            }
        }
        LogC.i("GetPayableBankListTask", "initBankListData end." + "uniCardInfoList:"
                + uniCardInfoList.size() + ",bankCardInfoList:" + bankCardInfoList.size(), false);
        // Called exactly once per run, even when no card qualifies.
        this.callBack.callBack(uniCardInfoList);
    }

    /**
     * Example: three group-1 cards with card types 1, 2 and 2 give two entries; the type-1 card is
     * converted and decorated but then dropped.
     */
    private List<UniCardInfo> buildUniCardList(List<BaseCardInfo> cardInfoList)
    {
        List<UniCardInfo> payableList = new ArrayList<UniCardInfo>();

        if (cardInfoList != null)
        {
            for (int i = 0; i < cardInfoList.size(); i++)
            {
                BaseCardInfo info = cardInfoList.get(i);
                UniCardInfo uniCardInfo = BaseCardInfo.toUniCardInfo(info);

                // Always true for input from run, which already filtered on group type 1.
                if (info.getCardGroupType() == 1)
                {
                    uniCardInfo
                            .setPictureLocalPath(CardPicRescManager.getInstance(this.context).getCardIconDirPath(
                                            info.getProductId()));
                    uniCardInfo.setCardNum(this.context
                            .getString(R.string.nfc_card_num_show, info.getFpanFour()));
                }

                // 只返回信用卡
                if ((info.getCardGroupType() == 1) && (info.getCardType() == 2))
                {
                    payableList.add(uniCardInfo);
                }
            }
        }

        return payableList;
    }
}
