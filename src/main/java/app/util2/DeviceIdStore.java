/*
 * Persists a single device id under key "id" in the private "device" preferences file.
 * getStoredDeviceId returns null until saveDeviceId has stored a non-null value.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class DeviceIdStore
{
    public static void saveDeviceId(Context context,String deviceId)
    {
        Context appContext = context.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("id",deviceId);
        // commit writes to disk synchronously before returning, unlike apply.
        editor.commit();
    }
    public static String getStoredDeviceId(Context mcontext)
    {
        Context appContext = mcontext.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sp.getString("id", null);
    }
}
