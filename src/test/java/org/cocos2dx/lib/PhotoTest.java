/*
 * Exercises ApplicationInfo's photo flows against a Cocos2dxActivity built under Robolectric.
 * takePhoto and selectPhoto start the camera or gallery for a result with their own request codes.
 * cropPhoto starts CropActivity, which writes a clipped picture to ApplicationInfo.cropPath at the
 * width and height given to the preceding takePhoto or selectPhoto call. compressImageByPixel
 * rewrites a file in place. Every test idles the main looper after each ApplicationInfo call
 * before reading the started intent, because the start is posted there.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.lib.view.ClipImageLayout;
import org.cocos2dx.lib.view.CropActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private Cocos2dxActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The started intents are read from this activity, so the ApplicationInfo calls act on it
        // even though it is not passed to them.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * Writes a blank JPEG of the given size to DCIM/picture.jpg, replacing the previous one, so
     * every call returns the same path.
     */
    private static File picture(int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/picture.jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no bitmap is
        // decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void takeAndSelectPhotoStartCameraAndGallery() {
        ApplicationInfo.takePhoto(200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(ApplicationInfo.TAKE_PHOTO, camera.requestCode);
        // The camera is told to write into a content uri under the PhotoActivity authority, and
        // the file behind ApplicationInfo.outputPath already exists before the camera runs.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.seltenix.template.activity.PhotoActivity", output.getAuthority());
        assertTrue(new File(ApplicationInfo.outputPath).exists());

        ApplicationInfo.selectPhoto(200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(ApplicationInfo.SELECT_PHOTO, gallery.requestCode);
    }

    @Test
    public void cropPhotoReturnsAClippedPictureOfTheAskedSize() throws Exception {
        File picture = picture(400, 300);
        // Calling selectPhoto with 120 by 80 sets the size that the later crop produces. The
        // gallery intent it starts is popped and dropped so that the next read returns the crop's
        // intent.
        ApplicationInfo.selectPhoto(120, 80);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).getNextStartedActivityForResult();

        ApplicationInfo.cropPhoto(picture.getPath(), false);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ApplicationInfo.REQUEST_PICTURE_CUT, started.requestCode);
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
        // Inside the content view's first child, child 0 is the ClipImageLayout and child 1 a row
        // of controls, whose second child is clicked to confirm the crop.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ClipImageLayout clip = (ClipImageLayout) root.getChildAt(0);
        assertNotNull(((ImageView) clip.getChildAt(0)).getDrawable());
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("path");
        assertEquals(ApplicationInfo.cropPath, path);
        BitmapFactory.Options size = bounds(new File(path));
        // The result is 120 by 80, the size asked for in selectPhoto, not the 400 by 300 of the
        // source.
        assertEquals(120, size.outWidth);
        assertEquals(80, size.outHeight);
        assertTrue(crop.isFinishing());

        byte[] cropped = Files.readAllBytes(new File(path).toPath());
        // Cropping a file that does not exist finishes CropActivity with RESULT_CANCELED. It
        // leaves cropPath and the earlier cropped file untouched.
        ApplicationInfo.cropPhoto(new File(picture.getParentFile(), "deleted.jpg").getPath(), false);
        shadowOf(Looper.getMainLooper()).idle();
        crop = Robolectric.buildActivity(CropActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(path, ApplicationInfo.cropPath);
        assertArrayEquals(cropped, Files.readAllBytes(new File(path).toPath()));

        // a picture taken upside down (EXIF orientation 180) is shown turned by 180 degrees
        ExifInterface exif = new ExifInterface(picture(40, 40).getPath());
        // The call to picture(40, 40) has just replaced DCIM/picture.jpg, so the crop below opens
        // this 40 by 40 picture with its orientation tag set.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        exif.saveAttributes();
        ApplicationInfo.cropPhoto(picture.getPath(), false);
        shadowOf(Looper.getMainLooper()).idle();
        crop = Robolectric.buildActivity(CropActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
        float[] turn = new float[9];
        // The shadow bitmap records the matrix it was created from. A turn of 180 degrees gives -1
        // on both scale entries, because cos 180° is -1.
        shadowOf(shown).getCreatedFromMatrix().getValues(turn);
        assertEquals(-1f, turn[Matrix.MSCALE_X], 0.001f);
        assertEquals(-1f, turn[Matrix.MSCALE_Y], 0.001f);
    }

    @Test
    public void compressImageByPixelRewritesTheFileSmaller() throws Exception {
        File picture = picture(400, 300);
        long before = picture.length();
        // The test only requires the width to fall below 400 and the file to shrink, so it does
        // not pin how the second argument is applied.
        ApplicationInfo.compressImageByPixel(picture.getPath(), 50);
        assertTrue(bounds(picture).outWidth < 400);
        assertTrue(picture.length() < before);
    }
}
