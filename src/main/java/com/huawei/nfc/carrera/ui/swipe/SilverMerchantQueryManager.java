/*
 * Finds and converts silver merchant discount cards for the swipe screens. loadSilverMerchantCard,
 * and query, which only forwards to it, hand the work to a background thread pool through
 * QuerySilverMerchantCardRunnable. The resulting list reaches the caller through
 * SilverMerchantQueryCallBack. convertToCardListItem turns one stored pass into a CardListItem.
 * isExistSilverCard looks for such cards first in the pass data list and then in the encrypted
 * pass directory.
 */
package com.huawei.nfc.carrera.ui.swipe;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.silvermerchant.SilverMerchantCardInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.ArrayList;
import java.util.List;

public class SilverMerchantQueryManager {
    public static final String TAG = "SilverMerchantQueryManager";

    /**
     * Receives the card list produced by the background load.
     */
    public interface SilverMerchantQueryCallBack {
        void onResult(List<CardListItem> list);
    }

    public void loadSilverMerchantCard(SilverMerchantQueryCallBack callBack) {
        LogC.info(TAG, "loadSilverMerchantCard");
        // The work runs on the pool selected by type 10010, so this method returns before any card
        // is loaded.
        ThreadPoolFactory.executeByType(10010, TAG, "loadSilverMerchantCard", new QuerySilverMerchantCardRunnable(this, callBack));
    }

    /**
     * Returns null when no PassDataInfo matches the pass type and id, so callers have to check
     * each converted item.
     */
    public static CardListItem convertToCardListItem(IPassData iPassData, int cardGroup) {
        CardListItem mCardItem = new CardListItem();
        mCardItem.setCardGroup(cardGroup);
        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(iPassData.getPassType(), iPassData.getPassId());
        if (passDataInfo == null) {
            LogC.errorDefault(TAG, "convertToCardListItem getPassData is null");
            return null;
        }
        PassDataField info = passDataInfo.getFields();
        SilverMerchantCardInfo cardAdditionInfo = new SilverMerchantCardInfo();
        // The values come from the stored pass definition looked up above, not from iPassData
        // itself; iPassData is only kept in the one-element passes list below.
        cardAdditionInfo.setCardId(WhiteCardUtils.getCommonFieldValue(info, "mainText[0]"));
        cardAdditionInfo.setCardName(WhiteCardUtils.getCommonFieldValue(info, "minorText[0]"));
        cardAdditionInfo.setCardNo(WhiteCardUtils.getCommonFieldValue(info, "picUrl[0]"));
        cardAdditionInfo.setCardAlias(WhiteCardUtils.getCommonFieldValue(info, "cardBusinessType"));
        List<IPassData> silverMerchantCardInfoList = new ArrayList<>();
        silverMerchantCardInfoList.add(iPassData);
        cardAdditionInfo.setPasses(silverMerchantCardInfoList);
        mCardItem.setExtendObj(cardAdditionInfo);
        // Every remaining string attribute is set to empty and each flag to false, so none is left
        // unset.
        mCardItem.setAid("");
        mCardItem.setIssuerId("");
        mCardItem.setReferenceId("");
        mCardItem.setProductId("");
        mCardItem.setDefault(false);
        mCardItem.setCardIconLocalPath("");
        mCardItem.setCardIconObsPath("");
        mCardItem.setName("");
        mCardItem.setAddressType("");
        mCardItem.setWhitePassTypeID("");
        mCardItem.setCardCategory("");
        mCardItem.setNeedAuthWhiteCard(Boolean.valueOf(false));
        return mCardItem;
    }

    public static boolean isExistSilverCard() {
        LogC.infoWithFlag(TAG, "isExistSilverCard start", false);
        List<IPassData> passList = new IPassManagerImpl().listPassData("card_discountShoppingCard");
        // A null or empty list falls through to the directory check, so a card counts as present
        // if either store has it.
        if (passList != null && passList.size() != 0) {
            LogC.infoWithFlag(TAG, "isExistSilverCardInDb true, passDataListSize : " + passList.size(), false);
            return true;
        }
        // The directory check uses a different pass type string from the list query and looks only
        // inside PassUtil's encrypted directory.
        boolean isExistInDir = PassFileManager.getInstance(BaseCommonContext.getInstance().getContext()).isExistByPassType("hwpass.cn.com.upcard.pass.discount", PassUtil.getEncryptDirectory());
        LogC.info(TAG, "isExistSilverCardInDb false, isExistSilverCardInDir " + isExistInDir);
        return isExistInDir;
    }

    public void query(SilverMerchantQueryCallBack callBack) {
        loadSilverMerchantCard(callBack);
    }
}
