package cn.com.melrevik.communication.message.enumerate;

/** How a tag's value is encoded as text: ASCII, BCD digits, UTF-8, hex, or GBK. */
public enum ETagType {
    S,
    N,
    U,
    H,
    G
}
