/*
 * Describes one intent in an inquiry reply: plain string fields plus a list of ability replies,
 * readable through public fields or getters and set through setters. noResult() walks down that
 * reply, from the first ability's first command through its body and template content to the first
 * items entry. It reports whether any shopping info item is present there, so callers can tell an
 * empty reply from one with content.
 */
package com.huawei.scanall.model;

import java.util.List;

/**
 * InquiryResultIntent
 *
 */
public class InquiryResultIntent {

    public String intentCategoryId;
    public String intentUi;
    public String domainInfo;
    public String intentSN;
    public String relateAbilities;
    public List<InquiryAbilityReply> abilities;

    public List<InquiryAbilityReply> getAbilities() {
        return abilities;
    }

    public String getDomainInfo() {
        return domainInfo;
    }

    public String getIntentCategoryId() {
        return intentCategoryId;
    }

    public String getIntentSN() {
        return intentSN;
    }

    public String getIntentUi() {
        return intentUi;
    }

    public String getRelateAbilities() {
        return relateAbilities;
    }

    public void setAbilities(List<InquiryAbilityReply> abilities) {
        this.abilities = abilities;
    }

    public void setDomainInfo(String domainInfo) {
        this.domainInfo = domainInfo;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentSN(String intentSN) {
        this.intentSN = intentSN;
    }

    public void setIntentUi(String intentUi) {
        this.intentUi = intentUi;
    }

    public void setRelateAbilities(String relateAbilities) {
        this.relateAbilities = relateAbilities;
    }

    /**
     * no result
     *
     * @return boolean
     */
    public boolean noResult() {
        // Only the first element is checked at each level, so a later ability, command or items
        // entry that does hold items is ignored. Every null or empty link in the chain returns
        // true; for example, one ability whose commands list is empty returns true at the next
        // check.
        if (abilities != null && abilities.size() > 0) {
            List<InquiryResultCommand> commands = abilities.get(0).getCommands();
            if (commands == null || commands.size() <= 0) {
                return true;
            }

            InquiryResultCommand command = commands.get(0);
            if (command == null) {
                return true;
            }

            TemplateCommandBody body = command.getBody();
            if (body == null) {
                return true;
            }

            TemplateContentDef templateContent = body.getTemplateContent();
            if (templateContent == null) {
                return true;
            }

            List<Items> items = templateContent.getItems();

            if (items == null || items.isEmpty()) {
                return true;
            }

            List<InfoItem> shoppinginfoItems = items.get(0).getShoppingInfoItems();
            if (shoppinginfoItems == null || shoppinginfoItems.isEmpty()) {
                return true;
            }

            // Reached only when the first items entry holds at least one shopping info item, the
            // sole case that returns false.
            return false;
        } else {
            return true;
        }
    }
}
