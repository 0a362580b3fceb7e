package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzbc;
import com.google.android.gms.measurement.internal.zzbd;

/*
 * Instances of this class represent a single recorded event.
 */
public final class EventRecord {

	/*
	 * The event name.
	 */
	public String name;

	/*
	 * The event origin.
	 */
	public String origin;
	
	/*
	 * The parameters for the event. 
	 */
	public Bundle params;

	/*
	 * The timestamp for the event. 
	 */
	public long timestamp;

	/**
	 * Leaves every field unset: null strings and params, timestamp 0.
	 */
	public EventRecord() {
	}
	
    /*
     * Converts an event to an EventRecord.
     */
    public static EventRecord fromEvent(zzbd event) {
        final String name = event.G;
        final Bundle params = event.H.m0();
        return new EventRecord(
                name, event.I, params, event.J);
    }

	/*
	 * Converts this to an event.
	 *
	 * @return an event with this event's data.
	 */
	public final zzbd toEvent() {
		return new zzbd(this.name, newEventParams(params), this.origin, 
			this.timestamp);
	}

	private static zzbc newEventParams(Bundle params) {
		// Copies the bundle so later changes to this record's params do not reach the returned
		// event.
		return new zzbc(new Bundle(params));
	}

	@Override
	public final String toString() {
		// The timestamp is left out of this text.
		String str = "origin=" + origin + ",name=" + name + ",params=" + params;
		return str;
	}

	private EventRecord(
		String name,
		String origin,
		Bundle params, long timestamp) {
    	this.name = name;
    	this.origin = origin;
    	this.params = params;
    	this.timestamp = timestamp;
    }
}
