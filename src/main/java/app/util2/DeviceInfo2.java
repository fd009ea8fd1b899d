/*
 * Reads device identity values from Build, system settings and TelephonyManager, and derives a
 * persistent id in getDeviceUniqueId. That method first returns any id already held by
 * DeviceIdStore. Otherwise it uses the telephony device id, when asked and on API level 28 or
 * lower, or a hash of settings and build values. It then stores the result so later calls return
 * the same value.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.hash.HashUtil;

public abstract class DeviceInfo2
{	
    public static String getBrand()
    {
        return Build.BRAND == null ? "-" : (Build.BRAND);
    }
    public static long getBuildTime()
    {
        return Build.TIME;
    }
    public static String getFingerprintSetting(Context context)
    {
        // Uses the Build.FINGERPRINT string itself as a settings key, so the result is whatever is
        // stored under that name, possibly null.
        return Settings.System.getString(context.getContentResolver(), Build.FINGERPRINT);
    }
    public static String getAndroidId(Context context)
    {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getBoard()
    {
        return Build.BOARD;
    }
    public static String getDeviceId(Context mcontext)
    {
        TelephonyManager telephonyManager=(TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE or a telephony service this returns null instead of throwing.
        if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED&&telephonyManager!=null)
        {
            return telephonyManager.getDeviceId();
        }
        return null;
    }
    public static String getSerial(Context context)
    {
        return "-";
    }
    public static String getModel()
    {
        return Build.MODEL == null ? "-" : (Build.MODEL);
    }
    public static String getRadioVersion()
    {
        return Build.getRadioVersion();
    }
    public static String getDeviceUniqueId(Context mcontext, boolean fileIfHar)
    {
        String returnval = DeviceIdStore.getStoredDeviceId(mcontext);
        if (returnval != null) return returnval;
        if (fileIfHar && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P))
        {
            returnval = getDeviceId(mcontext);
        }
        else
        {
            String android_id = getAndroidId(mcontext);
            String fingerprint = getFingerprintSetting(mcontext);
            String serialno = getSerial(mcontext);
            long buildtime = getBuildTime();
            String incre = getIncrementalVersion();
            String radiover = getRadioVersion();
            String hard = getHardware();
            // String concatenation turns each null part into the text "null", so missing values
            // still feed fixed text into the hash.
            returnval = HashUtil.hash(android_id + fingerprint + serialno + buildtime + incre + radiover + hard);
        }
        // Storing a null through putString removes the key, so a null result is not kept and the
        // next call computes again.
        DeviceIdStore.saveDeviceId(mcontext, returnval);
        return returnval == null ? "-" : returnval;
    }
    public static String getHardware()
    {
        return Build.HARDWARE;
    }
    public static String getIncrementalVersion()
    {
        return Build.VERSION.INCREMENTAL;
    }
    public static String getReleaseVersion()
    {
        return Build.VERSION.RELEASE;
    }
	/**
	 * Uses reflection on a vendor class and returns true only when its static getOsBrand returns
	 * "harmony". Returns false when the class is absent or any call fails.
	 */
	public static boolean isHarmonyOS() {
		try {
			Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
			Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (ClassNotFoundException e) {
		    Log.e("isHarmonyOS", "occured ClassNotFoundException");
        } catch (Exception e) {
            Log.e("isHarmonyOS", "occur other problem");
        }
        return false;
	}
}
