/*
 * Stand-in for the OAID SDK (com.bun.miitmdid), a device service that is not here: the ids that
 * the device gives.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
