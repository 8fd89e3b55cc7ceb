// Stand-in for cn.com.melrevik.nfcos.client.service.business.SocketExceptionHandler4Mi (the
// partner's TSM client): the client's platform-connection failure handler.
package cn.com.melrevik.nfcos.client.service.business;

import cn.com.melrevik.tsm.business.SocketExceptionHandler;

public class SocketExceptionHandler4Mi implements SocketExceptionHandler {
}
