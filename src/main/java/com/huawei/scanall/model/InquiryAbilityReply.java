/*
 * Holds one ability's reply: which ability answered, account-link flags and info, display and
 * speech content, session data, an error object and a list of result commands. Every accessor
 * reads or replaces a field directly, so the reply carries no logic of its own. Only commands and
 * isEndSession start with a known value.
 */
package com.huawei.scanall.model;

import java.util.ArrayList;
import java.util.List;

public class InquiryAbilityReply {
    /**
     * Detailed ability object. Its own abilityId is separate from the abilityId field below, and
     * nothing keeps the two equal.
     */
    public InquiryAbilityDetailObj ability;
    public String abilityId;
    public String accountBindInfo;
    public AccountLinkStatusInfo accountLinkInfo;
    public String apiKey;
    /**
     * The account-link fields are strings rather than booleans, so their meaning depends on the
     * text the caller stores.
     */
    public String bidirectAccountLink;
    /**
     * Starts as an empty list, so getCommands gives something to iterate even when no commands
     * arrive. setCommands swaps in the given reference, and passing null brings back the null
     * case.
     */
    public List<InquiryResultCommand> commands = new ArrayList();
    public String displayText;
    public InquiryErrorInfo errorInfo;
    public String forceAccountLink;
    public String intentRevise;
    /**
     * Defaults to false. The accessors follow the bean pattern isEndSession/setEndSession, so the
     * bean property name is endSession.
     */
    public boolean isEndSession;
    public String language;
    public String priority;
    public String reprompt;
    /**
     * Session attributes are kept as a single string, not a map.
     */
    public String sessionAttributes;
    public InquirySpeech speech;
    public String supportAccountLink;

    public InquiryAbilityDetailObj getAbility() {
        return this.ability;
    }

    public String getAbilityId() {
        return this.abilityId;
    }

    public String getAccountBindInfo() {
        return this.accountBindInfo;
    }

    public AccountLinkStatusInfo getAccountLinkInfo() {
        return this.accountLinkInfo;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getBidirectAccountLink() {
        return this.bidirectAccountLink;
    }

    public List<InquiryResultCommand> getCommands() {
        return this.commands;
    }

    public String getDisplayText() {
        return this.displayText;
    }

    public InquiryErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public String getForceAccountLink() {
        return this.forceAccountLink;
    }

    public String getIntentRevise() {
        return this.intentRevise;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getReprompt() {
        return this.reprompt;
    }

    public String getSessionAttributes() {
        return this.sessionAttributes;
    }

    public InquirySpeech getSpeech() {
        return this.speech;
    }

    public String getSupportAccountLink() {
        return this.supportAccountLink;
    }

    public boolean isEndSession() {
        return this.isEndSession;
    }

    public void setAbility(InquiryAbilityDetailObj ability) {
        this.ability = ability;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAccountBindInfo(String accountBindInfo) {
        this.accountBindInfo = accountBindInfo;
    }

    public void setAccountLinkInfo(AccountLinkStatusInfo accountLinkInfo) {
        this.accountLinkInfo = accountLinkInfo;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setBidirectAccountLink(String bidirectAccountLink) {
        this.bidirectAccountLink = bidirectAccountLink;
    }

    public void setCommands(List<InquiryResultCommand> commands) {
        this.commands = commands;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setEndSession(boolean isEndSession) {
        this.isEndSession = isEndSession;
    }

    public void setErrorInfo(InquiryErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setForceAccountLink(String forceAccountLink) {
        this.forceAccountLink = forceAccountLink;
    }

    public void setIntentRevise(String intentRevise) {
        this.intentRevise = intentRevise;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReprompt(String reprompt) {
        this.reprompt = reprompt;
    }

    public void setSessionAttributes(String sessionAttributes) {
        this.sessionAttributes = sessionAttributes;
    }

    public void setSpeech(InquirySpeech speech) {
        this.speech = speech;
    }

    public void setSupportAccountLink(String supportAccountLink) {
        this.supportAccountLink = supportAccountLink;
    }
}
