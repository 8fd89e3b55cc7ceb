/*
 * Keeps one lazily created Statistic per process and routes each event type passed to setType
 * through its listener. The constructor wires that listener to two uploads. The value "start"
 * sends the app-start statistic. Any other type string sends the all-data statistic tagged with
 * that type. Both uploads go through ProtocolExcutor with result callbacks that ignore the reply.
 */
package ehoo.jfb.jhf.statistic;

import android.content.Context;

import ehoo.jfb.jhf.protocol.UploadAllDataStatisticProtocol;
import ehoo.jfb.jhf.protocol.UploadAppStartStatisticProtocol;
import ehoo.lib.protocol.ProtocolExcutor;
import ehoo.lib.task.Task.onPostResultListener;

public class Statistic {
	
	private static Statistic statisticInstance = null;
	
	private Context context;
	
	private StatisticListener listener;
	
	private  Statistic(Context context) {
		this.context = context;
		this.setOnStatisticListener(new StatisticListener() {
		
			@Override
			public void onStatisticListener(String type) {
				if (type.equals("start")) {
					uploadAppStartStatisticData();
				} else {
					uploadAllStatisticData(type);
				}
			}
		});
	}

	/**
	 * The first caller's context is kept for the instance's lifetime; later calls ignore their
	 * argument until cleanInstance clears the field.
	 */
	public static Statistic getInstance(Context context) {
		if (statisticInstance == null) {
			statisticInstance = new Statistic(context);
		}
		return statisticInstance;
	}
	
	public static void cleanInstance() {
		if (null != statisticInstance) {
			statisticInstance = null;
		}
	}
	
	final void uploadAppStartStatisticData() {
		ProtocolExcutor.excute(new UploadAppStartStatisticProtocol(context), new onPostResultListener<String>() {

			@Override
			public void onPostResult(String result) {
			}
			
		});

	}

	
	final void uploadAllStatisticData(String type) {
		ProtocolExcutor.excute(new UploadAllDataStatisticProtocol(context, type), new onPostResultListener<String>() {

			@Override
			public void onPostResult(String result) {
			}
			
		});
	}

	
	public void setOnStatisticListener(StatisticListener l) {
		listener = l;
	}
	
	/**
	 * With the default listener, a null type throws, because equals is called on it.
	 */
	public void setType(String type) {
		if (null != listener) {
			listener.onStatisticListener(type);
		}
	}
	
}
