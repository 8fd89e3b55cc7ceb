/*
 * Keeps one lazily created shared instance that forwards a title-bar change notice to one
 * registered listener; a new registration replaces the old one.
 */
package ehoo.jfb.jhf.callback;

public class SetTitleBarUtils {
	private static SetTitleBarUtils setTitleBarUtilsIns;
	private Interface.SetTitleBarListener setTitleBarListener;
	/**
	 * Afterwards getIns creates an instance without a listener, so notices are ignored until one
	 * is set again.
	 */
	public static void cleanInstance(){
		if(setTitleBarUtilsIns!=null){
			setTitleBarUtilsIns=null;
		}
	}

	public static SetTitleBarUtils getIns(){
		if(setTitleBarUtilsIns==null){
			setTitleBarUtilsIns=new SetTitleBarUtils();
		}
		return setTitleBarUtilsIns;
	}
	
	public void notifyChangeTitleBar(){
		if(setTitleBarListener!=null){
			setTitleBarListener.onTileBarChange();
		}
	}
	
	public void setOnTileBarChangeListener(Interface.SetTitleBarListener setTitleBarListener){
		this.setTitleBarListener=setTitleBarListener;
	}
}
