/*
 * Runs the screen for composing a post in a circle. The user picks a circle from a loaded list,
 * writes a title and body, and attaches media through pickers whose results land in the grid view.
 * submit checks the input and uploads the media through FileUploader, using small arrays and
 * builders that the upload callbacks share. When the uploads finish, submitPost builds a
 * SendCircleParam for the selected circle and sends it through a SendPresenter that is created
 * once. The startType intent extra picks the opening picker, decides the login checks and sets the
 * longText flag.
 */
package com.selveno.bdcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdcircle.entity.SendCircleParam;
import com.selveno.bdcircle.views.DialogChoosePhoto;
import com.selveno.bdcircle.views.SendGridView;
import com.selveno.bdcircle.views.SendTopSelectView;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.loading.CenterLoadingDialog;
import com.selveno.fileselector.activity.ImageSelectActivity;

import api.ApiProvider;

import org.greenrobot.eventbus.EventBus;

import app.callback.ActionCallback;
import app.callback.ListCallback;

import app.util.DisplayUtils;

import app.hooks.RouteDispatcher;

import integral.IntegralReporter;

import media.UriUtil;

import model.UrlHolder;

import app.picker.MediaType2;
import app.picker.PickerCallback;
import app.picker.PickerRegistry;

import app.circle.CircleListPresenter;
import app.circle.SendPresenter;

import app.session.AppConfig;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

import app.upload.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setContentLayout binds every view, and initViews then reads the intent extras and wires
 * listeners, so initViews depends on the view fields already being set.
 */
public class SendActivity extends CheckLoginActivity {


    public ImageView backButton;
    public TextView titleText;
    public RelativeLayout titleClickArea;
    public ImageView arrowView;
    public TextView titleRightText;
    public EditText titleEdit;
    public EditText contentEdit;
    public SendGridView gridView;
    public SendTopSelectView topSelectView;

    /**
     * Comes from the intent and defaults to 0. Only 0 makes submitPost set longText to 1, while
     * values 1 to 6 each open a picker in openImagePicker.
     */
    public int startType = 0;
    public final int maxCount = 9;

    /**
     * The preselected circle id, which may be null. After a successful post the UrlHolder event
     * carries this intent value, not the circle chosen in topSelectView.
     */
    public String circleId;

    public SendPresenter sendPresenter;
    public CircleListPresenter circlePresenter;
    public CenterLoadingDialog loadingDialog;
    /**
     * Raw list of IntegralConfig that the ListLoader callback fills asynchronously. It stays null
     * until that load succeeds, so onAction checks it before reporting.
     */
    public List postIntegrals; // List<IntegralConfig>

    /**
     * Built on the first tap of the add tile and reused afterwards; later taps only refresh its
     * buttons.
     */
    public DialogChoosePhoto choosePhotoDialog = null;
    /**
     * <p>用于显示发布页面</p>
     * @param context
     * @param circleId 圈子的id，可以为空
     * @param startType 页面入口的类型
     */
    public static void start(Context context ,String circleId ,int startType ) {
        Intent intent = new Intent( context ,SendActivity.class);
        // A context that is not an Activity has no task to join, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if( !(context instanceof Activity )){
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        // initViews reads back these two keys. A null circleId is stored as null and later means
        // "no preselected circle".
        intent.putExtra( "startType" ,startType );
        intent.putExtra( "circleId" ,circleId );
        context.startActivity( intent );
    }

    @Override
    public void onFolded() {
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        // The grid width is the screen width minus 40dp converted to pixels. For example, if 40dp
        // is 120px on a 1080px-wide screen, updateItemSize receives 960.
        int width = DisplayUtils.getScreenWidth(this) -DisplayUtils.dpToPx( this , 40 );
        gridView.updateItemSize( width );
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR );
        // When unfolded the orientation follows the sensor, and the item size is based on the
        // screen height instead of the width.
        int width = DisplayUtils.getScreenHeight(this) -DisplayUtils.dpToPx( this , 40 );
        gridView.updateItemSize( width );
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setStatusBarColor( this , com.selveno.bdviews.R.color.trans_0 );
        StatusBarUtil.setLightStatusBar(this);
        // The status bar styling is applied before setContentView inflates the layout.
        setContentView(R.layout.asdk_activity_send_layout);

