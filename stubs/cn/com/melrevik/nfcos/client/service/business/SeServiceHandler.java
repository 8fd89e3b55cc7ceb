// Stand-in for cn.com.melrevik.nfcos.client.service.business.SeServiceHandler (the partner's TSM
// client): the host that can reopen the secure-element service.
package cn.com.melrevik.nfcos.client.service.business;

import org.simalliance.openmobileapi.SEService;

public interface SeServiceHandler {
    SEService seServiceReopen();
}
