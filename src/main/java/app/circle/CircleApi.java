package app.circle;

import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.entity.CommentAndReplyParam;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdcircle.entity.SendCircleParam;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for circles, their themes (posts), comments, likes and collections.
 */
public interface CircleApi {

    @GET("circle/api/theme/detail")
    Observable<Result<CircleTheme>> getThemeDetail(@Query("themeId") String themeId, @Query("divcol") String divcol);

    /**
     * scope: recommend, follow, nearby, circle or status; video=1 keeps only video themes.
     */
    @GET("circle/api/theme/list")
    Observable<Result<List<CircleTheme>>> getThemes(@Query("scope") String scope, @Query("circleId") String circleId, @Query("status") String status, @Query("video") int video, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("circle/api/theme/add")
    Observable<Result> sendTheme(@Body SendCircleParam param);

    @POST("circle/api/theme/like")
    Observable<Result> likeTheme(@Query("themeId") String themeId, @Query("divcol") String divcol, @Query("like") int like);

    @POST("circle/api/theme/collect")
    Observable<Result> collectTheme(@Query("themeId") String themeId, @Query("divcol") String divcol, @Query("collect") int collect);

    @GET("circle/api/circle/list")
    Observable<Result<List<CircleDetail>>> getCircles();

    @GET("circle/api/circle/detail")
    Observable<Result<CircleDetail>> getCircleDetail(@Query("id") String id);

    @GET("circle/api/comment/list")
    Observable<Result<List<CommentItem>>> getComments(@Query("id") String id, @Query("divcol") String divcol, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("circle/api/comment/children")
    Observable<Result<List<CommentItem>>> getChildComments(@Query("parentId") String parentId, @Query("parentDivcol") String parentDivcol, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("circle/api/comment/add")
    Observable<Result> addComment(@Body CommentAndReplyParam param);
}
