package app.measurement;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

/*
 * Stores a basic preference flag
 */
public final class PreferenceFlag {

	public final String key;
	public final boolean defaultValue;
	public final ClientContext context;
	public boolean cachedValue;
	public boolean loaded;

	public PreferenceFlag(ClientContext clientContext, String key, boolean defaultValue) {
    	this.context = clientContext;
    	// Rejects a null or empty key up front, since it names the stored value.
    	Preconditions.checkNotEmpty(key);
    	this.key = key;
    	this.defaultValue = defaultValue;
    }

	/*
	 * Sets the value of the preference this object is tracking
	 */
	public final void setCachedValue(boolean value) {
		SharedPreferences.Editor editor = this.context.getSharedPreferences().edit();
		editor.putBoolean(this.key, value);
		// apply writes to disk in the background, so the cached value is updated without waiting.
		editor.apply();
		this.cachedValue = value;
	}
	
	/*
	 * Returns the value of the preference this object is tracking
	 */
	public final boolean getCachedValue() {
		// Preferences are read only on the first call; later calls use the cache. A set before any
		// get leaves loaded false, so the next get reads the stored value.
		if (!this.loaded) {
			this.loaded = true;
			this.cachedValue = this.context.getSharedPreferences().getBoolean(
					this.key, this.defaultValue);
		}
		return this.cachedValue;
	}

}
