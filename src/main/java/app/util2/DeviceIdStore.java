package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class DeviceIdStore
{
    /**
     * commit writes synchronously on the calling thread.
     */
    public static void saveDeviceId(Context mcontext,String d)
    {
        Context appContext = mcontext.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("id",d);
        ed.commit();
    }
    /**
     * Returns null when no id has been saved.
     */
    public static String getStoredDeviceId(Context mcontext)
    {
        Context appContext = mcontext.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sp.getString("id", null);
    }
}
