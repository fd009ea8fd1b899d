/*
 * Fetches the home header settings, reports them to the ObjectCallback, and keeps a local copy in
 * the private "headbg" preferences. When needed, it also downloads the header image into the app's
 * "headbg" directory. onResult reads the previous copy through readHeadData to decide whether the
 * stored image path can be reused. Otherwise downloadHeadImage fetches the file, and saveHeadData
 * writes the settings once the download succeeds. readHeadData and saveHeadData share the keys
 * url, open, width, height and path, so renaming one key means changing both.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import app.rxbase.BasePresenter;
import app.callback.ObjectCallback;
import app.file.DownloadListener;
import app.file.Downloader;
import app.net.RetrofitProvider;
import app.storage.UriPathResolver;

import com.selveno.bdconnector.entity.Result;

import java.io.File;

import net.pelrovia.app.entity.HeadData;

public class HeadBgPresenter extends BasePresenter {
    public final ObjectCallback view;

    public HeadBgPresenter(Context context, LifecycleOwner owner, ObjectCallback view) {
        super(context, owner);
        this.view = view;
    }

    /**
     * Static so callers can read the cached header without a presenter. Missing keys fall back to
     * an empty url and path, open 1, and zero width and height.
     */
    public static HeadData readHeadData(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("headbg", Context.MODE_PRIVATE);
        HeadData item = new HeadData();
        item.setAppHomeHeader(sp.getString("url", ""));
        item.setAppHomeHeaderOpen(sp.getInt("open", 1));
        item.setAppHomeHeaderWidth(sp.getInt("width", 0));
        item.setAppHomeHeaderHeight(sp.getInt("height", 0));
        item.setFilePath(sp.getString("path", ""));
        return item;
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode().intValue() == 200) {
            if (view != null) view.onResult((HeadData) result.getData());
        } else {
            if (view != null) view.error(result.getCode(), result.getMsg());
        }

        // Runs whatever the response code was, so a non-200 result that still carries data is
        // cached too. A null data payload stops here.
        HeadData item = (HeadData) result.getData();
        if (item == null) return;
        HeadData spItem = HeadBgPresenter.readHeadData(this.context);
        // 本地存在文件，且服务端链接为空或与本地相同时，沿用本地文件，不下载
        if (
                !TextUtils.isEmpty(spItem.getFilePath()) &&
                        (TextUtils.isEmpty(item.getAppHomeHeader()) || spItem.getAppHomeHeader().equals(item.getAppHomeHeader()))
        ) {
            item.setFilePath(spItem.getFilePath());
            saveHeadData(item);
            return;
        }
        // 下载图片到本地
        downloadHeadImage(item);
    }

    public final void saveHeadData(HeadData item) {
        if (item == null) return;
        SharedPreferences sp = this.context.getApplicationContext().getSharedPreferences("headbg", Context.MODE_PRIVATE);
        SharedPreferences.Editor el = sp.edit();
        el.putString("url", item.getAppHomeHeader());
        el.putInt("width", item.getAppHomeHeaderWidth());
        el.putInt("height", item.getAppHomeHeaderHeight());
        el.putInt("open", item.getAppHomeHeaderOpen());
        el.putString("path", item.getFilePath());
        el.apply();
    }

    /**
     * When the download fails, nothing is saved, so the stored url and path stay as they were
     * before this response.
     */
    public final void downloadHeadImage(final HeadData item) {
        Downloader downloader = Downloader.getInstance(this.context);
        String path = UriPathResolver.getAppDirPath(this.context, "headbg");
        downloader.download(item.getAppHomeHeader(), path, false, new DownloadListener() {
            @Override
            public void onStart(long totalLength) {
            }

            @Override
            public void onProgress(int progress, long downloaded, long totalLength) {
            }

            @Override
            public void onSuccess(Object path) {
                // Only a File result is stored; its absolute path becomes filePath before the
                // whole item is written to preferences.
                if (path instanceof File) {
                    File file = (File) path;
                    item.setFilePath(file.getAbsolutePath());
                    HeadBgPresenter.this.saveHeadData(item);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public void loadHeadData() {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false,false)
                .create(HomeApi.class).getAppHomeHeader());
    }
}
