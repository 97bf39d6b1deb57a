/*
 * Stand-in for the OAID SDK (com.bun.miitmdid): hears whether the device gives ids, and its
 * supplier.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
