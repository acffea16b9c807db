package com.obtarel.server.ctsshift.ui.com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

import kotlin.f_2;

/**
 * Interface for image decoding classes.
 */
@f_2
public interface ImageDecoder {

    /**
     * Decode an image file into a bitmap.
     *
     * @param context   Application context.
     * @param uri       Image source.
     * @return          The decoded bitmap.
     * @throws IOException If decoding fails.
     */
    Bitmap decode(Context context, Uri uri) throws IOException;

}
