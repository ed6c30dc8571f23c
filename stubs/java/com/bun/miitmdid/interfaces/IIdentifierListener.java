/*
 * Stand-in for the device-identifier service's listener (an outside SDK that no registry serves).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
