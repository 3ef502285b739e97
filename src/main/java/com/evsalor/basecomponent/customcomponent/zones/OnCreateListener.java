/*
 * Callback interface with one no-argument method signalling completion.
 */
package com.evsalor.basecomponent.customcomponent.zones;

public interface OnCreateListener {

	public void onComplete();

}
