/*
 * Starts either a camera capture intent or a get-content intent for images. Each one goes out
 * under its own request code, so the activity's onActivityResult can tell the two answers apart.
 */
package com.soldano.common;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Starts the camera or the image picker for a result.
 */
public class ImagePickerHelper {

    public static final int REQUEST_CODE_TAKE_PHOTO = 10032;
    public static final int REQUEST_CODE_SELECT_IMAGE = 10033;

    public static void takePhoto(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
    }

    public static void selectImageFromAlbum(Activity activity, int maxCount) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multiple selection is asked for only when maxCount is above 1. maxCount itself is never
        // passed on, so nothing here caps how many images are picked.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
    }
}
