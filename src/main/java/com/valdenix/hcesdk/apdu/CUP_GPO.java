/*
 * Answers a contactless Get Processing Options command for a tokenised card and returns either a
 * response template or a status word. process checks the command header against a template sized
 * from the card's PDOL, splits the terminal's data into tagged values in PDOL order, and requires
 * a set of terminal and card tags. CVMProcessing then picks a cardholder verification method and
 * fills the static ctq and cvr arrays, which process reads afterwards to build the issuer
 * application data and the cryptogram input, so it must run first. computeAC chains DES with luk
 * and finishes with triple DES under luk2; the result is packed into the response, saved as a
 * transaction record and reported to any registered notifier.
 */
package com.valdenix.hcesdk.apdu;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.CVMType;
import com.valdenix.hcesdk.api.CVMVerifyingEntity;
import com.valdenix.hcesdk.api.Transaction;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.crypto.CryptoUtil2;
import com.valdenix.hcesdk.db.DbManager;
import com.valdenix.hcesdk.db.SystemParams;
import com.valdenix.hcesdk.util.HexUtil2;
import com.valdenix.hcesdk.util.ApduCommand2;
import com.valdenix.hcesdk.util.Logger2;
import com.valdenix.hcesdk.util.Tlv2;
import com.valdenix.hcesdk.util.TlvTag;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APDU Command Dispatcher Class for Get Processing Options
 * File : CUP_GPO.java
 */
public class CUP_GPO extends ApduCommand2 {

    public static final String LOGTAG = "";

    /**
     * Shared expected command header; process overwrites bytes 4 and 6 on every call, so it holds
     * the lengths for the most recent PDOL.
     */
    public static byte[] getProcessingOptionsCommand = HexUtil2.hexToBytes("");

    public static final boolean ONLINE_PIN_SUPPORT = true;
    public static final boolean MOBILE_SUPPORT_CDCVM = true;

    /**
     * Kinds of cardholder verification that parseCVMList recognises; any other rule code becomes
     * UNKNOWN, which CVMProcessing never selects.
     */
    public enum CVM
    {
        SIGNATURE,
        ONLINE_PIN,
        CDCVM,
        UNKNOWN;
    }

    /**
     * CVMProcessing copies these defaults into ctq and cvr at its start, so values from an earlier
     * transaction are cleared before new bits are set.
     */
    public static final byte[] defaultCTQ = {(byte) 0x00, (byte) 0x00};
    public static final byte[] defaultCVR = {};
    /**
     * Static state shared by all calls: CVMProcessing writes ctq and cvr, and process then reads
     * them into the cryptogram data, response and record.
     */
    public static byte[] ctq = {(byte) 0x00, (byte) 0x00};
    public static byte[] cvr = {};

