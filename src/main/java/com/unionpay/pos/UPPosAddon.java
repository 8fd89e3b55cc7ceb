/*
 * Binds the app to a separate POS service process and forwards each business request to it as a
 * one-shot asynchronous call. Each request method follows the same path: it starts bind if no
 * connection has been reported, and it gives up at once when there is no service proxy yet.
 * Otherwise it reserves a slot in callbacks keyed by a BusinessType code, serializes the Bundle
 * (and usually 3DES-encrypts it with a key derived from the package name and a device
 * fingerprint), then calls the service. Replies come back through serviceCallback, which finds the
 * slot by call type, decrypts the result into a Bundle and hands it to the stored IUPCallback.
 * Context, lock and bound are static while the proxy and callbacks belong to the single instance,
 * so getInstance must come first and bind must report onConnected before requests can reach the
 * service.
 */
package com.unionpay.pos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.unionpay.mobilepos.UnionPosService;
import com.unionpay.mobilepos.UnionPosServiceCallback;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. The private constructor is the only place
 * context is set, so the Context given on the first getInstance call is the one every later bind,
 * unbind and key derivation uses.
 */
public class UPPosAddon {

	/**
	 * bind builds its Intent from an identical literal rather than from this constant, so changing
	 * one does not change the other.
	 */
	public static final String OPENAPI_ACTION = "com.unionpay.mobilepos.UPPosService.START";
	private static final String TAG = "UPPosAddon";
	/**
	 * generateKey compares the host package name against this value, ignoring case. bind names the
	 * same package in its explicit ComponentName.
	 */
	public static final String POS_PACKAGE_NAME = "com.unionpay.mobileposservice";
	/**
	 * Static, and written only by the constructor. generateKey, unbind and bind read it through
	 * the field or getContext, so none of them can run before getInstance.
	 */
	private static Context context;
	private static UPPosAddon instance;
	private static final String EMPTY_A = "";
	private static final String EMPTY_B = "";
	/**
	 * Overwritten with the current fingerprint on every generateKey call, including the call the
	 * bind worker makes.
	 */
	private static String deviceInfo = EMPTY_A;
	/**
	 * Proxy for the remote service. It is non-null only from onServiceConnected until
	 * onServiceDisconnected, unbind, or a failed bind attempt clears it, and every request method
	 * tests it before calling out.
	 */
	private UnionPosService service = null;
	private static final String SDK_VERSION = "0.17";

	/**
	 * appId is set only by initH5 and feeds key derivation when the host is the service package
	 * itself. apiName holds the last name given to sendData.
	 */
	private String appId = EMPTY_B, apiName = EMPTY_B;
	
	Map<String, String> extras = null;
	/**
	 * Handshake flag between the bind worker thread and the ServiceConnection callbacks. It is
	 * read and written under lock so the worker knows when to stop waiting.
	 */
	private static boolean bound;
	/**
	 * Monitor that serializes the bind worker with the connection callbacks and carries the
	 * wait/notifyAll signal for bound.
	 */
	private static Object lock = new Object();
	private static String key;
	private static final Boolean debug = false;
	/**
	 * At most one pending IUPCallback per BusinessType code, and a present key means that request
	 * type is in flight. It is a ConcurrentHashMap because caller threads add entries, binder
	 * threads remove them, and serviceCallback removes entries while iterating, which its weakly
	 * consistent iterators permit.
	 */
	private ConcurrentHashMap<Integer, IUPCallback> callbacks = new ConcurrentHashMap<Integer, IUPCallback>();
	private boolean disconnected = false;
	/**
	 * Set only by the ServiceConnection callbacks. Request methods call bind whenever it is false.
	 */
	private Boolean connected = false;

	/**
	 * The platform delivers these callbacks on the app's main thread, not on the bind worker.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			
			if (UPPosAddon.debug) {
				Log.e(TAG, "=== onServiceConnected");
			}
			connected = true;
			// The main thread can enter here while the bind worker holds lock, because lock.wait
			// in the worker releases the monitor until notified.
			synchronized (lock) {
				service = UnionPosService.Stub.asInterface(binder);
				try {
					// Registering serviceCallback is what lets the service deliver onResult,
					// onError and onProgress back to this process; without it no request would
					// ever complete.
					service.registerCallback(serviceCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
					mUPPosConnectionListener.onDisconnected();
				}
				// Setting bound and calling notifyAll ends the worker's while loop in bind so its
				// thread can finish.
				bound = true;
				lock.notifyAll();
				if (debug)
					Log.e(TAG, "=== onConnected");
				mUPPosConnectionListener.onConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			if (debug) {
				Log.e(TAG, "=== onServiceDisConnected");
			}
			// Lets the next request method see the lost connection and call bind again.
			connected = false;
			synchronized (lock) {
				service = null;
				// bound is set true here as well, so a worker still waiting in bind is released
				// when the connection drops.
				bound = true;
				lock.notifyAll();
				mUPPosConnectionListener.onDisconnected();
				// Pending requests are dropped without any callback to their owners, which frees
				// every BusinessType slot for new requests after a reconnect.
				callbacks.clear();
			}
		}
	};

	/**
	 * Returns a fixed string that is independent of SDK_VERSION.
	 */
	public String getJarVersion() {
		return "0.28.2";
	}

	/**
	 * True only while a proxy is held, that is between onServiceConnected and the next disconnect,
	 * unbind or failed bind.
	 */
	public boolean getServiceExist() {
		return null != service;
	}

