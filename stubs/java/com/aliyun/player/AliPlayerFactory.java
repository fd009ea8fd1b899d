// Stand-in for the Aliyun player SDK's factory (not served by Maven Central).
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliLiveShiftPlayer createAliLiveShiftPlayer(Context context) {
        return new AliLiveShiftPlayer(context);
    }
}