    /**
     * Input : Get Processing Options Command and Session Context
     * Output : Response Message Template as bytes, or a status word on failure
     */
    public static byte[] process( TransactionContext context, byte[] commandBytes,CDCVMResult cdcvmResult ) {
        byte[] response;
        HexUtil2.bytesToHex(commandBytes);

        // tlvMap supplies the card's tags and also receives the terminal values, wallet ID, ATC
        // and CTQ built during this call.
        Map<TlvTag, Tlv2> tlvMap = context.getTlvs();
        CardData cardData = context.getCardData();
        Map<TlvTag, Tlv2> tlvSubMap = new HashMap<>();

        // The PDOL drives both the expected command length and how the terminal data is split, so
        // nothing can be checked without it.
        Tlv2 opPDOLtlv = tlvMap.get(TlvTag.PDOL);
        if (opPDOLtlv == null) {
            Logger2.log(LOGTAG,"Null PDOL. Cannot parse data");
            return SW1SW2_6985;
        }
        // Example: a PDOL asking for 33 bytes sets byte 4 to 35 and byte 6 to 33; the extra 2
        // covers the tag and length that wrap the data.
        int pdolTotalLen = getLengthOfPDOL(opPDOLtlv);
        Logger2.log(LOGTAG,"Size of expected pdol data : "+pdolTotalLen);
        getProcessingOptionsCommand[4] = (byte)(pdolTotalLen +2);
        getProcessingOptionsCommand[6] = (byte)(pdolTotalLen);

        // Checked before P1 and P2 are read at indexes 2 and 3.
        if (commandBytes == null || commandBytes.length < 4) {
            Logger2.log(LOGTAG, "Command too short");
            return SW1SW2_6985;
        }
        // Any nonzero P1 or P2 gets 6A81 rather than the 6985 used for other failures.
        if(commandBytes[2] != (byte)0x0 || commandBytes[3] != (byte)0x0)
        {
            Logger2.log(LOGTAG, "");
            return SW1SW2_6A81;
        }
        // Only the 7 header bytes must match; everything after them is the terminal data read
        // below.
        boolean isCmdValid = commandBytes.length >= 7
                && HexUtil2.regionEquals(getProcessingOptionsCommand,0,commandBytes,0,7);
        if(isCmdValid) {
            ByteArrayInputStream bis = new ByteArrayInputStream(commandBytes);
            // Skips the 5 header bytes so the stream starts at the wrapped data object.
            bis.skip(5);
            Tlv2 qtpTlv;
            if (bis.available() != 0) {
                qtpTlv = new Tlv2();
                try {
                    qtpTlv.readFrom(bis);
                } catch (Exception e) {
                    qtpTlv = null;
                }
            } else {
                qtpTlv = null;
            }
            // A parse exception, no bytes after the header, or an empty value all end here with
            // 6985.
            if (qtpTlv == null || qtpTlv.value == null) {
                Logger2.log(LOGTAG, "No PDOL related data in command");
                return SW1SW2_6985;
            }
            qtpTlv.toString();

            bis = new ByteArrayInputStream(opPDOLtlv.value);
            ByteArrayInputStream bis2 = new ByteArrayInputStream(qtpTlv.value);

            // Read the terminal data for each tag requested by the PDOL
            Tlv2 t;
            // Each PDOL entry gives a tag and a length; that many bytes are taken in order from
            // the terminal data. Example: entries of 4 and 6 bytes take bytes 0 to 3, then 4 to 9.
            while ((t = Tlv2.readNext(bis)) != null) {
                Tlv2 tlv = Tlv2.read(t.tag.code, t.value.length, bis2);
                tlvSubMap.put(tlv.tag,tlv);
                tlvMap.put(tlv.tag,tlv);
            }

            Tlv2 tTQ = tlvSubMap.get(TlvTag.TERMINAL_TRANSACTION_QUALIFIERS);
            Tlv2 authAmount = tlvSubMap.get(TlvTag.AMOUNT_AUTHORISED);
            Tlv2 oAmount = tlvSubMap.get(TlvTag.AMOUNT_OTHER);
            Tlv2 tCountryCode = tlvSubMap.get(TlvTag.TERMINAL_COUNTRY_CODE);
            Tlv2 tVerificationRes = tlvSubMap.get(TlvTag.TERMINAL_VERIFICATION_RESULTS);
            Tlv2 tcurrencyCode = tlvSubMap.get(TlvTag.TRANSACTION_CURRENCY_CODE);
            Tlv2 tDate = tlvSubMap.get(TlvTag.TRANSACTION_DATE);
            Tlv2 transType = tlvSubMap.get(TlvTag.TRANSACTION_TYPE);
            Tlv2 uNumber = tlvSubMap.get(TlvTag.UNPREDICTABLE_NUMBER);
            // Saved before the presence checks below, so the card data may receive null for a
            // missing tag.
            cardData.setTlvUnpredictableNumber(uNumber);
            cardData.setTlvAmountAuthorised(authAmount);
            cardData.setTlvTransactionCurrencyCode(tcurrencyCode);

            if (tTQ == null) {
                Logger2.log(LOGTAG, "No terminal transaction qualifiers tag");
                return SW1SW2_6985;
            }

            // At least 4 bytes are required because bytes 0 to 3 are read later.
            if (tTQ.value == null || tTQ.value.length < 4) {
                Logger2.log(LOGTAG, "Terminal transaction qualifiers too short");
                return SW1SW2_6985;
            }

            if (authAmount == null) {
                Logger2.log(LOGTAG, "No amount authorised tag");
                return SW1SW2_6985;
            }

            if (oAmount == null) {
                Logger2.log(LOGTAG, "No amount other tag");
                return SW1SW2_6985;
            }

            if (tCountryCode == null) {
                Logger2.log(LOGTAG, "No terminal country cod tag");
                return SW1SW2_6985;
            }

            if (tVerificationRes == null) {
                Logger2.log(LOGTAG, "No terminal verification results tag");
                return SW1SW2_6985;
            }

            if (tcurrencyCode == null) {
                Logger2.log(LOGTAG, "No transaction currency tag");
                return SW1SW2_6985;
            }

            if (tDate == null) {
                Logger2.log(LOGTAG, "No transaction date tag");
                return SW1SW2_6985;
            }

            if (transType == null) {
                Logger2.log(LOGTAG, "No transaction type tag");
                return SW1SW2_6985;
            }

            if (uNumber == null) {
                Logger2.log(LOGTAG, "No unpredictable tag");
                return SW1SW2_6985;
            }

            tTQ.toString();
            authAmount.toString();
            oAmount.toString();
            tCountryCode.toString();
            tVerificationRes.toString();
            tcurrencyCode.toString();
            tDate.toString();
            transType.toString();
            uNumber.toString();

            HexUtil2.isBitSet(tTQ.value[1],8);

            Tlv2 tlvAip = tlvMap.get(TlvTag.APPLICATION_INTERCHANGE_PROFILE);
            if (tlvAip == null) {
                Logger2.log(LOGTAG, "No Application Interchange Profile");
                return SW1SW2_6985;
            }

            Tlv2 CryptogramVersionTag = tlvMap.get(TlvTag.CRYPTOGRAM_VERSION_NO);
            if (CryptogramVersionTag == null) {
                Logger2.log(LOGTAG, "No cryptogram version no tag");
                return SW1SW2_6985;
            }

            Tlv2 CardDomainKeyIndexTag = tlvMap.get(TlvTag.DOMAIN_KEY_INDEX);
            if (CardDomainKeyIndexTag == null) {
                Logger2.log(LOGTAG, "");
                return SW1SW2_6985;
            }

            String dData =
                    context.getTokenData() == null ? null : context.getTokenData().getDerivationData();
            // 16 hex characters make the 8 bytes that go into the issuer application data.
            if (dData == null) {
                Logger2.log(LOGTAG, "No derivation data");
                return SW1SW2_6985;
            }
            else if (dData.length() != 16) {
                Logger2.log(LOGTAG, "Derivation data must be of size 8 bytes : "+dData.length());
                return SW1SW2_6985;
            }
            Logger2.log(LOGTAG, "Derivation data from token data "+dData);

            Tlv2 stagetagDigitalWalletProviderID = null;

            // An 8-character wallet ID becomes a 4-byte value stored in tlvMap and used later in
            // the issuer application data.
            String dwalletProvID  = MppService.getMppService().getWalletID();
            if (dwalletProvID == null) {
                stagetagDigitalWalletProviderID = null;
            } else if (dwalletProvID != null && dwalletProvID.length() == 8) {
                stagetagDigitalWalletProviderID = new Tlv2();
                stagetagDigitalWalletProviderID.tag = TlvTag.DIGITAL_WALLET_PROVIDER_ID;
                stagetagDigitalWalletProviderID.value = HexUtil2.hexToBytes(dwalletProvID);
                tlvMap.put(stagetagDigitalWalletProviderID.tag, stagetagDigitalWalletProviderID);
            }
            else
            {
                Logger2.log(LOGTAG, "Wallet ID must be 8 digits long");
                stagetagDigitalWalletProviderID = null;
            }
            Logger2.log(LOGTAG, "Digital Wallet ID :  "+stagetagDigitalWalletProviderID.getEncoded());

            String luk = null;
            String luk2 = null;

            Tlv2 stagetagNetworkAppTrans = null;

            TokenData tokenData = context.getTokenData();
            if (tokenData == null) {
                Logger2.log(LOGTAG, "Null token data");
            }
            else {
                if (context.getTokenData().getLuk() == null) {
                    Logger2.log(LOGTAG, "");
                }
                if (context.getTokenData().getLuk2() == null) {
                    Logger2.log(LOGTAG, "");
                }
                // Both keys are decrypted together; a database failure clears luk2, and the checks
                // below then reject the transaction.
                try {
                    luk = CryptoUtil2.decryptWithDek(context.getTokenData().getLuk());
                    luk2 = CryptoUtil2.decryptWithDek(context.getTokenData().getLuk2());
                }
                catch (DBNotInitialisedException e)  {
                    Logger2.log(LOGTAG, "Error in decrypting luk");
                    luk2 = null;
                }
                catch (SQLException e)  {
                    Logger2.log(LOGTAG, "Error in decrypting luk");
                    luk2 = null;
                }
            }

            // Also reached when token data is null, since both keys then stay null.
            if (luk == null) {
                Logger2.log(LOGTAG, "");
                return SW1SW2_6985;
            }
            if (luk2 == null) {
                Logger2.log(LOGTAG, "");
                return SW1SW2_6985;
            }

            if (tokenData == null) {
                Logger2.log(LOGTAG, "Null token Data");
            }
            else if (context.getTokenData().getAtc() == null) {
                Logger2.log(LOGTAG, "");
                return SW1SW2_6985;
            }
            else {
                //Pick ATC from Token Data
                if (context.getTokenData().getAtc().length() != 4) {
                    Logger2.log(LOGTAG, "Atc is not of length 4");
                    return SW1SW2_6985;
                }
                // The 4-character ATC becomes a 2-byte value used in the cryptogram input, the
                // response and the saved record.
                stagetagNetworkAppTrans = new Tlv2();
                stagetagNetworkAppTrans.tag = TlvTag.APPLICATION_TRANSACTION_COUNTER;
                stagetagNetworkAppTrans.value = HexUtil2.hexToBytes(context.getTokenData().getAtc());
                tlvMap.put(stagetagNetworkAppTrans.tag, stagetagNetworkAppTrans);
            }

            // The PAN sequence number is required because it is always written to the response and
            // the record.
            Tlv2 short_tlvPAN_SEQUENCE_NUMBER = tlvMap.get(TlvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE);
            if (short_tlvPAN_SEQUENCE_NUMBER == null) {
                Logger2.log(LOGTAG, "No PAN sequence tag");
                return SW1SW2_6985;
            }

            Tlv2 qicsAID = null;
            qicsAID = tlvMap.get(TlvTag.PRODUCT_IDENTIFICATION);
            if (qicsAID == null)
                Logger2.log(LOGTAG, "No Product Identification tag");

            Tlv2 short_tlvISSUER_APPLICATION_DATA = null;
            // Holds the TRACK2_EQUIVALENT_DATA tag; the response needs it, so it is required here.
            short_tlvISSUER_APPLICATION_DATA = tlvMap.get(TlvTag.TRACK2_EQUIVALENT_DATA);
            if (short_tlvISSUER_APPLICATION_DATA == null) {
                Logger2.log(LOGTAG, "No track 2 tag");
                return SW1SW2_6985;
            }

            Tlv2 qcsHolderNameTLV = null;
            // Optional; added to the end of the response only when present.
            qcsHolderNameTLV = tlvMap.get(TlvTag.CARDHOLDER_NAME);

            //Terminal does not support Contactless VSDC
            if (HexUtil2.isBitSet(tTQ.value[0],7)) {
                Logger2.log(LOGTAG, "Terminal does not support contactless debit/credit");
                return SW1SW2_6985;
            }
            // With bits as numbered by HexUtil2.isBitSet, TTQ byte 0 must have bit 7 clear, bit 6
            // set and bit 4 clear, or the command gets 6985.
            if (!HexUtil2.isBitSet(tTQ.value[0],6))
            {
                Logger2.log(LOGTAG, "Terminal does not support qUICS");
                return SW1SW2_6985;
            }
            if (HexUtil2.isBitSet(tTQ.value[0],4)) {
                Logger2.log(LOGTAG, "Terminal is not offline only");
                return SW1SW2_6985;
            }
            // A missing or short CVM list gives an empty list, which still goes to CVMProcessing.
            List<CVM> cvms = parseCVMList(tlvMap.get(TlvTag.CARDHOLDER_VERIFICATION_LIST));
            if (cvms.isEmpty()) {
                Logger2.log(LOGTAG,"empty cvms list");
            }else{
                for (CVM c:cvms) {
                    c.toString();
                }
            }

            //CVM required limit
            long amount = Long.parseLong(authAmount.getValueHex());
            // The amount's hex text is read as decimal digits, so a value 000000001500 gives 1500;
            // the card CVM limit is read the same way.
            Tlv2 cvmLimit = tlvMap.get(TlvTag.CARD_CVM_LIMIT);
            Tlv2 addProc = tlvMap.get(TlvTag.CARD_ADDITIONAL_PROCESSING);
            Tlv2 applTransCurrCode = tlvMap.get(TlvTag.APPLICAION_CURRENCY_CODE);

            // These card tags take part in the CVM-required decision below, so each is required.
            if (cvmLimit == null){
                return SW1SW2_6985;
            }

            if (addProc == null){
                return SW1SW2_6985;
            }

            if (applTransCurrCode == null) {
                return SW1SW2_6985;
            }
            cvmLimit.getEncoded();
            addProc.getEncoded();
            applTransCurrCode.getEncoded();

            // && binds before ||, so CVM is required when currencies differ and bit 6 of
            // CARD_ADDITIONAL_PROCESSING byte 2 is set, or when currencies match and the amount is
            // over the limit. Example: same currency, amount 1500 and limit 1000 mean CVM is
            // required.
            boolean b=CVMProcessing(tTQ, cvms,
                    (!tcurrencyCode.getValueHex().equalsIgnoreCase(applTransCurrCode.getValueHex()) && HexUtil2.isBitSet(addProc.value[2],6))
                            ||
                            (tcurrencyCode.getValueHex().equalsIgnoreCase(applTransCurrCode.getValueHex()) || HexUtil2.isBitSet(addProc.value[2],6)) &&
                                    tcurrencyCode.getValueHex().equalsIgnoreCase(applTransCurrCode.getValueHex()) && amount > Long.parseLong(cvmLimit.getValueHex())
                    ,cdcvmResult);
            // 6986 means no verification method could be completed.
            if(!b) return SW1SW2_6986;

            ///Now after CVM verification, next generate Cryptogram

            String cvrstr = HexUtil2.bytesToHex(cvr);
            Logger2.log(LOGTAG, ""+cvrstr);

            // Issuer application data: two length-prefixed blocks
            String data = CardDomainKeyIndexTag.getValueHex() + CryptogramVersionTag.getValueHex() +
                    cvrstr + "01";
            // Half the hex length, i.e. the byte count, goes to String.format to make the block's
            // prefix.
            data = String.format("", data.length() / 2) + data;

            // The second block holds the wallet ID followed by the derivation data and gets the
            // same byte-count prefix.
            String refInfo = "";
            refInfo += stagetagDigitalWalletProviderID.getValueHex();
            refInfo += dData;
            data += String.format("", refInfo.length() / 2) + refInfo;

            //*********************** Construct Data To Compute AC ***************//
            String dataForAC =
                    authAmount.getValueHex() +
                            oAmount.getValueHex() +
                            tCountryCode.getValueHex() +
                            tVerificationRes.getValueHex() +
                            tcurrencyCode.getValueHex() +
                            tDate.getValueHex() +
                            transType.getValueHex() +
                            uNumber.getValueHex() +
                            tlvAip.getValueHex() +
                            stagetagNetworkAppTrans.getValueHex() +
                            HexUtil2.bytesToHex(cvr);

            // The order of fields in dataForAC sets the cryptogram input, so any change in order
            // or content gives a different cryptogram.
            Logger2.log(LOGTAG, "Data To compute AC : " + dataForAC);

            try {
                // The looked-up value is not used, and a failure is only logged without stopping
                // the transaction.
                SystemParams.getInstance().getParam("");
            } catch (DBNotInitialisedException | SQLException e) {
                Logger2.log(LOGTAG, "Failed to get finger print from db");
            }

            Tlv2 tlv_ac = null;
            try {
                // Takes the first 8 bytes of the computed cryptogram; a NullPointerException on
                // this path is answered with 6985.
                tlv_ac = Tlv2.read("",8, new ByteArrayInputStream(HexUtil2.hexToBytes(computeAC(dataForAC, luk, luk2, cardData.getTokenID()))));
            }catch ( NullPointerException ex){
                Logger2.log(LOGTAG, "LUK error");
                return SW1SW2_6985;
            }

            // Wraps the 2 CTQ bytes that CVMProcessing set and stores them in tlvMap.
            Tlv2 stageCardTxnQualifiers = Tlv2.read("",2, new ByteArrayInputStream(ctq));
            tlvMap.put(stageCardTxnQualifiers.tag, stageCardTxnQualifiers);
            Tlv2 cryptogramInformationData = Tlv2.read("",1, new ByteArrayInputStream(HexUtil2.hexToBytes("")));

            // Its value is the two prefixed blocks built in data above.
            Tlv2 tag_iApplicationData = new Tlv2();
            tag_iApplicationData.tag = TlvTag.ISSUER_APPLICATION_DATA;
            tag_iApplicationData.value = HexUtil2.hexToBytes(data);

            Tlv2 short_tlvDEA = tlvMap.get(TlvTag.TOKEN_REQUESTER_ID);

            tlvAip.getEncoded();
            stagetagNetworkAppTrans.getEncoded();
            tlv_ac.getEncoded();
            short_tlvPAN_SEQUENCE_NUMBER.getEncoded();
            stageCardTxnQualifiers.getEncoded();
            if (qicsAID != null) {
                qicsAID.getEncoded();
            }
            tag_iApplicationData.getEncoded();
            short_tlvISSUER_APPLICATION_DATA.getValueHex();
            short_tlvDEA.getValueHex();

            String messageTemplate = "";


            Tlv2 tlvApplicationFileLocator = null;

            boolean xyz = false;

            // The application file locator is included only when a value-add indicator exists, TTQ
            // byte 3 bit 8 and byte 0 bit 1 are set, and indicator byte 0 bit 7 is set.
            Tlv2 card_vad =  tlvMap.get(TlvTag.CARD_VALUE_ADD_INDICATOR);
            if(card_vad != null)
            {
                if(HexUtil2.isBitSet(tTQ.value[3],8))
                {
                    if (HexUtil2.isBitSet(tTQ.value[0],1) && HexUtil2.isBitSet(card_vad.value[0],7)) {
                        card_vad.getValueHex();
                        tlvApplicationFileLocator  = tlvMap.get(TlvTag.APPLICATION_FILE_LOCATOR);
                        xyz = true;
                    }
                }
            }

            // The order of the fields is fixed; the AFL, product identification and cardholder
            // name are added only when selected or present.
            messageTemplate =
                    tlvAip.getEncoded() +
                            (xyz ? tlvApplicationFileLocator.getEncoded() : "") +
                            stagetagNetworkAppTrans.getEncoded() +
                            short_tlvISSUER_APPLICATION_DATA.getEncoded() +
                            tag_iApplicationData.getEncoded() +
                            cryptogramInformationData.getEncoded() +
                            tlv_ac.getEncoded() +
                            (qicsAID != null ? qicsAID.getEncoded() : "") +
                            short_tlvPAN_SEQUENCE_NUMBER.getEncoded() +
                            stageCardTxnQualifiers.getEncoded() +
                            (
                                    qcsHolderNameTLV != null ? qcsHolderNameTLV.getEncoded() : "")
                    ;

            // The template length is the byte count, so 180 hex characters give 90.
            Tlv2 finalTlv = Tlv2.read("77",messageTemplate.length() / 2, new ByteArrayInputStream(HexUtil2.hexToBytes(messageTemplate)));

            TransactionData record = new TransactionData();

            // The stored date-time joins the terminal's transaction date with the device clock
            // formatted by this pattern.
            Date dt = new Date();
            final DateFormat sdf = new SimpleDateFormat("");
            String dateString = tDate.getValueHex() + sdf.format(dt);

            // The record takes its values from this transaction's terminal data, computed values
            // and card data.
            record.setDateTime(dateString);
            record.setTokenID(context.getCardData().getTokenID());
            record.setAtc(stagetagNetworkAppTrans.getValueHex());
            record.setCryptogram(tlv_ac.getValueHex());
            record.setCryptogramInformationData(cryptogramInformationData.getValueHex());
            record.setAmount(Long.parseLong(authAmount.getValueHex()));
            record.setCurrencyCode(tcurrencyCode.getValueHex());
            record.setUnpredictableNumber(uNumber.getValueHex());
            record.setMaskedRealPan(context.getCardData().getMaskedRealPan());
            record.setMaskedTokenPan(context.getCardData().getMaskedTokenPan());
            record.setCvr(cvrstr + "");
            record.setPanSeq(short_tlvPAN_SEQUENCE_NUMBER.getValueHex());
            record.setTransType(transType.getValueHex());

            // A save failure is only logged; the notifier still fires and the response is still
            // returned.
            try {
                DbManager.getInstance().helper.getTransactionDao().create(record);
            } catch (DBNotInitialisedException e) {
                e.printStackTrace();
                Logger2.log(LOGTAG,"Exception in saving transaction data 1");
            } catch (SQLException e) {

                e.printStackTrace();
                Logger2.log(LOGTAG,"Exception in saving transaction data 2");

            }
            // The notification and housekeeping happen before the response bytes are built, so
            // both finish before the reader gets its answer.
            finaliseReadRecords(record);
            HceApiService.getInstance().doHouseKeeping();
            Logger2.log(LOGTAG, "Response : " + finalTlv.getEncoded());
            response = HexUtil2.hexToBytes((finalTlv.getEncoded() + ""));
        }
        else response = SW1SW2_6985;

        return response;
    }
    /**
     * Builds the cryptogram: DES chaining with luk over every block but the last, then triple DES
     * with luk2 on the last block XORed with the running result. An encryption that returns null
     * deletes the tokens stored for tokenId1.
     */
    public static String computeAC(String dataForAC, String luk, String luk2, final String tokenId1) {
        String resultFinal = "";
        String result = "";
        String dataToEncrypt = "";
        boolean first = true;
        String dataRemaining = "";
        // An odd hex length cannot hold whole bytes, so null is returned.
        if (dataForAC.length() % 2 != 0) {
            Logger2.log(LOGTAG, "Data for compute AC not even length");
            return null;
        }

        // Pads to whole 8-byte blocks with 80 then 00 bytes unless the data already fits. Example:
        // 86 hex characters become 88 with 80, then 96 with four 00 bytes, making 6 blocks.
        if (dataForAC.length() % 16 == 0) {
            dataRemaining = dataForAC + "";
        } else {
            dataRemaining = dataForAC + "80";
            while (dataRemaining.length() % 16 != 0) {
                dataRemaining = dataRemaining + "00";
            }
        }

        // Single DES chaining over the 8-byte blocks with the first key
        while (dataRemaining.length() != 0) {
            // The first pass encrypts block 1 and sets aside block 2, so the data needs at least
            // two blocks. Example with blocks B1, B2, B3: C1 = E(B1), C2 = E(C1 xor B2), and the
            // final step encrypts C2 xor B3.
            if (first == true) {
                dataToEncrypt = dataRemaining.substring(0, 16);
                dataRemaining = dataRemaining.substring(16, dataRemaining.length());
                first = false;
            } else {
                dataToEncrypt = HexUtil2.xorHex(resultFinal, result);
            }

            String desKey = CryptoUtil2.formatKey(luk);
            Logger2.log("", "data : " + dataToEncrypt);
            byte[] encrypted = CryptoTool.desEncryptByteArr(HexUtil2.hexToBytes(dataToEncrypt), desKey, null);
            if (encrypted == null) {
                Logger2.log("", "null desEncryptByteArr");
                try {
                    DbManager.getInstance().deleteTokens(tokenId1);
                } catch (DBNotInitialisedException e) {
                    Logger2.log("","exception when deleting card ");
                } catch (SQLException e) {
                    Logger2.log("","exception when deleting card ");
                }
                resultFinal = null;
            } else {
                Logger2.log("", "result : " + HexUtil2.bytesToHex(encrypted));
                resultFinal = HexUtil2.bytesToHex(encrypted);
            }
            // The block set aside here is XORed into the next pass, or into the final triple DES
            // step once no blocks remain.
            result = dataRemaining.substring(0, 16);
            dataRemaining = dataRemaining.substring(16, dataRemaining.length());
        }
        dataRemaining = HexUtil2.xorHex(resultFinal, result);

        // Final block is encrypted with triple DES using the second key
        String tdesKey = CryptoUtil2.formatKey(luk2);
        Logger2.log("", "data : " + dataRemaining);
        // luk2 is used only for this last block.
        byte[] encrypted = CryptoTool.tdesEncryptByteArr(HexUtil2.hexToBytes(dataRemaining), tdesKey, null);
        // The deletion is attempted, and the value returned still comes from bytesToHex of the
        // result.
        if (encrypted == null) {
            Logger2.log("", "null desEncryptByteArr");
            try {
                DbManager.getInstance().deleteTokens(tokenId1);
            } catch (DBNotInitialisedException e) {
                Logger2.log("","exception when deleting card ");
            } catch (SQLException e) {
                Logger2.log("","exception when deleting card ");
            }
        }
        Logger2.log("", "result : " + HexUtil2.bytesToHex(encrypted));
        return HexUtil2.bytesToHex(encrypted);
    }

