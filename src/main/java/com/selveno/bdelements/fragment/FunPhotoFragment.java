/*
 * Shows a two-column paged grid of Galberio items loaded by RecordsPresenter. Pull-to-refresh
 * restarts at page 1, and load-more requests the current pageNum, which advances only when a page
 * returns records. Tapping an item stores its type and link, then checks camera and media
 * permissions, requesting them when missing, before launching the camera. The returned thumbnail
 * bitmap is uploaded through FileUploader, and its URL is submitted together with the stored type
 * and target through GalberioPresenter, whose success shows a dialog. Both presenters are created
 * on first use and reused afterwards.
 */
package com.selveno.bdelements.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Galberio;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.adapter.decoration.VertSpaceItemDecoration;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.galberio.GalberioPresenter;
import app.galberio.RecordsPresenter;

import app.upload.FileUploader;

import app.util.DisplayUtils;
import toast.ToastUtil;
import image.ImageLoader;

import pub.devrel.easypermissions.EasyPermissions;

public class FunPhotoFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public GalberioAdapter adapter;

    /**
     * type and target hold the last tapped item's type and link until uploadAndSwap copies them.
     */
    public int type;
    public String target;
    public List<Galberio> items = new ArrayList<>();

    /**
     * Pixel height for each grid cell, computed in initView and read by every GalberioViewHolder.
     */
    public int itemHeight;

    /**
     * Both presenters are null until first needed and then kept for the fragment's lifetime.
     */
    public GalberioPresenter faceSwapper;
    public RecordsPresenter listLoader;

    public boolean isLoading = false;
    /**
     * The next page to request, 1-based. It is reset to 1 by onRefresh and advanced by onRecords.
     */
    public int pageNum = 1;
    public int pageSize = 20;

    private void checkPermissionAndCapture() {
        String[] permissions;
        // On API 33 and up, image access uses READ_MEDIA_IMAGES. Lower levels ask for the external
        // storage read and write permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 33
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        if(!EasyPermissions.hasPermissions(baseActivity, permissions)) {
            // 38919 is the request code the permission result is matched against;
            // onRequestPermissionsResult opens the camera once everything is granted.
            EasyPermissions.requestPermissions(this, "此功能需要使用相机和文件读写权限", 38919, permissions);
        } else {
            launchCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when the request code matches and every requested permission is
        // now held; a denial leads to no further action here.
        if (requestCode == 38919 && EasyPermissions.hasPermissions(baseActivity, permissions)) {
            launchCamera();
        }
    }

    /**
     * The positive button's handler is empty; clicking an AlertDialog button dismisses the dialog
     * by default.
     */
    private void showSwapStartedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setTitle("换脸结果");
        builder.setMessage("已开始换脸,您可至星河资讯APP-“我的”-“趣味服务”中查看换脸结果。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void uploadAndSwap(Bitmap bitmap) {
        // type and target are read when the photo is taken, so a tap during the upload does not
        // change what gets submitted.
        final int swapType = type;
        final String swapTarget = target;
        // On upload success, the uploaded URL becomes the source image and the saved target
        // becomes both target and cover. An upload error is ignored.
        FileUploader.uploadBitmap(bitmap, baseActivity, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files files) {
                String imageUrl = files.getUrl();
                // The swap presenter is built inside the upload callback on the first successful
                // upload and reused afterwards.
                if(faceSwapper == null) {
                    faceSwapper = new GalberioPresenter(baseActivity, FunPhotoFragment.this, new GalberioPresenter.GalberioCallback() {
                        @Override
                        public void onResult(String galberioId) {
                            showSwapStartedDialog();
                        }

                        @Override
                        public void error(int code, String message) {
                            ToastUtil.show("换脸失败");
                        }
                    });
                }
                Galberio galberio = new Galberio();
                galberio.setType(swapType);
                galberio.setSourceImg(imageUrl);
                galberio.setTarget(swapTarget);
                galberio.setCover(swapTarget);
                faceSwapper.submitGalberio(galberio);
            }

            @Override
            public void error(int code, String message) {

            }
        });
    }

    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no installed activity handles ACTION_IMAGE_CAPTURE, the tap does nothing.
        if (takePictureIntent.resolveActivity(baseActivity.getPackageManager()) != null) {
            launchActivityForResult(takePictureIntent, new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // With no output URI in the capture intent, the camera returns only a
                            // small thumbnail bitmap in the "data" extra, and that thumbnail is
                            // what gets uploaded.
                            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                            uploadAndSwap(imageBitmap);
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests page pageNum of type-0 records, pageSize per page. The callback decides whether the
     * page replaces or extends the list.
     */
    public final void loadGalbeRioList() {
        if(listLoader == null) {
            listLoader = new RecordsPresenter(baseActivity, this, new RecordsPresenter.RecordsCallback() {

                @Override
                public void onRecords(List<Galberio> records) {
                    // Page 1 replaces the list and later pages append. For example, if page 1
                    // returns 20 records pageNum becomes 2, and if page 2 then returns none
                    // pageNum stays 2, so the next load-more asks for page 2 again.
                    if(pageNum == 1) {
                        adapter.replaceItems(records);
                    } else {
                        adapter.appendItems(records);
                    }
                    if(records.size() > 0) {
                        pageNum++;
                    }
                }

                @Override
                public void error(int code, String message) {

                }

                @Override
                public void finish() {
                    // Ends both indicators whichever one started the request, so a refresh and a
                    // load-more share this one callback.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        Galberio param = new Galberio();
        param.setType(0);
        param.setPageNum(pageNum);
        param.setPageSize(pageSize);
        listLoader.queryGalberioPage(param);
    }

    // pull to refresh: start again from the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadGalbeRioList();
    }

    // load the next page
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadGalbeRioList();
    }

    /**
     * autoRefresh triggers the refresh listener, which means onRefresh reloads from page 1.
     */
    @Override
    public void onLoadingMessage(String message) {
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fun_video;
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // Sets up the two-column grid with spacing decorations. It then auto-refreshes, which
        // triggers onRefresh and loads page 1.
        adapter = new GalberioAdapter();
        GridLayoutManager manager = new GridLayoutManager(baseActivity, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new HoriSpaceItemDecoration(12));
        recyclerView.addItemDecoration(new VertSpaceItemDecoration(15));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 201 is treated the same way as the camera callback in
        // launchCamera.
        if (requestCode == 201  && resultCode == Activity.RESULT_OK) {
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            uploadAndSwap(imageBitmap);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the list and refresh layout and computes itemHeight, so this must run before any
     * holder is created. For example, on a 1080 px wide screen at density 3, 36 dp is 108 px.
     * (1080 - 108) / 2 gives 486, and 486 * 221 / 159 gives 675 after integer division.
     */
    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.fun_video_list);
        refreshLayout = view.findViewById(R.id.fun_list_refresh);
        // two columns with 36dp of total spacing, items kept at a 159:221 aspect ratio
        itemHeight = (DisplayUtils.getScreenWidth(baseActivity) - DisplayUtils.dpToPx(baseActivity, 36.0F)) / 2 * 221 / 159;
    }

    /**
     * Non-static so it can read itemHeight. It hides the sign and convert views and forces each
     * cell's layout height.
     */
    public class GalberioViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public ImageView signImage;
        public TextView convertText;

        public GalberioViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.fun_video);
            signImage = itemView.findViewById(R.id.video_sign);
            convertText = itemView.findViewById(R.id.convert_text);
            signImage.setVisibility(View.GONE);
            convertText.setVisibility(View.GONE);
            itemView.getLayoutParams().height = itemHeight;
        }
    }

    public class GalberioAdapter extends RecyclerView.Adapter<GalberioViewHolder> {

        @NonNull
        @Override
        public GalberioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_video_item, parent, false);
            return new GalberioViewHolder(view);
        }

        /**
         * Ignores null. The inserted range starts at the old size, so appending 20 items to 20
         * existing ones notifies position 20 with a count of 20.
         */
        public void appendItems(List<Galberio> list) {
            if(list == null) return;
            items.addAll(list);
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }

        /**
         * Ignores null, which leaves the current list in place. Otherwise it swaps the whole
         * content and redraws every row.
         */
        public void replaceItems(List<Galberio> list) {
            if(list == null) return;
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull GalberioViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * The cover image loads only for non-null items. A click is ignored while the holder has
         * no adapter position; otherwise it records the item's type and link before the permission
         * check leads to the camera.
         */
        public void bindItem(GalberioViewHolder holder, int position) {
            final Galberio galberio = items.get(position);
            if(galberio != null) {
                ImageLoader.load(baseActivity, galberio.getLink(), holder.coverImage);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  int position = holder.getBindingAdapterPosition();
                  if(position != RecyclerView.NO_POSITION) {
                      type = galberio.getType();
                      target = galberio.getLink();
                      checkPermissionAndCapture();
                  }
                }
            });
        }

        @Override
        public int getItemCount() {
            // items is initialized at declaration, so in practice this returns its size.
            if (items == null) return 0;
            return items.size();
        }
    }

}
