/*
 * Fetches one album by its numeric id and passes it to an AlbumView. loadAlbum builds the API call
 * and hands it to the base class's request, and the overridden onResult splits the returned Result
 * by its code; onStart and onFinish do nothing.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.AlbumApi;

import app.rxbase.BasePresenter;

import com.selveno.bdarticles.entity.Album;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;

public class AlbumPresenter extends BasePresenter {

    /**
     * May be null; every use below is guarded, so results are then dropped.
     */
    public final AlbumView callback;

    public AlbumPresenter(Context context, LifecycleOwner owner, AlbumView callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(Result result) {
        // Only code 200 counts as success. The data is cast to Album without a null check, so a
        // 200 with no data reaches onAlbum as null.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onAlbum((Album) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadAlbum(int alid) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(AlbumApi.class).getAlbumInfo(alid));
    }

    public interface AlbumView {
        void onAlbum(Album album);

        void error(int code, String msg);
    }
}
