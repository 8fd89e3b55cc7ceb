// Stand-in for cn.com.melrevik.tsm.business.SocketExceptionHandler (the partner's transit-card TSM
// SDK): what the host does when the platform connection fails.
package cn.com.melrevik.tsm.business;

public interface SocketExceptionHandler {
}
