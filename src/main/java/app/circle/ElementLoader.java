/*
 * Loads a page's element list and, for each element whose elementid is 1, fetches its banners and
 * attaches them before reporting the whole list. loadElements fetches the list, counts those
 * banner elements into pendingCount, then calls loadBanners for each one. Each banner path
 * decrements the counter: a reply with data, a blank id string, a bad config, or a finish without
 * data. The path that brings the counter to zero calls onLoaded with the shared elements list. A
 * page with no banner elements is reported at once. All replies are observed on the main thread,
 * so the counter is only changed from that thread.
 */
package app.circle;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElementLoader {

    /**
     * Sent as the type query on every fetchPageElements call made by this instance.
     */
    private final int type;
    private final Context context;
    private final Callback callback;
    // Number of banner elements whose banners are still loading
    private int pendingCount=0;
    /**
     * Set by loadElements from the response, or to an empty list when the data is null.
     * loadBanners fills individual elements in this list in place before it is reported.
     */
    private List<Element> elements;
    public ElementLoader(int type, Context context,Callback callback){
        this.context=context;
        this.callback=callback;
        this.type=type;
    }

    /**
     * Reads banner_ids from the element's JSON config. A blank value, a missing key or an
     * unparseable config counts the element as done without sending a request. If that element was
     * the last pending one, the list is reported and finish is called here, because no request
     * will follow to do it.
     */
    private void loadBanners(Element item) {
        String  banners = "";
        try {
            JSONObject jsonObject = new JSONObject(item.getConfig());
            banners = jsonObject.getString("banner_ids");
            // Example: with two banner elements (pendingCount 2), a first one whose banner_ids is
            // "  " drops the count to 1 here, and the list waits for the second.
            if("".equals(banners.trim())){
                pendingCount--;
                if (pendingCount == 0) {
                    if (callback != null) {
                        callback.onLoaded(elements);
                        callback.finish();
                    }
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pendingCount--;
            if (pendingCount == 0) {
                if (callback != null) {
                    callback.onLoaded(elements);
                    callback.finish();
                }
            }
            return;
        }
        // The banner_ids string is sent unchanged as the ids query.
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(ContentApi.class)
                .fetchBanners(banners)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<Banner>>>(context) {
                    // Set once this element has been counted as finished
                    private boolean counted = false;

                    @Override
                    public void onData(Result<List<Banner>> listResult) {
                        // Marks this element as counted so that onFinish does not decrement a
                        // second time for it.
                        counted = true;
                        if(listResult.getCode()==200){
                            List<Banner> datas = listResult.getData();
                            // A non-200 code or an empty banner list leaves the element's data
                            // untouched. The element is still counted as finished below, so the
                            // list is reported either way.
                            if(datas!=null && datas.size()>0){
                                item.setData(datas);
                            }
                        }
                        // Example: three banner elements start pendingCount at 3, and whichever
                        // reply lands third, in any order, brings it to 0 and triggers onLoaded.
                        pendingCount--;
                        if (pendingCount == 0) {
                            if (callback != null) {
                                callback.onLoaded(elements);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Covers a request that ends without onData having run. The element still
                        // counts as finished, so the page is not held back waiting for it.
                        if(!counted){
                            counted = true;
                            pendingCount--;
                            if (pendingCount == 0 && callback != null) {
                                callback.onLoaded(elements);
                            }
                        }
                        // Only the banner request that leaves no work pending sends finish;
                        // earlier ones end without it.
                        if(pendingCount==0 && callback!=null){
                            callback.finish();
                        }
                    }
                });
    }

    /**
     * Fetches the element list for pageid using this loader's type.
     */
    public void loadElements(int pageid){
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(ContentApi.class)
                .fetchPageElements(pageid,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<Element>>>(context){

                    @Override
                    public void onNetworkError() {
                        // On a network error the callback is told to show its loading state;
                        // onLoaded is not sent from this path.
                        super.onNetworkError();
                        if(callback!=null){
                            callback.onLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // While banner requests are outstanding, finish is left to the last banner
                        // request's onFinish. When none are pending, including after a non-200
                        // reply, finish is sent here.
                        if(pendingCount==0 && callback!=null){
                            callback.finish();
                        }
                    }

                    @Override
                    public void onData(Result<List<Element>> listResult) {
                        if(listResult.getCode()==200){
                            elements = listResult.getData();
                            if(elements ==null){
                                elements=new ArrayList<>();
                            }
                            // The first pass only counts banner elements. A blank-config element
                            // decrements synchronously inside loadBanners, and counting them all
                            // beforehand stops it from bringing the counter to zero before later
                            // banner elements are counted.
                            for(Element element:elements){
                                if(element.getElementid()==1){
                                    pendingCount++;
                                }
                            }
                            if(pendingCount>0){
                                for(Element element:elements){
                                    if(element.getElementid()==1){
                                        loadBanners(element);
                                    }
                                }
                            }else {
                                // With no banner elements the list is reported immediately, and
                                // onFinish above sends finish.
                                if (callback != null) {
                                    callback.onLoaded(elements);
                                }
                            }

                        }else {
                            // A non-200 list reply reports only error. pendingCount is left
                            // unchanged, so onFinish still sends finish when it is 0.
                            if(callback!=null){
                                callback.error(listResult.getCode(),listResult.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * onLoaded delivers the list with banners attached where they loaded, onLoading follows a
     * network error on the list request, error carries a non-200 list reply, and finish marks the
     * end of the load.
     */
    public interface Callback{
        void onLoaded(List<Element> data);
        void onLoading();
        void error(int code, String msg);
        void finish();
    }

}
