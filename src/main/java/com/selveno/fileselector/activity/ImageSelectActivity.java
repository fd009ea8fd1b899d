/*
 * Connects a caller to the system content picker. startSelectorWithLimit launches this activity
 * with a mode and a limit. onCreate turns the mode into a GET_CONTENT picker intent.
 * onActivityResult turns the picked URIs into result extras and finishes. The mode and limit
 * fields are set in onCreate and read again when the picker answers.
 */
package com.selveno.fileselector.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import media.UriUtil;

/**
 * Media selector for publishing: opens the system picker and answers request code 0x9400 with
 * "type" 1 and the picked images ("image_selects", up to the limit), or "type" 0 with one video
 * ("image_selects") and its first-frame cover ("cover_selects").
 * Mode 1 picks images, mode 2 a video, mode 0 either.
 */
public class ImageSelectActivity extends Activity {
    private static final int REQUEST_SELECT = 0x9400;
    private static final int REQUEST_PICK = 1;
    private int mode;
    private int limit;

    /**
     * This is the single-item form: the limit is fixed at 1, so the image picker offers no
     * multiple choice.
     */
    public static void startSelector(Activity activity, int mode) {
        startSelectorWithLimit(activity, 1, mode);
    }

    public static void startSelectorWithLimit(Activity activity, int limit, int mode) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("limit", limit);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", 1);
        limit = getIntent().getIntExtra("limit", 1);
        // After recreation, the first instance has already launched the picker, and its answer
        // still arrives in onActivityResult, so the picker is not opened a second time.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (mode == 1) {
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        } else if (mode == 2) {
            pick.setType("video/*");
        } else {
            // Any type is asked for, but EXTRA_MIME_TYPES narrows the choice to images and videos.
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A wrong request code, a cancel or a missing intent all end with RESULT_CANCELED.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // The picker may return more items than allowed, so the loop stops at the limit: with
            // limit 3 and five picked, only the first three are kept.
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        String mime = getContentResolver().getType(uris.get(0));
        // The kind is decided from the first URI only. Mode 2 always gives a video result, and in
        // mode 0 so does a first item whose type starts with video/. Either way the result carries
        // just that one item and its cover.
        if (mode == 2 || (mime != null && mime.startsWith("video/"))) {
            result.putExtra("type", 0);
            result.putExtra("image_selects", uris.get(0));
            result.putExtra("cover_selects", UriUtil.getThumbnail(this, uris.get(0)));
        } else {
            result.putExtra("type", 1);
            result.putParcelableArrayListExtra("image_selects", uris);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
