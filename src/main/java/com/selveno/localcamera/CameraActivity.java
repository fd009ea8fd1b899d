/*
 * Runs a full-screen CameraX capture screen that takes one photo or records one video into the
 * shared MediaStore and returns its content Uri to the launching activity. Callers launch it
 * through start or startWithOptions, which pack the capture type, the recording limit, the
 * starting lens and whether the switch button shows; onCreate reads these, builds tabs for the
 * allowed modes and requests permissions through PermissionManager. Only after the grant are the
 * shoot and switch listeners attached and the camera provider fetched; bindCameraUseCases then
 * binds the preview plus whichever image and video use cases the capture type allows. The shoot
 * button dispatches by captureMode to takePhoto or to startRecording and stopRecording, and a
 * saved file ends the activity through finishWithResult. onDestroy cancels the window-layout
 * subscription and releases the executors and the camera binding.
 */
package com.selveno.localcamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.OutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.rxjava3.layout.WindowInfoTrackerRx;

import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.system.CrashHandler;
import common.PermissionManager;

import reactive.SimpleSubscriber;

import org.reactivestreams.Subscription;

/**
 * One listener serves close, switch and shoot clicks; onClick tells them apart by comparing view
 * references.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {
    public final int requestCode = 100;


    public int captureType = 0; //0:拍照和视频 1:只拍照 2:只拍视频

    /**
     * These sets apply below API 33; on 33 and above onCreate replaces all three with
     * media-specific read permissions, and captureType picks which set is requested.
     */
    public String[] photoPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] videoPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    public String[] defaultPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Single background thread for the Recorder's internal work and for photo-save callbacks, so
     * onImageSaved runs off the main thread; releaseCamera shuts it down and nulls it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Runs the 100 ms recording progress tick; shut down and nulled in releaseCamera.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public PreviewView previewView;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * True from the point startRecording passes its audio permission check until stopRecording; it
     * decides whether the shoot button starts or stops and how updateShootButton draws it.
     */
    public boolean isRecording;
    /**
     * Set by startRecording and read by stopRecording, so stopRecording relies on a recording
     * having been started first.
     */
    public Recording activeRecording;
    public ScheduledFuture progressFuture;
    /**
     * Holds the launching intent itself, reused as the result, so finishWithResult writes its keys
     * over the launch extras.
     */
    public Intent resultIntent;
    public CameraSelector cameraSelector;
    public ProgressBar recordTimeBar;
    /**
     * Captured in doOnSubscribe so onDestroy can cancel the layout stream.
     */
    private Subscription windowLayoutSubscription;

    public ImageView closeButton;
    public ImageView reverseButton;
    public RelativeLayout shootButton;
    public TextView shootButtonText;
    public TabLayout tabLayout;

    /**
     * Set from the selected tab's tag; onCreate forces it when captureType allows only one mode,
     * otherwise it starts on photo.
     */
    public int captureMode = 0; //0:拍照 1:录像
    /**
     * Starts from the face extra, is flipped by switchCamera, and is read each time
     * bindCameraUseCases builds a selector.
     */
    public int lensFacing = CameraSelector.LENS_FACING_BACK;
    public int flashMode = ImageCapture.FLASH_MODE_AUTO;
    /**
     * Milliseconds counted by the progress tick, compared against maxRecordTime, which is also in
     * milliseconds.
     */
    public int recordedTime = 0;
    public int maxRecordTime = 15 * 1000;

    public VideoCapture videoCapture;
    public ImageCapture imageCapture;

    /**
     * A denial finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public final PermissionManager.PermissionCallback permissionCallback = new PermissionManager.PermissionCallback() {
        @Override
        public void onGranted() {
            setClickListeners();
            startCamera();
        }

        @Override
        public void onDenied() {
            finish();
        }
    };


    /**
     * Subscribes to layout updates for this activity; every emission reaches onLayoutInfoChanged
     * through onNext, and errors are ignored, leaving the last requested orientation in place.
     */
    private void observeWindowLayout() {
        WindowInfoTrackerRx.windowLayoutInfoFlowable(WindowInfoTracker.getOrCreate(this), this)
                .doOnSubscribe(s -> windowLayoutSubscription = s).subscribe(new SimpleSubscriber() {
            // Stay in portrait unless the display reports features such as folds or hinges
            public void onLayoutInfoChanged(WindowLayoutInfo windowLayoutInfo) {
                if (windowLayoutInfo.getDisplayFeatures().isEmpty()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                // The stream emits WindowLayoutInfo items, but SimpleSubscriber delivers them as
                // Object, so the cast is needed.
                onLayoutInfoChanged((WindowLayoutInfo) o);
            }
        });
    }


    /**
     * Refreshes the button label first so it matches the captureMode already chosen in onCreate.
     */
    private void setClickListeners() {
        updateShootButton();

        reverseButton.setOnClickListener(this);
        shootButton.setOnClickListener(this);
    }

    /**
     * Always starts on the back lens (face 0) with the switch button shown.
     */
    public static void start(Activity from, int type, int maxRecordTime) {
        startWithOptions(from, type, maxRecordTime, 0, true);
    }

    /**
     * maxRecordTime is in seconds and is stored in milliseconds, e.g. 10 becomes 10000, which
     * becomes the progress bar maximum. face 1 selects front, -1 unknown, any other value back.
     * The request code is 146 << 8 = 37376, which the caller should match in onActivityResult.
     */
    public static void startWithOptions(Activity from, int type, int maxRecordTime, int face, boolean reverse) {
        Intent intent = new Intent(from, CameraActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("maxRecord", maxRecordTime * 1000);
        intent.putExtra("face", face);
        intent.putExtra("reverse", reverse);
        from.startActivityForResult(intent, 146 << 8);
    }


    /**
     * Builds fresh Preview, ImageCapture and VideoCapture objects on every call and overwrites the
     * fields, so the caller must unbind before rebinding, as switchCamera does.
     */
    public final void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Rotation is taken from the display at bind time; the 16:9 ratio matches the preview size
        // set in onCreate.
        imageCapture = new ImageCapture.Builder().setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).setTargetAspectRatio(AspectRatio.RATIO_16_9).build();

        // Tries UHD, then FHD, HD and SD in order; if none is supported, falls back to the closest
        // quality below SD, or above it when nothing lower exists.
        QualitySelector qualitySelector = QualitySelector.fromOrderedList(
                Arrays.asList(Quality.UHD, Quality.FHD, Quality.HD, Quality.SD),
                FallbackStrategy.lowerQualityOrHigherThan(Quality.SD));

        Recorder recorder = new Recorder.Builder().setExecutor(executor).setQualitySelector(qualitySelector).build();

        videoCapture = VideoCapture.withOutput(recorder);

        // Type 1 binds no VideoCapture and type 2 binds no ImageCapture; the forced captureMode in
        // onCreate keeps the shoot button from using an unbound case.
        if (captureType == 1) {
            cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, preview);
        } else if (captureType == 2) {
            cameraProvider.bindToLifecycle(this, cameraSelector, videoCapture, preview);
        } else {
            cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, videoCapture, preview);
        }
    }


    /**
     * The provider arrives asynchronously; the listener runs on the main executor, so binding
     * happens on the UI thread.
     */
    public final void startCamera() {
        previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(CameraActivity.this::onCameraProviderReady, ContextCompat.getMainExecutor(this));
    }

    /**
     * The future has completed when this listener fires, so get() returns without waiting; any
     * failure in getting the provider or binding shows a toast and leaves the screen without a
     * camera.
     */
    public final void onCameraProviderReady() {
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            bindCameraUseCases(cameraProvider);
        } catch (Exception e) {
            Toast.makeText(this, "相机初始化失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Both executors are shut down and nulled, so no capture can start afterwards. When
     * permissions were denied, the future was never created and unbinding is skipped.
     */
    public final void releaseCamera() {
        executor.shutdown();
        executor = null;
        scheduler.shutdown();
        scheduler = null;
        try {
            if (cameraProviderFuture != null) {
                cameraProviderFuture.get().unbindAll();
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        cameraProviderFuture = null;
    }


    /**
     * Callers pass 0 for a photo and 1 for a video, so the type extra now names the media kind
     * instead of the capture type it held at launch.
     */
    public final void finishWithResult(int dataType, Uri imageUri) {
        resultIntent.putExtra("type", dataType);
        resultIntent.putExtra("uri", imageUri);
        resultIntent.putExtra("dataType", 0);

        setResult(RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Called before super.onCreate; lets the content extend beneath a transparent status bar.
     */
    public void setFullscreenWindow(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    /**
     * The entry is named PIC_ followed by a yyyyMMdd_HHmmss timestamp, so names have one-second
     * resolution.
     */
    public final void takePhoto() {
        String filename = "PIC" + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.TITLE, filename);

        // RELATIVE_PATH exists only from API 29, so older versions leave the column out.
        if (Build.VERSION.SDK_INT >= 29) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
        }

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();

        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(resolver, contentUri, contentValues).build();

        // flashMode is assigned nowhere else in this class, so every shot uses automatic flash.
        imageCapture.setFlashMode(flashMode);
        // Both callbacks run on the executor thread; a failure is only logged on a separate thread
        // and the activity stays open, so the user can shoot again.
        imageCapture.takePicture(outputOptions, executor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                finishWithResult(0, outputFileResults.getSavedUri());
            }

            @Override
            public void onError(ImageCaptureException exception) {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        (new CrashHandler(getApplication())).logException(exception);
                    }
                })).start();
            }
        });
    }


    @SuppressLint("MissingPermission")
    public final void startRecording() {
        // Same naming scheme as photos, with a VID_ prefix and an .mp4 extension.
        String filename = "VID" + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.MediaColumns.TITLE, filename);

        if (Build.VERSION.SDK_INT >= 29) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/");
        }

        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();

        // Checked before any state change, because withAudioEnabled needs RECORD_AUDIO; without it
        // the method returns with the button still idle.
        if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The switch button is hidden because switchCamera unbinds all use cases, which would end
        // the active recording.
        isRecording = true;
        updateShootButton();
        reverseButton.setVisibility(View.GONE);

        MediaStoreOutputOptions options = new MediaStoreOutputOptions.Builder(resolver, contentUri).setContentValues(contentValues).build();

        // Events arrive on the main executor; only the Finalize event is handled, and it fires
        // after stop() or after an error.
        activeRecording = ((Recorder) videoCapture.getOutput()).prepareRecording(this, options).withAudioEnabled().start(ContextCompat.getMainExecutor(this), new Consumer<VideoRecordEvent>() {
            @Override
            public void accept(VideoRecordEvent recordEvent) {
                if (recordEvent instanceof VideoRecordEvent.Finalize) {
                    VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) recordEvent;
                    OutputOptions outputOptions = finalizeEvent.getOutputOptions();

                    // Hitting the file-size or duration limit still leaves a playable file, so
                    // these cases return it as a success; Uri.EMPTY means no entry was written.
                    switch (finalizeEvent.getError()) {
                        case VideoRecordEvent.Finalize.ERROR_NONE:
                        case VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED:
                        case VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED:
                            if (outputOptions instanceof MediaStoreOutputOptions) {
                                Uri uri = finalizeEvent.getOutputResults().getOutputUri();
                                if (uri != Uri.EMPTY) {
                                    finishWithResult(1, uri);
                                }
                            }
                            break;
                        // For every other error the partial MediaStore entry is deleted and a
                        // toast is shown, while the activity stays open.
                        case VideoRecordEvent.Finalize.ERROR_UNKNOWN:
                        case VideoRecordEvent.Finalize.ERROR_INSUFFICIENT_STORAGE:
                        case VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE:
                        case VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS:
                        case VideoRecordEvent.Finalize.ERROR_ENCODING_FAILED:
                        case VideoRecordEvent.Finalize.ERROR_RECORDER_ERROR:
                        case VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA:
                            if (outputOptions instanceof MediaStoreOutputOptions) {
                                Uri uri = finalizeEvent.getOutputResults().getOutputUri();
                                if (uri != Uri.EMPTY) {
                                    getContentResolver().delete(uri, null, null);
                                }
                            }
                            Toast.makeText(CameraActivity.this, "拍摄出错", Toast.LENGTH_SHORT).show();
                            return;
                        default:
                            break;
                    }
                }
            }
        });

        // Reset before scheduling so each recording's progress starts from zero.
        recordedTime = 0;

        // Adds 100 ms per tick on the scheduler thread, then updates the bar and checks the limit
        // on the UI thread; e.g. with a 15000 ms limit, the 150th tick calls stopRecording.
        // Because delays between ticks add up, the count follows ticks rather than wall-clock
        // time.
        progressFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                recordedTime = recordedTime + 100;
                CameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordTimeBar.setProgress(recordedTime);

                        if (recordedTime >= maxRecordTime) {
                            stopRecording();
                        }
                    }
                });
            }
        }, 100L, 100L, TimeUnit.MILLISECONDS);
    }


    /**
     * stop() only requests the end; the activity finishes later, when the Finalize event arrives.
     * Cancelling the future ends the progress ticks.
     */
    public final void stopRecording() {
        activeRecording.stop();
        progressFuture.cancel(true);
        reverseButton.setVisibility(View.VISIBLE);
        isRecording = false;
        updateShootButton();
    }


    /**
     * Any facing other than back, including unknown, switches to back. This runs only after
     * startCamera, since its listener is attached just before it, so the future already exists.
     */
    public final void switchCamera() {
        if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            lensFacing = CameraSelector.LENS_FACING_FRONT;
        } else {
            lensFacing = CameraSelector.LENS_FACING_BACK;
        }

        try {
            // Once the provider is ready, get() returns at once; unbindAll clears the old use
            // cases before the rebind with the new lens.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            cameraProvider.unbindAll();
            bindCameraUseCases(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * The selected state switches the button to its recording look, and the label is blank while
     * recording.
     */
    public final void updateShootButton() {
        if (captureMode == 0) {
            shootButtonText.setText("拍照");
            shootButton.setSelected(false);
        } else {
            if (isRecording) {
                shootButtonText.setText("");
                shootButton.setSelected(true);
            } else {
                shootButtonText.setText("录像");
                shootButton.setSelected(false);
            }
        }
    }


    /**
     * takePhoto errors are reported asynchronously by its callback, so this catch shows only
     * exceptions thrown while starting the capture.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        } else if (v == reverseButton) {
            switchCamera();
        } else if (v == shootButton) {
            if (captureMode == 0) {
                try {
                    takePhoto();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                if (isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                updateShootButton();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are applied before super.onCreate and before the content view is set.
        setFullscreenWindow(getWindow());
        super.onCreate(savedInstanceState);

        observeWindowLayout();

        setContentView(R.layout.activity_camera);

        previewView = findViewById(R.id.camera_view);
        recordTimeBar = findViewById(R.id.record_time);
        closeButton = findViewById(R.id.close);
        reverseButton = findViewById(R.id.reverse);
        shootButton = findViewById(R.id.shoot_btn);
        shootButtonText = findViewById(R.id.shoot_btn_text);
        tabLayout = findViewById(R.id.camera_tab);

        // API 33 replaces the broad storage read permission with separate image, video and audio
        // media permissions, so each set is rebuilt around those.
        if (Build.VERSION.SDK_INT >= 33) {
            photoPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
            videoPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO};
            defaultPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO};
        }

        resultIntent = getIntent();

        if (resultIntent != null) {
            // startWithOptions already stores this extra in milliseconds; values at or below zero
            // are replaced further down.
            maxRecordTime = resultIntent.getIntExtra("maxRecord", 15);
            captureType = resultIntent.getIntExtra("type", 0);

            int face = resultIntent.getIntExtra("face", 0);

            // Maps the face extra: 1 selects front, -1 selects unknown, any other value selects
            // back.
            if (face == 1) {
                lensFacing = CameraSelector.LENS_FACING_FRONT;
            } else if (face == -1) {
                lensFacing = CameraSelector.LENS_FACING_UNKNOWN;
            } else {
                lensFacing = CameraSelector.LENS_FACING_BACK;
            }

            boolean reverse = resultIntent.getBooleanExtra("reverse", true);

            // When reverse is false the switch button stays hidden; during recording it is also
            // hidden.
            reverseButton.setVisibility(reverse ? View.VISIBLE : View.GONE);
        }

        // The preview gets the full display width and a 16:9 height, e.g. a width of 1080 gives
        // 1920, centred in the parent to match the capture ratio.
        Point screenSize = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(screenSize);
        int videoHeight = screenSize.x * 16 / 9;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSize.x, videoHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewView.setLayoutParams(params);

        // A zero or negative limit falls back to 15000 ms, which also sets the progress bar
        // maximum.
        if (maxRecordTime <= 0) {
            maxRecordTime = 15 * 1000;
        }
        recordTimeBar.setMax(maxRecordTime);
        closeButton.setOnClickListener(this);

        // Each tab's tag carries its captureMode; single-mode types force captureMode, while type
        // 0 adds both tabs and starts on photo.
        if (captureType == 1) {
            tabLayout.addTab(tabLayout.newTab().setText("拍照片").setTag(0));
            captureMode = 0;
        } else if (captureType == 2) {
            tabLayout.addTab(tabLayout.newTab().setText("拍视频").setTag(1));
            captureMode = 1;
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("拍照片").setTag(0));
            tabLayout.addTab(tabLayout.newTab().setText("拍视频").setTag(1));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tags were set from int literals, so they come back as boxed Integer values.
                captureMode = (Integer) tab.getTag();
                updateShootButton();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The permission set follows captureType; a grant makes permissionCallback attach the
        // listeners and start the camera.
        if (captureType == 1) {
            PermissionManager.getInstance().requestPermissions(this, photoPermissions, permissionCallback);
        } else if (captureType == 2) {
            PermissionManager.getInstance().requestPermissions(this, videoPermissions, permissionCallback);
        } else {
            PermissionManager.getInstance().requestPermissions(this, defaultPermissions, permissionCallback);
        }
    }


    /**
     * The layout subscription is cancelled and the camera released after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (windowLayoutSubscription != null) {
            windowLayoutSubscription.cancel();
        }
        releaseCamera();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so PermissionManager can invoke the callback it was given in
        // onCreate.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
