/*
 * Lets a logged-in user hand-sign a PDF. It downloads the document whose address is the value of
 * the PdfData parsed from the launch extra, and shows it in a horizontally paged viewer. Strokes
 * drawn on an overlay are stamped onto the current page. Each stamp reads currentPath, writes a
 * new timestamped copy in the cache folder and reloads it, while originalPath keeps the download.
 * Submitting uploads the last stamped file and polls its status every two seconds until it equals
 * 2 or fails. The resulting URL is then written into the PdfData and saved, which finishes the
 * activity.
 */
package com.selveno.bdpdf.activity;


import com.selveno.bdpdf.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdpdf.entity.PdfData;
import com.selveno.bdpdf.view.CommonTitleView;
import com.selveno.bdpdf.view.PaintView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.loading.CenterLoadingDialog;
import com.selveno.bdviews.pop.BottomSelectWidowButtonStyle;
import com.github.barteksc.pdfviewer.PDFView;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import json.JsonParserHolder;
import pdfsave.PdfDataSaver;

import app.options.TextOptionAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import app.upload.FileItemLoader;
import app.upload.FileUploader;

import app.file.Downloader;
import app.file.DownloadListener;

import app.storage.FileCopyUtils;
import app.storage.UriPathResolver;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class PdfActivity extends NeedLoginActivity implements View.OnClickListener {
    /**
     * The JSON passed here travels in the "pdf" extra and is parsed back into PdfData by
     * initViews.
     */
    public static void launch(Context context, String signJson) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("pdf", signJson);
        context.startActivity(intent);
    }

    public CommonTitleView titleView;
    public PDFView pdfView;
    public PaintView paintView;
    public LinearLayout drawStartButton, eraserButton, resetButton;
    public TextView submitText;
    public PdfData pdfData;
    public RelativeLayout loadingLayout;
    /**
     * originalPath is the downloaded file, currentPath the file on screen, stampedPath the latest
     * stamp output; all three may point at the same file.
     */
    public String stampedPath, originalPath, currentPath, cacheDir;
    /**
     * Zero-based page index kept up to date by onPageChange, so showPdf reopens on the same page
     * after each reload.
     */
    public int currentPage = 0;
    /**
     * Set only after a successful stamp and cleared by reset; while false, uploadModifiedFile
     * finishes without uploading.
     */
    public boolean modified = false;

    public CenterLoadingDialog loadingDialog2;
    public BottomSelectWidowButtonStyle bottomMenu;
    public PdfDataSaver pdfSaver;

    @Override
    public void initViews() {
        cacheDir = FileCopyUtils.getCacheDirPath(this) + "/pdfs";
        // Must be parsed before loadPdf below, which downloads from pdfData's value.
        pdfData = JsonParserHolder.getInstance().getParser().fromJson(getIntent().getStringExtra("pdf"), PdfData.class);
        titleView.setTitle("圈批修改");
        titleView.showMoreButton();
        titleView.setCallback(new CommonTitleView.Callback() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onMore() {
                showSaveMenu();
            }
        });
        // The download is asynchronous, so the three paths stay null until its onSuccess runs.
        loadPdf();
        drawStartButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // Only saveDocumentInfo calls the saver, and that runs after uploadModifiedFile has built
        // loadingDialog2, so both callbacks find the dialog set.
        pdfSaver = new PdfDataSaver(this, new PdfDataSaver.SaveCallback() {
            @Override
            public void onSaved() {
                loadingDialog2.setMessage("保存完成");
                loadingDialog2.dismiss();
                finish();
            }

            @Override
            public void error(int code, String message) {
                loadingDialog2.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.acitvity_pdf);
        // initViews dereferences these views, so they must be bound before it runs.
        titleView = findViewById(R.id.title_view);
        pdfView = findViewById(R.id.pdf_view);
        paintView = findViewById(R.id.pdf_drawing_view);
        drawStartButton = findViewById(R.id.draw_start);
        eraserButton = findViewById(R.id.draw_eraser);
        resetButton = findViewById(R.id.draw_reset);
        submitText = findViewById(R.id.submit);
        loadingLayout = findViewById(R.id.pdf_loading);
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public Handler handler;
    /**
     * Created once on the first poll and reused for every later poll.
     */
    public FileItemLoader fileQuery;

    /**
     * 把签字图片叠加到当前页，生成新的pdf并重新显示
     */
    public final void stampSignature(Bitmap bitmap) {
        if (bitmap == null) return;
        // Screen offsets are divided by zoom to bring them back to unzoomed overlay pixels.
        float zoom = pdfView.getZoom();
        int cc = pdfView.getCurrentPage();
        // Pages sit side by side, so the current page index times the overlay width is added to
        // the scaled horizontal scroll offset.
        float xOffset = cc * paintView.getWidth() + pdfView.getCurrentXOffset() / zoom;
        float yOffset = pdfView.getCurrentYOffset() / zoom;
        // PDFView counts pages from 0, while PdfReader and PdfStamper count from 1.
        int page = pdfView.getCurrentPage() + 1;
        // Every stamp writes a fresh file, so the reader never writes over the file it is reading.
        stampedPath = cacheDir + "/" + System.currentTimeMillis() + ".pdf";
        try {
            PdfReader reader = new PdfReader(currentPath);
            FileOutputStream outputStream = new FileOutputStream(stampedPath);
            PdfStamper stamper = new PdfStamper(reader, outputStream);
            PdfContentByte overContent = stamper.getOverContent(page);
            Rectangle rect = reader.getPageSize(page);
            // 以X为单位计算缩放倍率
            float mu = paintView.getWidth() / rect.getWidth();
            Image image = Image.getInstance(toPngBytes(bitmap));
            image.setAlignment(Image.ALIGN_CENTER);
            // Width is the page width divided by zoom, and height keeps the bitmap's aspect ratio;
            // at zoom 1, a 540-wide page and a 1080x1920 bitmap give 540x960.
            image.scaleAbsolute(rect.getWidth() / zoom, rect.getWidth() * bitmap.getHeight() / (bitmap.getWidth() * zoom));
            // PDF coordinates grow up from the bottom-left corner; with no offsets, zoom 1, a
            // 1920-high overlay and a 720-high page, y is 720-960=-240, so the 960-high image's
            // top meets the page top.
            image.setAbsolutePosition((0 - xOffset) / mu, rect.getHeight() - (paintView.getHeight() / zoom - yOffset) / mu);

            overContent.addImage(image);
            // Closing the stamper is what writes the finished PDF to stampedPath.
            stamper.close();
            // The previous intermediate copy is removed, but the download is kept for reset and
            // for the save menu.
            if (!currentPath.equals(originalPath)) deleteLocalFile(currentPath);
            currentPath = stampedPath;
            showPdf();
            modified = true;
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转成一个byte[]
     */
    public final byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public final void pollFileStatus(String id, String divcol, String finalName) {
        // A no-argument Handler binds to the looper of the thread that makes the first call.
        if (handler == null) handler = new Handler();
        if (fileQuery == null) {
            // Because this callback is built once, its error branch always falls back to the
            // finalName from the first call.
            fileQuery = new FileItemLoader(this, new FileItemLoader.FileItemCallback() {
                @Override
                public void onFileItem(FileItem fileItem) {
                    // Status 2 ends polling with the returned URL; any other status schedules
                    // another poll with the id and divcol the server returned.
                    if (fileItem.getStatus() == 2) {
                        saveDocumentInfo(fileItem.getUrl());
                    } else pollFileStatus(fileItem.getId(), fileItem.getDivcol(), fileItem.getUrl());
                }

                @Override
                public void error(int code, String message) {
                    saveDocumentInfo(finalName);
                }
            });
        }
        // Each call schedules exactly one query two seconds later, so polling continues only
        // through the callback above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fileQuery.loadFileItem(id, divcol);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.draw_start) {
            // A second tap while drawing is ignored.
            if (!drawStartButton.isSelected()) {
                startDrawing();
            }
        } else if (id == R.id.draw_eraser) {
            paintView.toggleEraser();
        } else if (id == R.id.draw_reset) {
            showResetConfirm();
        } else if (id == R.id.submit) {
            // While drawing, the submit button reads "end signing" and stamps instead of
            // uploading; the stamp must run before clear so the strokes are still in the bitmap.
            if (drawStartButton.isSelected()) {
                stampSignature(paintView.getBitmap());
                paintView.clear();
                drawStartButton.setSelected(false);
                paintView.setDrawable(false);
                submitText.setText("提交");
            } else {
                confirmSubmit();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The paths may repeat or be null; deleteLocalFile skips null and missing files, so
        // repeated deletes are harmless.
        deleteLocalFile(currentPath);
        deleteLocalFile(stampedPath);
        deleteLocalFile(originalPath);
        super.onDestroy();
    }

    public final void deleteLocalFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists() && file.isFile()) file.delete();
        }
    }

    public final void loadPdf() {
        Downloader.getInstance(this).download(pdfData.getValue(), cacheDir, true, new DownloadListener() {
            @Override
            public void onStart(long fileSize) {
                // Download callbacks are posted to the main looper because they touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView();
                    }
                });
            }

            @Override
            public void onProgress(int progress, long speed, long remainingTimeSeconds) {

            }

            @Override
            public void onSuccess(Object result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        if (result instanceof File) {
                            originalPath = ((File) result).getPath();
                        } else if (result instanceof Uri) {
                            // A Uri result is turned into a local path by UriPathResolver, passing
                            // a timestamped .pdf name.
                            originalPath = UriPathResolver.resolveUriPath(PdfActivity.this, ((Uri) result), System.currentTimeMillis() + ".pdf");
                        }
                        currentPath = originalPath;
                        // Until the first stamp, every path points at the downloaded file.
                        stampedPath = originalPath;
                        showPdf();
                    }
                });
            }

            @Override
            public void onError(String message) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    public final void showPdf() {
        // Reloads whatever currentPath holds; paging is horizontal and snaps to one page per
        // swipe.
        pdfView.fromFile(new File(currentPath))
                .swipeHorizontal(true)
                .pageSnap(true)
                .autoSpacing(true)
                .pageFling(true)
                .defaultPage(currentPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        currentPage = page;
                    }
                })
                .enableSwipe(true)
                .load();
    }

    private void showResetConfirm() {
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("重置后无法恢复，是否继续？")
                .setConfirmButton("重置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a stamped copy is deleted; earlier copies were already removed by
                        // stampSignature, so the download is never deleted here.
                        if (currentPath != null && !currentPath.equals(originalPath)) {
                            deleteLocalFile(currentPath);
                            currentPath = originalPath;
                            showPdf();
                        }
                        paintView.clear();
                        // With modified false, a later submit exits without uploading.
                        modified = false;
                    }
                })
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .create().show();
    }

    public final void startDrawing() {
        drawStartButton.setSelected(true);
        paintView.setDrawable(true);
        submitText.setText("结束手签");
    }

    public final void confirmSubmit() {
        // Asks before uploading if drawing mode is still on, since strokes not yet stamped would
        // not be included.
        if (drawStartButton.isSelected()){
            new MyAlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("最近一次修改还没有保存，是否继续？")
                    .setConfirmButton("提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadModifiedFile();
                        }
                    })
                    .setCancelButton("返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .create().show();
        }else uploadModifiedFile();
    }

    public final void uploadModifiedFile() {
        if (modified) {
            loadingDialog2 = new CenterLoadingDialog.Builder(this).setMessage("正在上传pdf文件...").build();
            // Uploads stampedPath, which after any stamp is the same file as currentPath.
            FileUploader.uploadFile(
                    new File(stampedPath),
                    this,
                    new FileUploader.UploadCallback() {
                        @Override
                        public void callback(Files files) {
                            // Same rule as in pollFileStatus: status 2 saves at once, any other
                            // status starts polling with the returned id.
                            if (files.getStatus() == 2) {
                                saveDocumentInfo(files.getUrl());
                            } else {
                                pollFileStatus(files.getId(), files.getDivcol(), files.getUrl());
                            }
                        }

                        @Override
                        public void error(int code, String message) {
                            // On upload failure the activity stays open so the user can retry.
                            ToastUtil.show(message);
                            loadingDialog2.dismiss();
                            hideLoadingView();
                        }
                    });
        } else {
            ToastUtil.show("文件没有修改，直接退出编辑");
            finish();
        }
    }

    public final void saveDocumentInfo(String fileUrl) {
        loadingDialog2.setMessage("正在保存信息...");
        // Replaces the downloaded document's address with the uploaded one before the saver sends
        // pdfData.
        pdfData.setValue(fileUrl);
        pdfSaver.save(pdfData);
    }

    /**
     * 状态view设置
     */
    public final void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showSaveMenu() {
        List<String> options = new ArrayList<>();
        options.add("保存当前文件到手机");
        options.add("保存原文件到手机");
        // The menu is built once, so the options list only matters on the first call.
        if (bottomMenu == null) {
            bottomMenu = new BottomSelectWidowButtonStyle(this, options);
            bottomMenu.setOnItemClickListener(new TextOptionAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    boolean saved;
                    if (position == 0) {
                        // Position 0 copies the version on screen; the other entry copies the
                        // unmodified download.
                        saved = FileCopyUtils.copyFileToDownloads(PdfActivity.this, currentPath);
                    } else {
                        saved = FileCopyUtils.copyFileToDownloads(PdfActivity.this, originalPath);
                    }
                    ToastUtil.show(saved ? "已保存" : "保存失败");
                    bottomMenu.dismiss();
                }
            });
        }
        bottomMenu.show();
    }
}
