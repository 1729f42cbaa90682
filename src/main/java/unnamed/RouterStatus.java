package unnamed;

import java.io.Serializable;
import java.util.Set;

/** The router's status, as DaemonHostService.buildStatus reads it from the native slots. */
public record RouterStatus(RouterMode networkStatus, RouterMode networkStatusV6, RouterOption networkError,
        RouterOption networkErrorV6, boolean acceptsTransit, boolean floodfill, long uptime, boolean online, boolean reseeding,
        long received, long sent, long transit, long inBandwidth, long outBandwidth, long transitBandwidth, int routers,
        int floodfills, int leaseSets, int tunnelSuccessRate, int inboundTunnels, int outboundTunnels, int transitTunnels,
        Set<RouterFeature> features, int destinations, String webConsole) implements Serializable {
}
