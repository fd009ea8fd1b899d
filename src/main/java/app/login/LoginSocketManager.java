/*
 * Keeps a WebSocket open and signs this device out when the server reports the same account active
 * on another device. connect builds the URL from ApiConfig's host and the stored user id, encrypts
 * the user id and device id, and registers the Handler with the socket. The Handler checks
 * messages whose what is 1 against the current user id and this device's id. The single instance
 * lives in a static field and holds the application context.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selveno.bdconnector.util.RSAUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiConfig;
import app.socket.SocketClient;
import app.user.UserManager;
import app.util2.DeviceInfo2;

public class LoginSocketManager {

    public static LoginSocketManager instance;
    public SocketClient socket;
    public final String tag = "LoginWebSocket";
    public final Handler handler;
    public final Context appContext;

    public LoginSocketManager(Context context) {
        // Bound to the looper of the thread that constructs the manager, so message handling runs
        // on that thread.
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // 同一账号在其他设备登录时，本机退出登录
                        try {
                            JSONObject joUser = new JSONObject((String) msg.obj);
                            // Acts only when the payload code is 0, the uid equals the id
                            // completeLogin stored as the public key, and the deviceid differs
                            // from this device's raw id. Malformed JSON is printed and otherwise
                            // ignored.
                            if (joUser.getInt("code") == 0) {
                                JSONObject joData = joUser.getJSONObject("data");
                                String uidResponse = joData.getString("uid");
                                if (uidResponse.equals(ApiConfig.getInstance().getPublicKey())) {
                                    String deviceIdResponse = joData.getString("deviceid");
                                    if (!deviceIdResponse.equals(DeviceInfo2.getDeviceUniqueId(appContext,
                                            false))) {
                                        UserManager.getInstance().logout(appContext);
                                        UserManager.getInstance().refreshActivity();
                                        UserManager.getInstance().stopSession(appContext);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 200:
                        Objects.toString(msg.obj);
                        break;
                    case 204:
                        Objects.toString(msg.obj);
                        break;
                    default:
                        break;
                }

            }
        };
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static LoginSocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginSocketManager(context);
        }

        return instance;
    }

    public void connect() {
        String rawUid = ApiConfig.getInstance().getPublicKey();
        // Nothing is connected until a user id is stored, so connect has to follow completeLogin.
        if (TextUtils.isEmpty(rawUid)) {

        } else {
            // Targets port 443 on ApiConfig's host, independent of any base URL that
            // LoginTypeLoader sets.
            String baseUrl = "wss://" + ApiConfig.getInstance().getHost() + ":" + 443 + "/cloud/apis" +
                    "/nettywebsocket/connect";
            rawUid = RSAUtil.encrypt(rawUid);
            // 加密结果中的 '/' 替换为 '$'
            String encodedUid = rawUid.replace("/", "$");
            String deviceId = DeviceInfo2.getDeviceUniqueId(appContext, false);
            deviceId = RSAUtil.encrypt(deviceId);
            String encodedDeviceId = deviceId.replace("/", "$");
            String wsUrl = baseUrl + "?uid=" + encodedUid + "&deviceid=" + encodedDeviceId;
            // Each connect creates a new client and replaces the field, so disconnect closes only
            // the latest client.
            socket = new SocketClient(wsUrl);
            socket.registerHandler(handler);
            socket.connectAsync();
        }
    }

    public void disconnect() {
        if (socket != null) {
            socket.closeAsync();
        }

    }
}
