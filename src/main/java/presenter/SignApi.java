/*
 * Declares the Retrofit endpoints for approvals, each returning an Observable of the server's
 * Result wrapper; the paths are relative to the provider's base URL.
 */
package presenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdpdf.entity.CheckParam;
import com.selveno.bdpdf.entity.PdfData;
import com.selveno.bdpdf.entity.SignData;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Approval requests: the stored signature, an approval, and a stamped document saved back.
 */
public interface SignApi {
    @GET("approval/api/sign/mine")
    Observable<Result<SignData>> getSign();

    /**
     * Submit and save send their parameter as the request body and leave the reply's data untyped.
     */
    @POST("approval/api/check/submit")
    Observable<Result<Object>> submit(@Body CheckParam param);

    @POST("approval/api/document/save")
    Observable<Result<Object>> saveDocument(@Body PdfData data);
}
