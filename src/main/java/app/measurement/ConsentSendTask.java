/*
 * Sends one kind of consent settings, chosen by mode, from the owner to its connected measurement
 * service. It reads the owner's service once and logs an error if there is none. Otherwise it
 * builds the app info, makes the send call, and then marks the service as used. A RemoteException
 * from the call is logged and not rethrown.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzo;

/*
 * Mode 0 sends the DMA consent settings to the service, any other mode
 * sends the storage consent settings.
 */
public final class ConsentSendTask implements Runnable {

	public final int mode;
	/**
	 * The owner supplies the service connection, app info, logger and usage marker for both
	 * branches.
	 */
	public MeasurementServiceImpl owner;

	@Override
	public final void run() {
		switch (this.mode) {
		case 0:
		{
			MeasurementServiceImpl owner = this.owner;
			IMeasurementService service = owner.service;
			if (service == null) {
				owner.logger().error.message("Failed to send Dma consent settings to service");
			} else {
				try {
					zzo appInfo = owner.getAppInfo(false);
					// A null app info throws NullPointerException here; only RemoteException is
					// caught, so it leaves run.
					Preconditions.checkNotNull(appInfo);
					service.sendDmaConsent(appInfo);
					// This is reached only when the send call returned without throwing.
					owner.markServiceUsed();
				} catch (RemoteException e) {
					owner.logger().error.messageWithArg(e, 
							"Failed to send Dma consent settings to the service");
				}
			}
		}
		return;
		// Every mode other than 0 takes this branch, for example 1 or -1.
		default:
		{
			MeasurementServiceImpl owner = this.owner;
			IMeasurementService service = owner.service;
			if (service == null) {
				owner.logger().error.message("Failed to send storage consent settings to service");
			} else {
				try {
					zzo appInfo = owner.getAppInfo(false);
					Preconditions.checkNotNull(appInfo);
					service.sendStorageConsent(appInfo);
					owner.markServiceUsed();
				} catch (RemoteException e) {
					owner.logger().error.messageWithArg(e, 
							"Failed to send storage consent settings to the service");
				}
			}
		}
		return;
		}
	}

	public ConsentSendTask(int mode) {
		this.mode = mode;
	}

}
