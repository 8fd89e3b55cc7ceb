package util.transport.api;

// Codes carried by ProtocolException2.
public enum ErrorCode2 {
    GENERIC
}