        backButton = ( ImageView ) findViewById( R.id.title_back );
        titleEdit = ( EditText ) findViewById( R.id.s_edit_title );
        // 页面顶部显示为点击选择圈子
        titleClickArea = ( RelativeLayout ) findViewById( R.id.title_cbody );
        titleText = ( TextView ) findViewById( R.id.title_content );
        arrowView = ( ImageView ) findViewById( R.id.title_arrow );

        titleRightText = ( TextView ) findViewById( R.id.title_rtxt );
        contentEdit = ( EditText ) findViewById( R.id.s_edit );
        gridView = ( SendGridView ) findViewById( R.id.send_grid_view );
        topSelectView = ( SendTopSelectView ) findViewById( R.id.top_select );
        // pageOut is the container that onTopInset pads from the top.
        pageOut = (LinearLayout) findViewById(R.id.page_out);
    }

    public LinearLayout pageOut;

    @Override
    public void initViews() {
        // The extras are read here, after setContentLayout has bound the views that the following
        // listeners use.
        startType = getIntent().getIntExtra( "startType" ,0 );
        circleId = getIntent().getStringExtra( "circleId" );
        // This placeholder stays until loadCircles selects a circle or the user picks one.
        titleText.setText( "选择圈子" );

        topSelectView.setListener( new SendTopSelectView.OnSelectListener() {
            @Override
            public void onSelect(CircleDetail circle) {
                // topSelectView keeps the chosen circle itself, and submit reads it back through
                // getSelect().
                titleText.setText( circle.getName() );
                topSelectView.hide();
            }
        } );

        // List type 6 fills postIntegrals for the point reports after posting. A failed load leaves
        // postIntegrals null, and then nothing is reported.
        new ListLoader(this).loadList(6, new ListLoader.LoadCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onLoaded(List data) {
                postIntegrals = data;
            }
        });

        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        titleClickArea.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCircleList();
            }
        } );
        titleRightText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        } );
        gridView.setListener( new SendGridView.SendGridListener() {
            @Override
            public void onAddClick() {
                showChoosePhotoDialog();
            }
        });
        // The circle list loads asynchronously, so the title changes from the placeholder only
        // once the callback runs.
        loadCircles();

        //提示请先登录
        if (AppConfig.getInstance(this).isConnected() == false) {
            if (ApiProvider.getInstance().isLoggedIn() == false) {//用户未登陆
                ToastUtil.show("请先登录");
                RouteDispatcher.openHomePage(this);
                return;
            } else {//用户已经登陆
                if (ApiProvider.getInstance().isLoggedIn() == true && this.startType != 0){
                    ToastUtil.show("请先登录");
                    RouteDispatcher.openHomePage(this);
                }
            }
        }

    }


    /**
     * 多途径选择器
     */

    private void showChoosePhotoDialog() {

        // While not connected, tapping the add tile does nothing.
        if (!AppConfig.getInstance(this).isConnected()) {
            return;
        }

        if (this.choosePhotoDialog == null) {
            this.choosePhotoDialog = new DialogChoosePhoto(this, true) {
                @Override
                public void onPickByTake() {
                    // With at most one entry in the grid and a non-zero startType, the camera may
                    // take a picture or a video with the argument 15. Otherwise it takes only a
                    // picture with 0.
                    if (gridView.getFileList().size() <= 1 && startType != 0) {
                        if (mediaPicker != null) {
                            mediaPicker.startPicker(SendActivity.this, MediaType2.BOTH, 15);
                        }
                    } else {
                        if (mediaPicker != null) {
                            mediaPicker.startPicker(SendActivity.this, MediaType2.PICTURE, 0);//拍照
                        }
                    }
                }

                @Override
                public void onPickBySelect() {

                    //用户选择了从相册中选择图片
                    int count = gridView.getLastCount();
                    if (count == 0) {
                        ToastUtil.show("已达到最大选择数");
                        return;
                    }

                    // The selector mode is 1 by default. It is 0 under the same condition that
                    // lets the camera take both pictures and video, with at most one grid entry
                    // and a non-zero startType.
                    int type = 1;

                    if (SendActivity.this.gridView.getFileList().size() <= 1 && startType != 0) {
                        type = 0;
                    }

                    ImageSelectActivity.startSelectorWithLimit(SendActivity.this, count, type);
                }

                @Override
                public void onCancelClick() {

                }

                @Override
                public void onWriteLongWord() {

                }
            };
        } else {
            // The existing dialog is updated with refreshButtons instead of being rebuilt.
            this.choosePhotoDialog.refreshButtons();
        }

        // The isShowing check stops a repeated tap from calling show on a dialog that is already
        // visible.
        if (!this.choosePhotoDialog.isShowing()) {
            this.choosePhotoDialog.show();
        }
    }

    public final void loadCircles() {
        // The presenter and its callback are created once, so each later call only reloads through
        // the same presenter.
        if (this.circlePresenter == null) {
            this.circlePresenter = new CircleListPresenter(this, new ListCallback() {
                @Override
                public void onList(List list) {
                    // The list goes to the view before the empty check, so an empty result still
                    // reaches topSelectView. No circle is selected then, and submit refuses to
                    // post while getSelect() is null.
                    topSelectView.setList( list );
                    if(list == null || list.size() == 0 ){
                        return;
                    }
                    // With no preselected id, the first circle becomes both the title and the
                    // selection.
                    if(TextUtils.isEmpty(circleId)) {
                        CircleDetail circle = (CircleDetail) list.get( 0 );
                        setCircleTitle(circle);
                        topSelectView.setSelect( 0 );
                    }else{
                        boolean found = false;
                        for( int i = 0 ;i< list.size();i++ ){
                            CircleDetail cir = (CircleDetail) list.get( i );
                            // The circle is matched by comparing the intent id with each circle's
                            // getId.
                            if( circleId.equals( cir.getId() ) ){
                                setCircleTitle( cir );
                                topSelectView.setSelect( i );
                                found = true;
                            }
                            if( found == false ){
                                CircleDetail cir0 = (CircleDetail) list.get( 0 );
                                setCircleTitle( cir0 );
                                topSelectView.setSelect( 0 );
                            }
                        }
                    }
                }

                @Override
                public void error(int code, String message) {
                    // A failed load only shows the server message, leaving the placeholder title
                    // in place.
                    ToastUtil.show( message );
                }
                @Override
                public void finish() {}
            });
        }
        this.circlePresenter.load();
    }


    public final void setCircleTitle(CircleDetail circle) {
        titleText.setText( circle.getName() );
    }

    // 发布
    public void submit(){
        // A circle is required and so is the body text, while the title may be empty.
        if( topSelectView.getSelect() == null ){
            ToastUtil.show( "请选择圈子" );
            return;
        }
        // Both strings are trimmed, so a body of only spaces counts as empty and is rejected.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if( TextUtils.isEmpty(content) ){
            ToastUtil.show( "请输入内容" );
            return;
        }
        List<SendGridView.MediaItem2> imageList = gridView.getFileList();
        // There are three routes. A single item of kind 1 is sent as a video with a cover, and a
        // single item of kind 2 is posted with no media fields. Anything else goes through the
        // per-item image upload loop.
        if( imageList.size() == 1 && imageList.get( 0 ).kind == 1 ){
            // 视频
            // 先拿到视频的Uri
            Uri videoUri = imageList.get( 0 ).uri;
            Uri videoCover = imageList.get( 0 ).thumbUri;
            // With a video item but no uri, the post is sent without any media fields.
            if( videoUri == null ) {
                submitPost( title ,content ,null ,null ,null, null ,null);
            }else {
                showLoading( "正在上传视频..." );
                // The two flags mark the video and cover uploads as done, urls holds their two
                // URLs and msgs holds the video message. Whichever callback finds both flags at 1
                // submits. For example, if the video finishes first the flags are {1,0} and
                // nothing happens; when the cover finishes they become {1,1} and the post is sent.
                final int[] flagsCopy = new int[]{0, 0};
                final String[] urls = new String[2];
                final String[] msgs = new String[1];
                FileUploader.uploadUri(videoUri, this, new FileUploader.UploadCallback() {
                    @Override
                    public void callback(Files files) {
                        flagsCopy[0] = 1;
                        urls[0] = files.getUrl();
                        msgs[0] = files.getVideoMsg();
                        if( flagsCopy[0] == 1 && flagsCopy[1] == 1 ){
                            String cover = urls[1];
                            // If no cover URL has arrived by the time the video callback submits,
                            // the cover comes from getMcover in the video upload result.
                            if( cover == null ){
                                cover = files.getMcover();
                            }
                            submitPost( title, content ,null ,null ,urls[0], cover ,msgs[0]);
                        }
                    }

                    @Override
                    public void error(int code, String message) {
                        ToastUtil.show(message);
                        // A video upload error stops the flow, because flag 0 never becomes 1 and
                        // so no callback can submit.
                        dismissLoading();
                    }
                });
                // The cover is uploaded only when it exists and is a different Uri object from the
                // video (a reference comparison). Otherwise it is marked done at once, so the
                // video callback alone submits.
                if( videoCover != null && videoCover != videoUri ) {
                    FileUploader.uploadUri(videoCover, this, new FileUploader.UploadCallback() {
                        @Override
                        public void callback(Files files) {
                            flagsCopy[1] = 1;
                            urls[1] = files.getUrl();
                            if( flagsCopy[0] == 1 && flagsCopy[1] == 1 ){
                                submitPost( title, content ,null ,null , urls[0], urls[1] ,msgs[0]);
                            }
                        }
                        @Override
                        public void error(int code, String message) {
                            ToastUtil.show(message);
                            // A failed cover upload still counts as done. If that error is the
                            // last callback, the post goes out with a null cover, because the
                            // getMcover fallback runs only in the video callback.
                            flagsCopy[1] = 1;
                            if( flagsCopy[0] == 1 && flagsCopy[1] == 1 ){
                                submitPost( title, content ,null ,null , urls[0], urls[1] ,msgs[0]);
                            }
                        }
                    });
                }else{
                    flagsCopy[1] = 1;
                }
            }
        }else if( imageList.size() == 1 && imageList.get( 0 ).kind == 2 ){
            submitPost( title ,content ,null ,null ,null ,null ,null);
        }else{
            // 图片
            showLoading( "正在上传图片..." );
            // count[0] tallies finished uploads, and the post is submitted once it equals the list
            // size. Each URL is added with a leading comma that substring(1) removes. For example,
            // two uploads give ",a,b", which becomes "a,b". URLs and sizes are added in the order
            // the uploads complete, so both stay aligned with each other.
            final int[] count = new int[]{0};
            StringBuilder urlBuilder = new StringBuilder();
            JSONArray imageMsg = new JSONArray();
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).kind != 0 || imageList.get(i).uri == null) {
                    count[0]++;
                    break;
                }
                FileUploader.uploadUri(imageList.get(i).uri, this, new FileUploader.UploadCallback() {
                    @Override
                    public void callback(Files files) {
                        urlBuilder.append(",").append(files.getUrl());
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("width", files.getImgWidth() );
                            jo.put("height", files.getImgHeight() );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        imageMsg.put(jo);
                        count[0]++;
                        if( count[0] == imageList.size() ) {
                            submitPost( title ,content ,urlBuilder.substring( 1 ),imageMsg.toString() ,null ,null,null);
                        }
                    }

                    @Override
                    public void error(int code, String message) {
                        // Any failed image upload closes the loading dialog. The count then never
                        // reaches the list size, so nothing is posted.
                        ToastUtil.show(message);
                        dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * 这个的方法提交数据之后直接显示发布的结果
     */
    public void submitPost(String title ,String content ,String imgs ,String imgMsg ,String videos ,String videoCover ,String videoMsg ){
        // submitPost shows its own loading message, reusing the dialog that the upload step
        // opened, if any.
        showLoading( "正在提交..." );
        if( sendPresenter == null ) {
            // The presenter and its callback are built once. The callback reads postIntegrals and
            // circleId when it runs, not when it is created.
            sendPresenter = new SendPresenter(this, new ActionCallback() {
                @Override
                public void finish() {
                    // In this callback, finish() is handled as the failure path: it closes the
                    // loading dialog and shows "发布失败".
                    dismissLoading();
                    ToastUtil.show("发布失败");
                }

                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }
                @Override
                public void onAction() {
                    // On success, the UrlHolder event is posted and the loading dialog closed.
                    // Each IntegralConfig id is reported, then the activity returns RESULT_OK and
                    // closes.
                    EventBus.getDefault().post(new UrlHolder( circleId ));
                    dismissLoading();
                    if( postIntegrals != null && postIntegrals.size() > 0 ){
                        for( IntegralConfig ic : (List<IntegralConfig>)postIntegrals ){
                            IntegralReporter.report( SendActivity.this ,ic.getId() ,null ,null );
                        }
                    }
                    ToastUtil.show("发布成功");
                    SendActivity.this.setResult(Activity.RESULT_OK);
                    SendActivity.this.finish();
                }
            });
        }
        // getSelect() is non-null here because submit has already checked it.
        String selectedCircleId = topSelectView.getSelect().getId();
        SendCircleParam sendCircleParams = new SendCircleParam();
        sendCircleParams.setCircleId( selectedCircleId );
        sendCircleParams.setTitle( title );
        sendCircleParams.setContent( content );
        sendCircleParams.setImg( imgs );
        sendCircleParams.setVideo( videos );
        sendCircleParams.setVideoCover( videoCover );
        // longText is 1 only when startType is 0, and 0 for every other entry type.
        sendCircleParams.setLongText( (startType == 0)?1:0);
        sendCircleParams.setVideoMsg( videoMsg );
        sendCircleParams.setImgMsg( imgMsg );
        sendPresenter.send( sendCircleParams );
    }


    public final void showLoading( String msg ){
        // The first call builds the dialog with its message, and later calls only change the text.
        // For example, "正在上传图片..." later becomes "正在提交...".
        if( loadingDialog == null ){
            loadingDialog = new CenterLoadingDialog.Builder( this )
                    .setMessage( msg )
                    .build();
        }else{
            loadingDialog.setMessage( msg );
        }
        loadingDialog.show();
    }

    public final void dismissLoading(){
        if( this.loadingDialog != null ){
            loadingDialog.dismiss();
        }
    }

    /**
     * The picker callback is taken from the registry when the activity is constructed and may be
     * null, so every use checks it first.
     */
    public PickerCallback mediaPicker = PickerRegistry.getInstance().getCallback();

    @Override
    public void onLoginSuccess() {
        // After login, the grid is hidden while not connected. Otherwise it is shown and the
        // picker for startType opens at once.
        if (AppConfig.getInstance(this).isConnected() == false) {
            gridView.setVisibility(View.INVISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            openImagePicker();
        }
    }

    public final void openImagePicker() {
        // startType 0, or any value not listed, opens no picker. Cases 4 and 6 use a limit of 9,
        // matching maxCount, and differ only in the mode argument, 1 or 0.
        switch (startType) {
            case 1:
                if (mediaPicker != null)
                    mediaPicker.startPicker(SendActivity.this, MediaType2.PICTURE, 0);
                break;
            case 2:
                if (mediaPicker != null)
                    mediaPicker.startPicker(SendActivity.this, MediaType2.RECORD, 15);

                break;
            case 3:

                if (mediaPicker != null)
                    mediaPicker.startPicker(SendActivity.this, MediaType2.BOTH, 15);
                break;
            case 4:
                ImageSelectActivity.startSelectorWithLimit(this, 9, 1);

                break;
            case 5:
                ImageSelectActivity.startSelector(this, 2);
                break;
            case 6:
                ImageSelectActivity.startSelectorWithLimit(this, 9, 0);
                break;
        }
    }

    public final void addImageUri(final Uri uri) {
        if (uri == null) {
            return;
        }
        // The add is posted to the main looper, so a caller on any thread can use it. The grid
        // updates on a later main-thread pass, not during the call.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              gridView.addUri(uri);
                          }
                      }
        );
    }

    public final void addImageAndCoverUri(final Uri image ,final Uri cover ){
        if (image == null) {
            return;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Like addImageUri, the update is posted to the main thread. setVideo then receives the
        // video uri and its cover, which may be null.
        mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              gridView.setVideo(image ,cover );
                          }
                      }
        );
    }

    @Override
    public void onTopInset(int height) {
        // Only the top padding changes, pushing the page content down by the inset height.
        pageOut.setPadding( 0 ,height ,0 ,0 );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dataType 1 means the result carries file path strings, which are turned into Uris. Any
        // other value means it carries Uri extras directly. The "type" extra then chooses between
        // adding a plain image (0) and adding a video with a cover.
        if (requestCode == 0x9200) {//用户拍照或者录像回来
            if (resultCode == Activity.RESULT_OK && data != null) {
                int type = data.getIntExtra("dataType", 0);
                int isSend = data.getIntExtra("type", 0);
                Uri uri = null;
                Uri cover = null;
                // 存储卡路径
                if (type == 1) {
                    String path = data.getStringExtra("uri");
                    String pathCover = data.getStringExtra("cover");
                    if (path != null) {
                        uri = toUri(path);
                    }
                    if( pathCover != null ){
                        cover = toUri( pathCover );
                    }
                } else {
                    uri = data.getParcelableExtra("uri");
                    cover = data.getParcelableExtra("cover");
                }
                if (uri != null) {
                    if (isSend == 0) {
                        addImageUri(uri);
                    } else {
                        if( cover == null ){
                            // When the result has no cover, a thumbnail is made from the video uri
                            // with UriUtil.
                            cover = UriUtil.getThumbnail(this, uri);
                        }
                        addImageAndCoverUri(uri ,cover);
                    }
                } else {
                    // If nothing usable came back and the grid is empty, the screen closes,
                    // because it has no content to edit.
                    if (!gridView.hasItems()) {
                        finish();
                    }
                }
            } else {
                if (!gridView.hasItems()) {
                    finish();
                }
            }
        } else if (requestCode == 0x9400) {//由图库预览回来
            if (resultCode == Activity.RESULT_OK && data != null) {
                int type = data.getIntExtra("type", 0);
                // Type 1 returns a list of image Uris. Any other type returns one video with its
                // cover.
                if (type == 1) {//选择了多张图
                    ArrayList<Uri> uris = data.getParcelableArrayListExtra("image_selects");
                    gridView.addUris(uris);
                } else {
                    Uri image = data.getParcelableExtra("image_selects");
                    Uri cover = data.getParcelableExtra("cover_selects");
                    gridView.setVideo(image ,cover );
                }
            } else {
                if (!gridView.hasItems()) {//用户选择了返回
                    finish();
                }
            }
        }
    }

    public final Uri toUri(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        } else {
            try {
                return FileProvider.getUriForFile(this, ApiProvider.getInstance().getAuthority() + ".provider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On return, the page closes for a visitor without a connection, and for a visitor
        // on any non-long-text entry.
        if (ApiProvider.getInstance().isLoggedIn() == false && AppConfig.getInstance(this).isConnected() == false ){//用户未登录
            finish();
        }
        if  (ApiProvider.getInstance().isLoggedIn() == false && this.startType !=0 ){//用户未登陆
            //只有长文允许游客发布 除了长文之外 其他的都和需要登陆
            finish();
        }
    }

    /**
     * 切换圈子列表
     */
    public void toggleCircleList(){
        // The current visibility decides the direction, and the arrow icon is swapped to match.
        if( topSelectView.getVisibility() == View.VISIBLE ){
            topSelectView.hide();
            arrowView.setImageResource( R.drawable.asdk_ic_down_black );
        }else{
            topSelectView.show();
            arrowView.setImageResource( R.drawable.asdk_ic_up_black );
        }
    }
}
