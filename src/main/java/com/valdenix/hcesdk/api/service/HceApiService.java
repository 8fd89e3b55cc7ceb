package com.valdenix.hcesdk.api.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valdenix.hcesdk.a.InstanceHolder;
import com.valdenix.hcesdk.apdu.APDUProcessor;
import com.valdenix.hcesdk.apdu.CUP_GPO;
import com.valdenix.hcesdk.apdu.TransactionContext;
import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.Card;
import com.valdenix.hcesdk.api.ChekcLUKResult;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.api.Transaction;
import com.valdenix.hcesdk.api.listeners.CDCVMNotifier;
import com.valdenix.hcesdk.api.listeners.CardImageNotifier;
import com.valdenix.hcesdk.api.listeners.CardStatusNotifier;
import com.valdenix.hcesdk.api.listeners.MppCallback;
import com.valdenix.hcesdk.api.listeners.TransactionCompleteNotifier;
import com.valdenix.hcesdk.db.DbManager;
import com.valdenix.hcesdk.db.DatabaseHelper;
import com.valdenix.hcesdk.crypto.CryptoUtil2;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.util.Logger;
import com.valdenix.hcesdk.util.Tlv;
import com.valdenix.hcesdk.util.Tlv2;
import com.valdenix.hcesdk.util.TlvTag;
import com.valdenix.hcesdk.util.HexUtil;
import com.valdenix.hcesdk.exception.ApduProcessingException;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;
import com.valdenix.hcesdk.exception.ServiceNotInitializedException;
import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;
import com.valdenix.hcesdk.mpp.tasks.CardProvisionTask;
import com.valdenix.hcesdk.mpp.tasks.GetSDKPropertiesTask;
import com.valdenix.hcesdk.mpp.tasks.LocalReplenishTokenLUK;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Central registrar from apps
 */
public class HceApiService {
	
	public static final String LOGTAG = "";
	
	public static  final String SDK_VERSION = "2.05";
	
	public Context context;
	private MppCallback mppCallback;

	
	static public HceApiService SINGLETON;
	public ConfigService configService;
	public CardService cardService;
	public DeviceService deviceService;
	
	static public HceApiService getInstance (){
		return SINGLETON;
	}
	
	private Drawable defaultImage;
	
	private CardImageNotifier cardImageNotifier;
	
	private CardStatusNotifier cardStatusNotifier;
	
	private CDCVMNotifier cdcvmNotifier;
	
	
	
	
	
	private HceApiService(Context context, MppCallback mppCallback, Drawable defImage){
		
		this.cardService = CardService.initialize(context);
		this.deviceService = new DeviceService();
		this.configService = ConfigService.initialize(context);
		this.setDefaultImage(defImage);
		this.mppCallback = mppCallback;
		this.context = context;
		
	}	
	
		
	
	private 
	TransactionCompleteNotifier transactionCompleteNotifier;
	
	public TransactionCompleteNotifier getTransactionCompleteNotifier() {
		return transactionCompleteNotifier;
	}

	public void setTransactionCompleteNotifier(TransactionCompleteNotifier transactionCompleteNotifier) {
		this.transactionCompleteNotifier = transactionCompleteNotifier;
	}
	
	public void doHouseKeeping(){
		
	}
	
	public static String getSDKVersion(){
		return SDK_VERSION;
	}
	
	
	
	public void cardProvision(String provisionData, final StatusCallback<String, String> callback){
		new CardProvisionTask(provisionData, callback).execute();
		
	}


	public CardImageNotifier getCardImageNotifier() {
		return cardImageNotifier;
	}


	public void setCardImageNotifier(CardImageNotifier cardImageNotifier) {
		this.cardImageNotifier = cardImageNotifier;
	}


	public CardStatusNotifier getCardStatusNotifier() {
		return cardStatusNotifier;
	}


	public void setCardStatusNotifier(CardStatusNotifier cardStatusNotifier) {
		this.cardStatusNotifier = cardStatusNotifier;
	}


	public CDCVMNotifier getCdcvmNotifier() {
		return cdcvmNotifier;
	}


	public void setCdcvmNotifier(CDCVMNotifier cdcvmNotifier) {
		this.cdcvmNotifier = cdcvmNotifier;
	}


	public MppCallback getMppCallback() {
		return mppCallback;
	}
	
