/*
 * Base class for request events, carrying the per-request settings the HTTP layer reads: target
 * interface, a random event id, login and retry flags, cache flags, and an optional HttpConfig and
 * DelayAnalyzer. Free-form extra values live in the moreMsg map, which also backs the domain-name
 * and server-type accessors through the keys "Domain" and "ServerType". Members marked
 * serialize=false are left out when fastjson writes the event as JSON. Subclasses can override
 * refresh, getHttpCode and setHttpCode, whose base versions report success at once, return null
 * and store nothing.
 */
package com.huawei.hvi.ability.component.http.accessor;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hvi.ability.component.http.accessor.constants.InterfaceEnum;
import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.analyze.DelayAnalyzer;

import java.util.HashMap;
import java.util.UUID;

/**
 * 请求基类
 */
public abstract class InnerEvent implements ValidatedBean {
    /**
     * 不需要登录
     */
    public static final int HTTP_NOT_NEED_LOGIN = 0;

    /**
     * 通用（重试）
     */
    public static final int HTTP_NEED_LOGIN_NORMAL = 1;

    /**
     * 特定（用户）
     */
    public static final int HTTP_NEED_LOGIN_USER = 2;

    /**
     * 未初始化logincode的情况
     */
    public static final int HTTP_LOGIN_CODE_DEFAULT = -1;

    /**
     * Null when the no-argument constructor is used; getInterfaceName then falls back to an empty
     * string and toString prints null.
     */
    private final InterfaceEnum interfaceEnum;

    /**
     * A fresh random UUID per instance, fixed for its lifetime, so two events for the same
     * interface still have different ids.
     */
    private final String eventID;

    private final boolean https;

    /**
     * When non-empty, overrides the enum URI in getInterfaceName.
     */
    private String interfaceName;

    // 登录返回码
    private int loginCode = HTTP_LOGIN_CODE_DEFAULT;

    /**
     * 是否需要加密缓存
     */
    @JSONField(serialize = false)
    private boolean needEncryptCache;
    @JSONField(serialize = false)
    private String specialPoolGroup;

    /**
     * 所属domain，需要动态设置
     */
    private String domain;
    @JSONField(serialize = false)
    private String lastModify;

    private boolean needRetryAfterLogin = true;

    /**
     * 请求成功，响应应用层是否需要缓存；true则缓存，false则不缓存
     */
    private boolean needCache;

    /**
     * 请求失败时，获取数据的来源。或数据来源记录
     */
    private int dataFrom = 1002;

    @JSONField(serialize = false)
    private boolean invokeStat = true;

    /**
     * 是否走httpV2
     */
    @JSONField(serialize = false)
    private boolean httpV2 = false;

    /**
     * Null unless set; no default is created here.
     */
    @JSONField(serialize = false)
    private HttpConfig httpConfig;

    @JSONField(serialize = false)
    private DelayAnalyzer delayAnalyzer;

    /**
     * Every constructor ends in the two-argument one, which stores IdentifierTag, so the map
     * exists from construction on; the lazy creation in addMoreMsg is what lets that first put
     * work.
     */
    private HashMap<String, Object> moreMsg;

    @JSONField(serialize = false)
    private boolean callbackOnMainThread = true;

    /**
     * Turns httpV2 on even though the field starts false, and tags the event with the default
     * IdentifierTag. Callers can overwrite either afterwards through setHttpV2 or addMoreMsg with
     * the same key.
     */
    public InnerEvent(InterfaceEnum interfaceEnum, boolean https) {
        this.interfaceEnum = interfaceEnum;
        eventID = UUID.randomUUID().toString();
        this.https = https;
        setHttpV2(true);
        addMoreMsg("IdentifierTag", "Default-HttpInterceptTag");
    }

    public InnerEvent(InterfaceEnum interfaceEnum) {
        this(interfaceEnum, false);
    }

    /**
     * Chains to a null interface and https false, so getInterfaceName returns an empty string
     * unless setInterfaceName is used.
     */
    public InnerEvent() {
        this(null);
    }

    @JSONField(serialize = false)
    public boolean isNeedRetryAfterLogin() {
        return needRetryAfterLogin;
    }

    /**
     * 请求失败并且需要登录后重试 表示这次请求将参与登录
     *
     * @param needRetryAfterLogin 是否需要重试
     */
    @JSONField(serialize = false)
    public void setNeedRetryAfterLogin(boolean needRetryAfterLogin) {
        this.needRetryAfterLogin = needRetryAfterLogin;
    }

