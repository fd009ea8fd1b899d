package api;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.RecordResult;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The users the signed-in user has invited, a page at a time, with the points earned by inviting.
 */
public interface InviteRecordApi {
    @GET("integral/api/invite/records")
    Observable<Result<RecordResult>> getRecords(@Query("current") int current, @Query("size") int size);
}
