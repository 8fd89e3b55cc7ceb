/*
 * Stores a payment URL and Handler in a lazily created shared instance for later reads.
 * onTransmitInfo hands them to a listener fixed in the private constructor, which copies them into
 * the public fields the getters return.
 */
package ehoo.jfb.jhf.callback;

import android.os.Handler;

public class TenPayUtils {
	private static TenPayUtils mTenPayUtils;
	private Interface.TenPayInfoTransmitListener transmitListener;
	public Handler handler;
	public String url;
	/**
	 * Discarding the instance loses the stored URL and Handler; a new instance returns null from
	 * both getters until onTransmitInfo runs.
	 */
	public static void cleanInstance(){
		if(mTenPayUtils!=null){
			mTenPayUtils=null;
		}
	}
	
	/**
	 * The setter is private and called only here, so transmitListener is set for every instance.
	 */
	private TenPayUtils() {
		setOnTenPayInfoTransmitListener(new Interface.TenPayInfoTransmitListener() {
			
			@Override
			public void onTransmit(String tenpayUrl, Handler tenpayHandler) {
				handler = tenpayHandler;
				url = tenpayUrl;				
			}
		});
	}

	public static TenPayUtils getIns(){
		if(mTenPayUtils==null){
			mTenPayUtils=new TenPayUtils();
		}
		return mTenPayUtils;
	}
	
	private void setOnTenPayInfoTransmitListener(Interface.TenPayInfoTransmitListener transmitListener){
		this.transmitListener=transmitListener;
	}
	
	public Handler getTenPayHandler(){
		return handler;
	}
	
	public String getTenPayUrl(){
		return url;
	}
	
	public void onTransmitInfo(String tenpayUrl, Handler tenpayHandler){
		if(transmitListener!=null){
			transmitListener.onTransmit(tenpayUrl, tenpayHandler);
		}
	}
	
	
}
