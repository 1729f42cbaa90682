// Stand-in for kotlinx.coroutines' Job: cancelling it cancels its children.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Job {
    public volatile boolean active = true;
    public final List<Job> children = new CopyOnWriteArrayList<>();

    public void cancel(Throwable cause) {
        active = false;
        for (Job child : children) child.cancel(cause);
    }
}
