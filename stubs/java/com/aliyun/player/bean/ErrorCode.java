// Stand-in for the Aliyun player SDK's ErrorCode (not served by Maven Central).
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN,
    ERROR_NETWORK_HTTP_403,
    ERROR_NETWORK_HTTP_404
}
