// Stand-in for the Banner library's image loader base (com.youth.banner.loader.ImageLoader).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Shows the image at path in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
