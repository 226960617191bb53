package com.ixrivio.image.view.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface BitmapLoader {
    Bitmap load(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
