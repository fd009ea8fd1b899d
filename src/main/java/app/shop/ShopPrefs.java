/*
 * Reads and writes shop settings in the private "shop" SharedPreferences file; saveShopConfig
 * stores the domain that getDomain later returns, and getDomain yields null until it has run.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdshop.entity.ShopConfigure;

/**
 * Shop-integration prefs stored in the "shop" preferences file.
 */
public abstract class ShopPrefs {

    public static String getDomain(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("shop", Context.MODE_PRIVATE);
        return prefs.getString("domain", null);
    }

    /** Persist the shop's front/back domains and whether shopping is on. */
    public static void saveShopConfig(Context context, ShopConfigure config) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("shop", Context.MODE_PRIVATE)
                .edit();
        editor.putString("domain", config.getShop_front());
        editor.putString("back", config.getShop_merchants());
        // Only an isshopping value of exactly 1 stores true; 0, 2 or any other value stores false.
        editor.putBoolean("hasShop", config.getIsshopping() == 1);
        editor.apply();
    }
}
