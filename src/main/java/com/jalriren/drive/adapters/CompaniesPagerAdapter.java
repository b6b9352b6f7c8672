/*
 * ViewPager adapter that shows one page per image URL. instantiateItem inflates a slide, loads the
 * URL into it with Picasso, adds it to the container, and returns the page view itself as its key.
 * isViewFromObject matches pages by that same object, and destroyItem removes it, so the key and
 * the page view must stay the same object.
 */
package com.jalriren.drive.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalriren.drive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompaniesPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> images;

    public CompaniesPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images=images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slide, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // Entries here are used as complete URLs rather than appended to an uploads path; each is
        // center-cropped to 360x280, with the logo drawable on failure.
        Picasso.with(context)
                .load(images.get(position))
                .resize(360, 280)
                .centerCrop()
                .error(R.drawable.logo)
                .into(imageView);

        // The page is added to the container before it is returned, at child index 0.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
