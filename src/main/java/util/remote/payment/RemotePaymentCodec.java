package util.remote.payment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.engine.CryptogramDataType;
import com.welrotec.mfs.mwsdk.payment.engine.remote.RemotePaymentOutputData;

import java.nio.charset.StandardCharsets;

import util.h.xy.escape.ByteMapper;
import util.bytes.ByteUtils;
import util.bytes.EncodedBytes;
import util.bytes.TlvParser;
import util.crypto.bytes.ByteCodec;
import util.payment.listeners.CryptogramRequest;
import util.payment.service.TokenProvider;
import util.h.xy.enums.CardEventLogger;
import util.collect.MethodMarker;
import util.card2.CardLookup;
import util.h.xy.o.PaymentCrypto;
import util.errors.CryptoEngine;
import util.h.xz.d.DecodeState4;

public class RemotePaymentCodec {

    private static final String className = RemotePaymentCodec.class.getName();
    private static final byte[][] tagTemplates = new byte[][] { { 0x01 },{ 0x02 },{ 0x03 },{ 0x04 },{ 0x05 },{ 0x06 },{ 0x07 } };
    private static final byte[] tagIds = { 0x01,0x02,0x03,0x04,0x05,0x06,0x07 };

    
    @MethodMarker
    public static byte[] protectPayload(byte[] bytes) throws InternalComponentException
    {
    	return transformPayload(bytes);
    }
    
    /**
     * Serializes the provided request into a tagged byte buffer.
     *
     * @param request
     *            The request for which we are serializing.
     * @return The result of the serialization.
     */
    public static byte[] serializeRequest(final CryptogramRequest request) {
        return encodeRequest(request);
    }

    /**
     * This helper method produces the final request data provided a buffer of
     * data.
     *
     * @param request
     *            The request for which we are serializing.
     * @return The serialized request.
     */
    private static byte[] encodeRequest(final CryptogramRequest request) {
        byte[] payloadPrimary = null;
        boolean nullFlag = true;
        byte[] processedType = null;
        if (request != null) {
            nullFlag = false;
            // We encode the CryptogramType.
            final byte cryptRequestType = (byte) request.getCryptogramType().ordinal();
            final byte[] cryptogramTypeBytes = {cryptRequestType};
            processedType = cryptogramTypeBytes;
        }
        // We now grab the transaction count.
        final byte[] transactionCount = request != null ? request.getTransactionCount() : null;
        final int countLength = transactionCount != null ? transactionCount.length : 0;
        byte[] payloadSet;
        if (transactionCount == null || transactionCount.length <= 0) {
            // No transaction count provided.
            payloadPrimary = null;
            nullFlag = true;
        }
        // Encoded transaction count.
        final byte[] encodedTransactionCount = new byte[4];
        if (countLength == 4) {
            // No change, value fits.
            payloadSet = transactionCount;
        } else {
            if (countLength == 3) {
                // Value will fit in a 4 byte field.
                encodedTransactionCount[0] = 0x00;
                encodedTransactionCount[1] = transactionCount[0];
                encodedTransactionCount[2] = transactionCount[1];
                encodedTransactionCount[3] = transactionCount[2];
            } else {
                if (countLength == 2) {
                    // Value will fit in a 4 byte field.
                    encodedTransactionCount[0] = 0x00;
                    encodedTransactionCount[1] = 0x00;
                    encodedTransactionCount[2] = transactionCount[0];
                    encodedTransactionCount[3] = transactionCount[1];
                } else {
                    if (countLength == 1) {
                        // Value will fit in a 4 byte field.
                        encodedTransactionCount[0] = 0x00;
                        encodedTransactionCount[1] = 0x00;
                        encodedTransactionCount[2] = 0x00;
                        encodedTransactionCount[3] = transactionCount[0];
                    }
                }
            }
            payloadSet = encodedTransactionCount;
        }
        if (!nullFlag) {
            // We have data to encode.
            final byte[] directoryServerTranID = ByteUtils.copyBytes(request.getDirectoryServerTranId());
            final byte[] merchantIdentifier = ByteUtils.copyBytes(request.getMerchantIdentifier());
            final byte[] amount = ByteUtils.copyBytes(request.getAmount());
            final byte[] currency = request.getCurrency();
            final byte[] order = request.getOrder();
            // Our final array to use in the encoder.
            final byte[][] finalArray = { directoryServerTranID,
                    merchantIdentifier, amount, currency, order,
                    processedType, payloadSet };
            payloadPrimary = ByteCodec.concatFields(tagTemplates, finalArray);
            ByteUtils.wipe(processedType);
            for (int ii = 0; ii < finalArray.length; ii++)
            {
            	ByteUtils.wipe(finalArray[ii]);
            }
            ByteUtils.bytesToString(payloadPrimary);
        }
        return payloadPrimary;
    }
    