    /**
     * 刷新时调用
     *
     * @param callback 结束回调
     */
    public void refresh(IInnerEventRefreshCallback callback) {
        // Does no work of its own and reports success at once; a null callback throws
        // NullPointerException.
        Logger.i("InnerEvent", "refresh");
        callback.refreshSuccess();
    }

    @JSONField(serialize = false)
    public InterfaceEnum getInterfaceEnum() {
        return interfaceEnum;
    }

    @JSONField(serialize = false)
    public String getEventID() {
        return eventID;
    }

    @JSONField(serialize = false)
    public boolean isHttps() {
        return https;
    }

    @JSONField(serialize = false)
    public int getDataFrom() {
        return dataFrom;
    }

    @JSONField(serialize = false)
    public boolean isNeedCache() {
        return this.needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    @JSONField(serialize = false)
    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    @JSONField(serialize = false)
    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    @Override
    public String toString() {
        // Only the interface enum goes into the text, with no separator after the tag, e.g.
        // "[InnerEvent]interfaceEnum: null" for an event from the no-argument constructor.
        StringBuilder builder = new StringBuilder();
        builder.append("[InnerEvent]");
        builder.append("interfaceEnum: ").append(interfaceEnum);
        return builder.toString();
    }

    @JSONField(serialize = false)
    public int getLoginCode() {
        return loginCode;
    }

    @JSONField(serialize = false)
    public String getDomainName() {
        // Reads the "Domain" entry of moreMsg, not the domain field, which is stored separately; a
        // missing or non-String value gives an empty string.
        Object domain = getMoreMsg("Domain");
        return domain instanceof String ? (String)domain : "";
    }

    @JSONField(serialize = false)
    public int getSrvType() {
        Object srvType = getMoreMsg("ServerType");
        // Falls back to 1 when "ServerType" is absent or is stored as anything but an Integer,
        // e.g. a Long 2L also yields 1.
        return srvType instanceof Integer ? (Integer)srvType : 1;
    }

    @JSONField(serialize = false)
    public void setDomainName(String domainType) {
        // Values rejected by isNotBlank are ignored, so a blank argument cannot clear a domain
        // name set earlier.
        if (StringUtils.isNotBlank(domainType)) {
            addMoreMsg("Domain", domainType);
        }
    }

    @JSONField(serialize = false)
    public void setLoginCode(int loginCode) {
        this.loginCode = loginCode;
    }

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    /**
     * The base version returns null, and setHttpCode below stores nothing, so a code set on a
     * subclass that overrides neither is never read back.
     */
    public String getHttpCode() {
        return null;
    }

    public void setHttpCode(String httpCode) {
    }

    public void addMoreMsg(String key, Object value) {
        if (moreMsg == null) {
            moreMsg = new HashMap<>();
        }
        // A repeated key replaces the earlier value.
        moreMsg.put(key, value);
    }

    @JSONField(serialize = false)
    @Nullable
    public Object getMoreMsg(String key) {
        return moreMsg == null ? null : moreMsg.get(key);
    }

    @JSONField(serialize = false)
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @JSONField(serialize = false)
    public String getInterfaceName() {
        // An explicit name wins; otherwise the URI of the interface enum is used, or an empty
        // string when there is no enum.
        if (StringUtils.isNotEmpty(interfaceName)) {
            return interfaceName;
        }
        return getInterfaceEnum() == null ? "" : getInterfaceEnum().getUri();
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    @JSONField(serialize = false)
    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;

    }

    @JSONField(serialize = false)
    public boolean isHttpV2() {
        return httpV2;
    }

    @JSONField(serialize = false)
    public void setHttpV2(boolean httpV2) {
        this.httpV2 = httpV2;
    }

    @JSONField(serialize = false)
    public boolean isInvokeStat() {
        return invokeStat;
    }

    @JSONField(serialize = false)
    public void setInvokeStat(boolean invokeStat) {
        this.invokeStat = invokeStat;
    }

    @JSONField(serialize = false)
    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    @JSONField(serialize = false)
    public void setDelayAnalyzer(DelayAnalyzer delayAnalyzer) {
        this.delayAnalyzer = delayAnalyzer;
    }

    @JSONField(serialize = false)
    public String getSpecialPoolGroup() {
        return specialPoolGroup;
    }

    @JSONField(serialize = false)
    public void setSpecialPoolGroup(String specialPoolGroup) {
        this.specialPoolGroup = specialPoolGroup;
    }

    public boolean isCallbackOnMainThread() {
        return callbackOnMainThread;
    }

    public void setCallbackOnMainThread(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }
}
