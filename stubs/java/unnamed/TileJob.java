// Stand-in for kotlinx.coroutines' StandaloneCoroutine: the job that launch returns.
package unnamed;

public final class TileJob extends Job {
}
