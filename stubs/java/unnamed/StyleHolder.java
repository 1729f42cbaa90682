// Stand-in for AndroidX's NotificationCompat.BigTextStyle.
package unnamed;

public final class StyleHolder {
    public CharSequence bigText;

    public StyleHolder(byte kind, boolean unused) {
    }
}
