// Stand-in for cn.com.melrevik.script.ApduHandler (the partner's transit-card TSM SDK): the channel
// that carries APDUs to the card.
package cn.com.melrevik.script;

public interface ApduHandler {
    enum ApduHandlerType {
        NFC,
        OMA,
        BLUETOOTH
    }

    ApduHandlerType getApduHandlerType();

    boolean isConnect();

    boolean connect();

    void close();
}
