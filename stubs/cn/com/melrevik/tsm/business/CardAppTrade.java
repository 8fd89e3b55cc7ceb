// Stand-in for cn.com.melrevik.tsm.business.CardAppTrade (the partner's transit-card TSM SDK): the
// business calls that the SDK's own implementation in the first commit serves.
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.bean.CardBusinessStatus;
import cn.com.melrevik.tsm.business.bean.InvoiceToken;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.Notice;
import cn.com.melrevik.tsm.business.bean.PasswordPrompt;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.bean.Product;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.bean.TicketOperateResult;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumOrderType;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
import cn.com.melrevik.tsm.business.enums.EnumUserPlatformType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

public interface CardAppTrade {
    MainOrder apply4Pay(int amount, int serialNo, byte[] mobileNo, EnumCardAppType type)
            throws BusinessException;

    MainOrder applyAct4Pay(byte[] umId, EnumCardAppType type, byte[] actCode) throws BusinessException;

    TicketOperateResult buyTicket(String applicationId, byte[] dataIn) throws BusinessException;

    int deleteTerminalInfoBack(byte[] data) throws BusinessException;

    int doRefund(byte[] data) throws BusinessException;

    byte[] getAppNo(EnumCardAppType type) throws BusinessException;

    int doUnsolvedOrder(byte[] orderId, byte[] cardAppId) throws BusinessException;

    Integer getBalance(EnumCardAppType cardAppType) throws BusinessException;

    CardAppInfo getCardAppInfo(int flag, EnumCardAppType cardAppType) throws BusinessException;

    List<CardAppRecord> getCardAppRecords(EnumCardAppType cardAppType) throws BusinessException;

    EnumCardAppType getCardAppType() throws BusinessException;

    List<EnumCardAppType> getCardAppTypes() throws BusinessException;

    String getFaceID(EnumCardAppType appType) throws BusinessException;

    String getInvoiceToken(byte[] cardSn) throws BusinessException;

    List<InvoiceToken> getInvoiceTokenVer3() throws BusinessException;

    String getMOC(EnumCardAppType appType) throws BusinessException;

    List<Notice> getNotices(int tagExtendData) throws BusinessException;

    String getTime4Validity(EnumCardAppType tslCardType) throws BusinessException;

    boolean isLock4Consume(EnumCardAppType tslCardType) throws BusinessException;

    boolean isLock4Load(EnumCardAppType tslCardType) throws BusinessException;

    boolean isRun4plateform() throws BusinessException;

    LoginInfo login(String name, String password) throws BusinessException;

    LoginInfo loginVer2(String name, String password) throws BusinessException;

    LoginInfo loginVer3(String userId, String password, EnumUserPlatformType plType, String clientIp)
            throws BusinessException;

    int logout() throws BusinessException;

    int modifyPassword(String oldPassword, String newPassword) throws BusinessException;

    int modifyUserInfo(UserInfo userInfo) throws BusinessException;

    int modifyUserInfoVer2(UserInfo userInfo) throws BusinessException;

    List<Activity> queryActivities(EnumCardAppType cardType) throws BusinessException;

    BusinessOrder queryBusinessOrder(byte[] orderNo) throws BusinessException;

    List<BusinessOrder> queryBusinessOrders(int offset, int count, EnumCardAppType cardAppType,
            EnumBusinessOrderType businessOrderType, EnumOrderStatus orderStatus)
            throws BusinessException;

    List<BusinessOrder> queryBusinessOrdersVer3(int offset, int count, EnumCardAppType cardAppType,
            EnumBusinessOrderType businessOrderType, EnumOrderStatus orderStatus, byte[] createDate)
            throws BusinessException;

    List<BusinessOrder> queryBusinessOrdersVer4(int offset, int count, EnumCardAppType cardAppType,
            EnumBusinessOrderType businessOrderType, List<EnumOrderStatus> orderStatusList,
            byte[] createDate)
            throws BusinessException;

    CardBusinessStatus queryCardBusinessStatus(String cardAppId) throws BusinessException;

    List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType cardAppType) throws BusinessException;

    TicketOperateResult queryLastOperate(String appId, String ticketNo, byte[] ticketFactoryCode)
            throws BusinessException;

    MainOrder queryMainOrder(byte[] orderSerial) throws BusinessException;

    List<MainOrder> queryMainOrders(int beginOrderSerial, int orderCount,
            EnumOrderStatus orderStatus, EnumCardAppType cardAppType)
            throws BusinessException;

    List<MainOrder> queryMainOrdersVer4(int beginOrderSerial, int orderCount,
            List<EnumOrderStatus> orderStatusList, EnumCardAppType cardAppType)
            throws BusinessException;

    PayOrder queryPayOrder(byte[] mainOrderNo) throws BusinessException;

    List<PayOrder> queryPayOrders(int beginOrderNumber, int queryCount, EnumCardAppType appType)
            throws BusinessException;

    List<PayOrder> queryPayOrdersVer4(int beginOrderNumber, int queryCount, EnumCardAppType appType)
            throws BusinessException;

    PreDepositInfo queryPreDeposit(EnumCardAppType appType) throws BusinessException;

    List<PreDepositInfo> queryPreDepositVer2(EnumCardAppType appType) throws BusinessException;

    Product queryProduct(String productCode) throws BusinessException;

    List<Product> queryProducts(String productId, EnumCardAppType cardApp, byte[] appData)
            throws BusinessException;

    List<TerminalBackInfo> queryTerminalInfoBack(byte[] appData, byte[] amData, int countLimit,
            EnumResultsSortType orderType)
            throws BusinessException;

    List<BusinessOrder> queryUnsolvedOrder(EnumCardAppType cardApp) throws BusinessException;

    UserInfo queryUserInfo(String appsiId) throws BusinessException;

    UserInfo queryUserInfoVer2(String appsiId) throws BusinessException;

    VersionInfo queryVersion() throws BusinessException;

    int register(UserInfo userInfo) throws BusinessException;

    int registerVer2(UserInfo userInfo) throws BusinessException;

    int registerVer3(UserInfo userInfo) throws BusinessException;

    boolean remoteRecharge(byte[] serial, byte[] amount) throws BusinessException;

    byte[] rentBusinessHandle(int opType, byte[] deviceNumber) throws BusinessException;

    PasswordPrompt retrievePassword(String tradeSn) throws BusinessException;

    PasswordPrompt retrievePasswordVer2(String cardNo, byte[] basicInfo, String scId)
            throws BusinessException;

    boolean returnBusiness(String orderNo, byte[] basicInfo) throws BusinessException;

    int setOrderStatus(byte[] cardNo, EnumOrderType type, byte[] orderNo, EnumOrderStatus status)
            throws BusinessException;

    int terminalInfoBack(TerminalBackInfo terminalBackInfo) throws BusinessException;

    byte[] terminalInfoReport(int infoType, byte[] infoBody) throws BusinessException;

    int updateStationInfo() throws BusinessException;
}
