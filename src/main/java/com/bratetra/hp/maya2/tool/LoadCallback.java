/*
 * Callback that loadFile invokes once the whole layout file is parsed.
 */
package com.bratetra.hp.maya2.tool;

public interface LoadCallback {
	public void onLoaded();
}
