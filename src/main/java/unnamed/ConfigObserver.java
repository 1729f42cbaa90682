/*
 * Collects the settings flow for one activity and applies one setting, chosen by kind. Kind 1
 * reapplies the secure flag on every value. Kind 0 remembers the first theme it sees and recreates
 * the activity only when a later value carries a different one.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import java.util.function.Consumer;

/** In the activity's scope: 0 recreates it when the theme changes, 1 sets or clears FLAG_SECURE. */
public final class ConfigObserver implements Consumer<Job> {
    private final StateFlow configFlow;
    private final Activity activity;
    private final byte kind;
    private RouterConfig.Theme theme;

    public ConfigObserver(StateFlow configFlow, Activity activity, Object continuation, byte kind) {
        this.configFlow = configFlow;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Job job) {
        configFlow.flow.collect(job, v -> {
            RouterConfig c = (RouterConfig) v;
            if (kind == 1) {
                // With FLAG_SECURE as the mask, passing 0 clears the flag, so turning the setting
                // off takes effect too.
                activity.getWindow().setFlags(c.secureScreen ? WindowManager.LayoutParams.FLAG_SECURE : 0, WindowManager.LayoutParams.FLAG_SECURE);
            } else if (theme == null) {
                theme = c.theme;
            } else if (theme != c.theme) {
                theme = c.theme;
                activity.recreate();
            }
        });
    }
}
