/*
 * Refreshes the stored access and refresh tokens by calling the auth API synchronously on the
 * caller's thread, normally the one running an HTTP call inside AuthInterceptor. A volatile flag,
 * set under the instance lock and cleared by doRefreshToken, lets one refresh run at a time.
 * Depending on the reply, it saves the new tokens or clears stored login data and tells the
 * AuthListener.
 */
package app.net;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;
import com.selveno.bdconnector.util.RSAUtil;

import app.auth.AuthApi;

import java.io.IOException;

/**
 * Token 管理器，负责刷新过期的 Token
 * 当 API 返回 202 状态码时，由认证拦截器调用重新获取 Token
 */
public class TokenManager {

    /**
     * Guard flag against a refresh already running; it is set under a lock in refreshToken.
     */
    public volatile boolean refreshing = false;
    public static TokenManager instance;
    /**
     * Captured once when the singleton is built, so the listener should be set on ApiConfig before
     * the first refresh.
     */
    public final ApiConfig.AuthListener authListener;

    public TokenManager() {
        authListener = ApiConfig.getInstance().getListener();
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * 刷新 Token（防止重复刷新）
     */
    public void refreshToken(Context context) {
        // A caller arriving during a refresh returns at once instead of waiting, then goes on with
        // whatever token is stored at that moment. The flag also stops the refresh request's own
        // pass through AuthInterceptor from starting a nested refresh.
        synchronized (this) {
            if (refreshing) {
                return;
            }
            refreshing = true;
        }
        doRefreshToken(context);
    }

    public final void doRefreshToken(Context context) {
        // account holds the stored refresh token and password the stored access token; only
        // account is checked for emptiness.
        String account = ConnectorDataManager.getRefreshToken(context);
        String password = ConnectorDataManager.getToken(context);

        // 未保存凭据，直接返回
        if (account.isEmpty()) {
            refreshing = false;
            return;
        }

        String publicKey = ApiConfig.getInstance().getPublicKey();

        try {
            retrofit2.Response<Result<TokenResult>> response;

            // Login type 1 passes the refresh token as is to the base API URL, which honours a
            // baseUrl override. Otherwise both tokens are RSA-encrypted and sent through the
            // default provider built from scheme and host.
            if (ApiConfig.getInstance().getLoginType() == 1) {
                response = RetrofitProvider.getInstance(context, ApiConfig.getInstance().getBaseApiUrl())
                        .createRetrofit()
                        .create(AuthApi.class)
                        .refreshAuthorization(account, RSAUtil.encrypt(publicKey))
                        .execute();
            } else {
                response = RetrofitProvider.getInstance(context)
                        .createRetrofit()
                        .create(AuthApi.class)
                        .refreshEntranceToken(RSAUtil.encrypt(account), RSAUtil.encrypt(password), RSAUtil.encrypt(publicKey))
                        .execute();
            }

            Result<TokenResult> result = response.body();

            if (result == null) {
                // 无响应体，清除登录信息
                ConnectorDataManager.clear(context);
                UserSave.clear(context);
                authListener.onAuthFailed(context);
            } else if (result.getCode() == 200) {
                // 刷新成功，更新 Token
                String accessToken = result.getData().getAccess_token();
                String refreshToken = result.getData().getRefresh_token();


                // Tokens from the entrance-token path are decrypted before storing; type 1 stores
                // them as received.
                if(ApiConfig.getInstance().getLoginType()==1){
                    ConnectorDataManager.saveTokens(accessToken, refreshToken, context);
                }else{
                    ConnectorDataManager.saveTokens(RSAUtil.decrypt(accessToken), RSAUtil.decrypt(refreshToken), context);
                }

            } else if (result.getCode() == 413) {
                // 登录过期，清除登录信息
                UserSave.clear(context);
                ConnectorDataManager.clear(context);
                authListener.onAuthExpired(context, "登陆过期，请重新登录");
            } else if (result.getCode() != 222) {
                // 其他错误，清除登录信息
                UserSave.clear(context);
                ConnectorDataManager.clear(context);
                authListener.onAuthFailed(context);
            }
            // code == 222 时不处理
        } catch (IOException e) {
            // 请求失败，清除登录信息
            ConnectorDataManager.clear(context);
            UserSave.clear(context);
            authListener.onAuthFailed(context);
        } finally {
            // Reset even if a runtime exception escapes.
            refreshing = false;
        }
    }
}
