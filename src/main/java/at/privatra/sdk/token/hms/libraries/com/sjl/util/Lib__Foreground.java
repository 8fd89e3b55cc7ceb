package at.privatra.sdk.token.hms.libraries.com.sjl.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lib__Foreground implements Application.ActivityLifecycleCallbacks {

	public interface Listener {
		void onBecameForeground();
		void onBecameBackground();
	}

	public static Lib__Foreground i;

	public CopyOnWriteArrayList<Listener> e = new CopyOnWriteArrayList<>();
	public boolean f = false;
	public boolean g;
	public ArrayList<String> h = new ArrayList<>(3);

	public static Lib__Foreground get(Application application){
		if (i == null){
			init(application);
		}
		return i;
	}

	public static Lib__Foreground get(Context context){
		if (i == null){
			Context appContext = context.getApplicationContext();
			if (appContext instanceof Application){
				return init((Application) appContext);
			}
			throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
		}
		return i;
	}

	public static Lib__Foreground get(){
		if (i == null){
			throw new IllegalStateException(
					"Foreground is not initialised - invoke "
							+ "at least once with parameterised init/get");
		}
		return i;
	}

	public static Lib__Foreground init(Application application){
		if (i == null){
			i = new Lib__Foreground();
			application.registerActivityLifecycleCallbacks(i);
		}
		return i;
	}

	public boolean isBackground(){
		return f;
	}

	public boolean getApplicationDidEnterForeground(){
		return g;
	}

	public void addListener(Listener listener){
		e.add(listener);
	}

	public void removeListener(Listener listener){
		e.remove(listener);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState){
	}

	@Override
	public void onActivityStarted(Activity activity){
		h.add(activity.getLocalClassName());
		// the foreground moment
		if (f){
			f = false;
			g = true;

			for (Listener listener : e){
				try {
					listener.onBecameForeground();
				} catch (Exception ignore) {
				}
			}
		}
		else {
			g = false;
		}
	}

	@Override
	public void onActivityResumed(Activity activity){
	}

	@Override
	public void onActivityPaused(Activity activity){
	}

	@Override
	public void onActivityStopped(Activity activity){
		h.remove(activity.getLocalClassName());
		// check if we are gowing to the background
		if (h.size() == 0){
			f = true;
			// the bakground moment
			for (Listener listener : e){
				try {
					listener.onBecameBackground();
				} catch (Exception ignore) {
				}
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState){
	}

	@Override
	public void onActivityDestroyed(Activity activity){
	}


}
