/*
 * Retrofit declarations for channel subscription, paging, statistics and lookup by ids or by time.
 * GET arguments travel as query parameters and POST entities as the serialized body, and each call
 * yields a Result inside an RxJava Observable.
 */
package data.remote;

import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelCount;
import com.selveno.bdarticles.entity.ChannelOrderParam;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChannelApi {

    /**
     * cancel is sent as true or false on this same subscribe path.
     */
    @GET("cms-kafka/app/channel/subscribe")
    Observable<Result> subscribeChannel(@Query("id") int channelId, @Query("cancel") boolean cancel);

    @POST("cms/app/channel/channelPage")
    Observable<Result<PageItem<Channel>>> getChannelPage(@Body ChannelPageParam channelPageParam);

    @GET("cmsstat/api/article/stat/statByChannel")
    Observable<Result<ChannelCount>> getChannelStat(@Query("channelId") int channelId);

    /**
     * The ids are passed through as one string value.
     */
    @GET("cms/app/channel/getByIds")
    Observable<Result<List<Channel>>> getChannelsByIds(@Query("ids") String channelIds);

    @POST("cms/app/channel/channelByTime")
    Observable<Result<List<Channel>>> getChannelsByTime(@Body ChannelOrderParam channelOrderParam);
}
