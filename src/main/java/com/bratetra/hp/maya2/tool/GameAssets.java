/*
 * Asset manager base class whose subclasses implement loadAll to queue their assets.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.assets.AssetManager;

public abstract class GameAssets extends AssetManager {

	public abstract void loadAll();

}
