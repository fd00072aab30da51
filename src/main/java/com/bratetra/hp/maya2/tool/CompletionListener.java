/*
 * Callback that receives a finished sprite's type number when its layer removes that sprite.
 */
package com.bratetra.hp.maya2.tool;

public interface CompletionListener {

	public void onComplete(int type);
}
