// Stand-in for com.torderix.sdk.qrcode.entity.TerminalInfo (the partner's ride-code SDK): the phone
// as the server sees it.
package com.torderix.sdk.qrcode.entity;

public class TerminalInfo {
}
