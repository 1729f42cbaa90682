/*
 * Maps single bits to features. Two bits map to PROXY, so a value of 6 yields PROXY only once in
 * RouterStatus's feature set.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** The bits of status slot 22: http, httpproxy, socksproxy, sam. */
public final class OptionTable {
    public static final List<OptionEntry> entries = Arrays.asList(new OptionEntry(1, RouterFeature.WEB_CONSOLE),
            new OptionEntry(2, RouterFeature.PROXY), new OptionEntry(4, RouterFeature.PROXY), new OptionEntry(8, RouterFeature.SAM));
}
