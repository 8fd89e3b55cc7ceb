// Stand-in for cn.com.melrevik.script.ScriptHandler (the partner's transit-card TSM SDK): runs a list of APDU commands on the card.
package cn.com.melrevik.script;

import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;

public interface ScriptHandler {
    ApduReponseList execute(ApduRequestList requests) throws FMScriptHandleException;
}
