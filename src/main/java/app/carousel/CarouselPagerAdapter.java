/*
 * Shows CarouselItem pages in a ViewPager. Each page is inflated from one layout, gets its image
 * loaded by Glide, and gets a click listener that runs the item's action. The page view itself is
 * the key object returned to the pager. That lets isViewFromObject compare by identity and
 * destroyItem remove the page by casting it back to a View.
 */
package app.carousel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import freemusic.player.R;

import java.util.Collections;
import java.util.List;

public final class CarouselPagerAdapter extends PagerAdapter {

    /**
     * Starts as an empty list; replacing it changes what getCount and instantiateItem read.
     */
    public List<CarouselItem> items;

    public final Context context;

    public CarouselPagerAdapter(final Context context) {
        this.context = context;
        this.items = Collections.emptyList();
    }

    @Override
    public final void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
        viewGroup.removeView((View)object);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int index) {
        final View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_view_pager_image, (ViewGroup)null);
        // An index past the end of the list still adds and returns a blank page, with no image and
        // no listener.
        if (index < this.items.size()) {
            final ImageView imageView = (ImageView)inflate.findViewById(R.id.image_playlist_item);
            final TextView textView = (TextView)inflate.findViewById(R.id.text_playlist_item);
            final Context context = this.context;
            // Images are only loaded while the hosting activity is alive.
            boolean canLoad = true;
            if (context != null) {
                if (context instanceof Activity && (((Activity)context).isFinishing() || ((Activity)context).isDestroyed())) {
                    canLoad = false;
                }
            }
            else {
                canLoad = false;
            }
            if (canLoad) {
                Glide.with(context).load(this.items.get(index).imageUrl).dontAnimate().centerCrop().into(imageView);
            }
            // The int overload of setText reads this value as a string resource ID.
            textView.setText(this.items.get(index).position);
            // Mode 0 makes the listener run items.get(index).imageTarget on click.
            inflate.setOnClickListener(new CarouselClickListener(this, index, 0));
        }
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
