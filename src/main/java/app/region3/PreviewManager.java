/*
 * Creates and edits live previews through LiveApi: changeNotice adds a new preview and editNotice
 * updates an existing one. Each has a basic variant that builds the param from id, title and start
 * time. All four methods end in BasePresenter.request and share onResult, so the callback's
 * onSaved cannot tell an add from an update.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.live.AddPreviewParam;
import com.selveno.bdregion.entity.live.PreviewParamNew;

import io.reactivex.rxjava3.core.Observable;

public class PreviewManager extends BasePresenter {
    private Callback callback;


    public PreviewManager(Context context, LifecycleOwner lifecycleOwner,Callback callback) {
        super(context, lifecycleOwner);
        this.callback=callback;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Result result) {
        // Only the code is checked and the response data is ignored; a 200 counts as saved for
        // both add and update.
        if(result.getCode()==200){
            if(callback!=null){
                callback.onSaved();
            }
        }else {
            if(callback!=null){
                callback.error(result.getCode(),result.getMsg());
            }
        }
    }

    public void addPreview(AddPreviewParam previewParam){
        Observable<Result> observable = RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(LiveApi.class)
                .changeNotice(previewParam);
        request(observable);
    }

    /**
     * startTime goes into noticeStart on AddPreviewParam in whatever string format the caller
     * supplies. Fields not set here keep the param's defaults.
     */
    public void addPreviewBasic(String liveId,String title,String startTime){
        AddPreviewParam previewParam=new AddPreviewParam();
        previewParam.setId(liveId);
        previewParam.setTitle(title);
        previewParam.setNoticeStart(startTime);
        addPreview(previewParam);
    }

    public void updatePreview(PreviewParamNew previewParam){
        Observable<Result> observable = RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(LiveApi.class)
                .editNotice(previewParam);
        request(observable);
    }

    /**
     * Takes the same arguments as addPreviewBasic, but startTime goes into PreviewParamNew's
     * startTime field instead of noticeStart.
     */
    public void updatePreviewBasic(String liveId,String title,String startTime){
        PreviewParamNew previewParamNew=new PreviewParamNew();
        previewParamNew.setId(liveId);
        previewParamNew.setTitle(title);
        previewParamNew.setStartTime(startTime);
        updatePreview(previewParamNew);
    }

    public interface Callback{
        void onSaved();
        void error(int code, String msg);
    }


}
