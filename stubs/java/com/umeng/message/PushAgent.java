// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not on Maven Central): holds the app's push message service class.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushSettingCallback;

public class PushAgent {
    private static PushAgent instance;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> clazz) {
        this.pushIntentServiceClass = clazz;
    }

    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    /** The stand-in has no push server: switching push on or off always succeeds. */
    public void enable(UPushSettingCallback callback) {
        callback.onSuccess();
    }

    public void disable(UPushSettingCallback callback) {
        callback.onSuccess();
    }
}
