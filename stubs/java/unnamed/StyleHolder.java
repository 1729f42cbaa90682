package unnamed;

/** Stand-in for AndroidX's NotificationCompat.BigTextStyle. */
public final class StyleHolder {
    public CharSequence bigText;

    public StyleHolder(byte kind, boolean unused) {
    }
}
