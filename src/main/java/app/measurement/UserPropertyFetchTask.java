/*
 * Asks the owner's measurement service for user properties that match an origin and name, turns
 * the result into a Bundle, and hands it to the callback through the owner's utils. If there is no
 * service or the remote call fails, it logs an error. The finally block delivers whatever bundle
 * was built by then.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.measurement.internal.zzo;

public final class UserPropertyFetchTask implements Runnable {

	public final String origin;
	public final String name;
	public final zzo appInfo;
	public final boolean includeInternal;
	public final W_2 callback;
	public final MeasurementServiceImpl owner;

	@Override
	public final void run() {
		// The bundle is set before the try so the finally block always passes a non-null Bundle.
		Bundle bundle = new Bundle();

		try {
			IMeasurementService service = this.owner.service;

			if (service == null) {
				this.owner.logger().error.messageWithArgs(
						this.origin, 
						this.name, 
						"Failed to get user properties; not connected to service");
			} else {
				// A null appInfo throws NullPointerException, which the catch does not handle:
				// finally still delivers the empty bundle, then the exception propagates.
				Preconditions.checkNotNull(this.appInfo);
				// The bundle is replaced only when both the remote call and the conversion finish.
				bundle = MeasurementBundles.
    				userPropertiesToBundle(service.getUserProperties(
					this.origin, 
					this.name, 
					this.includeInternal, 
					this.appInfo));

				// This is skipped when the remote call throws.
				this.owner.markServiceUsed();
			}
		} catch (RemoteException remoteException) {
			// This log carries the origin and the exception but not the name.
			this.owner.logger().error.messageWithArgs(
				this.origin, 
				remoteException, 
				"Failed to get user properties; remote exception");
		} finally {
			// The callback always receives a bundle, empty on failure.
			this.owner.utils().deliverBundle(
				this.callback, 
				bundle);
		}
	}

	/**
	 * Fields are only stored; appInfo is checked later, and only when a service is connected.
	 */
	public UserPropertyFetchTask(MeasurementServiceImpl owner, String origin, String name, zzo appInfo, boolean includeInternal, W_2 callback) {
		this.origin = origin;
    	this.name = name;
    	this.appInfo = appInfo;
    	this.includeInternal = includeInternal;
    	this.callback = callback;
    	this.owner = owner;
	}

}