    /**
     * Notifies only when a record exists and the app has registered a completion notifier.
     */
    private static void finaliseReadRecords(TransactionData record) {
        if (record != null && HceApiService.getInstance().getTransactionCompleteNotifier() != null) {
            HceApiService.getInstance().getTransactionCompleteNotifier().transactionComplete(new Transaction(record));
        }
    }

    /**
     * Sums the value lengths of all entries Tlv2.readNext yields from the PDOL; this total is the
     * size of terminal data expected in the command.
     */
    private static int getLengthOfPDOL(Tlv2 opPDOLtlv)
    {
        int totLen = 0;
        ByteArrayInputStream bis = new ByteArrayInputStream(opPDOLtlv.value);

        Tlv2 t;
        while ((t = Tlv2.readNext(bis)) != null) {
            totLen += t.value.length;
        }
        return totLen;
    }


    /**
     * Reads the CVM rules that follow the X and Y amounts of the cardholder verification list.
     */
    private static List<CVM> parseCVMList(Tlv2 tlv) {
        List<CVM> cvms = new ArrayList<>();

        String tlvValueHex;

        if(tlv != null) {
            tlvValueHex = tlv.getValueHex();
            // A value of 8 bytes or less holds only the X and Y amounts and gives an empty list.
            if (tlvValueHex.length() > 16) {

                tlvValueHex = tlvValueHex.substring(16, tlvValueHex.length()); //remove first 16 hex(8 byte) bytes : X && Y Amounts

                while (tlvValueHex.length() > 0) {
                    // Each rule is 2 bytes, 4 hex characters; only its first byte sets the method,
                    // and the whole 4 characters are then dropped.
                    byte[] tlv_len_byte = HexUtil2.hexToBytes(tlvValueHex);
                    tlvValueHex = tlvValueHex.substring(Math.min(4, tlvValueHex.length()), tlvValueHex.length());

                    // Only the low 6 bits are compared, so 0x42 and 0x02 both give ONLINE_PIN, and
                    // 0x5E gives SIGNATURE.
                    if ((tlv_len_byte[0] & 0x3F) == 0x02) {
                        cvms.add(CVM.ONLINE_PIN);
                    } else if ((tlv_len_byte[0] & 0x3F) == 0x1E) {
                        cvms.add(CVM.SIGNATURE);
                    } else if ((tlv_len_byte[0] & 0x3F) == 0x21) {
                        cvms.add(CVM.CDCVM);
                    } else cvms.add(CVM.UNKNOWN);
                }
            }
        }

        return cvms;
    }


