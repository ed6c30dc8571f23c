/*
 * Stand-in for the device-identifier service's answer (an outside SDK that no registry serves).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
