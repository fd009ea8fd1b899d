// Stand-in for the Baidu speech SDK's EventListener (com.baidu.speech), which Maven Central does
// not serve.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String event, String params, byte[] data, int offset, int length);
}