    private static EncodedBytes[] parseRecords(byte[] bytes)
    {
    	// Iterate through each of the known tags and decode the array of bytes.
        EncodedBytes[] byteArrays = null;
        if (bytes != null && bytes.length != 0)
        {
            byteArrays = new EncodedBytes[tagIds.length];
            int ii = 0;
            for (byte aByteId : tagIds)
            {
                try
                {
                    // Encoded bytes resulting from TLV decoding.
                    final EncodedBytes encodedBytes = TlvParser.findFirstTlv(bytes, aByteId);
                    if (encodedBytes != null)
                    {
                        byteArrays[ii++] = encodedBytes;
                    }

                } catch (ArrayIndexOutOfBoundsException e)
                {
                    // ERROR: cannot decode the response.
                	e.getMessage();
                	byteArrays = null;
                	break;
                }
            }
            // Checks if we decoded all the tags.
            if (byteArrays != null && ii < byteArrays.length)
            {
                // We need to resize for this edge case.
                final EncodedBytes[] resizedByteArrays = new EncodedBytes[ii];
                System.arraycopy(byteArrays, 0, resizedByteArrays, 0,
                        resizedByteArrays.length);
                byteArrays = resizedByteArrays;
            }
        }
        
        return byteArrays;
    }

    /**
     * Actually gathers the data from the encoded bytes.
     *
     * @param byteArrays
     *            The encoded bytes to parse out.
     * @return Response which has been decoded.
     */
    private static RemotePaymentOutputData buildOutput(final EncodedBytes[] byteArrays) {

        // IF we passed an empty array, we know we aren't going to get anything out of it.
        if (byteArrays == null || byteArrays.length == 0) {
            return null;
        }
        // The response we are decoding.
        final OutputBuilder remotePaymentOutputData = new OutputBuilder();
        // Iterate through the decoded bytes and populate the response object.
        for (EncodedBytes encodedBytes : byteArrays) {
            if (encodedBytes.getMode() == tagIds[0]) {
                // DPAN.
                final String dpanValue = ByteUtils.bytesToString(ByteUtils.copyBytes(encodedBytes.getData()));
                remotePaymentOutputData.setDpan(stripMarkers(dpanValue));
                ByteUtils.trace(remotePaymentOutputData.getDpan().getBytes(StandardCharsets.UTF_8));
            } else if (encodedBytes.getMode() == tagIds[1]) {
                // DPAN sequence number.
                final byte aChar = encodedBytes.getData()[0];
                remotePaymentOutputData.setDpanSequenceNumber(ByteUtils.toInt(aChar));
                remotePaymentOutputData.getDpanSequenceNumber();
            } else if (encodedBytes.getMode() == tagIds[2]) {
                final String tranExpiryValue = ByteUtils.bytesToString(ByteUtils
                        .copyBytes(encodedBytes.getData()));
                remotePaymentOutputData.setPAR(tranExpiryValue);
                remotePaymentOutputData.getPAR();
            } else if (encodedBytes.getMode() == tagIds[3]) {
                // Expiry is built from three single-byte fields.
                final byte[] expiryBytes = ByteUtils.copyBytes(encodedBytes.getData());
                int YY = 0, MM = 0, DD = 0;
                if (expiryBytes.length == 3) {
                    YY = ByteUtils.toInt(expiryBytes[0]);
                    MM = ByteUtils.toInt(expiryBytes[1]);
                    DD = ByteUtils.toInt(expiryBytes[2]);
                }
                String MMString = MM < 10
                        ? (decodeString(null, 127 - Color.alpha(0), null, "").intern() + MM)
                        : (MM + "");
                remotePaymentOutputData.setExpiryDate(ByteUtils.fromDigits(YY + MMString + DD));
            } else if (encodedBytes.getMode() == tagIds[4]) {
                // Trans track2 equivalent data.
                final String commandDCFValue = ByteUtils.bytesToString(
                        ByteUtils.copyBytes(encodedBytes.getData()));
                remotePaymentOutputData.setTrack2EquivalentData(stripMarkers(commandDCFValue));
                remotePaymentOutputData.getTrack2EquvalentData();
            } else if (encodedBytes.getMode() == tagIds[5]) {
                // Cryptogram type.
                final byte[] cryptogramTypeValueBytes = ByteUtils
                        .copyBytes(encodedBytes.getData());
                ByteUtils.bytesToString(cryptogramTypeValueBytes);
                // Parse out the type.
                final CryptogramDataType aType = parseCryptogramType(cryptogramTypeValueBytes);
                remotePaymentOutputData.setCryptogramDataType(aType);
            } else if (encodedBytes.getMode() == tagIds[6]) {
                // Cryptogram data.
                final byte[] cryptogramDataBytes = ByteUtils
                        .copyBytes(encodedBytes.getData());
                remotePaymentOutputData.setCryptogramData(cryptogramDataBytes);
                ByteUtils.trace(remotePaymentOutputData.getCryptogramData());
            }
        }
        return remotePaymentOutputData;
    }

