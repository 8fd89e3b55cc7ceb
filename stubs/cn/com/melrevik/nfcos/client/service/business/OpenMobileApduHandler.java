// Stand-in for cn.com.melrevik.nfcos.client.service.business.OpenMobileApduHandler (the partner's
// TSM client): carries APDUs to the card application on the phone's secure element, over a
// logical channel of the Open Mobile API.
package cn.com.melrevik.nfcos.client.service.business;

import cn.com.melrevik.script.ApduHandler;

import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

import java.io.IOException;

public class OpenMobileApduHandler implements ApduHandler {
    private final SeServiceHandler serviceHandler;
    private final int readerIndex;
    private SEService seService;
    private byte[] aid;
    private byte[] lastOpenAid;
    private Session session;

    public OpenMobileApduHandler(SEService seService, SeServiceHandler serviceHandler, byte[] aid, int readerIndex) {
        this.seService = seService;
        this.serviceHandler = serviceHandler;
        this.aid = aid;
        this.readerIndex = readerIndex;
    }

    public byte[] getLastOpenAid() {
        return lastOpenAid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    @Override
    public ApduHandlerType getApduHandlerType() {
        return ApduHandlerType.OMA;
    }

    @Override
    public boolean isConnect() {
        return session != null;
    }

    @Override
    public boolean connect() {
        if (seService == null || !seService.isConnected()) {
            seService = serviceHandler.seServiceReopen();
        }
        try {
            Reader[] readers = seService == null ? null : seService.getReaders();
            if (readers == null || readers.length <= readerIndex) {
                return false;
            }
            session = readers[readerIndex].openSession();
            session.openLogicalChannel(aid);
            lastOpenAid = aid;
            return true;
        } catch (IOException | RuntimeException e) {
            close();
            return false;
        }
    }

    @Override
    public void close() {
        if (session != null) {
            session.close();
            session = null;
        }
    }
}
