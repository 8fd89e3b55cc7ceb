package util.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.provisioning.model.MessageClassification;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceMessage;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.async.ResultWaiter;
import util.card2.CardLookup;
import util.card2.CardService;
import util.internal.core.errors.ErrorConverter;
import util.crypto.bytes.ErrorLogger;
import util.notify.NotificationHolder;
import util.payload.BaseResponse2;
import util.payload.ResponseDetails;
import util.async2.AsyncHelper;
import util.internal.core.session.CardSessionFactory;
import util.internal.text.decode.CipherState;
import util.internal.text.decode.DecodeState3;

public class ProvisioningErrorMapper {


    private static long xorKey;
    private static char[] encodedChars ;
    private static final String className;
    private static int roundCounter;
    private static int supergirl = 1;

    static {
        initEncodedData();
        className = ProvisioningErrorMapper.class.getName();
        int step = roundCounter + 7;
        supergirl = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    public static ProvisioningServiceError commonNoInternetError()
    {
        ProvisioningServiceErrorCodes code = ProvisioningServiceErrorCodes.COMMON_NO_INTERNET;
        ProvisioningServiceError psre = new ProvisioningServiceError(code, -101, -1, null,
                decryptIntString("", (ViewConfiguration.getTapTimeout() >> 16) + 9967).intern(), null);
        roundCounter = (supergirl + 31) % 128;
        return psre;
    }

    public static ProvisioningServiceError fromAsyncResult(AsyncResult<BaseResponse2> result)
    {
    	if (result != null && !result.isSuccessful())
    	{
    		int ec = result.getErrorCode();
    		if( ec == -101)
    		{
                return commonNoInternetError();
            }
    		if( ec == 504)
    		{
    			ProvisioningServiceErrorCodes errorCode = ProvisioningServiceErrorCodes.RETRY_EXCEEDED;
    			String errorMsg = result.getErrorMessage() == null ? errorCode.name() : result.getErrorMessage();
                return new ProvisioningServiceError(errorCode, ec, result.getErrorCode(), null, errorMsg, null);
    		}
    		if (ec == -104 ||
   				ec == -103 ||
				ec == -109 ||
				ec == -102 ||
				ec == -106 ||
				ec == -105 ||
				ec == -107 ||
				ec == -108
   			)
			{
    			ProvisioningServiceErrorCodes errorCode = ProvisioningServiceErrorCodes.ASM_ERROR;
    			String errorMsg = result.getErrorMessage() == null ? errorCode.name() : result.getErrorMessage();
    			return new ProvisioningServiceError(errorCode, -2, result.getErrorCode(), null, errorMsg, null);
			}

            BaseResponse2 response = result.getResult();
            String errorMsg = decryptIntString("", Gravity.getAbsoluteGravity(0, 0) + 34871).intern();
            int cpsCode;
            int httpCode;
            if (response != null) {
                // responses of this type are converted by the dedicated converter
                if (response.getResponseType() == BaseResponse2.ResponseType.CPS_ERROR) {
                    return ErrorConverter.toProvisioningError(response);
                }
                httpCode = response.getHttpStatusCode();
                errorMsg = result.getErrorMessage();
                cpsCode = response.getCpsErrorCode();
            } else {
                if (result.getErrorMessage() != null) {
                    errorMsg = result.getErrorMessage();
                    cpsCode = result.getErrorCode();
                } else {
                    cpsCode = -1;
                }
                httpCode = -2;
            }
            return new ProvisioningServiceError(ProvisioningServiceErrorCodes.COMMON_COMM_ERROR, httpCode, cpsCode, null,
                    errorMsg, null);
    	}
    	return null;
    }

    public static ProvisioningServiceError fromInternalException(InternalComponentException internalException)
    {
        internalException.getMessage();

        String unmanaged = decryptString(true, new int[]{}, "").intern()
                + internalException.getMessage();
        ProvisioningServiceError psError = new ProvisioningServiceError(ProvisioningServiceErrorCodes.SDK_INTERNAL_COMPONENT_ERROR, 0, 0, null, unmanaged, null);
        supergirl = (roundCounter + 19) % 128;
        if(internalException.getMessage() != null)
        {
            int step = supergirl + 63;
            roundCounter = step % 128;
            boolean matches = step % 2 != 0
                    ? decryptIntString("", View.MeasureSpec.getSize(0) + 13181).intern()
                            .equalsIgnoreCase(internalException.getMessage())
                    : decryptIntString("", 23663 - View.MeasureSpec.getSize(0)).intern()
                            .equalsIgnoreCase(internalException.getMessage());
            if(matches)
            {
                psError =
                        new ProvisioningServiceError(
                                ProvisioningServiceErrorCodes.INVALID_REPLENISH_MISSING_PAYMENT, 0, 0, null,
                                decryptIntString("", 29872 - MotionEvent.axisFromString("")).intern()+internalException.getMessage(),
                                null
                        );
            }
        }

        return psError;
    }


    public static ProvisioningServiceError withCause(ProvisioningServiceError error, ProvisioningServiceError cause)
    {
        int step = (supergirl + 31) % 128;
        roundCounter = step;
        if ((cause != null))
        {
            return new ProvisioningServiceError(error.getSdkErrorCode(), error.getHttpStatusCode(), error.getCpsErrorCode(),
                    error.getTokenId(), error.getErrorMessage(), error.getCausingException(), error.getStatusAdditionalInfo(),
                    cause
            );
        }
        step += 7;
        supergirl = step % 128;
        if (step % 2 == 0) {
            throw null;
        }

        return error;
    }


    public static void setCardState(String arg, DigitalizedCardState cardState)
    {
        Context context = NotificationHolder.getInstance().getContext();
        CardService cardService = CardSessionFactory.create(context);
        ResultWaiter responses = new ResultWaiter<>();
        AsyncResult state = cardService.syncCardState(arg, cardState);

        ErrorLogger.log(
        		decryptString(false, new int[]{}, "").intern(),
        		ErrorLogger.Level.INFO
        );
        AsyncHelper.complete(responses, state);
        int step = roundCounter + 113;
        supergirl = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    public static AsyncResult<DigitalizedCardStatus> getCardStatus(String cardId)
    {
        supergirl = (roundCounter + 91) % 128;
        CardLookup  card = (CardLookup) DigitalizedCardManager.getDigitalizedCard(cardId);
		AsyncResult<DigitalizedCardStatus> result = card.getStatus();
        roundCounter = (supergirl + 109) % 128;
        return result;
    }


    public static ProvisioningServiceError fromCommError(BaseResponse2 response)
    {
        roundCounter = (supergirl + 67) % 128;
        ProvisioningServiceErrorCodes errorCode = ProvisioningServiceErrorCodes.COMMON_COMM_ERROR;
        ProvisioningServiceError psre = errorFromCodes(errorCode, response);

        int step = supergirl + 41;
        roundCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }

        return psre;

    }

    public static ProvisioningServiceError errorFromResponse(ProvisioningServiceErrorCodes errorCode, ResponseDetails response)
    {
        String[] headers = response.getHeaderValues();
        String additionalInfo = null;
        if( headers != null && headers.length > 0)
        {
            additionalInfo = headers[0];
        }
        String additionalInfo2 = response.getErrorMessage();
        if(additionalInfo2 == null)
        {
            additionalInfo2 = errorCode.name();
        }
        ProvisioningServiceError pse = new ProvisioningServiceError(errorCode, response.getHttpStatusCode(), response.getCpsErrorCode(),
                additionalInfo, additionalInfo2,
                response.getCausingException(), null, null);
        pse.getHttpStatusCode();

        return pse;
    }

    public static ProvisioningServiceError errorFromCodes(ProvisioningServiceErrorCodes errorCode, BaseResponse2 response)
    {
    	String errorMsg = response.getErrorMessage();
    	if( errorMsg == null)
    	{
    		errorMsg = errorCode.name();
    	}
        ProvisioningServiceError pse = new ProvisioningServiceError(errorCode, response.getHttpStatusCode(), -1,
    			null, errorMsg, null
        );
        return pse;
    }

    public static ProvisioningServiceMessage parseMessage(JSONObject json)
            throws JSONException
    {
        supergirl = (roundCounter + 7) % 128;
        int i = 0;
        boolean hasMessage = json.has(decryptString(false, new int[]{}, "").intern());
        String[] aStringArray = null;
        if(!hasMessage) {
            int step = roundCounter + 71;
            supergirl = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            return null;
        }
        String msg = json.getString(decryptString(false, new int[]{}, "").intern());
        String title = json.has(decryptIntString("", TextUtils.lastIndexOf("", '0', 0) + 60258).intern())
                ? json.getString(decryptIntString("", 60256 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())
                : null;
        MessageClassification mctype = null;
        if(json.has(decryptIntString("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 16033).intern())) {
            int step = supergirl + 37;
            roundCounter = step % 128;
            String type;
            if (step % 2 != 0) {
                type = json.getString(decryptIntString("",
                        11269 / (ViewConfiguration.getMaximumDrawingCacheSize() - 104)).intern());
            } else {
                type = json.getString(decryptIntString("",
                        16033 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());
            }
            if(type.equals(MessageClassification.ERROR.name()))
            {
                mctype = MessageClassification.ERROR;
            }
            else
            {
                if(type.equals(MessageClassification.INFO.name()))
                {
                    mctype = MessageClassification.INFO;
                }
                else
                {
                    if(type.equals(MessageClassification.WARNING.name()))
                    {
                        int next = roundCounter + 71;
                    	supergirl = next % 128;
                        if (next % 2 == 0) {
                            int unreachable = 40 / 0;
                        }
                    	mctype = MessageClassification.WARNING;
                    }
                }
            }
        }
        if(json.has(decryptString(true, new int[]{}, "").intern()))
        {
            JSONArray arrayMessages = new JSONArray(
                    json.get(decryptString(true, new int[]{}, "").intern()).toString().trim());
            aStringArray = new String[arrayMessages.length()];
            while (i < arrayMessages.length()) {
                roundCounter = (supergirl + 75) % 128;
                aStringArray[i] = arrayMessages.getString(i);
                i++;
            }
        }
        return new ProvisioningServiceMessage(msg, title, aStringArray, mctype);
    }

    public static void initEncodedData() {
        encodedChars =
                new char[]
                        {
                        };
        xorKey = -2850088721015296444L;
    }

    // Decodes a slice of the encoded character table described by keyData.
    private static String decryptString(boolean reverse, int[] keyData, String flags) {
        try {
            byte[] bytes = flags != null ? flags.getBytes("") : null;
            String decoded;
            synchronized (CipherState.lock) {
                int offset = keyData[0];
                int length = keyData[1];
                int shift = keyData[2];
                int rotation = keyData[3];
                char[] source = encodedChars;
                char[] br = new char[length];

                System.arraycopy(source, offset, br, 0, length);

                if (bytes != null) {
                    char[] unpacked = new char[length];
                    CipherState.index = 0;
                    char localChar = '\0';
                    while (CipherState.index < length) {
                        int idx = CipherState.index;
                        if (bytes[idx] == 1) {
                            unpacked[idx] = (char) ((br[idx] << 1) + 1 - localChar);
                        } else {
                            unpacked[idx] = (char) ((br[idx] << 1) - localChar);
                        }
                        localChar = unpacked[idx];
                        CipherState.index = idx + 1;
                    }
                    br = unpacked;
                }

                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(br, 0, copy, 0, length);
                    System.arraycopy(copy, 0, br, length - rotation, rotation);
                    System.arraycopy(copy, rotation, br, 0, length - rotation);
                }

                if (reverse) {
                    char[] reversed = new char[length];
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int idx = CipherState.index;
                        reversed[idx] = br[length - idx - 1];
                        CipherState.index = idx + 1;
                    }
                    br = reversed;
                }

                if (shift > 0) {
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int idx = CipherState.index;
                        br[idx] -= keyData[2];
                        CipherState.index = idx + 1;
                    }
                }

                decoded = new String(br);
            }
            return decoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decryptIntString(String value, int key) {
        char[] chars = (value != null) ? value.toCharArray() : null;
        synchronized (DecodeState3.lock) {
            DecodeState3.key = key;

            char[] buf = new char[chars.length];

            DecodeState3.index = 0;
            while (DecodeState3.index < chars.length) {
                int idx = DecodeState3.index;
                buf[idx] = (char) (int) (chars[idx] ^ DecodeState3.key * idx ^ xorKey);
                DecodeState3.index++;
            }

            return new String(buf);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
