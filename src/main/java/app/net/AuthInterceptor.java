/*
 * Adds client headers to each outgoing request, a sign header to /cloud/apis/ requests, and bearer
 * and url headers when built with needAuth. It retries when three things hold: the response code
 * is 202, the URL host contains the configured host, and a refresh token is stored. In that case
 * it asks TokenManager to refresh and resends the request, up to three times.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.util.SignUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 认证拦截器，自动添加 Token 请求头并在收到 202 后刷新 Token 重试
 */
public class AuthInterceptor implements Interceptor {

    public final Context context;
    public final boolean needAuth;

    public AuthInterceptor(Context context, boolean needAuth) {
        this.context = context;
        this.needAuth = needAuth;
    }


    /**
     * Starts from chain.request(), the request without the headers intercept added, so none are
     * doubled; unlike intercept, it adds the token header even when the token is empty.
     */
    public final Response retryRequest(Chain chain, String host) throws IOException {
        TokenManager.getInstance().refreshToken(context);
        String token = ConnectorDataManager.getToken(context);

        Request.Builder retryBuilder = chain.request().newBuilder()
                .addHeader("token", token)
                .addHeader("backos", "phone")
                .addHeader("Referer", "https://" + host);

        if (needAuth) {
            retryBuilder.addHeader("Authorization", "Bearer " + token);
            retryBuilder.addHeader("url", host);
        }

        return chain.proceed(retryBuilder.build());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        String token = ConnectorDataManager.getToken(context);
        String host = original.url().host();

        Request.Builder builder = original.newBuilder()
                .addHeader("backos", "phone")
                .addHeader("Referer", "https://" + host);

        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }

        if (needAuth) {
            builder.addHeader("Authorization", "Bearer " + token);
            builder.addHeader("url", host);
        }

        // 对 /cloud/apis/ 请求添加签名头
        String url = original.url().toString();
        // Example: for a URL ending /cloud/apis/v1/user/info?x=1 the part after the marker is
        // v1/user/info?x=1, the slash is at 2 and ? at 12, so ultra_uri is /user/info; org.json
        // writes / as \/, which the replace undoes before signing.
        if (url.contains("/cloud/apis/")) {
            try {
                JSONObject signJson = new JSONObject();
                String uriPart = url.split("/cloud/apis/")[1];
                int slashIndex = uriPart.indexOf("/");
                int queryIndex = uriPart.indexOf("?");
                if (queryIndex > 0) {
                    signJson.put("ultra_uri", uriPart.substring(slashIndex, queryIndex));
                } else {
                    signJson.put("ultra_uri", uriPart.substring(slashIndex));
                }
                String sign = SignUtil.sign(signJson.toString().replace("\\/", "/"));
                builder.addHeader("sign", sign);
            } catch (Exception e) {
                // Ignore sign generation failure
            }
        }

        // 执行请求
        Response response = chain.proceed(builder.build());

        // 拦截 202 状态码，刷新 Token 后重试
        int attempts = 0;
        // The host check limits refresh to the configured API server, and the refresh-token check
        // stops the loop once TokenManager has cleared stored data after a failed refresh.
        while (attempts < 3 && response.code() == 202
                && host.contains(ApiConfig.getInstance().getHost())
                && !TextUtils.isEmpty(ConnectorDataManager.getRefreshToken(context))) {
            // The earlier response is closed before chain.proceed runs again so its body and
            // connection are released.
            response.close();
            response = retryRequest(chain, host);
            // The retry count is local to this request, so each request gets up to three retries.
            attempts++;
        }

        return response;
    }
}