    /**
     * Parses the type of cryptogram based on the decoded bytes.
     *
     * @param decoded
     *            Decoded bytes to look at.
     * @return The cryptogram data type, or null if none matches.
     */
    private static CryptogramDataType parseCryptogramType(byte[] decoded)
    {
    	String decodedStr = ByteUtils.bytesToString(decoded);
    	int tableOffset = 127 - (android.os.Process.myTid() >> 22);
    	CryptogramDataType workingResponseType = null;
    	
    	if (decodedStr.equals(decodeString(null, tableOffset, null, "\u0081\u0081").intern()))
    	{
    		workingResponseType = CryptogramDataType.UCAF;
    	}
    	else if (decodedStr.equals(decodeString(null, Color.blue(0) + 127, null, "").intern()))
    	{
    		workingResponseType = CryptogramDataType.DE55;
    	}
    	else if (decodedStr.equals(decodeString(null, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127, null, "").intern()))
    	{
    		workingResponseType = CryptogramDataType.TAVV;
    	}
    	else if (decodedStr.equals(decodeString(null, 127 - Drawable.resolveOpacity(0, 0), null, "").intern()))
    	{
    		workingResponseType = CryptogramDataType.CDF;
    	}
    	else if (decodedStr.equals(decodeString(null, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127, null, "").intern()))
    	{
    		workingResponseType = CryptogramDataType.CCDF;
    	}
    	
    	return workingResponseType;
    }

    /**
     * This method will decode the bytes output and then give us the final response.
     *
     * @param remotePaymentResponse
     *            The response data.
     *
     * @return The parsed output request.
     */
    public static RemotePaymentOutputData decodeResponse(byte[] remotePaymentResponse) {
        return parseResponse(remotePaymentResponse);
    }

    /**
     * Parses the response and returns the outputted request data.
     *
     * @param remotePaymentResponse
     *            The response data from the call.
     * @return Parses the response.
     */
    private static RemotePaymentOutputData parseResponse(byte[] remotePaymentResponse) {
        if (remotePaymentResponse == null || remotePaymentResponse.length == 0) {
            return null;
        }

        final EncodedBytes[] byteArrays = parseRecords(remotePaymentResponse);
        ByteUtils.wipe(remotePaymentResponse);
        if (byteArrays == null || byteArrays.length < 1) {
            return null;
        }

        RemotePaymentOutputData adapter = buildOutput(byteArrays);
        ByteCodec.releaseAll(byteArrays);
        return adapter;
    }

    private static String stripMarkers(String value)
    {
		return value.replaceAll(decodeString(null, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127, null, "").intern(), "");
	}
    
    static {
    	initStatics();
   	}
   	public static void initStatics()
   	{
   		tableShift = 27;
   		charTable = new char[] {};
   		primaryMode = true;
   		secondaryMode = true;
   	}
   	
