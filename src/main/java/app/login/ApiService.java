/*
 * Declares the Retrofit endpoints that the login package calls. Each method returns an RxJava
 * Observable of a Result wrapper: callers build the proxy through RetrofitProvider, subscribe on
 * the io scheduler, and read the code and data on the main thread. Simple values travel as query
 * parameters. The WeChat, JiGuang, network-identity, account-register and device-check calls send
 * a body object instead. Paths under background/api and under authorization/ form two parallel
 * families for login, logout and password reset.
 */
package app.login;

import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.entity.CheckLogin;
import com.selveno.bdprofile.entity.CheckLoginParam;
import com.selveno.bdprofile.entity.JGLoginParam;
import com.selveno.bdprofile.entity.LoginType;
import com.selveno.bdprofile.entity.RegisterParam;
import com.selveno.bdprofile.entity.TempleteCode;
import com.selveno.bdprofile.entity.WAuthLoginParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * LoginPresenter2 sends loginType "1" together with an SMS token, or "0" with a null token.
     * The distinguish parameter carries the RSA-encrypted device id, equipment the device model,
     * and manufacturer the brand.
     */
    @POST("background/api/entrance/login")
    Observable<Result<Object>> loginWithCredentials(@Query("userName") String userName, @Query("password") String password, @Query("loginType") String loginType, @Query("smsToken") String smsToken, @Query("distinguish") String deviceId, @Query("equipment") String equipment, @Query("manufacturer") String manufacturer);

    @POST("authorization/entrance/networkIdentity/login")
    Observable<Result<TokenResult>> loginWithNetworkIdentity(@Body WAuthLoginParam wAuthLoginParam);

    @GET("background/api/feign/getVersionIdentifier")
    Observable<Result<LoginType>> fetchLoginType();

    @POST("sms/api/short/validates")
    Observable<Result> validateSmsCode(@Query("phone") String phone, @Query("token") String smsToken, @Query("code") String smsCode);

    @POST("background/api/user/app/isLogin")
    Observable<Result<User>> checkLogin();

    /**
     * LoginPresenter2 passes register type "0" and the same three device fields as the credential
     * login.
     */
    @POST("background/api/entrance/register")
    Observable<Result<User>> registerByPhone(@Query("phone") String phone, @Query("code") String smsCode, @Query("type") String registerType, @Query("smsToken") String smsToken, @Query("distinguish") String deviceId, @Query("equipment") String equipment, @Query("manufacturer") String manufacturer, @Query("pass") String password);

    @POST("background/api/entrance/wechatno")
    Observable<Result<Object>> loginWithWechat(@Body WXUser wxUser);

    @POST("authorization/logout")
    Observable<Result> logoutAuthorization();

    @GET("sms/api/short/version")
    Observable<Result<Integer>> fetchSmsVersion();

    @POST("background/api/entrance/jiGuangLogin")
    Observable<Result<User>> loginWithJiGuang(@Body JGLoginParam jgloginParam);

    @POST("authorization/register")
    Observable<Result<User>> registerAccount(@Body RegisterParam registerParam);

    /**
     * The new password, phone and code arrive already RSA-encrypted from PasswordResetPresenter,
     * and the smsToken is sent exactly as it was issued.
     */
    @POST("background/api/entrance/forget")
    Observable<Result> resetPasswordEntrance(@Query("newPassword") String encryptedNewPassword, @Query("phone") String encryptedPhone, @Query("code") String encryptedCode, @Query("smsToken") String smsToken);

    /**
     * This is the first step of sending an SMS code: SmsCodeSender asks with templateType 0, then
     * passes the returned template code on to fetchSmsToken.
     */
    @GET("sms/api/short/getSms")
    Observable<Result<TempleteCode>> fetchSmsTemplate(@Query("templateType") int templateType);

    @POST("authorization/forget")
    Observable<Result> resetPassword(@Query("newPassword") String newPassword, @Query("phone") String phone, @Query("code") String code, @Query("smsToken") String smsToken);

    @GET("sms/api/short/getToken")
    Observable<Result<String>> fetchSmsToken(@Query("phone") String phone, @Query("templateCode") String templateCode, @Query("type") int type);

    @POST("netty/message/open/getDevice")
    Observable<Result<CheckLogin>> checkDevice(@Body CheckLoginParam checkLoginParam);

    @DELETE("background/api/entrance/logout")
    Observable<Result> logout();
}