	public boolean isDirectConnectionToMAP(){
		return (mppCallback == null);
	}


	public Drawable getDefaultImage() {
		return defaultImage;
	}


	public void setDefaultImage(Drawable defaultImage) {
		this.defaultImage = defaultImage;
	}


	public Context getContext() {
		return context;
	}


	public void setContext(Context context) {
		this.context = context;
	}
	
	
	/**
	 * This api returns the default token
	 * @return
	 * @throws NoCardException
	 */
	public Token getDefaultToken() throws NoCardException{
		return cardService.getDefaultToken();
	}
	
	
	
	/**
	 * Use this method to check if selected token can be used for transaction
	 * @param token
	 * @return
	 * @throws NoCardException
	 */
	public ChekcLUKResult tokenValidForProcessing(Token token) throws NoCardException{
		return cardService.tokenValidForProcessing(token);
	}
	
	
	/**
	 * This should be called when you want to change the token selected for transaction.
	 * The given token is set as the default token.
	 * @throws NoMoreTokenException 
	 * @throws NoActiveCardException 
	 * @throws NoCardException
	 */
	public void setDefaultoken(Token token) throws NoMoreTokenException, NoActiveCardException, NoCardException{
		cardService.setDefaultoken(token);
	}
	
	
	public ConfigService getConfigService() {
		return configService;
	}
	
	
	
	/**
	 * This api returns cards, having state as active. If all the cards are in suspended/ inactive state,
	 *  it will return empty list
	 * @return
	 */
	public List<Card> getAllActiveCards(){
		ArrayList<Card> cards = new ArrayList<Card>();
		try {
			List<CardData> dataList = DbManager.getInstance().getAllCards();
			if (dataList!= null){
				for (CardData data: dataList){
					if (data.getTokenState() == TokenState.ACTIVE){
				        cards.add(new Card(data.getPan(), data.getBankName(), data.getCardType(), data.getInstNumber()));
					}
				}
			}
			return cards;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitialisedException e) {
			e.printStackTrace();
		}
		Logger.e(LOGTAG, "No cards to return");
		return null;
		
	}
	
	/**
	 * This api returns all tokens.
	 * @return
	 */
	public List<Token> getAllTokens(){
		return cardService.getAllTokens();
	}
	
	
	
	/**
	 * This api returns all tokens, which are in active state. If none, it will return empty list
	 * @return
	 */
	public List<Token> getAllActiveTokens(){
		return cardService.getAllActiveTokens();
	}
	
	
	
	/**
	 * This api returns the specified no. of recent transaction records.
	 * @param count
	 * @return
	 */
	public ArrayList<Transaction> getAllTransactions(int count){
		ArrayList<Transaction> transactions = null;
		
		try {
			transactions = DbManager.getInstance().getRecentTransactions(count);
			return transactions;
		} catch (DBNotInitialisedException e) {
			Logger.e(LOGTAG, "DB not initialised");
		} catch (SQLException e) {
			Logger.e(LOGTAG, "SQL Exception");
		}
		return null;
	}
	
	/**
	 * This api initializes the SDk required fro transaction processing
	 * @param context
	 * @param walletId
	 * @return
	 */
	public static HceApiService initialize(Context context, String walletId){
		if (DbManager.instance == null){
			DbManager.instance = new DbManager(new DatabaseHelper(context));
		}
		if (SINGLETON == null)
		{
			SINGLETON = new HceApiService(context, null, null );
		}
		
		try {
			ConfigService.getInstance().setHostUrl("");
			ConfigService.getInstance().settWalletID(walletId);
			
			ConfigService.getInstance().setRequesterID("");
			
			ConfigService.getInstance().setRequestKey("");

			ConfigService.getInstance().setPublicKeyExponent("03");
			ConfigService.getInstance().setPublicKeyID("1");
			ConfigService.getInstance().setPublicKeyModulue("");
		} catch (ServiceNotInitializedException e) {
			Logger.e(LOGTAG, "Error setting the host URL");
		}
		
		DeviceService.getDeviceService().init(context);
		
		SecureRandom secureRandom = CryptoUtil2.random;
		CryptoUtil2.initKek();
		
		return SINGLETON;
	}
	
	
	
