package unnamed;

/** Stand-in for kotlinx.coroutines' StandaloneCoroutine: the job that launch returns. */
public final class TileJob extends Job {
}
