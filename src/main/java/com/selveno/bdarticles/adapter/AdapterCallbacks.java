/*
 * Shows a list of Media rows, each offering either an "open" button or a subscribe toggle,
 * depending on the mode fixed at construction. In open mode, the button fires an intent built from
 * the item's show name, and it falls back to the item-click listener if starting the activity
 * throws. In subscribe mode, a tap sends a remote subscribe request, with at most one request in
 * flight per row position. A successful reply posts a SubscribeEvent. onSubscribeChanged is where
 * the row's subscribe flag actually flips, once that event is handed to it, and it then redraws
 * the list.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import data.remote.MediaApi;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import app.hooks.RouteDispatcher;
import image.ImageLoader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import event.SubscribeEvent;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.HashMap;
import java.util.List;

public class AdapterCallbacks extends ArrayAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * True selects open mode, with a fixed "打开" label and a generated description. False selects
     * subscribe mode, with the article's own description and a subscribed or unsubscribed button.
     */
    private final boolean showSubscribeButton;

    private OnItemClickListener itemClickListener;
    /**
     * Keys are row positions and values are Boolean busy flags. subscribe sets a flag to true
     * before the request and onFinish resets it to false, so repeated taps on the same row are
     * dropped while a request is running.
     */
    private final HashMap subscribingMap = new HashMap();

    public AdapterCallbacks(Context context, int layoutRes, boolean showSubscribeButton) {
        super(context, layoutRes);
        this.layoutRes = layoutRes;
        this.context = context;
        this.showSubscribeButton = showSubscribeButton;
    }

    /**
     * Appends after the current items. setItems below first clears, so it replaces the whole list.
     */
    public void addItems(List feeds) {
        this.addAll(feeds);
        this.notifyDataSetChanged();
    }

    public void setItems(List feeds) {
        this.clear();
        this.addAll(feeds);
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be Media objects, because the cast fails on anything else.
        final Media media = (Media) getItem(position);
        View view = View.inflate(context, layoutRes, null);
        TextView nameText = (FontTextView) view.findViewById(R.id.name);
        TextView describeText = (FontTextView) view.findViewById(R.id.describe);
        CircleImageView logoIcon = view.findViewById(R.id.pic);
        Button subscribeButton = (Button) view.findViewById(R.id.subscribe);
        RelativeLayout mainContainer = (RelativeLayout) view.findViewById(R.id.main_container);

        nameText.setText(media.getName());
        // The logo is preferred over the media picture. When both are null, no load call is made
        // and the icon keeps whatever the layout gives it.
        if (media.getLogo() != null) {
            ImageLoader.load(context, media.getLogo(), logoIcon, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        } else if (media.getMediaPic() != null) {
            ImageLoader.load(context, media.getMediaPic(), logoIcon, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        }
        if (showSubscribeButton) {
            subscribeButton.setText("打开");
            describeText.setText(media.getName() + "官方融媒号");
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URI scheme comes from the show name. Any exception thrown while
                        // building or starting the intent, such as an ActivityNotFoundException
                        // when nothing handles it, falls through to the item-click listener
                        // instead.
                        Uri uri=Uri.parse(media.getShowName()+"://portal.example");
                        Intent intent = new Intent("android.mivetia.action.open",uri);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's
                        // context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(position);
                        }
                    }
                }
            });
        } else {
            describeText.setText(media.getDescribes());
            // A value of 1 means already subscribed and shows the gray "已订阅" button. Any other
            // value shows the themed "订阅" button.
            if (media.getSubscribe() == 1) {
                subscribeButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_gray, context.getTheme()));
                subscribeButton.setText("已订阅");
            } else {
                subscribeButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_theme, context.getTheme()));
                subscribeButton.setText("订阅");
            }
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connected session, the request is skipped and the home page opens
                    // instead.
                    if (!AppConfig.getInstance(context).isConnected()) {
                        RouteDispatcher.openHomePage(context);
                        return;
                    }
                    final String mediaId = media.getId();
                    subscribe(mediaId, position);
                }
            });
        }

        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
        return view;
    }

    private void subscribe(final String mediaId, final int position) {
        // A position with no entry, or one whose flag is false, may start a request.
        if (subscribingMap.containsKey(position)) {
            boolean isBusy = (boolean) subscribingMap.get(position);
            if (isBusy) {
                return;
            }
        }
        subscribingMap.put(position, true);

        MediaApi mediaService = RetrofitProvider.getInstance(context).createRetrofit().create(MediaApi.class);
        mediaService.subscribeMedia(mediaId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver(context) {
                @Override
                public void onFinish() {
                    // Clearing the busy flag here makes the row tappable again once the request
                    // finishes.
                    subscribingMap.put(position, false);
                }

                @Override
                public void onData(Object data) {
                    Result r = (Result) data;
                    handleResult(r);
                }

                public void handleResult(final Result r) {
                    // Only a code of 200 posts the event. The adapter's own data is not touched
                    // here, so the button changes only when the event comes back through
                    // onSubscribeChanged.
                    if (r.getCode() == 200) {
                        EventBus.getDefault().post(new SubscribeEvent(mediaId, System.currentTimeMillis()));
                    }
                }
            });
    }

    /**
     * Toggles the first item whose id matches the event, then stops. A null flag becomes 1, 1
     * becomes 0 and 0 becomes 1. notifyDataSetChanged runs even when no item matched.
     */
    public void onSubscribeChanged(SubscribeEvent event) {
        for (int i = 0; i < this.getCount(); i++) {
            Media m = (Media) getItem(i);
            if (m.getId().equals(event.getMediaId())) {
                m.setSubscribe(m.getSubscribe() == null ? 1 : 1 - m.getSubscribe());
                break;
            }
        }
        notifyDataSetChanged();
    }
}
