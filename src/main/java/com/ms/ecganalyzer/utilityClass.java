package com.ms.ecganalyzer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class utilityClass {

	/*
	 * splits seconds and returns string array for hours, minutes, seconds
	 */
	public static String[] getTimeString(long time) {
		// The parts are whole hours, minutes and seconds. For example, 3725 gives {"1", "02",
		// "05"}. Hours are neither padded nor wrapped at 24, so 90000 gives "25".
		String hours = Long.toString(time / 3600);
		String minutes = String.format("%02d", (time % 3600) / 60);
		String seconds = String.format("%02d", (time % 3600) % 60);

		String[] stringTime = { hours, minutes, seconds };

		return stringTime;
	}

	/*
	 * splits seconds and returns long array for hours, minutes, seconds
	 */
	public static long[] getTimeLong(long time) {
		// This is the same split as getTimeString, as unpadded longs. For example, 3725 gives {1,
		// 2, 5}.
		long hours = time / 3600;
		long minutes = (time % 3600) / 60;
		long seconds = (time % 3600) % 60;

		long[] longTime = { hours, minutes, seconds };

		return longTime;
	}

	/*
	 * splits seconds and returns double array for hours, minutes, seconds
	 */
	public static double[] getTimeDouble(double time) {
		// Doubles are not truncated, so the fractions remain. For example, 3725.0 gives about
		// {1.0347, 2.0833, 5.0}.
		double hours = time / 3600;
		double minutes = (time % 3600) / 60;
		double seconds = (time % 3600) % 60;

		double[] doubleTime = { hours, minutes, seconds };

		return doubleTime;
	}

	/*
	 * Method to check network connectivity
	 */
	public static boolean isNetworkAvailable(Context cnt)
	{
		ConnectivityManager manager = 
				(ConnectivityManager) cnt.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, which counts as unavailable. A network
		// that is still connecting also returns false.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null && networkInfo.isConnected())
			isAvailable = true;
		
		return isAvailable;
	}
	
	/*
	 * Method to save integer value to sharedpreference
	 */
	public static boolean saveToSharedPreference(Context context,String sharedPreName,int mode,String key,int valueInteger)
	{
		SharedPreferences pref =context.getSharedPreferences(sharedPreName,mode);
		SharedPreferences.Editor editor=pref.edit();
		editor.putInt(key,valueInteger);
		
		// Each save opens its own editor and commits at once. The result is false if the write to
		// disk failed.
		return editor.commit();
		
	}
	
	/*
	 * Method to save float value to sharedpreference
	 */
	public static boolean saveToSharedPreference(Context context,String sharedPreName,int mode,String key,float valueFloat)
	{
		SharedPreferences pref =context.getSharedPreferences(sharedPreName,mode);
		SharedPreferences.Editor editor=pref.edit();
		editor.putFloat(key,valueFloat);
		
		return editor.commit();
		
	}
	/*
	 * Method to save long value to sharedpreference
	 */
	public static boolean saveToSharedPreference(Context context,String sharedPreName,int mode,String key,long valueLong)
	{
		SharedPreferences pref =context.getSharedPreferences(sharedPreName,mode);
		SharedPreferences.Editor editor=pref.edit();
		editor.putLong(key,valueLong);
		
		return editor.commit();
		
	}
	
	/*
	 * Method to save String value to sharedpreference
	 */
	public static boolean saveToSharedPreference(Context context,String sharedPreName,int mode,String key,String valueString)
	{
		SharedPreferences pref =context.getSharedPreferences(sharedPreName,mode);
		SharedPreferences.Editor editor=pref.edit();
		editor.putString(key,valueString);
		
		return editor.commit();
		
	}
	/*
	 * Method to save Boolean value to sharedpreference
	 */
	public static boolean saveToSharedPreference(Context context,String sharedPreName,int mode,String key,boolean valueBoolean)
	{
		SharedPreferences pref =context.getSharedPreferences(sharedPreName,mode);
		SharedPreferences.Editor editor=pref.edit();
		editor.putBoolean(key,valueBoolean);
		
		return editor.commit();
		
	}
	
	/*
	 * Method to read values from sharedpreference(Integer)
	 */
	public static int readFromSharedPreference(Context context,String sharedPreName,int mode,String key,int defaultValue)
	{
		SharedPreferences pref=context.getSharedPreferences(sharedPreName,mode);
		
		// If the key holds a value of a different type, getInt throws ClassCastException instead
		// of returning the default.
		return pref.getInt(key,defaultValue);
		
	}
	/*
	 * Method to read values from sharedpreference(Float)
	 */
	public static float readFromSharedPreference(Context context,String sharedPreName,int mode,String key,float defaultValue)
	{
		SharedPreferences pref=context.getSharedPreferences(sharedPreName,mode);
		
		return pref.getFloat(key,defaultValue);
		
	}
	/*
	 * Method to read values from sharedpreference(Boolean)
	 */
	public static boolean readFromSharedPreference(Context context,String sharedPreName,int mode,String key,boolean defaultValue)
	{
		SharedPreferences pref=context.getSharedPreferences(sharedPreName,mode);
		
		return pref.getBoolean(key,defaultValue);
		
	}
	/*
	 * Method to read values from sharedpreference(Long)
	 */
	public static long readFromSharedPreference(Context context,String sharedPreName,int mode,String key,long defaultValue)
	{
		SharedPreferences pref=context.getSharedPreferences(sharedPreName,mode);
		
		return pref.getLong(key,defaultValue);
		
	}
	
	/*
	 * Method to read values from sharedpreference(String)
	 */
	public static String readFromSharedPreference(Context context,String sharedPreName,int mode,String key,String defaultValue)
	{
		SharedPreferences pref=context.getSharedPreferences(sharedPreName,mode);
		
		return pref.getString(key,defaultValue);
		
	}
	
	
	/*
	 * Method that return true if current android api level is equal to     
	 * or greater than level to check for compatibility of running application
	 * on target api device.
	 * return true if application is compatibel with Current android Api. 
	 *
	 * @param api	level to check for
	 */
	public static boolean isApi(int api)
	{
		// The result starts as true and is turned false only when the device is below the
		// requested level.
		boolean compatible = true;
		int currentapiVersion = Build.VERSION.SDK_INT;
		// Each VERSION_CODES constant here equals its case number, so for 3 to 20 this is SDK_INT
		// >= api.
		switch (api) {
		case 3:
			if (currentapiVersion < android.os.Build.VERSION_CODES.CUPCAKE) {
				compatible = false;
			}
			break;
		case 4:
			if (currentapiVersion < android.os.Build.VERSION_CODES.DONUT) {
				compatible = false;
			}
			break;
		case 5:
			if (currentapiVersion < android.os.Build.VERSION_CODES.ECLAIR) {
				compatible = false;
			}
			break;
		case 6:
			if (currentapiVersion < android.os.Build.VERSION_CODES.ECLAIR_0_1) {
				compatible = false;
			}
			break;
		case 7:
			if (currentapiVersion < android.os.Build.VERSION_CODES.ECLAIR_MR1) {
				compatible = false;
			}
			break;
		case 8:
			if (currentapiVersion < android.os.Build.VERSION_CODES.FROYO) {
				compatible = false;
			}
			break;
		case 9:
			if (currentapiVersion < android.os.Build.VERSION_CODES.GINGERBREAD) {
				compatible = false;
			}
			break;
		case 10:
			if (currentapiVersion < android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				compatible = false;
			}
			break;
		case 11:
			if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
				compatible = false;
			}
			break;
		case 12:
			if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
				compatible = false;
			}
			break;
		case 13:
			if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				compatible = false;
			}
			break;
		case 14:
			if (currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				compatible = false;
			}
			break;
		case 15:
			if (currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				compatible = false;
			}
			break;
		case 16:
			if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				compatible = false;
			}
			break;
		case 17:
			if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				compatible = false;
			}
			break;
		case 18:
			if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				compatible = false;
			}
			break;
		case 19:

			if (currentapiVersion < android.os.Build.VERSION_CODES.KITKAT) {
				compatible = false;
			}
			break;
		case 20:

			if (currentapiVersion < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
				compatible = false;
			}
			break;
		// Any api above 20 is compared with the device's level. Values below 3, including 0
		// and negatives, return false.
		default:
			if (api < 20 || currentapiVersion < api) {
				compatible = false;
			}
			break;
		}
		return compatible;
	}

	
}
