// Stand-in for cn.com.melrevik.tsm.business.BusinessManager (the partner's transit-card TSM SDK):
// the SDK's entry point, set up by the host and handing out the business interfaces.
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.core.ErrorCodeHandler;

public interface BusinessManager {
    CardAppInstall getCardAppInstall();

    CardAppTrade getCardAppTrade();

    BusinessExtend getBusinessExtend();

    ErrorCodeHandler getErrorCodeHandler();

    void setTerminalNumber(byte[] terminalNumber);

    void setMobileInfo(byte[] mobileInfo);

    void setSecurityCode(byte[] securityCode);

    void setSocketExceptionHandle(SocketExceptionHandler handler);

    void setApduHandler(ApduHandler apduHandler);
}