	/**
	 * A registered request ends with exactly one onSuccess or onError from serviceCallback, and
	 * onProgress may arrive any number of times before that. The no-service path in each request
	 * method calls onError directly without registering anything.
	 */
	public interface IUPCallback {
		void onSuccess(Bundle result);

		void onError(String errortCode, String msg);

		void onProgress(String msg);
	}

	/**
	 * Produces the 48-character key text used both to encrypt requests in encryptBundle and to
	 * decrypt replies in onResult. It is recomputed on every call, so the two sides match only
	 * while the package name, appId and Build values stay the same between request and reply.
	 * StringUtil.XORFoc must return at least 48 characters, otherwise substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String generateKey() {
		String packageName = context.getPackageName();
		// When the host app is the service package itself and initH5 has stored a non-empty appId,
		// the key is derived from appId instead. A null appId counts as empty for
		// TextUtils.isEmpty.
		if (packageName.equalsIgnoreCase(POS_PACKAGE_NAME)
				&& !TextUtils.isEmpty(appId))
			packageName = appId;
		deviceInfo = getDeviceFingerprint();
		if (UPPosAddon.debug) {
			Log.e(TAG, "===imei" + deviceInfo);
		}
		// Both inputs pass through Callback2.deriveKeyPart before StringUtil.XORFoc combines them;
		// only the first 48 characters are kept.
		return StringUtil.XORFoc(Callback2.deriveKeyPart(packageName), Callback2.deriveKeyPart(deviceInfo))
				.substring(0, 48);
	}

	/**
	 * Builds a 12-digit string with one digit per Build field, in a fixed order, where each digit
	 * is that field's length modulo 10. For example, a BOARD of 13 characters gives 3 and a BRAND
	 * of 6 gives 6, so the string starts with "36". Fields of 10 or 20 characters both give 0, so
	 * distinct devices can share a fingerprint.
	 */
	private String getDeviceFingerprint() {
		StringBuilder fingerprint = new StringBuilder();

		// one digit per build property: the last digit of its length
		fingerprint.append("" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10) + 
				(Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + 
				(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + 
				(Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + 
				(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + 
				(Build.USER.length() % 10)
				);
		return fingerprint.toString();
	}

	/**
	 * Starts service-side initialization and is the template the request methods below repeat.
	 * bind only starts a worker thread, so on the first call service is usually still null: the
	 * callback receives onError at once and ret stays -1. With a proxy, an existing APP_INIT entry
	 * means a request is still pending and ret becomes -2 with no callback call. Otherwise the
	 * callback is stored and ret is whatever initialize returns. A RemoteException is printed,
	 * leaves ret at -1 and leaves the stored callback in place.
	 */
	public int init(IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== init");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;

		try {
			if (null != service) {
				// APP_INIT is also the slot used by init(Bundle), so the two overloads block each
				// other while either is pending.
				if (callbacks.containsKey(BusinessType.APP_INIT)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_INIT, callback);
					ret = service.initialize();
				}

			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Drops all pending callbacks, unregisters serviceCallback, unbinds and clears the proxy. The
	 * clear comes first, so a result arriving during unbinding finds no callback and is ignored.
	 */
	public void unbind() {
		callbacks.clear();
		try {
			if(UPPosAddon.debug){
				Log.i("UPPosAddon", "unbind start");
			}
			// When service is already null this call throws before unbindService runs, and the
			// catch block below only clears service.
			service.unregisterCallback(serviceCallback);
			if(UPPosAddon.debug){
				Log.i("UPPosAddon", "unbind unregisterCallback end");
			}
			context.unbindService(serviceConnection);
			if(UPPosAddon.debug){
				Log.i("UPPosAddon", "unbind unbindService end");
			}
			service = null;
			disconnected = true;
		} catch (Exception e) {
			e.printStackTrace();
			service = null;
			if(UPPosAddon.debug){
				Log.i("UPPosAddon", "Exception:"+e.toString());
			}
		}
		// Cleared on both the success and the exception path.
		bound = false;
		if(UPPosAddon.debug){
			Log.i("UPPosAddon", "unbind finish");
		}
	}

	/**
	 * Returns the plain serialized form with no encryption. imageUpload3, initH5 and init(Bundle)
	 * send this form instead of encryptBundle output.
	 */
	private String serializeBundle(Bundle bundle) {
		return StringUtil.BundleToString(bundle);
	}

	/**
	 * Encrypts params and reserves APP_CONSUME_QUERY; the return codes follow init(IUPCallback).
	 */
	public int consumeQuery(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== consumeQuery");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;

		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_CONSUME_QUERY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_CONSUME_QUERY, callback);
					ret = service.consumeQuery(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Each of the three Bundles is encrypted separately, and generateKey runs once per
	 * encryptBundle call, so all three use the same key only while its inputs stay unchanged. One
	 * POLYMERIC_CONSUME slot covers the whole call.
	 */
	public int polymericConsume(Bundle data, Bundle bundle_receipt,Bundle bundle_save, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== polymericConsume");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;

		try {
			if (service != null) {
				if (callbacks.containsKey(BusinessType.POLYMERIC_CONSUME)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.POLYMERIC_CONSUME, callback);
					ret = service.polymeric_consume(encryptBundle(data), encryptBundle(bundle_receipt), encryptBundle(bundle_save));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	/**
	 * Same flow as consumeQuery, but under the separate APP_CONSUME_QUERYDAILY slot, so both
	 * queries can be pending at once.
	 */
	public int consumeQueryDaily(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== consumeQueryDaily");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;

		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_CONSUME_QUERYDAILY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_CONSUME_QUERYDAILY, callback);
					ret = service.consumeQueryDaily(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	/**
	 * Reserves APP_CONSUME_SETTLE_QUERY and sends encrypted params to consumeSettleQuery.
	 */
	public int consumeSettleQuery(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== consumeSettleQuery");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;

		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_CONSUME_SETTLE_QUERY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_CONSUME_SETTLE_QUERY, callback);
					ret = service.consumeSettleQuery(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Reserves CONSUME_CARD_DETECT; the service method is named consume_carddetect.
	 */
	public int consume_card_detect(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== consume_card_detect");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.CONSUME_CARD_DETECT)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.CONSUME_CARD_DETECT, callback);
					ret = service.consume_carddetect(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	
	/**
	 * Reserves CONSUME_SAFE and forwards encrypted params to consume_safe.
	 */
	public int consume_safe(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== consume_safe");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.CONSUME_SAFE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.CONSUME_SAFE, callback);
					ret = service.consume_safe(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Reserves CONSUME_TRACE and forwards encrypted params to consume_trace.
	 */
	public int consume_trace(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== consume_trace");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.CONSUME_TRACE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.CONSUME_TRACE, callback);
					ret = service.consume_trace(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	/**
	 * The slot is APP_OWNER_UNBIND and the service method is ownerUnbind. Despite the name,
	 * nothing here touches the local binding to the service.
	 */
	public int deviceUnbind(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== deviceUnbind");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OWNER_UNBIND)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OWNER_UNBIND, callback);
					ret = service.ownerUnbind(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	/**
	 * Reserves APP_MERCHANT_DELETE and forwards encrypted params to deleteMer.
	 */
	public int deleteMer(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== deleteMer");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_DELETE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_DELETE, callback);
					ret = service.deleteMer(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	/**
	 * Sends no Bundle; it calls initBlueKey(false) under APP_INIT_BLUE_KEY, the same slot as
	 * initBlueKey, so only one of the two can be pending.
	 */
	public int disConnectBlueKey(IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== disconnectBlueKey");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_INIT_BLUE_KEY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_INIT_BLUE_KEY, callback);
					ret = service.initBlueKey(false);
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Sends no parameters. onResult parses replies of this type without decryption, so the service
	 * returns them as plain serialized text.
	 */
	public int getBlueKeyStatus(IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== getBlueKeyStatus");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_BLUE_KEYSTATUS)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_BLUE_KEYSTATUS, callback);
					ret = service.getBlueKeyStatus();
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_ACQINS_DEVICEID and forwards encrypted params to getDeviceID.
	 */
	public int getDeviceID(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== getDeviceID");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_DEVICEID)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_DEVICEID, callback);
					ret = service.getDeviceID(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_GET_INFO and forwards encrypted params to getInfo.
	 */
	public int getInfo(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== getInfo");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_GET_INFO)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_GET_INFO, callback);
					ret = service.getInfo(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_TERMID and forwards encrypted params to getTermID.
	 */
	public int getTermID(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== getTermID");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_TERMID)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_TERMID, callback);
					ret = service.getTermID(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_TERMPOSITON and forwards encrypted params to getTermPositon, keeping that
	 * spelling.
	 */
	public int getTermPositon(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== getTermPositon");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_TERMPOSITON)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_TERMPOSITON, callback);
					ret = service.getTermPositon(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_UPLOAD_IAMGE and forwards encrypted params to imageUpload.
	 */
	public int imageUpload(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== uploadImage");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UPLOAD_IAMGE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UPLOAD_IAMGE, callback);
					ret = service.imageUpload(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Unlike imageUpload and imgUpload2, this sends the plain serializeBundle form to imgUpload3
	 * under its own APP_UPLOAD_IAMGE3 slot.
	 */
	public int imageUpload3(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== imageUpload3");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UPLOAD_IAMGE3)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UPLOAD_IAMGE3, callback);
					ret = service.imgUpload3(serializeBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_UPLOAD_IMAGE2 and sends encrypted params to imgUpload2.
	 */
	public int imgUpload2(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== imgUpload2");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UPLOAD_IMAGE2)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UPLOAD_IMAGE2, callback);
					ret = service.imgUpload2(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * The boolean goes to the service unchanged; disConnectBlueKey is the same call with false.
	 */
	public int initBlueKey(boolean blueString, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "isLog===== initBlueKey");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_INIT_BLUE_KEY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_INIT_BLUE_KEY, callback);
					ret = service.initBlueKey(blueString);
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Differs from the template in its order of steps. appId is taken from params before any other
	 * check, and the callback is stored before service is tested. If service is null, onError
	 * fires but the APP_INIT_H5 entry stays until a result, an error, a disconnect or unbind
	 * clears it.
	 */
	public int initH5(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== initH5");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;

		// getString yields null when the key is absent. From here on generateKey, and so every
		// encrypted request and decrypted reply, may depend on this value.
		appId = params.getString("appId");
		if (callbacks.containsKey(BusinessType.APP_INIT_H5)) {
			ret = -2;
		} else {
			callbacks.put(BusinessType.APP_INIT_H5, callback);
			try {
				if (null != service) {
					// Sent as the plain serialized form, not encrypted.
					ret = service.initH5(serializeBundle(params));
				} else {
					callback.onError(EMPTY_A, EMPTY_B);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Reserves APP_MERCHANT_AMT_LIMIT and forwards encrypted params to merchantAmtLimit.
	 */
	public int merchantAmtLimit(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantAmtLimit");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_AMT_LIMIT)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_AMT_LIMIT, callback);
					ret = service.merchantAmtLimit(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Uses the APP_OWNER_BINDING_SMS slot even though the service method is merchantBindingSmsReq.
	 */
	public int merchantBindingSmsReq(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantBindingSmsReq");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OWNER_BINDING_SMS)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OWNER_BINDING_SMS, callback);
					ret = service.merchantBindingSmsReq(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_MERCHANT_INFO_ADD and forwards encrypted params to merchantInfoAdd.
	 */
	public int merchantInfoAdd(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchanInfoAdd");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_INFO_ADD)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_INFO_ADD, callback);
					ret = service.merchantInfoAdd(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_MERCHANT_INFO_QUERY and forwards encrypted params to merchantInfoQuery.
	 */
	public int merchantInfoQuery(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantInfoQuery");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_INFO_QUERY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_INFO_QUERY, callback);
					ret = service.merchantInfoQuery(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_MERCHANT_INFO_RESET and forwards encrypted params to merchantInfoReset.
	 */
	public int merchantInfoReset(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantInfoReset");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_INFO_RESET)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_INFO_RESET, callback);
					ret = service.merchantInfoReset(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_MERCHANT_INFO_UPDATE; the remote method is spelled merchanInfoUpdate.
	 */
	public int merchantInfoUpdate(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchanInfoUpdate");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_INFO_UPDATE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_INFO_UPDATE, callback);
					ret = service.merchanInfoUpdate(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_MERCHANT_INFO_VERIFY and forwards encrypted params to merchantInfoVerify.
	 */
	public int merchantInfoVerify(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantInfoVerify");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_INFO_VERIFY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_INFO_VERIFY, callback);
					ret = service.merchantInfoVerify(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_MERCHANT_LEVEL_UPDATE and forwards encrypted params to merchantLevelUpdate.
	 */
	public int merchantLevelUpdate(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantLevelUpdate");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_LEVEL_UPDATE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_LEVEL_UPDATE, callback);
					ret = service.merchantLevelUpdate(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_MERCHANT_REGISTER and forwards encrypted params to merchantRegister.
	 */
	public int merchantRegister(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantRegister");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_REGISTER)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_REGISTER, callback);
					ret = service.merchantRegister(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Unlike initH5, this encrypts params and does not touch appId.
	 */
	public int merchantRegisterH5(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== merchantRegisterH5");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_REGISTER_H5)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_REGISTER_H5, callback);
					ret = service.merchantRegisterH5(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_MERCHANT_REGISTER_SMS_CODE and forwards encrypted params to
	 * merchantRegisterSmsReq.
	 */
	public int merchantRegisterSmsReq(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== smsRegisterCode");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_MERCHANT_REGISTER_SMS_CODE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_MERCHANT_REGISTER_SMS_CODE, callback);
					ret = service.merchantRegisterSmsReq(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Overload that sends params as plain serialized text to service.init rather than calling
	 * initialize. It shares the APP_INIT slot with init(IUPCallback).
	 */
	public int init(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== init");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_INIT)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_INIT, callback);
					ret = service.init(serializeBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends no parameters; the slot is APP_OPEN_LOCATION.
	 */
	public int openLocation(IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== openLocation");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OPEN_LOCATION)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OPEN_LOCATION, callback);
					ret = service.openLocation();
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_OPRATOR_ADD, keeping that spelling, and forwards encrypted params to
	 * operatorAdd.
	 */
	public int operatorAdd(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== operatorAdd");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OPRATOR_ADD)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OPRATOR_ADD, callback);
					ret = service.operatorAdd(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * The slot constant carries a double underscore, APP_OPERATOR__DELETE.
	 */
	public int operatorDelete(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== operatorDelete");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OPERATOR__DELETE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OPERATOR__DELETE, callback);
					ret = service.operatorDelete(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_OPRATOR_QUERY and forwards encrypted params to operatorQuery.
	 */
	public int operatorQuery(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== operatorQuery");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OPRATOR_QUERY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OPRATOR_QUERY, callback);
					ret = service.operatorQuery(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * The public name is opBinding, but it calls operatorBinding under APP_OPERATOR_BINDING.
	 */
	public int opBinding(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== operatorBinding");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OPERATOR_BINDING)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OPERATOR_BINDING, callback);
					ret = service.operatorBinding(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	/**
	 * Reserves APP_OWNER_BINDING and forwards encrypted params to ownerBinding.
	 */
	public int ownerBinding(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== ownerBinding");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_OWNER_BINDING)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_OWNER_BINDING, callback);
					ret = service.ownerBinding(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Unlike its siblings it catches every Exception, so a runtime failure in encryptBundle or the
	 * call is printed and the method returns the ret value reached so far.
	 */
	public int qPbocConsume(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qPbocConsume");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QPBOC_CONSUME)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QPBOC_CONSUME, callback);
					ret = service.qPbocConsume(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_QPBOC_CONSUME_CANCEL and forwards encrypted params to qPbocConsumeCancel.
	 */
	public int qPbocConsumeCancel(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qPbocConsumeCancel");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QPBOC_CONSUME_CANCEL)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QPBOC_CONSUME_CANCEL, callback);
					ret = service.qPbocConsumeCancel(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_QPBOC_CONSUME_QUERY and forwards encrypted params to qPbocConsumeQuery.
	 */
	public int qPbocConsumeQuery(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qPbocConsumeQuery");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QPBOC_CONSUME_QUERY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QPBOC_CONSUME_QUERY, callback);
					ret = service.qPbocConsumeQuery(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_QPBOC_CONSUME_RETURN and forwards encrypted params to qPbocConsumeReturn.
	 */
	public int qPbocConsumeReturn(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qPbocConsumeReturn");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QPBOC_CONSUME_RETURN)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QPBOC_CONSUME_RETURN, callback);
					ret = service.qPbocConsumeReturn(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_QPBOC_CONSUME, the same slot as qPbocConsume, so while one is pending the other
	 * returns -2. A reply with that call type goes to whichever callback holds the slot.
	 */
	public int qPbocConsumeStyle(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qPbocConsumeStyle");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QPBOC_CONSUME)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QPBOC_CONSUME, callback);
					ret = service.qPbocConsumeStyle(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_QRCODE_BUILDER and forwards encrypted params to qrCodeBuilder.
	 */
	public int qrCodeBuilder(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qrcodeBuilder");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QRCODE_BUILDER)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QRCODE_BUILDER, callback);
					ret = service.qrCodeBuilder(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_QRCODE_CONSUME_QUERY and forwards encrypted params to qrCodeConsumeQuery.
	 */
	public int qrCodeConsumeQuery(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qrCodeConsumeQuery");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QRCODE_CONSUME_QUERY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QRCODE_CONSUME_QUERY, callback);
					ret = service.qrCodeConsumeQuery(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_QRCODE_SCAN and forwards encrypted params to qrCodeScan.
	 */
	public int qrCodeScan(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qrCodeScan");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QRCODE_SCAN)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QRCODE_SCAN, callback);
					ret = service.qrCodeScan(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_QRCODE_CONSUME_CANCEL and calls qrCodeConsumeCancel, whose capitalization
	 * differs from this method's.
	 */
	public int qrcodeConsumeCancel(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qrcodeConsumeCancel");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QRCODE_CONSUME_CANCEL)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QRCODE_CONSUME_CANCEL, callback);
					ret = service.qrCodeConsumeCancel(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_QRCODE_CONSUME_RETURN and calls qrCodeConsumeReturn.
	 */
	public int qrcodeConsumeReturn(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== qrcodeConsumeReturn");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_QRCODE_CONSUME_RETURN)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_QRCODE_CONSUME_RETURN, callback);
					ret = service.qrCodeConsumeReturn(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Generic pass-through that needs an "apiName" entry in params. A missing entry gives onError
	 * with ret -1, and so does a value that yields empty text. Otherwise the payload built by
	 * StringUtil.BundleData is encrypted and sent under the APP_QRCODE_SENDDATA slot. Because one
	 * slot serves every apiName, two sendData calls cannot overlap even with different names.
	 */
	public int sendData(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== sendData");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;

		if (params.containsKey("apiName")) {
			apiName = (params.get("apiName") == EMPTY_B)?EMPTY_B:params.get("apiName").toString();
			if (apiName.isEmpty()) {
				callback.onError(EMPTY_A, EMPTY_B);
				return -1;
			}
			// The payload comes from StringUtil.BundleData rather than from params directly.
			Bundle data = StringUtil.BundleData(params);
			try {
				if (null != service) {
					if (callbacks.containsKey(BusinessType.APP_QRCODE_SENDDATA)) {
						ret = -2;
					} else {
						callbacks.put(BusinessType.APP_QRCODE_SENDDATA, callback);
						// apiName travels as plain text next to the encrypted payload.
						ret = service.sendData(encryptBundle(data), apiName);
					}
				} else {
					callback.onError(EMPTY_A, EMPTY_B);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			callback.onError(EMPTY_A, EMPTY_B);
		}
		return ret;
	}
	
	/**
	 * Sends no parameters; the slot is APP_SEND_LOG.
	 */
	public int sendLog(IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== saveLogFile");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_SEND_LOG)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_SEND_LOG, callback);
					ret = service.sendLog();
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Sends no parameters; the slot is APP_SEND_MAIL, separate from sendLog.
	 */
	public int sendMail(IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== saveLogFile");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_SEND_MAIL)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_SEND_MAIL, callback);
					ret = service.sendMail();
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_SIGNATURE and forwards encrypted params to signNameUpload.
	 */
	public int signNameUpload(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== signNameUpload");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_SIGNATURE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_SIGNATURE, callback);
					ret = service.signNameUpload(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves START_ONLINE_CARD_PAY and forwards encrypted params to startOnlineCardPay.
	 */
	public int startOnlineCardPay(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== startOnlineCardPay");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.START_ONLINE_CARD_PAY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.START_ONLINE_CARD_PAY, callback);
					ret = service.startOnlineCardPay(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_ESCROW_BINDING. Replies of this type may arrive in several parts, and onResult
	 * collects them in listStr, so the slot stays taken, and further calls return -2, until a part
	 * marked done arrives.
	 */
	public int stockMerReg(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== stockMerReg");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ESCROW_BINDING)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ESCROW_BINDING, callback);
					ret = service.stockMerReg(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Uses the same APP_ESCROW_BINDING slot and the same remote stockMerReg call as stockMerReg,
	 * so the two exclude each other. When the slot is busy it also reports onError besides
	 * returning -2.
	 */
	public int commonCall(Bundle params, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== commonCall");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ESCROW_BINDING)) {
					ret = -2;
					callback.onError(EMPTY_A, EMPTY_B);
				} else {
					callbacks.put(BusinessType.APP_ESCROW_BINDING, callback);
					ret = service.stockMerReg(encryptBundle(params));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
		
	}
		
	 /**
	  * Collects the cardInfo values of APP_ESCROW_BINDING parts until the final one. It is cleared
	  * only after a done part has been delivered, so parts left over from a dropped exchange carry
	  * into the next one.
	  */
	 public List<String> listStr = new ArrayList<String>();
	
	/**
	 * Receives replies from the service on binder threads and routes each one by call type to the
	 * IUPCallback stored in callbacks. Replies whose type has no stored callback are dropped.
	 */
	private UnionPosServiceCallback serviceCallback = new UnionPosServiceCallback.Stub() {

		@Override
		public void onError(int callType, String errorCode, String progress) throws RemoteException {
			if (UPPosAddon.debug) {
				Log.e(TAG, "====callType= " + callType+"errorCode"+errorCode+"progress"+progress);
			}
			for (Map.Entry<Integer, IUPCallback> entry : callbacks.entrySet()) {
				// The Integer key is unboxed, so this is a numeric comparison, not a reference
				// check.
				if (entry.getKey() == callType) {
					if (UPPosAddon.debug) {
						Log.e(TAG, "====onError= ");
					}
					// The slot is freed before the callback runs, so the callback may start a new
					// request of the same type from inside onError.
					callbacks.remove(entry.getKey());
					entry.getValue().onError(errorCode, new String(
							progress));
				}
			}
		}

		@Override
		public void onProgress(int callType, String progress) throws RemoteException {
			for (Map.Entry<Integer, IUPCallback> entry : callbacks.entrySet()) {
				if (entry.getKey() == callType) {
					entry.getValue().onProgress(progress);
				}
			}

		}

		@Override
		public void onResult(int callType, String result) throws RemoteException {

			String  similarity,isEnd, cardInfo;

			if (UPPosAddon.debug) {
				Log.e(TAG, "====callType= " + callType);
			}

			// An empty or null result, or one that fails to decrypt, leaves this as an empty
			// Bundle, and that empty Bundle is still passed to onSuccess.
			Bundle rstBundle = new Bundle();
			for (Map.Entry<Integer, IUPCallback> entry : callbacks.entrySet()) {
				if (entry.getKey() == callType) {

					if (!TextUtils.isEmpty(result)) {
						// Must yield the same key that encryptBundle used for the request. A
						// changed appId or fingerprint in between makes decryption fail with an
						// exception, which is caught below.
						String key = generateKey();

						byte[] Dresult = new byte[0];
						try {
							if (callType != BusinessType.APP_BLUE_KEYSTATUS) {
								// Decryption runs through tripleDesCipher in decrypt mode. The
								// bytes become a String in the platform default charset, the same
								// charset encryptBundle used when it called getBytes.
								Dresult = tripleDesCipher(StringUtil.StrToHex(key),
										StringUtil.StrToHex(result), false);
								rstBundle = StringUtil.StringToBundle(new String(
										Dresult));
							} else {
								rstBundle = StringUtil.StringToBundle(result);
							}
							if(UPPosAddon.debug){
								Log.e(TAG, "===== Dresult==" + new String(Dresult));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (callType == BusinessType.APP_ESCROW_BINDING) {
						// "404" is only a default for a missing "result" key. It does not contain
						// "isEnd", so such replies take the plain one-shot path below.
						String rst = rstBundle.getString("result","404");
						// A plain substring test on the raw text, not a JSON key lookup.
						if(rst.contains("isEnd")){
							try {
								isEnd = new JSONObject(rst).getString("isEnd");
							} catch (JSONException e) {
								isEnd = null;
								e.printStackTrace();
							}
							// Only the exact value "done" closes the exchange; any other isEnd
							// value counts as a partial result.
							if(isEnd.equals("done")){
								try {
									// The last part's cardInfo is added before the list is
									// combined, so a three-part exchange with cardInfo A, B and C
									// hands [A, B, C] to StringUtil.StringList.
									cardInfo = new JSONObject(rst).getString("cardInfo");
									listStr.add(cardInfo);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								cardInfo = StringUtil.StringList(listStr);
								Bundle bundles = new Bundle();
								try {
									similarity = new JSONObject(rst).getString("similarity");
								} catch (JSONException e) {
									similarity=EMPTY_B;
									e.printStackTrace();
								}
								// The final Bundle carries only similarity and the combined
								// cardInfo; other fields of the last reply are not passed on.
								bundles.putString("similarity", similarity);
								bundles.putString("cardInfo", cardInfo);
								// The slot is freed before onSuccess runs; listStr is cleared only
								// after onSuccess returns.
								callbacks.remove(entry.getKey());
								entry.getValue().onSuccess(bundles);
								listStr.clear();
							}else{
								// A partial part calls no callback at all, not even onProgress,
								// and it keeps the slot reserved.
								try {
									cardInfo = new JSONObject(rst).getString("cardInfo");
									listStr.add(cardInfo);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}else{
							callbacks.remove(entry.getKey());
							entry.getValue().onSuccess(rstBundle);
						}

					}else{
						callbacks.remove(entry.getKey());
						entry.getValue().onSuccess(rstBundle);
					}
				}
			}
		}
	};

	/**
	 * Double-checked creation under the class lock. Once the instance exists, the context argument
	 * of later calls is ignored.
	 */
	public static UPPosAddon getInstance(Context context) {
		if (instance == null) {
			synchronized (UPPosAddon.class) {
				if (instance == null) {
					instance = new UPPosAddon(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Reserves APP_ACQINS_BANK_CARDCONSUMCANCE and forwards encrypted transData to
	 * acqIns_bankCardConsumeCancel.
	 */
	public int acqInsBankCardConsumeCancel(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== acqInsBankCardConsumeCancel");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_BANK_CARDCONSUMCANCE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_BANK_CARDCONSUMCANCE, callback);
					ret = service.acqIns_bankCardConsumeCancel(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_ACQINS_BANK_CARDRETURN and forwards encrypted transData to
	 * acqIns_bankCardReturn.
	 */
	public int acqInsBankCardReturn(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== acqInsBankCardReturn");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_BANK_CARDRETURN)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_BANK_CARDRETURN, callback);
					ret = service.acqIns_bankCardReturn(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_ACQINS_ACQINSBANKQUERY and forwards encrypted transData to acqInsBankQuery.
	 */
	public int acqInsBankQuery(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== acqInsBankQuery");
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_ACQINSBANKQUERY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_ACQINSBANKQUERY, callback);
					ret = service.acqInsBankQuery(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_ACQINS_INIT and forwards encrypted transData to acqIns_init.
	 */
	public int acqInsInit(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_INIT)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_INIT, callback);
					ret = service.acqIns_init(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_ACQINS_QRCONSUM and forwards encrypted transData to acqIns_QRConsume.
	 */
	public int acqInsQRConsume(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_QRCONSUM)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_QRCONSUM, callback);
					ret = service.acqIns_QRConsume(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_ACQINS_QRGEN and forwards encrypted transData to acqIns_QRGen.
	 */
	public int acqInsQRGen(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_QRGEN)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_QRGEN, callback);
					ret = service.acqIns_QRGen(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_ACQINS_QRLOAD and forwards encrypted transData to acqIns_QRLoad.
	 */
	public int acqInsQRLoad(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_QRLOAD)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_QRLOAD, callback);
					ret = service.acqIns_QRLoad(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_ACQINS_QRREFUND and forwards encrypted transData to acqIns_QRRefund.
	 */
	public int acqInsQRRefund(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_QRREFUND)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_QRREFUND, callback);
					ret = service.acqIns_QRRefund(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_ACQINS_QPBOCCOMSUME and forwards encrypted transData to acqIns_qpbocComsume,
	 * keeping that spelling.
	 */
	public int acqInsQpbocComsume(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_QPBOCCOMSUME)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_QPBOCCOMSUME, callback);
					ret = service.acqIns_qpbocComsume(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_ACQINS_SIGN and forwards encrypted transData to acqIns_sign.
	 */
	public int acqInsSign(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_ACQINS_SIGN)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_ACQINS_SIGN, callback);
					ret = service.acqIns_sign(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Serializes the Bundle with StringUtil.BundleToString, encrypts its default-charset bytes
	 * with tripleDesCipher under a freshly derived key, and passes the ciphertext through
	 * StringUtil.HexTostr. The PKCS5 padding always adds 1 to 8 bytes: 20 plaintext bytes become
	 * 24 ciphertext bytes, and 16 become 24 as well, because a full block of padding is appended.
	 */
	private String encryptBundle(Bundle bundle) {
		String key = generateKey();
		String orgString = StringUtil.BundleToString(bundle);
		byte[] result = null;
		// Nothing is encrypted when serialization yields no text; the call goes out with EMPTY_B
		// instead.
		if(TextUtils.isEmpty(orgString))
			return EMPTY_B;
		try {
			result = tripleDesCipher(StringUtil.StrToHex(key), orgString.getBytes(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return StringUtil.HexTostr(result);
	}

	/**
	 * Reached only through getInstance; it assigns the static context field.
	 */
	private UPPosAddon(Context context) {
		this.context = context;
	}

	/**
	 * Static accessor used by the bind worker thread.
	 */
	public static Context getContext() {
		return context;
	}

	
	/**
	 * Replaced by every bind call. Request methods pass this same field back into bind, so it must
	 * be set by an earlier explicit bind call.
	 */
	public UPPosConnectionListener mUPPosConnectionListener;
	
	/**
	 * onConnected fires from onServiceConnected, or at once from bind when a proxy already exists.
	 * onDisconnected fires on a lost connection, a failed registerCallback, or a bindService call
	 * that returns false.
	 */
	public interface UPPosConnectionListener {
		public void onConnected();

		public void onDisconnected();
	}

	/**
	 * Asynchronous. With a proxy already held it reports onConnected on the caller's thread and
	 * returns. Otherwise it starts a worker that asks the system to bind and then waits on lock
	 * until a ServiceConnection callback sets bound. The proxy is therefore still null when this
	 * returns, and requests must wait for onConnected.
	 */
	public void bind(UPPosConnectionListener listener) {
		this.mUPPosConnectionListener = listener;
		disconnected = false;
		if (null != service) {
			mUPPosConnectionListener.onConnected();
		} else {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					// Called for its side effect of refreshing deviceInfo; the key it returns is
					// discarded.
					generateKey();
					// Reset before waiting so the loop below holds until a connection callback
					// sets it again.
					bound = false;
					synchronized (lock) {
						Log.e("UPPosAddon", "bind start");
						if (debug)
							Log.e(TAG, "=== initNfcService enter  mUnionpayService="
									+ service);
						if (null == service) {
							String action = "com.unionpay.mobilepos.UPPosService.START";
							Intent intent = new Intent(action);
							intent.setPackage(getContext().getPackageName());
							intent.setPackage(getContext().getPackageName());
							// The explicit component names the service's package and class;
							// findServiceIntent then checks that exactly one installed service
							// matches this Intent.
							ComponentName componentName = new ComponentName(
									"com.unionpay.mobileposservice",
									"com.unionpay.mobilepos.UPPosService");
							intent.setComponent(componentName);
							try {
								Intent servicesIntent = new Intent(
										resolveIntent(getContext(), intent));
								// BIND_AUTO_CREATE makes the system start the service if it is not
								// running. The connection result arrives later through
								// serviceConnection on the main thread.
								boolean ret = getContext().bindService(servicesIntent,
										serviceConnection, Context.BIND_AUTO_CREATE);
								if (UPPosAddon.debug) {
									Log.e(TAG,
											"=== initNfcService enter bindservice   ret="
													+ ret);
								}
								// A false return means no connection will follow, so the listener
								// hears onDisconnected right away.
								if (!ret) {
									service = null;
									listener.onDisconnected();
								}
							} catch (Exception e) {
								// Any exception from resolving or binding leaves service null
								// without a listener call.
								e.printStackTrace();
								service = null;
							}
						}
						// Looping on the flag rather than waiting once guards against spurious
						// wakeups. An interrupt also ends the wait.
						while (!bound) {
							if (UPPosAddon.debug)
								Log.e(TAG, "=== lock wait begin");
							try {
								lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}
						}
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Public entry point that delegates to findServiceIntent.
	 */
	public static Intent resolveIntent(Context context, Intent intent) {
		return findServiceIntent(context, intent);
	}

	/**
	 * Returns an explicit copy of the Intent only when exactly one service matches it, and null
	 * otherwise. With no matching service installed, or with two matches, the result is null.
	 */
	private static Intent findServiceIntent(Context context, Intent intent) {
		List<ResolveInfo> services = context.getPackageManager()
				.queryIntentServices(intent, 0);
		if (services == null || services.size() != 1) {
			return null;
		}

		String packageName = services.get(0).serviceInfo.packageName;
		String className = services.get(0).serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// The copy keeps the original action, package and extras and only swaps in the resolved
		// component.
		Intent explicitIntent = new Intent(intent);
		explicitIntent.setComponent(component);
		return explicitIntent;
	}

	/**
	 * Reserves APP_UAT_REFUND and forwards encrypted transData to uatRefund.
	 */
	public int uatRefund(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== uatRefund");
		}
		if (!connected) {
			bind(mUPPosConnectionListener);
		}
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UAT_REFUND)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UAT_REFUND, callback);
					ret = service.uatRefund(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_UAT_QUERY_DETAIL and forwards encrypted transData to uatQueryDetail.
	 */
	public int uatQueryDetail(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== uatQueryDetail");
		}
		if (!connected) {
			bind(mUPPosConnectionListener);
		}
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UAT_QUERY_DETAIL)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UAT_QUERY_DETAIL, callback);
					ret = service.uatQueryDetail(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_UAT_REGISTRY and forwards encrypted transData to uatRegistry.
	 */
	public int uatRegistry(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== uatRegistry");
		}
		if (!connected) {
			bind(mUPPosConnectionListener);
		}
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UAT_REGISTRY)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UAT_REGISTRY, callback);
					ret = service.uatRegistry(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_UAT_QR_GEN and forwards encrypted transData to uatQRGen.
	 */
	public int uatQRGen(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UAT_QR_GEN)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UAT_QR_GEN, callback);
					ret = service.uatQRGen(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_UAT_QR_LOAD and forwards encrypted transData to uatQRLoad.
	 */
	public int uatQRLoad(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UAT_QR_LOAD)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UAT_QR_LOAD, callback);
					ret = service.uatQRLoad(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reserves APP_UAT_QR_CONSUME and forwards encrypted transData to uatQRConsume.
	 */
	public int uatQRConsume(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UAT_QR_CONSUME)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UAT_QR_CONSUME, callback);
					ret = service.uatQRConsume(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Reserves APP_UAT_MER_BIND and forwards encrypted transData to uatMerBind.
	 */
	public int uatMerBind(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, EMPTY_B);
		}
		if (!connected)
			bind(mUPPosConnectionListener);
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_UAT_MER_BIND)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_UAT_MER_BIND, callback);
					ret = service.uatMerBind(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reserves APP_TERMSCEPEACTIVATE and forwards encrypted transData to termPositonActivate.
	 */
	public int termPositonActivate(Bundle transData, IUPCallback callback) {
		if (UPPosAddon.debug) {
			Log.e(TAG, "===== termPositonActivate");
		}
		if (!connected) {
			bind(mUPPosConnectionListener);
		}
		int ret = -1;
		try {
			if (null != service) {
				if (callbacks.containsKey(BusinessType.APP_TERMSCEPEACTIVATE)) {
					ret = -2;
				} else {
					callbacks.put(BusinessType.APP_TERMSCEPEACTIVATE, callback);
					ret = service.termPositonActivate(encryptBundle(transData));
				}
			} else {
				callback.onError(EMPTY_A, EMPTY_B);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 使用3DES算法加密
	 * 
	 * @param encMode
	 *            true 加密,false 解密
	 */
	private byte[] tripleDesCipher(byte[] key, byte[] data,
			boolean encMode) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKey deskey;
		// DESedeKeySpec reads the first 24 bytes of the key array and throws InvalidKeyException
		// when fewer are supplied.
		DESedeKeySpec spec = new DESedeKeySpec(key);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		deskey = keyfactory.generateSecret(spec);

		// ECB with PKCS5 padding, so the cipher needs no IV and both directions need only the key.
		// Decrypting with a different key normally fails in doFinal with BadPaddingException.
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");

		// The same routine serves encryptBundle with true and onResult with false.
		int mode = encMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;

		// 用密匙初使化
		cipher.init(mode, deskey);
		// 执行加密或解密
		byte[] retByte = cipher.doFinal(data);

		// In encrypt mode the length is always a multiple of 8; in decrypt mode the padding bytes
		// have already been removed.
		return retByte;
	}
}
