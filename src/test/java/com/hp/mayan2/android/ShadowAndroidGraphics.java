package com.hp.mayan2.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: Robolectric has no EGL, so libGDX's OpenGL ES 2.0 check is answered yes.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	/**
	 * libGDX throws on false, so setup() would fail without this.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
