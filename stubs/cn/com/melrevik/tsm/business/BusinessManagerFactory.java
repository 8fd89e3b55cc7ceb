// Stand-in for cn.com.melrevik.tsm.business.BusinessManagerFactory (the partner's transit-card TSM
// SDK). The partner's TSM platform is a server that is not rebuilt: the host's settings go nowhere,
// and every platform call fails with a BusinessException.
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.core.ErrorCodeHandler;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

public final class BusinessManagerFactory {
    private static BusinessManager manager;

    private BusinessManagerFactory() {
    }

    public static synchronized BusinessManager getBusinessManager() {
        if (manager == null) {
            manager = new Manager();
        }
        return manager;
    }

    /** A platform interface whose calls that can fail do fail, as the platform is unreachable. */
    private static <T> T unavailable(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> {
                if (Arrays.asList(method.getExceptionTypes()).contains(BusinessException.class)) {
                    throw new BusinessException(method.getName() + ": platform not available");
                }
                return defaultValue(method);
            }));
    }

    private static Object defaultValue(Method method) {
        Class<?> r = method.getReturnType();
        return r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? 0 : null;
    }

    private static final class Manager implements BusinessManager {
        private final CardAppInstall cardAppInstall = unavailable(CardAppInstall.class);
        private final CardAppTrade cardAppTrade = unavailable(CardAppTrade.class);
        private final BusinessExtend businessExtend = unavailable(BusinessExtend.class);

        @Override
        public CardAppInstall getCardAppInstall() {
            return cardAppInstall;
        }

        @Override
        public CardAppTrade getCardAppTrade() {
            return cardAppTrade;
        }

        @Override
        public BusinessExtend getBusinessExtend() {
            return businessExtend;
        }

        /** The platform's code table is not here: every error gives the general failure code. */
        @Override
        public ErrorCodeHandler getErrorCodeHandler() {
            return new ErrorCodeHandler(Collections.<String, String>emptyMap());
        }

        @Override
        public void setTerminalNumber(byte[] terminalNumber) {
        }

        @Override
        public void setMobileInfo(byte[] mobileInfo) {
        }

        @Override
        public void setSecurityCode(byte[] securityCode) {
        }

        @Override
        public void setSocketExceptionHandle(SocketExceptionHandler handler) {
        }

        @Override
        public void setApduHandler(ApduHandler apduHandler) {
        }
    }
}
