// Stand-in for cn.com.melrevik.tsm.business.CardAppInstall (the partner's transit-card TSM SDK):
// issue, move and delete card applications through the platform.
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

public interface CardAppInstall {
    void registerIssuerProcessHandler(IssuerProcessHandler handler);

    void cancel();

    boolean appletDownload(EnumCardAppType type, byte[] cardAppNo, String seId) throws BusinessException;

    boolean issuerVer2(byte[] signData, byte cardAppType, byte[] seId, byte[] orderNo) throws BusinessException;

    boolean setAppVer2(byte[] cardAppNo, EnumCardAppType type, byte[] sign, String seId,
            EnumAppManageOperateType operateType) throws BusinessException;

    CardAppInfo deleteApp(byte[] cardAppNo, EnumCardAppType type, byte[] sign, String seId) throws BusinessException;

    byte[] moveApp(byte[] cardAppNo, EnumCardAppType type, byte[] sign, String seId) throws BusinessException;

    EnumCardAppStatus getAppIssuerStatus(EnumCardAppType type) throws BusinessException;

    EnumCardAppStatus getAppIssuerStatus4Platform(EnumCardAppType type, String terminalType, byte[] seId)
            throws BusinessException;
}
