/*
 * Adds headers to each request passing through the OkHttp chain. Every call gets the stored token,
 * a fixed client-type header and a Referer. An extra url header and a Bearer Authorization header
 * are added only when the matching constructor flag is set.
 */
package cn.com.mivetia.bdy.basic.retrofit;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderIntercepter implements Interceptor {
    private boolean needUrl;
    private boolean needAuthorization;
    private Context context;

    public HeaderIntercepter(boolean needUrl, boolean needAuthorization, Context context){
        this.needUrl = needUrl;
        this.needAuthorization = needAuthorization;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read again on every request, so a token saved after the client was built is
        // still sent.
        String token = ConnectorDataManager.getToken(context);
        Request.Builder builder = request.newBuilder()
                .addHeader("token",token)
                .addHeader("backos","phone")
                .addHeader("Referer","https://portal.example");
       if(needUrl){
           builder.addHeader("url","portal.example");
       }
        if(needAuthorization){
            builder.addHeader("Authorization","Bearer "+token);
        }
        return chain.proceed(builder.build());
    }
}
