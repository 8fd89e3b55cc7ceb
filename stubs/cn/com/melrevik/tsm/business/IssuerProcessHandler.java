// Stand-in for cn.com.melrevik.tsm.business.IssuerProcessHandler (the partner's transit-card TSM
// SDK): told each step of a card issue.
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;

public interface IssuerProcessHandler {
    void handle(EnumIssueProcess issuerProcess);
}
