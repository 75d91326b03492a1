package app.carousel;

import app.function.Callback;
import app.lang.Unit;

/**
 * The adapter passes position to setText(int). imageTarget runs when the page is clicked.
 */
public final class CarouselItem {
    public final Callback<Unit> imageTarget;
    public final String imageUrl;

    public final int position;

    public CarouselItem(final int position, final String imageUrl, final Callback<Unit> imageTarget) {
        this.position = position;
        this.imageUrl = imageUrl;
        this.imageTarget = imageTarget;
    }
}
