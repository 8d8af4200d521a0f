/*
 * Stand-in for the Android Market's in-app billing service interface (version 1):
 * interface IMarketBillingService { Bundle sendBillingRequest(in Bundle bundle); }
 * Written by hand from IabLocalService's calls; the build has no AIDL step. The stand-in service
 * is bound in-process, so asInterface hands back the local service and no cross-process proxy
 * is needed.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

    Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMarketBillingService asInterface(IBinder obj) {
            return obj == null ? null : (IMarketBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
