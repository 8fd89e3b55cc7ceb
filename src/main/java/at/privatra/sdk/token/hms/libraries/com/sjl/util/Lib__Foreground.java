/*
 * Tracks whether the app has any started activity and notifies listeners when it moves between
 * foreground and background. One shared instance is made on first init and registered for the
 * application's activity lifecycle events. Each start adds the activity's local class name to a
 * list, and each stop removes one match. An empty list means background, and the next start after
 * that means foreground.
 */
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

	public static Lib__Foreground instance;

	/**
	 * Copy-on-write lets a listener add or remove listeners while a notification loop is
	 * iterating.
	 */
	public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Starts false, so the very first activity start does not report a foreground transition.
	 */
	public boolean inBackground = false;
	public boolean enteredForeground;
	public ArrayList<String> startedActivities = new ArrayList<>(3);

	public static Lib__Foreground get(Application application){
		if (instance == null){
			init(application);
		}
		return instance;
	}

	public static Lib__Foreground get(Context context){
		if (instance == null){
			Context appContext = context.getApplicationContext();
			if (appContext instanceof Application){
				return init((Application) appContext);
			}
			throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
		}
		return instance;
	}

	public static Lib__Foreground get(){
		if (instance == null){
			throw new IllegalStateException(
					"Foreground is not initialised - invoke "
							+ "at least once with parameterised init/get");
		}
		return instance;
	}

	public static Lib__Foreground init(Application application){
		// Repeat calls return the existing instance without registering the callbacks a second
		// time.
		if (instance == null){
			instance = new Lib__Foreground();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public boolean isBackground(){
		return inBackground;
	}

	public boolean getApplicationDidEnterForeground(){
		return enteredForeground;
	}

	public void addListener(Listener listener){
		listeners.add(listener);
	}

	public void removeListener(Listener listener){
		listeners.remove(listener);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState){
	}

	@Override
	public void onActivityStarted(Activity activity){
		startedActivities.add(activity.getLocalClassName());
		// the foreground moment
		if (inBackground){
			inBackground = false;
			// This flag stays true only until the next start, because a start while already in
			// foreground clears it.
			enteredForeground = true;

			for (Listener listener : listeners){
				// Exceptions from a listener are swallowed so the remaining listeners are still
				// notified.
				try {
					listener.onBecameForeground();
				} catch (Exception ignore) {
				}
			}
		}
		else {
			enteredForeground = false;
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
		// Only one occurrence is removed, so two started instances of the same class keep the name
		// listed until both have stopped.
		startedActivities.remove(activity.getLocalClassName());
		// check if we are gowing to the background
		if (startedActivities.size() == 0){
			inBackground = true;
			// the bakground moment
			for (Listener listener : listeners){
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
