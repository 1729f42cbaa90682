/*
 * Static JNI entry points into the "i2pd" native library. The library is loaded once, when the
 * class is first initialized; if loading fails, any use of the class throws.
 */
package org.fenvozo.i2pd.nativelib;

public final class I2pdNative {
    static {
        System.loadLibrary("i2pd");
    }

    public final static native String init(String dataDir, String[] i2pConfCmdlineOpts, String cacertspath);

    public final static native String start();

    public final static native void stop();

    public final static native void setOnline(boolean online);

    public final static native String version();

    public final static native String abi();

    public final static native String describeOptions();

    public final static native String[] readLog(long cursor, int maxLines, long[] out);

    /**
     * Fills out and returns whether a status was available. DaemonHostService passes a 24-element
     * array.
     */
    public final static native boolean status(long[] out);

    public final static native void setFatalHandler(FatalHandler handler);

    public final static native void reloadTunnels();

    public final static native void setAcceptsTransit(boolean enabled);

    public final static native String option(String key);
}
