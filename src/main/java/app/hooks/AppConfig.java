/*
 * Lazily created singleton that carries app-wide flags and hooks. The enabled flag changes only
 * through setPrivacyAgreed, agreementShown only moves from false to true, and listener and items
 * are plain holders with getters. getBridge returns null whatever has been set.
 */
package app.hooks;

import android.content.Context;

import java.util.List;

public class AppConfig {

    public static AppConfig instance;

    public boolean enabled = false;

    public boolean agreementShown = false;

    public ConfigListener listener;

    /**
     * Null until assigned directly, since there is no setter; getItems returns it as is.
     */
    public List items = null;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public ConfigBridge getBridge() {
        return null;
    }

    public List getItems() {
        return items;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public void setPrivacyAgreed(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Records that the privacy agreement dialog has been built and shown once.
     */
    public void markAgreementShown() {
        this.agreementShown = true;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    public interface ConfigListener {

        boolean isAllowed(Context msg);

        boolean isAllowedFor(Context msg, boolean allow);
    }

    public interface ConfigBridge {

    }
}
