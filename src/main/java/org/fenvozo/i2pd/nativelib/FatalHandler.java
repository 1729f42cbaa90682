/*
 * Callback passed to I2pdNative.setFatalHandler; onFatal receives one string.
 */
package org.fenvozo.i2pd.nativelib;

public interface FatalHandler {
    void onFatal(String what);
}
