// Stand-in for AndroidX's ComponentActivity: an Activity whose lifecycle scope ends in onDestroy.
package unnamed;

import android.app.Activity;

public class ComponentActivity extends Activity {
    public final CoroutineScope scope = new CoroutineScope(new ServiceJob());

    @Override
    protected void onDestroy() {
        scope.job.cancel(null);
        super.onDestroy();
    }
}
