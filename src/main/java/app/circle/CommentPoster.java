/*
 * Posts comments and replies to a circle through CircleApi.addComment. submitReply and
 * submitSimpleComment both build a CommentAndReplyParam and pass it to submitComment.
 * submitComment sends the param off the main thread and reports back on the main thread through
 * the ObjectCallback. On success the listener gets the sent param itself; on failure it gets the
 * server's code and message.
 */
package app.circle;

import android.content.Context;

import app.callback.ObjectCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.CommentAndReplyParam;
import com.selveno.bdconnector.entity.Result;

public class CommentPoster {
    private final Context context;
    private final ObjectCallback listener;

    public CommentPoster(Context context, ObjectCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void submitComment(CommentAndReplyParam param){
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(CircleApi.class)
                .addComment(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        if(result.getCode()==200){
                            if(listener!=null){
                                // The response body is not read. The listener receives the same
                                // param object that was posted, so on success the caller gets its
                                // own submitted content rather than server data.
                                listener.onResult(param);
                            }
                        }else {
                            if(listener!=null){
                                listener.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Maps the arguments onto the param: targetCommentId and targetDivcol become parentId and
     * parentDivcol, and targetReplyId and targetReplyDiv become replyComment and replyDivcol.
     */
    public void submitReply(String id, String divcol, String content, String targetCommentId, String targetDivcol, String targetReplyId, String targetReplyDiv){
        CommentAndReplyParam param=new CommentAndReplyParam();
        param.setId(id);
        param.setDivcol(divcol);
        param.setContent(content);
        param.setParentId(targetCommentId);
        param.setParentDivcol(targetDivcol);
        param.setReplyComment(targetReplyId);
        param.setReplyDivcol(targetReplyDiv);
        submitComment(param);
    }


    /**
     * Only id, divcol and content are set. The parent and reply fields keep the param's defaults,
     * unlike in submitReply.
     */
    public void submitSimpleComment(String id,String divcol,String content){
        CommentAndReplyParam param=new CommentAndReplyParam();
        param.setId(id);
        param.setDivcol(divcol);
        param.setContent(content);
        submitComment(param);
    }

}
