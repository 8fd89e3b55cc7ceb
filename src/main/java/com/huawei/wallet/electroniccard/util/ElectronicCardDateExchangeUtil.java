/*
 * Builds the list of card entries shown for electronic cards from stored pass data. Each IPassData
 * is converted to OCRPassDataInfo, and entries that fail conversion are dropped. The result always
 * starts with a photo entry of type 1. appendPassCards then adds one type-0 entry for each
 * passport, driver or driving pass, in input order. Each entry gets its name, cloud image URL,
 * masked description, OCR data and a status of 1, 3 or 4.
 */
package com.huawei.wallet.electroniccard.util;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.electroniccard.model.ElectronicCardListBean;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class ElectronicCardDateExchangeUtil {
    /**
     * passDataList is iterated directly, so it must not be null, although an empty list is fine.
     */
    public static List<ElectronicCardListBean> changeIPassToElectronicCard(Context context, List<IPassData> passDataList) {
        List<OCRPassDataInfo> passDataInfoList = new ArrayList<OCRPassDataInfo>();
        for (IPassData passData : passDataList) {
            OCRPassDataInfo passDataInfo = PassDataExchangeUtil.getOcrPassDataInfo(passData);
            if (passDataInfo != null) {
                passDataInfoList.add(passDataInfo);
            }
        }
        List<ElectronicCardListBean> beanList = new ArrayList<ElectronicCardListBean>();

        ElectronicCardListBean cardListBean = new ElectronicCardListBean(null);
        cardListBean.setType(1);
        cardListBean.setCardName(context.getString(R.string.id_electronic_card_type_photo));
        beanList.add(cardListBean);

        // With no convertible passes, the list holds only the photo entry.
        if (passDataInfoList.size() > 0) {
            return appendPassCards(context, passDataInfoList, beanList);
        }

        return beanList;
    }

    /**
     * Because index is reset to beanList.size() before each pass, add(index, ...) appends at the
     * end. The photo entry stays first and passes keep their input order; for example, two passes
     * go in at positions 1 and then 2.
     */
    private static List<ElectronicCardListBean> appendPassCards(Context context, List<OCRPassDataInfo> passDataInfoList, List<ElectronicCardListBean> beanList) {
        // index is the insert position after the photo entry and the pass cards added so far.
        int index = 0;
        for (OCRPassDataInfo passDataInfo : passDataInfoList) {
            index = beanList.size();
            // Identifiers must match exactly, so a pass whose identifier matches none of the three
            // strings adds no entry.
            if ("hwpass.com.huawei.pass.passport".equals(passDataInfo.getPassTypeIdentifier())) {
                ElectronicCardListBean passportDataBean = new ElectronicCardListBean(null);
                passportDataBean.setType(0);
                passportDataBean.setCardName(context.getString(R.string.id_electronic_card_passport));
                passportDataBean.setUrl(IDCardCloudRes.getPassportUrl());
                String idValue = PassDataExchangeUtil.toPassportDataBean(passDataInfo).getIdValue();
                String description = "";
                // IDs of four characters or fewer, or null, leave the description empty; longer
                // ones get five asterisks followed by CalendarUtil.getSpecifiedTip(idValue).
                if (idValue == null || idValue.length() <= 4) {
                    LogC.i("IDCard:ElectronicCardDateExchangeUtil",
                            "passportDataBean getIdValue is null or too short", false);
                } else {
                    description = "*****" + CalendarUtil.getSpecifiedTip(idValue);
                }
                passportDataBean.setDescription(description);
                passportDataBean.setOcrData(passDataInfo);
                // The status differs by card kind: passport 1, driver 3 and driving 4.
                passportDataBean.setStatus(1);
                beanList.add(index, passportDataBean);
            }

            if ("hwpass.com.huawei.pass.driver".equals(passDataInfo.getPassTypeIdentifier())) {
                ElectronicCardListBean driverDataBean = new ElectronicCardListBean(null);
                driverDataBean.setType(0);
                driverDataBean.setCardName(context.getString(R.string.id_driver));
                driverDataBean.setUrl(IDCardCloudRes.getDriverUrl());
                String idValue = PassDataExchangeUtil.toDriverDataBean(passDataInfo).getIdValue();
                String description = "";
                if (idValue == null || idValue.length() <= 4) {
                    LogC.i("IDCard:ElectronicCardDateExchangeUtil",
                            "driverDataBean getIdValue is null or too short", false);
                } else {
                    description = "*****" + CalendarUtil.getSpecifiedTip(idValue);
                }
                driverDataBean.setDescription(description);
                driverDataBean.setOcrData(passDataInfo);
                driverDataBean.setStatus(3);
                beanList.add(index, driverDataBean);
            }

            if ("hwpass.com.huawei.pass.driving".equals(passDataInfo.getPassTypeIdentifier())) {
                ElectronicCardListBean driverDataBean = new ElectronicCardListBean(null);
                driverDataBean.setType(0);
                driverDataBean.setCardName(context.getString(R.string.id_driving));
                driverDataBean.setUrl(IDCardCloudRes.getDrivingUrl());
                // Driving cards are described by their plate number rather than an ID.
                String idValue = PassDataExchangeUtil.toDrivingDataBean(passDataInfo).getPlateNOValue();
                String description = "";
                if (idValue == null || idValue.length() <= 4) {
                    LogC.i("IDCard:ElectronicCardDateExchangeUtil",
                            "drivingDataBean getIdValue is null or too short", false);
                } else {
                    // Shows only the last four characters, so a plate "ABC12345" of length 8 gives
                    // substring(4, 8) = "2345" and the description "*****2345".
                    description = "*****" + idValue.substring(idValue.length() - 4, idValue.length());
                }
                driverDataBean.setDescription(description);
                driverDataBean.setOcrData(passDataInfo);
                driverDataBean.setStatus(4);
                beanList.add(index, driverDataBean);
            }
        }
        return beanList;
    }
}
