/*
 * Returns the ID of the device's default time zone, such as "Europe/London", or logs and returns
 * null if reading it throws.
 */
package com.zenritor.barnow.utils;

import android.util.Log;

import java.util.TimeZone;

public class TimeZoneUtil {
	private static final String TAG = TimeZoneUtil.class.getName();

	public static String timeZone() {

		String timezoneID = null;
		try {
			TimeZone tz = TimeZone.getDefault();
			// gives Current TimeZone Java.util.TimeZone
			timezoneID = tz.getID();

		} catch (Exception e) {
			Log.e(TAG, "Error in Getting TimeZone", e);
		}

		return timezoneID;

	}

}
