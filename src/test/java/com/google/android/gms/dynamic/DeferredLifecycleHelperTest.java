/*
 * Tests DeferredLifecycleHelper's queueing of lifecycle calls that arrive before its delegate
 * exists. Host keeps the callback that createDelegate receives, so each test chooses when the
 * delegate arrives; Delegate logs every forwarded call into the shared calls list. Until then the
 * helper's frame shows a status view, and saved state is passed through; once the callback fires,
 * the queued calls replay in order and later ones go straight through.
 */
package com.google.android.gms.dynamic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeferredLifecycleHelperTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Records call names only; onSaveInstanceState writes a marker instead, so saving can be told
	 * apart from the queued state.
	 */
	private class Delegate implements LifecycleDelegate {
		final View view = new View(activity);

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { calls.add("view"); return view; }
		public void onInflate(Activity activity, Bundle attrs, Bundle state) { calls.add("inflate"); }
		public void onCreate(Bundle state) { calls.add("create"); }
		public void onStart() { calls.add("start"); }
		public void onSaveInstanceState(Bundle out) { out.putString("from", "delegate"); }
		public void onResume() { calls.add("resume"); }
		public void onPause() { calls.add("pause"); }
		public void onStop() { calls.add("stop"); }
		public void onDestroyView() { calls.add("destroyView"); }
		public void onDestroy() { calls.add("destroy"); }
		public void onLowMemory() { calls.add("lowMemory"); }
	}

	private class Host extends DeferredLifecycleHelper<Delegate> {
		OnDelegateCreatedListener<Delegate> callback;

		protected void createDelegate(OnDelegateCreatedListener<Delegate> callback) {
			// Keeping the callback instead of calling it leaves the helper without a delegate
			// until the test fires it.
			this.callback = callback;
		}
	}

	/**
	 * Drives the helper from inflate through resume, the order a fragment would, so every stage is
	 * queued.
	 */
	private FrameLayout queueAll(Host host, Bundle state) {
		host.onInflate(activity, null, state);
		host.onCreate(state);
		FrameLayout frame = (FrameLayout) host.onCreateView(LayoutInflater.from(activity), null, state);
		host.onStart();
		host.onResume();
		return frame;
	}

	@Test
	public void queuedCallsReplayInOrderOnceTheDelegateExists() {
		Host host = new Host();
		Bundle state = new Bundle();
		state.putInt("level", 3);
		FrameLayout frame = queueAll(host, state);
		Bundle out = new Bundle();
		host.onSaveInstanceState(out);
		// Without a delegate, saving copies out the state that was passed in.
		assertEquals(3, out.getInt("level"));

		ViewGroup status = (ViewGroup) frame.getChildAt(0);
		// The status view's first child holds the message; its second is a button whose click
		// starts a store activity.
		assertTrue(((TextView) status.getChildAt(0)).getText().toString().contains("Google Play services"));
		((Button) status.getChildAt(1)).performClick();
		assertEquals("market://details?id=com.google.android.gms", shadowOf(activity).getNextStartedActivity().getDataString());

		Delegate delegate = new Delegate();
		host.callback.onDelegateCreated(delegate);
		assertEquals("[inflate, create, view, start, resume]", calls.toString());
		// The delegate's view replaces the status view as the frame's first child.
		assertSame(delegate.view, frame.getChildAt(0));
		host.onPause();
		host.onSaveInstanceState(out);
		assertEquals("[inflate, create, view, start, resume, pause]", calls.toString());
		// Once the delegate exists, saving writes the delegate's own marker.
		assertEquals("delegate", out.getString("from"));
	}

	@Test
	public void stopsBeforeTheDelegateTrimTheQueueByStage() {
		// Each stop call removes its own stage and every later one from the queue: pause drops
		// resume, stop drops start as well, destroyView drops view, and destroy leaves only
		// inflate.
		String[] left = {"[inflate, create, view, start]", "[inflate, create, view]", "[inflate, create]", "[inflate]"};
		for (int stop = 0; stop < 4; stop++) {
			Host host = new Host();
			queueAll(host, null);
			if (stop == 0) host.onPause();
			if (stop == 1) host.onStop();
			if (stop == 2) host.onDestroyView();
			if (stop == 3) host.onDestroy();
			calls.clear();
			host.callback.onDelegateCreated(new Delegate());
			assertEquals(left[stop], calls.toString());
		}
	}
}
