package unnamed;

/** A bit of status slot 22 and the feature it enables. */
public final class OptionEntry {
    public final long mask;
    public final WebConsoleFeature feature;

    public OptionEntry(long mask, WebConsoleFeature feature) {
        this.mask = mask;
        this.feature = feature;
    }
}
