/*
 * Reports daily device statistics through LogApi.saveDailyLog. A single shared instance holds one
 * StaticParam whose device fields are encrypted with RSAUtil once, at construction. Each report()
 * call checks AppConfig, adds the user id and the current network info, sets the call type and
 * posts that same object. Results are ignored.
 */
package app.stats;

import android.content.Context;

import com.selveno.bdbase.entity.StaticParam;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import app.util2.DeviceInfo2;
import app.util2.NetworkInfo2;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 功能：统计发送
 */
public class StatsReporter {

    public static StatsReporter instance;

    /**
     * The first call creates the instance. Later calls return it and ignore their context
     * argument.
     */
    public static StatsReporter getInstance(Context context){

        if(instance==null){
            instance = new StatsReporter(context);
        }
        return instance;
    }

    public final Context appContext;
    public final StaticParam staticParam;

    public StatsReporter(Context context){
        // Only the application context is kept, not the one the caller passed in.
        this.appContext = context.getApplicationContext();
        staticParam = new StaticParam();
        staticParam.setBrand(RSAUtil.encrypt(DeviceInfo2.getBrand()));
        staticParam.setDeviceId(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(context, false)));
        staticParam.setDeviceModel(RSAUtil.encrypt(DeviceInfo2.getModel()));
        // The user agent is the only string field set here without encryption.
        staticParam.setUa("lnbdy//android");
        staticParam.setOsVersion(RSAUtil.encrypt(DeviceInfo2.getReleaseVersion()));
        staticParam.setOs(RSAUtil.encrypt("Android"));

    }

    /**
     * Carrier and access type are read again on every report, so they reflect the network at send
     * time. Network types 1 to 5 map to WIFI and 2G through 5G, and any other value maps to the
     * catch-all label.
     */
    public final void fillAccessInfo(){
        String carrier = NetworkInfo2.getCarrier(appContext);
        staticParam.setCarrier(RSAUtil.encrypt(carrier));
        int access = NetworkInfo2.getNetworkType(appContext);
        switch (access){

            case 1:{
                staticParam.setAccess(RSAUtil.encrypt("WIFI"));
                break;
            }

            case 2:{
                staticParam.setAccess(RSAUtil.encrypt("2G"));
                break;
            }

            case 3:{
                staticParam.setAccess(RSAUtil.encrypt("3G"));
                break;
            }

            case 4:{
                staticParam.setAccess(RSAUtil.encrypt("4G"));
                break;
            }

            case 5:{
                staticParam.setAccess(RSAUtil.encrypt("5G"));
                break;
            }

            default:{
                staticParam.setAccess(RSAUtil.encrypt("其他"));
                break;
            }
        }
    }

    public void report(int callType){

        if(!AppConfig.getInstance(appContext).isEnabled()) return;

        User user = UserSave.getUser(appContext);

        // The uid is overwritten only when a user is saved, so with no saved user the uid from an
        // earlier report stays in the shared param.
        if(user!=null) staticParam.setUid(RSAUtil.encrypt(user.getId()));

        fillAccessInfo();

        staticParam.setCallType(callType);

        RetrofitProvider.getInstance(appContext)
                .createRetrofitWithOptions(false,false)
                .create(LogApi.class)
                .saveDailyLog(staticParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(appContext){

                    @Override
                    public void onData(Object data) {

                        Result result = (Result) data;
                        handleResult(result);
                    }

                    public void handleResult(Result result){

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
