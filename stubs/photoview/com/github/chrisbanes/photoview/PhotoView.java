// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, served from JitPack only, not from Maven Central):
// the zoomable image view that layout photo (PhotoBinding) holds, here a plain image view.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
