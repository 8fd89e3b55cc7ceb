/*
 * Keeps one lazily created shared instance that passes a finish request to the listener registered
 * last; calling finishActivtiy before any listener is set does nothing.
 */
package ehoo.jfb.jhf.callback;

public class FinishActivity {
	private static FinishActivity mActivity;
	private Interface.FinishActivityListener finishListener;
	/**
	 * The next getIns call builds a fresh instance with no listener.
	 */
	public static void cleanInstance(){
		if(mActivity!=null){
			mActivity=null;
		}
	}

	public static FinishActivity getIns(){
		if(mActivity==null){
			mActivity=new FinishActivity();
		}
		return mActivity;
	}
	
	public void finishActivtiy(){
		if(finishListener!=null){
			finishListener.onFinishActivity();
		}
	}
	
	public void setOnActivityFinishListener(Interface.FinishActivityListener listener){
		finishListener=listener;
	}
}
