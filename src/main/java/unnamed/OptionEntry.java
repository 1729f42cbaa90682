/*
 * Pairs one bit mask with the RouterFeature that bit turns on; OptionTable lists them.
 */
package unnamed;

/** A bit of status slot 22 and the feature it enables. */
public final class OptionEntry {
    public final long mask;
    public final RouterFeature feature;

    public OptionEntry(long mask, RouterFeature feature) {
        this.mask = mask;
        this.feature = feature;
    }
}
