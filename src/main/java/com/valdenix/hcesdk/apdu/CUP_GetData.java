/*
 * Answers GET DATA commands for an emulated card. The command's P1 and P2 bytes (apdu[2], apdu[3])
 * name the requested tag. Each supported tag is rebuilt as tag hex, length hex and value hex, and
 * the result is converted to bytes. Tags 9F51 and 9F36 come from the transaction context's TLV
 * map, and 9F36 falls back to the token's ATC when the map has none. Tag 9F13 is read from the
 * local transaction table, and 9F79 is framed from a balance string. An unmatched tag, a missing
 * 9F51 or 9F13 value, or a caught exception ends in the SW1SW2_6283 status word that ApduCommand
 * defines.
 */
package com.valdenix.hcesdk.apdu;

import com.j256.ormlite.stmt.QueryBuilder;
import com.valdenix.hcesdk.db.DbManager;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TransactionData;
import com.valdenix.hcesdk.util.ApduCommand;
import com.valdenix.hcesdk.util.HexUtil;
import com.valdenix.hcesdk.util.Logger;
import com.valdenix.hcesdk.util.Tlv;
import com.valdenix.hcesdk.util.TlvTag;

import java.util.List;

/**
 * Holds one stateless static entry point, so callers need no instance and no call order.
 */
