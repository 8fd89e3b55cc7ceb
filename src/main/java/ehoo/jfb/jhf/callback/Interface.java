/*
 * Groups the callback contracts that this package's shared helpers invoke: finish, title-bar
 * change, and passing a payment URL with a Handler.
 */
package ehoo.jfb.jhf.callback;

public interface Interface {

	interface FinishActivityListener {
		void onFinishActivity();
	}

	interface SetTitleBarListener {
		void onTileBarChange();
	}

	interface SubmitOperatorListener {
		public void onSubmitOperator(String url,int flag,int tag);
	}

	interface TenPayInfoTransmitListener {
		public void onTransmit(String tenpayUrl,android.os.Handler tenpayHandler);
	}
}
