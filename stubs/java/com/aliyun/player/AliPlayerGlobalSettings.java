// Stand-in for the Aliyun player SDK's global settings (not served by Maven Central).
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    private static boolean useHttp2 = true;

    public static void setUseHttp2(boolean use) {
        useHttp2 = use;
    }

    public static boolean isUseHttp2() {
        return useHttp2;
    }
}
