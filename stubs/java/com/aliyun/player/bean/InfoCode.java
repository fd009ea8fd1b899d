// Stand-in for the Aliyun player SDK's InfoCode (not served by Maven Central).
package com.aliyun.player.bean;

public enum InfoCode {
    BufferedPosition,
    CurrentPosition
}
