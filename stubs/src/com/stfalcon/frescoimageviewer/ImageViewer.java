// Stand-in for the Fresco image viewer: a full-screen dialog showing one image of the list,
// loaded with Picasso.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Builder holds the array and start index; show() loads images[startPosition] as a String, so
 * setStartPosition must come first.
 */
public class ImageViewer {
    public static class Builder<T> {
        private final Context context;
        private final T[] images;
        private int startPosition;

        public Builder(Context context, T[] images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Dialog show() {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView image = new ImageView(context);
            image.setContentDescription((startPosition + 1) + " / " + images.length);
            Picasso.with(context).load(String.valueOf(images[startPosition])).into(image);
            dialog.setContentView(image);
            dialog.show();
            return dialog;
        }
    }
}
