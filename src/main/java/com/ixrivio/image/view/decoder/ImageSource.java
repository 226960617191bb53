package com.ixrivio.image.view.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface ImageSource {
    Bitmap crop(Rect region, int sampleSize);

    Point readSize(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    boolean isReady();

    void release();
}