    //Outcome of this function is ctq and cvr array
    private static boolean CVMProcessing(Tlv2 tTQ, List<CVM> cvmList, boolean cvmRequired, CDCVMResult cdcvmResult) {
        Logger2.log(LOGTAG, "CVM Processing inside");
        // Clears the bits set by any previous transaction before new ones are set.
        System.arraycopy(defaultCTQ, 0, ctq, 0, defaultCTQ.length);
        System.arraycopy(defaultCVR, 0, cvr, 0, defaultCVR.length);

        byte[] tTQByte = tTQ.value;
        String tTQString = tTQ.getValueHex();

        // If the terminal requires CVM (TTQ byte 1 bit 7), the rules below must run even when the
        // card would not require CVM.
        if (HexUtil2.isBitSet(tTQByte[1],7)) {
            Logger2.log(LOGTAG, "Terminal requires CVM");
        } else if(!cvmRequired) {
            // No verification is needed; the return skips the list, so cvr[1] is set here as well
            // as on the list path.
            ctq[1] |= 0x80;
            cvr[2] = (byte)0x00;
            cvr[1] = (byte) 0xa0;
            return true;
        }

        boolean cvmSelected = false;
        // Rules are tried in list order, and the first that the terminal supports wins. Example:
        // with [SIGNATURE, ONLINE_PIN], if TTQ byte 0 has bit 3 but not bit 2, signature is
        // skipped and online PIN is chosen.
        for (CVM cvm : cvmList) {
            if (cvm == CVM.ONLINE_PIN) {
                if (HexUtil2.isBitSet(tTQByte[0],3)) {
                    //Terminal Supports Online PIN
                    ctq[0] |= 0x80;
                    cvr[2] = 0x6E;
                    cvmSelected = true;
                    break;
                }
            } else if (cvm == CVM.SIGNATURE) {
                if (HexUtil2.isBitSet(tTQByte[0],2)) {
                    ctq[0] |= 0x40;
                    cvr[2] = 0x6D;
                    cvmSelected = true;
                    break;
                }
            } else if (cvm == CVM.CDCVM) {
                // The cdcvmResult is used only when a CDCVM rule is reached and TTQ byte 2 bit 7
                // is set.
                if (HexUtil2.isBitSet(tTQByte[2],7)) {
                    if(cdcvmResult.isVerified()){
                        Logger2.log(LOGTAG, "CDCVM is verified and selected");
                        ctq[1] |= 0x80;
                        // Entity bits (0x50 app, 0x80 OS) and type bits (0x01, 0x02, 0x03) are
                        // ORed together in cvr[2].
                        if(cdcvmResult.getCvmVerifyingEntity() == CVMVerifyingEntity.MOBILE_APPLICATION){
                            cvr[2] |= 0x50;
                        }else if(cdcvmResult.getCvmVerifyingEntity() == CVMVerifyingEntity.MOBILE_DEVICE_OS){
                            cvr[2] |= 0x80;
                        }
                        if(cdcvmResult.getCvmType() == CVMType.PASSCODE){
                            cvr[2] |= 0x01;
                        }else if(cdcvmResult.getCvmType() == CVMType.OTHER_DEVICE_CVM){
                            cvr[2] |= 0x02;
                        }else if(cdcvmResult.getCvmType() == CVMType.SCREEN_UNLOCK){
                            cvr[2] |= 0x03;
                        }
                        cvmSelected = true;
                        break;
                    } else {
                        Logger2.log(LOGTAG, "CDCVM is not verified and is selected");
                        // An unverified CDCVM ends processing at once, even if later rules could
                        // have matched.
                        if(HceApiService.getInstance().getCdcvmNotifier() != null){
                            HceApiService.getInstance().getCdcvmNotifier().cdcvmNotAcquired();
                        }
                        else{
                            Logger2.log(LOGTAG, "CDCVM failed but app does not set any notifier");
                        }
                        return false;
                    }
                }
            }
        }

        // No CVM of the list matched the terminal capabilities, so the required CVM cannot be done
        if (!cvmSelected) {
            return false;
        }
        // Set on every successful path through the list, after the method bits.
        cvr[1] = (byte) 0xa0;

        return true;
    }
}