public class CUP_GetData extends ApduCommand {
    public static final String LOGTAG = "";
    /**
     * The array must hold at least four bytes, because P1 and P2 are read before any branch; a
     * shorter array throws ArrayIndexOutOfBoundsException, which this method does not catch. The
     * return value is either the encoded TLV bytes or an ApduCommand status word.
     */
    public static byte[] process(TransactionContext transactionContext, byte[] apdu) {
        String apduCommand =  HexUtil.bytesToHex(apdu);

        // Tag 9F51 sends the stored TLV back unchanged. When it is absent, the branch falls
        // through to the shared 6283 return at the end.
        if(apdu[2] == (byte)0x9F && apdu[3] == (byte)0x51) {
            // Application currency code
            Tlv tlvAppCurrencyCode = transactionContext.getTlvs().get(TlvTag.APPLICAION_CURRENCY_CODE);
            if (tlvAppCurrencyCode != null){
                Logger.log(LOGTAG, tlvAppCurrencyCode.getTlvHex()+"");
                return HexUtil.hexToBytes(tlvAppCurrencyCode.getTlvHex()+"");
            }
        }else if(apdu[2] == (byte)0x9F && apdu[3] == (byte)0x36) {
            // ATC: return the stored TLV, or build one from the token's ATC
            Tlv apduLatestATC = transactionContext.getTlvs().get(TlvTag.APPLICATION_TRANSACTION_COUNTER);
            if (apduLatestATC!=null) {
                return HexUtil.hexToBytes(apduLatestATC.getTlvHex());
            } else {
                // This fallback needs getTokenData() to be non-null and to hold the ATC as hex.
                // For example, "0012" becomes the two bytes 00 12.
                byte[] atcbyte = HexUtil.hexToBytes(transactionContext.getTokenData().getAtc());


                StringBuffer tagString = new StringBuffer().append(TlvTag.APPLICATION_TRANSACTION_COUNTER.hex);


                int iLength = atcbyte.length;



                // The byte count is sorted into a length class: 0 up to 127 bytes, 1 up to 255, 2
                // up to 65535 and 3 above that. A two-byte ATC lands in class 0.
                byte bFirstLenByte = 0x0;
                if (iLength <= 0x7F) {
                    bFirstLenByte = (byte) 0x0;
                } else if (iLength <= 0xFF) {
                    bFirstLenByte = (byte) 0x1;
                } else if (iLength <= 0xFFFF) {
                    bFirstLenByte = (byte) 0x2;
                } else if (iLength <= 1677715) {
                    bFirstLenByte = (byte) 0x3;
                }

                switch (bFirstLenByte) {

                    case 0x0://如果Length不够一个字节才用此区块
                        // In the short form the length follows the tag directly. For a two-byte
                        // ATC of "0012", Integer.toHexString(2) is "2", which goes through
                        // Tlv.padHex and is followed by "0012".
                        return HexUtil.hexToBytes(tagString.append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(atcbyte)).toString());

                    case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                        return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(atcbyte)).toString());

                    case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                        return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(atcbyte)).toString());

                    case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                        return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(atcbyte)).toString());

                    case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                        return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(atcbyte)).toString());
                }

            }
        }else if(apdu[2] == (byte)0x9F && apdu[3] == (byte)0x13) {
            // Last online ATC, read from the first stored transaction of the card's token
            try {
                // The card's token ID is the only key used to find a stored transaction's ATC.
                DbManager dbManager = DbManager.getInstance();
                CardData cardData = transactionContext.getCardData();
                String atc = null;
                // A null at any step leaves atc null: no card data, no token ID, no rows or a null
                // first row. The encoding is then skipped and the method ends at the shared 6283
                // return.
                if (cardData != null) {
                    String tokenID = cardData.getTokenID();
                    if (tokenID != null) {
                        QueryBuilder<TransactionData, Long> queryBuilder = dbManager.helper.getTransactionDao().queryBuilder();
                        // The token ID is the only filter and no ordering is set, so the first row
                        // is whichever row the query returns first.
                        queryBuilder.where().eq("", tokenID);
                        List<TransactionData> transactions = queryBuilder.query();
                        if (transactions != null && !transactions.isEmpty()) {
                            TransactionData transactionData = transactions.get(0);
                            if (transactionData != null) {
                                atc = transactionData.getAtc();
                            }
                        }
                    }
                }
                if (atc!=null) {

                    StringBuffer tagString = new StringBuffer().append(TlvTag.LAST_ONLINE_ATC.hex);

                    // The stored ATC hex is framed in the same way as in the 9F36 branch; a
                    // two-byte ATC again takes the short form.
                    byte[] bytes = HexUtil.hexToBytes(atc);

                    int iLength = bytes.length;
                    byte bFirstLenByte = 0x00;
                    if (iLength <= 0x7F) {
                        bFirstLenByte = (byte) 0x0;
                    } else if (iLength <= 0xFF) {
                        bFirstLenByte = (byte) 0x1;
                    } else if (iLength <= 0xFFFF) {
                        bFirstLenByte = (byte) 0x2;
                    } else if (iLength <= 1677715) {
                        bFirstLenByte = (byte) 0x3;
                    }


                    switch (bFirstLenByte) {

                        case 0x0://如果Length不够一个字节才用此区块
                            return HexUtil.hexToBytes(tagString.append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString());

                        case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                            return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString());

                        case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                            return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString());

                        case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                            return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString());

                        case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                            return HexUtil.hexToBytes(tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString());
                    }


                }
            } catch (Exception e) {
                // any failure answers with the error status word below
            }
        }else if(apdu[2] == (byte)0x9F && apdu[3] == (byte)0x79) {
            // Available funds (9F79)
            try {
                // The balance string is framed like the other tags, and it goes under the 9F79 tag
                // named by VLP_AVAILABLE_FUNDS.
                String accountBalanceStr = "";
                byte[] bytes = HexUtil.hexToBytes(accountBalanceStr);
                StringBuilder tDataStr = new StringBuilder();
                StringBuffer tagString = new StringBuffer().append(TlvTag.VLP_AVAILABLE_FUNDS.hex);
                int iLength = bytes.length;
                byte bFirstLenByte = 0x00;


                if (iLength <= 0x7F) {
                    bFirstLenByte = (byte) 0x0;
                } else if (iLength <= 0xFF) {
                    bFirstLenByte = (byte) 0x1;
                } else if (iLength <= 0xFFFF) {
                    bFirstLenByte = (byte) 0x2;
                } else if (iLength <= 1677715) {
                    bFirstLenByte = (byte) 0x3;
                }

                String tagDataStr = null;
                // This branch does not return from each case. It keeps the TLV in tagDataStr,
                // copies it into tDataStr and converts it after the switch.
                switch (bFirstLenByte) {

                    case 0x0://如果Length不够一个字节才用此区块
                        tagDataStr = tagString.append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString();
                        break;

                    case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                        tagDataStr = tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString();
                        break;

                    case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                        tagDataStr = tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString();
                        break;

                    case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                        tagDataStr = tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString();
                        break;

                    case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                        tagDataStr = tagString.append("").append(Tlv.padHex(Integer.toHexString(iLength))).append(HexUtil.bytesToHex(bytes)).toString();
                        break;
                }


                tDataStr.append(tagDataStr);
                tDataStr.append("");

                return HexUtil.hexToBytes(tDataStr.toString());
            } catch (Exception e) {
                // any failure answers with the error status word below
            }

            // This line is reached only when the try block above throws.
            return SW1SW2_6283;
        }else {
            // Any other P1-P2 pair is logged and answered with 6283.
            Logger.log(LOGTAG, "");
            return SW1SW2_6283;
        }

        // This is the shared exit for 9F51, 9F36 and 9F13 when their branch returned nothing,
        // including a swallowed exception in 9F13.
        return SW1SW2_6283;
    }


}
