package app.measurement;

/*
 * Mode 0 disconnects from the service after inactivity, any other mode
 * warns that tasks have been queued for a long time.
 */
public final class ServiceMonitorTask extends ScheduledTask {

	public final int mode;
	public final MeasurementServiceImpl owner;

	@Override
	public final void runTask() {
		switch (this.mode) {
		case 0:
		{
			MeasurementServiceImpl owner = this.owner;
			// Must run on the worker thread before checking or changing the connection.
			owner.checkOnWorkerThread();
			// Disconnecting is skipped when already disconnected, so repeated runs are harmless.
			if (owner.isConnected()) {
				owner.logger().verbose.message("Inactivity, disconnecting from the service");
				owner.disconnect();
			}
			return;
		}
		default:
		{
			this.owner.logger().warning.message("Tasks have been queued for a long time");
		}
		}
	}

	public ServiceMonitorTask(MeasurementServiceImpl owner, ScheduledTaskHost host, int mode) {
		super(host);
		this.mode = mode;
		this.owner = owner;
	}

}
