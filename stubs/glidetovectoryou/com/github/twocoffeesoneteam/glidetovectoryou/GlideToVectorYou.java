// Stand-in for GlideToVectorYou (com.github.2coffees1team:GlideToVectorYou, not served by the registries this project
// builds from; the decompiled code calls it as H4.e_2): loads an image from a Uri into an ImageView through Glide, with
// only the members the app calls (init().with(context).load(uri, imageView)). The real library adds an SVG decoder
// (AndroidSVG, not served either); here Glide decodes the formats it knows itself (PNG, JPEG, WebP, GIF).
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideToVectorYou {

    private static GlideToVectorYou instance;

    private Context context;

    private GlideToVectorYou() {
    }

    public static GlideToVectorYou init() {
        if (instance == null) {
            instance = new GlideToVectorYou();
        }
        return instance;
    }

    public GlideToVectorYou with(Context context) {
        this.context = context;
        return this;
    }

    public void load(Uri uri, ImageView imageView) {
        Context target = context != null ? context : imageView.getContext();
        if (target instanceof Activity && (((Activity) target).isFinishing() || ((Activity) target).isDestroyed())) {
            return;
        }
        Glide.with(target).load(uri).into(imageView);
    }
}
