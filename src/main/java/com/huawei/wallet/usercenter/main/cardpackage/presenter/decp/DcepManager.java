/*
 * Loads the active cards from DcepBaseUtil and converts them into CardViewBean items. The
 * conversion uses a DcepCardDataAdapter instance that the constructor obtains once from the given
 * activity.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.decp;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.usercenter.cards.dcep.data.DcepCardDataAdapter;

import java.util.List;

public class DcepManager {
    public static final String logTag = "CARD_PACKAGE_" + DcepManager.class.getSimpleName();

    public DcepCardDataAdapter cardDataAdapter;

    public DcepManager(Activity activity){
        cardDataAdapter = DcepCardDataAdapter.getInstance(activity);
    }

    /**
     * 加载数据
     * */
    public List<CardViewBean> loadData(){
        LogC.infoWithFlag(logTag, "loadData ", false);
        // Each call queries the active cards again, because nothing is cached between calls.
        return cardDataAdapter.convertCards(DcepBaseUtil.getDcepActiveCards());
    }
}
