// Stand-in for cn.com.melrevik.tsm.business.BusinessExtend (the partner's transit-card TSM SDK):
// the business calls that the SDK's own implementation in the first commit serves.
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.tsm.business.bean.ElectronicAndActivity;
import cn.com.melrevik.tsm.business.bean.ElectronicTakeUp;
import cn.com.melrevik.tsm.business.bean.IdentifyingCode;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PromotionMessage;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

public interface BusinessExtend {
    int applyForElectronicTakeUp(byte[] takeUpData, byte[] takeUpExtra) throws BusinessException;

    MainOrder applyPromotion(byte[] xpMessage) throws BusinessException;

    IdentifyingCode obtainIdentifyingCode(int businessType, String extraData) throws BusinessException;

    ElectronicAndActivity queryActivity(int advertisingType, int platformId) throws BusinessException;

    ElectronicTakeUp queryElectronicTakeUp(byte[] pan, byte[] orderKey) throws BusinessException;

    List<ElectronicTakeUp> queryElectronicTakeUps(byte[] pan, byte pageType, int nextCode)
            throws BusinessException;

    List<ElectronicTakeUp> queryElectronicTakeUpsVer2(byte[] pan, byte[] appid, int pageType, int pageNo)
            throws BusinessException;

    List<PromotionMessage> queryPromotionMessage() throws BusinessException;

    MainOrder useElectronicTakeUp(byte[] pan, byte[] orderKey, byte[] cardinfo, EnumCardIoType cardIoType)
            throws BusinessException;
}
