/*
 * Drives the speech SDK's "asr" event engine for continuous recognition. startListening resets the
 * attempt count and sends asr.start with the credentials and VAD settings. The SDK listener turns
 * asr.partial JSON into partial or final results. On asr.exit it either starts again, while
 * listening with VAD on and the network up, or reports onFinish. A network receiver feeds
 * onNetworkStateChanged, which updates networkConnected and can restart a session. retryCount caps
 * restarts between final results, and destroy unregisters both the engine listener and the
 * receiver.
 */
package speech.asr;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.selveno.baiduvoice.NetworkReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecognizer implements NetworkStateListener {

    /**
     * Starts are allowed while retryCount is at most 10. Counting from 0, that gives 11 asr.start
     * sends without a final result in between before onRetriesExhausted fires.
     */
    private static final int maxRetries = 10;// 设置最大的重试次数
    /**
     * The same listener object is registered in initEventManager and unregistered in
     * releaseEventManager, so the two calls always match.
     */
    private final EventListener eventListener;
    private final RecognizerCallback callback;
    private NetworkReceiver networkReceiver;
    private final Context context;
    private boolean listening;// 是否正处于语音识别状态
    private boolean networkConnected;// 网络是否连通
    private boolean receiverRegistered;// 是否注册了网络连接广播
    private int retryCount;// 当前的尝试次数
    /**
     * Read by onNetworkStateChanged, which skips a restart when the engine last reported
     * asr.ready.
     */
    private String lastEvent;// 最近接收到的SDK消息事件
    private EventManager eventManager;// 百度语音识别事件管理器
    private boolean vadEnabled = true;// 是否开启语音活动检测，默认为true

    /**
     * 识别回调接口
     */
    public interface RecognizerCallback {
        void onSuccess(String result);

        void onPartialResult(String result);

        void onFinish();

        void onRetriesExhausted();
    }

    /**
     * The receiver and the event manager are set up before callback is assigned. The listener
     * reads callback through VoiceRecognizer.this each time an event arrives instead of capturing
     * it.
     */
    public VoiceRecognizer(Context context, RecognizerCallback callback) {
        listening = false;
        networkConnected = true;
        retryCount = 0;
        receiverRegistered = false;
        vadEnabled = true;
        lastEvent = "";
        eventListener = new EventListener() {
            @Override
            public void onEvent(String event, String params, byte[] byteData, int offset, int dataLength) {
                lastEvent = event;// 更新最近接收到的消息事件
                // 监听识别状态
                if (event.equals("asr.exit")) {
                    // 如果开启了VAD并且识别状态为true并且网络连接状态为正常，则尝试重新识别
                    if (vadEnabled && listening && networkConnected) {
                        // Restarting here does not reset retryCount; a final result does, so only
                        // restarts without a result use up attempts of the limit.
                        startRecognition();
                    } else if (VoiceRecognizer.this.callback != null) {// 安全检查防止出现空回调异常
                        // 识别完成时触发
                        VoiceRecognizer.this.callback.onFinish();
                    }
                } else if (params != null && !params.isEmpty()) {
                    // 监听中间结果
                    if (event.equals("asr.partial")) {
                        try {
                            JSONObject obj = new JSONObject(params);// 解析中间结果对象
                            String resultType = obj.getString("result_type");
                            if ("final_result".equals(resultType)) {
                                String fullAsrResult = obj.getString("best_result");// 获取最终结果
                                // A final result resets the count, so each recognised utterance
                                // gives later automatic restarts the full limit again.
                                retryCount = 0;
                                // 最终结果更新时触发
                                VoiceRecognizer.this.callback.onSuccess(fullAsrResult);
                            } else if ("partial_result".equals(resultType)) {
                                String partialAsrResult = obj.getString("best_result");// 获取中间结果
                                // 中间结果更新时触发
                                VoiceRecognizer.this.callback.onPartialResult(partialAsrResult);
                            }
                        } catch (JSONException e) {
                            // Malformed params, or a missing result_type or best_result key, are
                            // only logged, and no callback fires for that event.
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        this.context = context;
        // 注册网络接收广播
        registerNetworkReceiver();
        // 初始化百度识别管理器
        initEventManager();
        // 保存回调接口
        this.callback = callback;
    }

    /**
     * Behaves like the two-argument constructor and also requests permissions, which needs an
     * Activity to show the system dialog.
     */
    public VoiceRecognizer(Context context,Activity activity, RecognizerCallback callback) {
        listening = false;
        networkConnected = true;
        retryCount = 0;
        receiverRegistered = false;
        vadEnabled = true;
        lastEvent = "";
        eventListener = new EventListener() {
            @Override
            public void onEvent(String event, String params, byte[] byteData, int offset, int dataLength) {
                lastEvent = event;// 更新最近接收到的消息事件
                // 监听识别状态
                if (event.equals("asr.exit")) {
                    // 如果开启了VAD并且识别状态为true并且网络连接状态为正常，则尝试重新识别
                    if (vadEnabled && listening && networkConnected) {
                        // Same restart rule as in the other constructor: each automatic restart
                        // counts toward maxRetries until a final result resets the count.
                        startRecognition();
                    } else if (VoiceRecognizer.this.callback != null) {// 安全检查防止出现空回调异常
                        // 识别完成时触发
                        VoiceRecognizer.this.callback.onFinish();
                    }
                } else if (params != null && !params.isEmpty()) {
                    // 监听中间结果
                    if (event.equals("asr.partial")) {
                        try {
                            JSONObject obj = new JSONObject(params);// 解析中间结果对象
                            String resultType = obj.getString("result_type");
                            if ("final_result".equals(resultType)) {
                                String fullAsrResult = obj.getString("best_result");// 获取最终结果
                                retryCount = 0;
                                // 最终结果更新时触发
                                VoiceRecognizer.this.callback.onSuccess(fullAsrResult);
                            } else if ("partial_result".equals(resultType)) {
                                String partialAsrResult = obj.getString("best_result");// 获取中间结果
                                // 中间结果更新时触发
                                VoiceRecognizer.this.callback.onPartialResult(partialAsrResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        this.context = context;
        // 注册网络接收广播
        registerNetworkReceiver();
        // 初始化百度识别管理器
        initEventManager();
        // 保存回调接口
        this.callback = callback;
        // 注册百度接口里面需要的权限
        requestPermissions(context, activity);
    }

    /**
     * 当网络连接发生变化时，更新网络状态并在需要时重新开始识别
     */
    @Override
    public void onNetworkStateChanged(int state) {
        // 更新网络连接状态，-1 表示无网络
        networkConnected = state != -1;

        // 如果网络正常而且当前处于识别状态并且最近一次事件不为准备就绪，则尝试重新识别
        if (networkConnected && listening && !lastEvent.equals("asr.ready")) {
            // This goes through startListening, so recovering the network also resets retryCount
            // to 0.
            startListening();
        }
    }

    /**
     * 检查并申请语音识别所需的权限
     */
    public final void requestPermissions(Context context,Activity activity) {
        // 需要申请的权限列表
        String[] permissions = {
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.INTERNET
        };
        // 未被允许使用的权限列表
        ArrayList<String> requestList = new ArrayList<>();

        // 逐个检查每一个权限
        for (String permission : permissions) {
            // 获取当前权限的状态
            int result = ContextCompat.checkSelfPermission(context, permission);
            // Each permission is checked separately, so only the ones not yet granted end up in
            // the request.
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 权限被拒绝，添加到待申请列表
                requestList.add(permission);
            }
        }

        // 将待申请的权限列表转为数组
        String[] requestPermissions = new String[requestList.size()];
        // The request returns at once. The user's answer goes to the activity's
        // onRequestPermissionsResult with request code 123, not to this class.
        if (!requestList.isEmpty()) {
            // 请求权限（弹出系统弹窗，等待用户手动操作）
            ActivityCompat.requestPermissions(activity, requestList.toArray(requestPermissions),123);
        }
    }

    /**
     * 结束识别过程，释放内存
     */
    public void destroy() {
        // The event manager is released first, so no more SDK events reach the listener while the
        // receiver is removed.
        releaseEventManager();
        // Unregistering a receiver that is not registered throws IllegalArgumentException. The
        // flag makes a second destroy skip this step.
        if (receiverRegistered) {
            context.getApplicationContext().unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }



    /**
     * 初始化事件管理器，避免重复创建
     */
    public final void initEventManager() {
        // The null check keeps a single engine and a single listener registration across repeated
        // calls.
        if (eventManager == null) {
            eventManager = EventManagerFactory.create(context, "asr");
            eventManager.registerListener(eventListener);
        }
    }

    /**
     * 注册网络接收广播，监听网络链接的变化
     */
    public final void registerNetworkReceiver() {
        // The receiver is registered on the application context, and destroy unregisters it from
        // that same context. Network changes come back through onNetworkStateChanged.
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver.setNetworkStateListener(this);
        context.getApplicationContext().registerReceiver(networkReceiver, intentFilter, "voice_network", null);
        receiverRegistered = true;
    }

    /**
     * 取消识别并释放事件管理器
     */
    public final void releaseEventManager() {
        if (eventManager == null) {
            return;
        }
        // Cancel is sent before unregistering so that the engine ends the current session.
        // Clearing the field lets a later startRecognition create a new manager.
        eventManager.send("asr.cancel", "{}", null, 0, 0); // 取消分析
        eventManager.unregisterListener(eventListener);
        eventManager = null;
    }

    /**
     * 开始进行语音识别
     */
    public final void startRecognition() {
        // 检测网络连接状态
        int network = NetworkReceiver.getNetworkType(context);
        // 如果当前网络链接不可用，直接返回
        if (network == -1) {
            // Returns without sending, counting or calling any callback, so the caller gets no
            // sign that nothing started.
            return;
        }// 根据初始化参数创建事件管理器
        // The engine may have been released by releaseEventManager; it is recreated here before
        // sending.
        if (eventManager == null) {
            initEventManager();
        }// 未超过最大重试次数时才启动识别
        // Trace: startListening sets 0, and each send raises the count, 0→1 up to 10→11. The next
        // call sees 11, which is above 10, and reports onRetriesExhausted instead of sending.
        if (retryCount <= maxRetries) {
            Map<String, Object> params = new LinkedHashMap<>();
            // Credentials are read from the shared singleton on every start, so setCredentials has
            // to run before the first start.
            params.put("appid", AsrCredentials.getInstance().getAppId());// 百度语音识别平台的App Id
            params.put("key", AsrCredentials.getInstance().getKey());//百度语音识别平台的API Key
            params.put("secret", AsrCredentials.getInstance().getSecret());// 百度语音识别平台的Secret
            params.put("disable-punctuation", true);// 是否禁用标点符号
            params.put("accept-audio-volume", false);// 是否接收返回的音量数据
            // 如果启用了VAD则采用DNN声学模型进行识别，并设置停顿自动结束的超时时间为800ms
            if (vadEnabled) {
                params.put("vad", "dnn");
                params.put("vad.endpoint-timeout", 800);  // 说话结束判断时间
            } else {
                // 否则进行轻触式语音识别
                params.put("vad", "touch");
            }
            params.put("accept-audio-volume", false);
            // 将参数Map转换为Json串
            String json = new JSONObject(params).toString();
            // 启动百度SDK语音识别引擎
            eventManager.send("asr.start", json, null, 0, 0);
            // The count rises only after a send, so starts skipped for lack of network use up no
            // attempt.
            retryCount++;
        } else {
            // 识别次数已经超过限制时通知回调
            if (this.callback != null) {
                // retryCount is not reset here, so later automatic restarts also end here until
                // startListening or a final result resets it.
                this.callback.onRetriesExhausted();
            }
        }
    }

    /**
     * 设置是否开启语音活动检测
     *
     * @param enabled 是否启用语音活动检测（VAD），true表示启用，false表示禁用
     */
    public void setVadEnabled(boolean enabled) {
        // Read at the next startRecognition and by the exit handler. With VAD off, an asr.exit
        // always leads to onFinish, never to a restart.
        this.vadEnabled = enabled;
    }

    /**
     * 开始录音
     */
    public void startListening() {
        // 标记您现在处于语音识别状态
        listening = true;
        // 重置错误重试次数
        retryCount = 0;
        // 开始进行语音识别
        startRecognition();
    }

    /**
     * 结束录音
     */
    public void stopListening() {
        // Without an engine nothing is sent and listening keeps its value. Otherwise listening is
        // cleared before asr.stop, so the asr.exit that follows reaches onFinish instead of a
        // restart.
        if (eventManager == null) {
            return;
        }
        // 标记您现在处于停止语音识别状态
        listening = false;
        // 告知语音识别引擎停止语音识别
        eventManager.send("asr.stop", null, null, 0, 0);
    }
}
