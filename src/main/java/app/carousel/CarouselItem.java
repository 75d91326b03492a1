/*
 * Holds one carousel page in final fields: the URL Glide loads, an int the adapter shows as a
 * string resource ID, and the action run on click.
 */
package app.carousel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CarouselItem {
    public final Function0<Unit> imageTarget;
    public final String imageUrl;

    public final int position;

    public CarouselItem(final int position, final String imageUrl, final Function0<Unit> imageTarget) {
        this.position = position;
        this.imageUrl = imageUrl;
        this.imageTarget = imageTarget;
    }
}
