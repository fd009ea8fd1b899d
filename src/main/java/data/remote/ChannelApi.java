package data.remote;

import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelCount;
import com.selveno.bdarticles.entity.ChannelOrderParam;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.e0_2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChannelApi {

    @GET("cms-kafka/app/channel/subscribe")
    e0_2<Result> subscribeChannel(@Query("id") int channelId, @Query("cancel") boolean cancel);

    @POST("cms/app/channel/channelPage")
    e0_2<Result<PageItem<Channel>>> getChannelPage(@Body ChannelPageParam channelPageParam);

    @GET("cmsstat/api/article/stat/statByChannel")
    e0_2<Result<ChannelCount>> getChannelStat(@Query("channelId") int channelId);

    @GET("cms/app/channel/getByIds")
    e0_2<Result<List<Channel>>> getChannelsByIds(@Query("ids") String channelIds);

    @POST("cms/app/channel/channelByTime")
    e0_2<Result<List<Channel>>> getChannelsByTime(@Body ChannelOrderParam channelOrderParam);
}