   	private static char[] charTable;
   	private static int tableShift;
    private static boolean primaryMode;
    private static boolean secondaryMode;
   	
   	// Decodes an obfuscated string by reverse lookup in the character table.
   	private static String decodeString(String stringCopy, int c, int[] cArray, String cStringCopy)
   	{	
   		String newString = "";
   		
   		byte[] cArrayCopyBytes = null;
   		char[] stringCopyChars = null;
   		
   		if (cStringCopy != null)
   		{
   			cArrayCopyBytes = cStringCopy.getBytes(StandardCharsets.ISO_8859_1);
   		}
   		if (stringCopy != null)
   		{
   			stringCopyChars = stringCopy.toCharArray();
   		}
   		
   		synchronized (DecodeState4.stateCounterSaved)
   		{
   			char[] localCharTable = charTable;
   			int localTableShift = tableShift;
   			if (primaryMode)
   			{
   				char[] finalArray = new char[DecodeState4.stateCounter = cArrayCopyBytes.length];
   				
   				for (DecodeState4.secondFlag = 0; DecodeState4.secondFlag < DecodeState4.stateCounter; DecodeState4.secondFlag++)
   				{
   					finalArray[DecodeState4.secondFlag] = (char)(localCharTable[cArrayCopyBytes[(DecodeState4.stateCounter - 1) - DecodeState4.secondFlag] + c] - localTableShift);
   				}
   				newString = new String(finalArray);
   			}
   			else if (secondaryMode)
   			{
   				char[] finalArrayString = new char[DecodeState4.stateCounter = stringCopyChars.length];
   							
   				for (DecodeState4.secondFlag = 0; DecodeState4.secondFlag < DecodeState4.stateCounter; DecodeState4.secondFlag++)
   				{
   					finalArrayString[DecodeState4.secondFlag] = (char)(localCharTable[stringCopyChars[(DecodeState4.stateCounter - 1) - DecodeState4.secondFlag] - c] - localTableShift);
   				}
   				newString = new String(finalArrayString);
   			}
   			else
   			{
   				char[] finalArrayCArray = new char[DecodeState4.stateCounter = cArray.length];
   							
   				for (DecodeState4.secondFlag = 0; DecodeState4.secondFlag < DecodeState4.stateCounter; DecodeState4.secondFlag++)
   				{
   					finalArrayCArray[DecodeState4.secondFlag] = (char)(localCharTable[cArray[(DecodeState4.stateCounter - 1) - DecodeState4.secondFlag] - c] - localTableShift);
   				}
   				newString = new String(finalArrayCArray);
   			}
   		}
   		return newString;
   	}

	@MethodMarker
    private static byte[] transformPayload(byte[] bytes) throws InternalComponentException {
        byte[] byteArray = null;
        if (bytes == null) {
            ByteUtils.bytesToString(byteArray);
            return byteArray;
        }

        if (bytes.length > 0) {
            final byte[] preparedBytes = PaymentCrypto.prepare(bytes);
            final CardLookup card = TokenProvider.instance.getCurrentCard();
            byte[] processedBytes;
            if (card != null) {
                final String tokenizedCardID = card.getTokenizedCardID();
                final byte[] paymentKey = CardEventLogger.instance.getPaymentKey(tokenizedCardID, PaymentType.DSRP, false);
                processedBytes = CryptoEngine.instance.transformWithKey(new byte[] {}, paymentKey, preparedBytes);
            } else {
                processedBytes = CryptoEngine.instance.transformDefault(preparedBytes);
            }
            if (processedBytes != null) {
                // Now we create a new finalArray for returning the body.
                // Size is decremented by 1, as we are stripping the first byte.
                final byte[] final32ByteArray = new byte[processedBytes.length - 1];
                for (int ii = 0; ii < processedBytes.length - 1; ii++) {
                    final32ByteArray[ii] = processedBytes[ii + 1];
                }
                // Store the head value now.
                final byte decodedValue = ByteMapper.getInstance().mapChar(processedBytes[0]);
                ByteMapper.getInstance().setValue(decodedValue);
                byteArray = final32ByteArray;
            }
            ByteUtils.wipe(preparedBytes);
        }
        ByteUtils.bytesToString(byteArray);
        return byteArray;
    }
}
