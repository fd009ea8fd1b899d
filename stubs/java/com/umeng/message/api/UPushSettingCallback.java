// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not on Maven Central): result callback of a push setting change.
package com.umeng.message.api;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String code, String error);
}
