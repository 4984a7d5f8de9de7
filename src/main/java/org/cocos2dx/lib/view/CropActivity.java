package org.cocos2dx.lib.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.ApplicationInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a picture: started by ApplicationInfo.cropPhoto with the extras width, height, path and
 * isTakePhoto; shows the picture in a ClipImageLayout and, on OK, writes the clipped square scaled
 * to width x height to the SD card (ApplicationInfo.OUTPHOTOFILEPATH), keeps its path in
 * ApplicationInfo.cropPath and returns it to the caller as the extra "path". A picture that cannot be
 * read ends it at once, cancelled.
 */
public class CropActivity extends Activity {
    private ClipImageLayout mClipImageLayout;
    private int mWidth;
    private int mHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mWidth = intent.getIntExtra("width", 100);
        mHeight = intent.getIntExtra("height", 100);
        mClipImageLayout = new ClipImageLayout(this, null);
        mClipImageLayout.setImageDarawable(intent.getStringExtra("path"), intent.getBooleanExtra("isTakePhoto", false));
        if (((ImageView) mClipImageLayout.getChildAt(0)).getDrawable() == null) {
            // the picture could not be read: there is nothing to crop
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveClip();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mClipImageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void saveClip() {
        try {
            Bitmap clipped = Bitmap.createScaledBitmap(mClipImageLayout.clip(), mWidth, mHeight, true);
            File dir = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + ApplicationInfo.OUTPHOTOFILEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File out = new File(dir, "output_image.jpg");
            FileOutputStream fos = new FileOutputStream(out);
            clipped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            ApplicationInfo.cropPath = out.getCanonicalPath();
            setResult(RESULT_OK, new Intent().putExtra("path", ApplicationInfo.cropPath));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
