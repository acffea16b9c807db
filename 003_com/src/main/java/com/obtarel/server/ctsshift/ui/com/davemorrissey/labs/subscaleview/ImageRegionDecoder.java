package com.obtarel.server.ctsshift.ui.com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

import kotlin.f_2;

/**
 * Interface for region decoding classes.
 */
@f_2
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context   Application context.
     * @param uri       Image source.
     * @return          The dimensions of the image.
     * @throws IOException If initialisation fails.
     */
    Point init(Context context, Uri uri) throws IOException;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect         The image coordinates of the region required.
     * @param sampleSize    Sample size for subsampling.
     * @return              The decoded region as a Bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Release the decoder once it is no longer required.
     */
    void recycle();

    /**
     * Whether the decoder has finished initialising.
     *
     * @return  true if the decoder is ready to use.
     */
    boolean isReady();
}