	/**
	 * This api takes care of transaction processing. It takes calls from the nfc terminal and return response as byte[]
	 * @param data
	 * @return
	 * @throws com.valdenix.hcesdk.exception.ApduProcessingException 
	 * @throws SQLException 
	 * @throws DBNotInitialisedException 
	 * @throws com.valdenix.hcesdk.exception.NoActiveCardException 
	 * @throws com.valdenix.hcesdk.exception.NoMoreTokenException 
	 */
	public byte[] processApdu(byte[] data, CDCVMResult cdcVmResult) throws DBNotInitialisedException, SQLException, ApduProcessingException, NoMoreTokenException, NoActiveCardException{
		return APDUProcessor.processCommand(data, cdcVmResult);
	}
	
	
	
	
	
	/**
	 * This api deactivates via the APDU processor for the given panIndex. 
	 * @param panIndex
	 */
	public void deactivate(int panIndex){
		APDUProcessor.deactivate(panIndex);
	}
	
	
	/**
	 * This api fetches the SDK properties and reports them to the given callback
	 */
	
	public void getSDKProperties(final StatusCallback<String, String> statusCallback){
		new GetSDKPropertiesTask(statusCallback).execute();
	}
	
	
	public void lifecycleManagement(String tokenID, TokenState state){
		localLifecycleManagement(tokenID, state);
	}
	
	
	public static void localLifecycleManagement(String tokenID, TokenState state){
		try {
			CardData card = DbManager.getInstance().getCard(tokenID);
			if (card != null){
				
				if (state == TokenState.DELETED){
					DbManager.getInstance().deleteCard(tokenID);
					DbManager.getInstance().deleteTokens(tokenID);
				}
				else{
					if (state == TokenState.ACTIVE){
						card.setTokenState(TokenState.ACTIVE);
					}
					else if (state == TokenState.SUSPENDED){
						card.setTokenState(TokenState.SUSPENDED);
					}
					else{
						Logger.e(LOGTAG, "unknown token state");
					}
					DbManager.getInstance().helper.getCardDao().update(card);
				}
				
			}
			else{
				Logger.e(LOGTAG, "cannot find token data to update state");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitialisedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replenishes the LUKs of the given key types for a token and reports the result to the status callback
	 * @param requestId
	 * @param keysToReplenish
	 * @param status
	 */
	public void replenishTokenLUK(String requestId, List<TokenKeyType> keysToReplenish, final StatusCallback<Integer, String> status){
		new LocalReplenishTokenLUK(requestId, keysToReplenish, status).execute();
	}
	
	
	/**
	 * This api resets SDK db and kek used in sdk
	 */
	public static void resetDB(Context context){
		try {
			DbManager.clearAll(context);
			CryptoUtil2.initKek();
		} catch (DBNotInitialisedException e) {
			Logger.e(LOGTAG, "DB not initialised");
		}
		catch (SQLException e) {
			Logger.e(LOGTAG, "SQL Exception");
		}
	}
	
	public String doOnlineTransaction(String maskedTokenPan, String transactionData) {
		
		if( InstanceHolder.instance == null) {
			InstanceHolder.instance = new InstanceHolder();
		}
		InstanceHolder.instance.getClass();
		
		CardData requiredCard = null;
		
		// Card search
		if (maskedTokenPan != null){
			try {
				List<CardData> cardList = DbManager.getInstance().getAllCards();
				
				for(CardData card : cardList) {
					card.getTokenID();  
					card.getTokenState().toString();
					if(card.getTokenID().equalsIgnoreCase(maskedTokenPan)) {
						requiredCard = card;
						break;
					}
				}
				
				if (requiredCard == null){
					Logger.e("", "No card data found for tokenID:"+maskedTokenPan);
				}
				else if (requiredCard.getTokenState() != TokenState.ACTIVE){
					Logger.e("", "selected card for online transaction is not active");
					requiredCard = null;
				}
				
			} 		
			catch (Exception e) {
				Logger.e("", "Exception in get card given tokenID", e);
				requiredCard = null;
			}
		}
		else{
			Logger.e("", "Null pan in do online transaction");
		}

		
		if (requiredCard == null){
			Logger.e("", "Failed to get card");
		}
		else {
			// Transaction data parsing
			HashMap<TlvTag, Tlv2> parsedTlvs = new HashMap<TlvTag, Tlv2>();
			
			TransactionContext.parseTLV(parsedTlvs, transactionData);
			
			
			if (parsedTlvs.get(TlvTag.TERMINAL_TRANSACTION_QUALIFIERS) == null){
				Logger.e("", "missing terminal transaction qualifiers in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.AMOUNT_AUTHORISED) == null){
				Logger.e("", "missing amount authorised in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.AMOUNT_OTHER) == null){
				Logger.e("", "missing amount other in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.TERMINAL_COUNTRY_CODE) == null){
				Logger.e("", "missing terminal country code in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.TERMINAL_VERIFICATION_RESULTS) == null){
				Logger.e("", "missing terminal verification results in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.TRANSACTION_CURRENCY_CODE) == null){
				Logger.e("", "missing transaction currency code in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.TRANSACTION_DATE) == null){
				Logger.e("", "missing transaction date in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.TRANSACTION_TYPE) == null){
				Logger.e("", "missing transaction type in online transaction");
				parsedTlvs = null;
			}
			else if (parsedTlvs.get(TlvTag.UNPREDICTABLE_NUMBER) == null){
				Logger.e("", "missing unpredicatable number in online transaction");
				parsedTlvs = null;
			}
			
			if (parsedTlvs == null){
				Logger.e("", "Failed to validate/parse tagInfo");
				return null;
			}
			
			TransactionContext tranContext = null;
			try {
				tranContext = new TransactionContext(requiredCard);
			} catch (Exception e) {
				Logger.e("", "error in transaction context", e);
				return null;
			}
			
			if (tranContext.getTokenData() == null){
				Logger.e("", "No more token luk");
				getInstance().doHouseKeeping();
				return null;
			}
			
			for(Tlv2 tlv : parsedTlvs.values()) {
				tranContext.getTlvs().put(tlv.tag, tlv);
			}
			
			//in AID data
			if (tranContext.getTlvs().get(TlvTag.APPLICATION_INTERCHANGE_PROFILE) == null){
				Logger.e("", "Missing AIP, check card profile");
				return null;
			}
			if (tranContext.getTlvs().get(TlvTag.TRACK2_EQUIVALENT_DATA) == null){
				Logger.e("", "Missing track 2 equivalent data, check card profile");
				return null;
			}
			if (tranContext.getTlvs().get(TlvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE) == null){
				Logger.e("", "Missing pan sequence number, check card profile");
				return null;
			}
			
			Tlv2 atcTLV = new Tlv2();
			atcTLV.tag = TlvTag.APPLICATION_TRANSACTION_COUNTER;
			atcTLV.value = HexUtil.hexToBytes(tranContext.getTokenData().getAtc());
			tranContext.getTlvs().put(atcTLV.tag, atcTLV);
			
			if (tranContext.getTlvs().get(TlvTag.DOMAIN_KEY_INDEX) == null){
				Logger.e("", "Missing domain key index");
				return null;
			}
			
			if( tranContext.getTlvs().get(TlvTag.CRYPTOGRAM_VERSION_NO) == null) {
				Logger.e("", "Missing cvn version");
				return null;
			}
			
			String walletID = null;
			Tlv2 dwpTLV = null;
			
			if (tranContext.getTokenData().getDerivationData() == null){
				Logger.e("", "Missing deriviation data");
				return null;
			}
			if (tranContext.getTokenData().getDerivationData().length() != 16){
				Logger.e("", "Derivation data must be of size 8 bytes : "+tranContext.getTokenData().getDerivationData());
				return null;
			}
			
			walletID = MppService.getMppService().getWalletID();
			
			if (walletID != null){
				if (walletID.length() == 8){
					dwpTLV = new Tlv2();
					dwpTLV.tag = TlvTag.DIGITAL_WALLET_PROVIDER_ID;
					dwpTLV.value = HexUtil.hexToBytes(walletID);
					tranContext.getTlvs().put(dwpTLV.tag, dwpTLV);
				}
				else{
					// the wallet ID is left out of the issuer application data
					Logger.e("", "Wallet ID must be 8 digits long");
				}
			}	
			
			String issuerApplicationData = ""+tranContext.getTlvs().get(TlvTag.DOMAIN_KEY_INDEX).getValue() + tranContext.getTlvs().get(TlvTag.CRYPTOGRAM_VERSION_NO).getValue() + "";
			issuerApplicationData = String.format("", (issuerApplicationData.length())/2) + issuerApplicationData; 
			String walletData = ""+(dwpTLV ==  null?"00000000":dwpTLV.getValue()) + tranContext.getTokenData().getDerivationData();
			issuerApplicationData += String.format("", (walletData.length())/2) + walletData;
			
			TlvTag ISSUER_APPLICATION_DATA = TlvTag.ISSUER_APPLICATION_DATA;
			
			
			
			byte[] issuerAppData = HexUtil.hexToBytes(issuerApplicationData);
			
			String authData = "" +
					tranContext.getTlvs().get(TlvTag.AMOUNT_AUTHORISED).getValue() +					
					tranContext.getTlvs().get(TlvTag.AMOUNT_OTHER).getValue() +
					tranContext.getTlvs().get(TlvTag.TERMINAL_COUNTRY_CODE).getValue() +
					tranContext.getTlvs().get(TlvTag.TERMINAL_VERIFICATION_RESULTS).getValue() +
					tranContext.getTlvs().get(TlvTag.TRANSACTION_CURRENCY_CODE).getValue() +
					tranContext.getTlvs().get(TlvTag.TRANSACTION_DATE).getValue() +
					tranContext.getTlvs().get(TlvTag.TRANSACTION_TYPE).getValue() +
					tranContext.getTlvs().get(TlvTag.UNPREDICTABLE_NUMBER).getValue() +
					tranContext.getTlvs().get(TlvTag.APPLICATION_INTERCHANGE_PROFILE).getValue() +
					tranContext.getTlvs().get(TlvTag.APPLICATION_TRANSACTION_COUNTER).getValue() + "";
			
			if (tranContext.getTokenData().getLuk() == null){
				Logger.e("", "no luk bangcle");
				return null;
			}
			
			if (tranContext.getTokenData().getLuk2() == null){
				Logger.e("", "no luk bangle2");
				return null;
			}
			
			String lukD = null;
			String luk2D = null;
			
			try {
				lukD = CryptoUtil2.decryptWithDek(tranContext.getTokenData().getLuk());
				luk2D = CryptoUtil2.decryptWithDek( tranContext.getTokenData().getLuk2() );
			} 
			catch (DBNotInitialisedException e) {
				Logger.e("", "Error in decrypting luk");
			}
			catch (SQLException e) {
				Logger.e("", "Error in decrypting luk");
			}
			
			if( lukD == null) {
				Logger.e("", "");
				return null;
			}
			
			if( luk2D == null) {
				Logger.e("", "");
				return null;
			}

			Tlv applCrypto = Tlv.readTlv("", 8, new ByteArrayInputStream(HexUtil.hexToBytes(CUP_GPO.computeAC(authData, lukD, luk2D, tranContext.getTokenData().getTokenID()) )));
			
			StringBuffer tlvData = new StringBuffer();
			//AIP
			tlvData.append(tranContext.getTlvs().get(TlvTag.APPLICATION_INTERCHANGE_PROFILE).encode());
			
			//ATC
			tlvData.append(tranContext.getTlvs().get(TlvTag.APPLICATION_TRANSACTION_COUNTER).encode());
			
			//Track2
			tlvData.append(tranContext.getTlvs().get(TlvTag.TRACK2_EQUIVALENT_DATA).encode());
			
			//IAD
			StringBuffer iad = new StringBuffer();
			iad.append("");
			int len = issuerAppData.length;
			int lenLen = 0;
			if (len > 0x7F ){
				if (len <=0xFF ){
					lenLen = 1;
				}
				else if (len <= 0xFFFF){
					lenLen = 2;
				}
				else if( len <= 1677715){
					lenLen = 3;
				}
			}
			String lengthHexEx = Tlv.toLengthHex(Integer.toHexString(len));
			switch (lenLen) {
			case 0:
				break;
			case 1:
				lengthHexEx = "81" + lengthHexEx;
				break;
			case 2:
				lengthHexEx = "82" + lengthHexEx;

				break;
			case 3:
				lengthHexEx = "83" + lengthHexEx;

				break;
			case 4:
				lengthHexEx = "84" + lengthHexEx;

				break;
			default:
				break;
			}
			
			
			iad.append(lengthHexEx+HexUtil.bytesToHex(issuerAppData) );
			tlvData.append(iad.toString());
			
			//AC
			tlvData.append(applCrypto.encode());
			
			//Product Information
			if (tranContext.getTlvs().get(TlvTag.PRODUCT_IDENTIFICATION) != null){
				tlvData.append(tranContext.getTlvs().get(TlvTag.PRODUCT_IDENTIFICATION).encode());
			}
			
			//PAN Sequence No.
			if (tranContext.getTlvs().get(TlvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE) != null){
				tlvData.append(tranContext.getTlvs().get(TlvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE).encode());
			}
			
			//OPAA
			if (tranContext.getTlvs().get(TlvTag.OFFLINE_PURCHASE_AMOUNT_AVAILABLE) != null){
				tlvData.append(tranContext.getTlvs().get(TlvTag.OFFLINE_PURCHASE_AMOUNT_AVAILABLE).encode());
			}
			
			//cardholder name
			if (tranContext.getTlvs().get(TlvTag.CARDHOLDER_NAME) != null){
				tlvData.append(tranContext.getTlvs().get(TlvTag.CARDHOLDER_NAME).encode());
			}
			
			
			//CID
			TlvTag tag = TlvTag.CRYPTOGRAM_INFORMATION_DATA;
			Tlv appPAN = Tlv.readTlv("", 1, new ByteArrayInputStream(HexUtil.hexToBytes("") ));
			
			//append all required tag
			tlvData.append(appPAN.encode());
			tlvData.append(tranContext.getTlvs().get(TlvTag.PDOL).encode());
			tlvData.append(tranContext.getTlvs().get(TlvTag.PRIMARY_ACCOUNT_NUMBER).encode());
			tlvData.append(tranContext.getTlvs().get(TlvTag.APPLICATION_EXPIRATION_DATE).encode());
			tlvData.append(tranContext.getTlvs().get(TlvTag.CDOL1).encode());
			tlvData.append(tranContext.getTlvs().get(TlvTag.CDOL2).encode());
			
			//save transaction details
			TransactionData transactionRecord = new TransactionData();
			
			DateFormat df = new SimpleDateFormat("");
			Date date = new Date();
			
			
			
			transactionRecord.setDateTime("" + tranContext.getTlvs().get(TlvTag.TRANSACTION_DATE).getValue() + df.format(date));
			transactionRecord.setTokenID(tranContext.getCardData().getTokenID());
			transactionRecord.setAtc(atcTLV.getValue());
			transactionRecord.setCryptogram(applCrypto.getValue());
			transactionRecord.setCryptogramInformationData(appPAN.getValue());
			transactionRecord.setAmount(Long.parseLong(tranContext.getTlvs().get(TlvTag.AMOUNT_AUTHORISED).getValue()));
			transactionRecord.setCurrencyCode(tranContext.getTlvs().get(TlvTag.TRANSACTION_CURRENCY_CODE).getValue());
			transactionRecord.setUnpredictableNumber(tranContext.getTlvs().get(TlvTag.UNPREDICTABLE_NUMBER).getValue());
			transactionRecord.setMaskedRealPan(tranContext.getCardData().getMaskedRealPan());
			transactionRecord.setMaskedTokenPan(tranContext.getCardData().getMaskedTokenPan());
			transactionRecord.setCvr("");
			transactionRecord.setPanSeq(tranContext.getTlvs().get(TlvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE).getValue());
			transactionRecord.setTransType(tranContext.getTlvs().get(TlvTag.TRANSACTION_TYPE).getValue());
			
			try {
				DbManager.getInstance().getClass();
				DbManager.getInstance().helper.getTransactionDao().create(transactionRecord);
			} catch (DBNotInitialisedException e) {
				e.printStackTrace();
				Logger.e("", "Exception in saving transaction data 1");
			} catch (SQLException e) {
				e.printStackTrace();
				Logger.e("", "Exception in saving transaction data 2");
			}
			
			//delete the used token
			try {
				tranContext.deleteTokenFromDB();
			} catch (DBNotInitialisedException e) {				
				e.printStackTrace();
			}
			catch (SQLException e) {				
				e.printStackTrace();
			}
			
			getInstance().doHouseKeeping();
			
			Logger.e("", "processOnlineTransaction end");
			
			return tlvData.toString();

		}
		return null;
		
	}
}
