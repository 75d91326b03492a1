package app.imagetarget;

/**
 * Leaves every ImageTarget method abstract except onDestroy, which does nothing here.
 */
public abstract class BaseViewTarget implements ImageTarget {
    /**
     * {@inheritDoc}
     * <p>
     * This is a no-op for {@link BaseViewTarget}s.
     */
    @Override
    public final void onDestroy() {
    }

}
