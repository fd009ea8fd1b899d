// Stand-in for the Aliyun player SDK's PlayerConfig (not served by Maven Central).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public String mReferrer;
}
