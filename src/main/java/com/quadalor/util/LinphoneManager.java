/*
 * Uses the proximity sensor to hide the content of registered activities while something is near
 * the screen, and shows it again when it moves away. The first registered activity subscribes the
 * sensor listener; later ones just take on the last known state. Removing the last activity
 * unsubscribes and resets that state. Readings within 1.5 seconds of subscribing are ignored, and
 * each accepted reading is classified and applied to every registered activity.
 */
package com.quadalor.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 通话界面的距离感应：靠近时隐藏已登记界面的内容，离开时再显示
 */
public class LinphoneManager {
	/**
	 * The activities currently controlled; an empty set means the sensor listener is not
	 * registered.
	 */
	private Set<Activity> sProximityDependentActivities = new HashSet<Activity>();

	private SensorEventListener sProximitySensorListener;
	/**
	 * Last classification; it puts activities registered later straight into the near state.
	 */
	private boolean sLastProximitySensorValueNearby;
	public static LinphoneManager instance;
	private long sStartTime;

	public static LinphoneManager getInstance() {
		if (instance == null) {
			instance = new LinphoneManager();
		}
		return instance;
	}

	public LinphoneManager() {
		sProximitySensorListener = new SensorEventListener() {
					@Override
					public void onSensorChanged(SensorEvent event) {
						if (event.timestamp == 0) return;

						long curTime = System.currentTimeMillis();
						// sStartTime is set when the listener is registered, so readings in the
						// first 1500 ms are dropped.
						if (curTime - sStartTime < 1500) {
							return;
						}

						proximityNearbyChanged(isProximitySensorNearby(event));
					}

					@Override
					public void onAccuracyChanged(Sensor sensor, int accuracy) {
						// nop
					}
				};
	}

	/**
	 * Sensors differ in range, so the rule depends on getMaximumRange. At 1023 or more, near means
	 * below 4.001. From 255 up to 1023, only 0 or less counts as near. Below 255, a sensor whose
	 * maximum is at most 4.001 is treated as binary and near means below its maximum (maximum 1.0:
	 * a reading of 0 is near, 1.0 is far). Any other sensor is near below 4.001 (3 is near, 5 is
	 * far).
	 */
	public Boolean isProximitySensorNearby(final SensorEvent event) {
		final float threshold = 4.001f; // <= 4 cm is near

		final float distanceInCm = event.values[0];
		final float maxDistance = event.sensor.getMaximumRange();

		if (maxDistance >= 1023) {
			// Some proximity sensor has a rounded method such as :
			// 0,1023 means far, 0 means near
			return (distanceInCm < threshold);
		} else if (maxDistance >= 255) {
			// Some proximity sensor has a rounded method such as :
			// 3 means far, 0 means near
			return (distanceInCm <= 0);
		} else {
			if (maxDistance <= threshold) {
				// Looks like the malformed, binary proximity sensor
				return (distanceInCm < maxDistance);
			} else {
				// Looks like the regular proximity sensor
				return (distanceInCm < threshold);
			}
		}
	}

	private void simulateProximitySensorNearby(Activity activity, boolean nearby) {
		final Window w = activity.getWindow();
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();

		// Near sets FLAG_FULLSCREEN and hides the first child of the content view; far clears the
		// flag and shows that child. If there is no child, the method returns without calling
		// setAttributes.
		if (nearby) {
			ViewGroup decor = (ViewGroup) w.getDecorView().findViewById(android.R.id.content);
			View content = decor.getChildAt(0);
			if (content == null) return;

			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			content.setVisibility(View.INVISIBLE);

		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

			ViewGroup decor = (ViewGroup) w.getDecorView().findViewById(android.R.id.content);
			View content = decor.getChildAt(0);
			if (content == null) return;

			content.setVisibility(View.VISIBLE);
		}

		w.setAttributes(attrs);
	}

	private void proximityNearbyChanged(boolean nearby) {
		sLastProximitySensorValueNearby = nearby;
		for (Activity activity : sProximityDependentActivities) {
			simulateProximitySensorNearby(activity, nearby);
		}
	}

	public synchronized void startProximitySensorForActivity(Activity activity) {
		// Registering the same activity twice does nothing.
		if (sProximityDependentActivities.contains(activity)) {
			return;
		}

		if (sProximityDependentActivities.isEmpty()) {
			SensorManager sm = ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
			Sensor s = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

			if (s != null) {
				sStartTime = System.currentTimeMillis();
				sm.registerListener(sProximitySensorListener, s, SensorManager.SENSOR_DELAY_UI);
			}
		} else {
			if (sLastProximitySensorValueNearby) {
				simulateProximitySensorNearby(activity, true);
			}
		}

		sProximityDependentActivities.add(activity);
	}

	public synchronized void stopProximitySensorForActivity(Activity activity) {
		if (activity == null) return;

		sProximityDependentActivities.remove(activity);
		// The activity is always made visible again on stop, even if it was never registered.
		simulateProximitySensorNearby(activity, false);

		if (sProximityDependentActivities.isEmpty()) {
			((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
			.unregisterListener(sProximitySensorListener);

			sLastProximitySensorValueNearby = false;
		}
	}
}
