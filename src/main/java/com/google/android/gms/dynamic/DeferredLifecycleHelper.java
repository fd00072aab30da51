/*
 * Forwards a host's fragment-style lifecycle calls to a delegate that a subclass supplies,
 * possibly later, through createDelegate. Each call becomes a PendingAction tagged with a stage
 * number (inflate 0, create 1, create view 2, start 4, resume 5). If a delegate is present the
 * action runs at once; otherwise it is queued, and any saved-state bundle is merged into
 * savedState. When the subclass reports the delegate through creationCallback, the queue is
 * replayed in arrival order. Teardown calls made before then remove queued actions of their stage
 * and later, so a start/stop cycle that already ended is not replayed.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class DeferredLifecycleHelper<T extends LifecycleDelegate> {
  /**
   * Stays null until creationCallback receives the delegate; every public method branches on it.
   */
  private T delegate;
  /**
   * FIFO queue of calls made while delegate is null, created on the first queued call;
   * trimPendingFrom relies on it staying in stage order.
   */
  private LinkedList<PendingAction> pendingActions;
  /**
   * Merged copy of every non-null saved-state bundle seen before the delegate exists;
   * onSaveInstanceState returns it in the meantime.
   */
  private Bundle savedState;
  // Replays the queued lifecycle calls once the delegate has been created.
  private final OnDelegateCreatedListener<T> creationCallback = new OnDelegateCreatedListener<T>() {
    @Override
    public void onDelegateCreated(T delegate) {
      DeferredLifecycleHelper.this.delegate = delegate;
      // Replays in queue order, so onInflate, onCreate and onCreateView reach the delegate before
      // onStart and onResume.
      Iterator iterator = DeferredLifecycleHelper.this.pendingActions
          .iterator();
      while (iterator.hasNext()) {
        ((PendingAction) iterator.next()).applyTo(
            DeferredLifecycleHelper.this.delegate);
      }
      DeferredLifecycleHelper.this.pendingActions.clear();
      // Once the delegate exists it owns its state, so the buffered bundle is dropped and
      // onSaveInstanceState forwards to the delegate instead.
      DeferredLifecycleHelper.this.savedState = null;
    }
  };

  // Drops queued calls whose lifecycle stage is at or after the given one.
  private void trimPendingFrom(int state) {
    // Pops from the tail while the last queued stage is >= state. For example, queued stages
    // [0,1,2,4,5] with state 4 (onStop) remove 5, then 4, and leave [0,1,2]. Only the tail is
    // examined.
    for (;;) {
      if ((this.pendingActions.isEmpty())
          || (((PendingAction) this.pendingActions.getLast())
          .getState() < state)) {
        break;
      }
      this.pendingActions.removeLast();
    }
  }

  private void dispatchOrQueue(Bundle savedInstanceState,
                               PendingAction action) {
    // With a delegate present, the action runs now and the bundle is not buffered.
    if (this.delegate != null) {
      action.applyTo(this.delegate);
    } else {
      if (this.pendingActions == null) {
        this.pendingActions = new LinkedList();
      }
      this.pendingActions.add(action);
      // Saved state is merged so onSaveInstanceState can hand it back if the host saves again before the
      // delegate arrives. Later keys overwrite earlier ones.
      if (savedInstanceState != null) {
        if (this.savedState == null) {
          this.savedState = ((Bundle) savedInstanceState.clone());
        } else {
          this.savedState.putAll(savedInstanceState);
        }
      }
      // Requested again on every queued call while the delegate is missing; the subclass decides
      // what repeated requests do.
      createDelegate(this.creationCallback);
    }
  }

  /**
   * Appends to container a vertical column holding a status message for the current Play services
   * availability code. When zzf.b gives a non-null label for that code, it also adds a button that
   * starts the intent GooglePlayServicesUtil.a builds from the same code. Existing children of
   * container are kept.
   */
  public static void showGooglePlayUnavailableMessage(FrameLayout container) {
    Context context = container.getContext();
    final int i =  GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    String errorMsg = com.google.android.gms.common.internal.zzf.a(
        context, i, GooglePlayServicesUtil.f(context));
    String actionMsg = com.google.android.gms.common.internal.zzf.b(
        context, i);
    LinearLayout layout = new LinearLayout(container.getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the column and its children size to their
    // content.
    layout.setLayoutParams(new FrameLayout.LayoutParams(
        -2, -2));
    container.addView(layout);
    TextView text = new TextView(container.getContext());
    text.setLayoutParams(new FrameLayout.LayoutParams(
        -2, -2));
    text.setText(errorMsg);
    layout.addView(text);
    if (actionMsg != null) {
      Button action = new Button(context);
      action.setLayoutParams(new FrameLayout.LayoutParams(
          -2, -2));
      action.setText(actionMsg);
      layout.addView(action);
      action.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          context.startActivity(
              GooglePlayServicesUtil.a(i));
        }
      });
    }
  }

  /**
   * Returns a FrameLayout placeholder at once; the queued stage-2 action later fills it with the
   * delegate's view, built from the original inflater, container and bundle.
   */
  public View onCreateView(final LayoutInflater inflater,
                final ViewGroup container,
                final Bundle savedInstanceState) {
    final FrameLayout layout = new FrameLayout(inflater.getContext());
    // If createDelegate answers synchronously, this action runs inside the call and the
    // placeholder never shows the unavailable message.
    dispatchOrQueue(savedInstanceState, new PendingAction() {
      public int getState() {
        return 2;
      }

      public void applyTo(LifecycleDelegate delegate) {
        // Clears the status UI added by handleGooglePlayUnavailable before inserting the delegate
        // view.
        layout.removeAllViews();
        layout.addView(
            DeferredLifecycleHelper.this.delegate.onCreateView(inflater,
                container, savedInstanceState));
      }
    });
    // Until creation completes, the placeholder shows the status UI from handleGooglePlayUnavailable.
    if (this.delegate == null) {
      handleGooglePlayUnavailable(layout);
    }
    return layout;
  }

  /**
   * Null until the delegate has been created.
   */
  public T getDelegate() {
    return this.delegate;
  }

  public void onInflate(final Activity activity, final Bundle attrs,
                final Bundle savedInstanceState) {
    dispatchOrQueue(savedInstanceState, new PendingAction() {
      public int getState() {
        return 0;
      }

      public void applyTo(LifecycleDelegate delegate) {
        DeferredLifecycleHelper.this.delegate.onInflate(activity, attrs, savedInstanceState);
      }
    });
  }

  public void onCreate(final Bundle savedInstanceState) {
    dispatchOrQueue(savedInstanceState, new PendingAction() {
      public int getState() {
        return 1;
      }

      public void applyTo(LifecycleDelegate delegate) {
        DeferredLifecycleHelper.this.delegate.onCreate(savedInstanceState);
      }
    });
  }

  /**
   * Subclasses can override this to replace the fallback UI placed in the placeholder.
   */
  protected void handleGooglePlayUnavailable(FrameLayout container) {
    showGooglePlayUnavailableMessage(container);
  }

  /**
   * Must eventually call callback.onDelegateCreated; until then it is invoked once per queued
   * lifecycle call.
   */
  protected abstract void createDelegate(OnDelegateCreatedListener<T> callback);

  public void onStart() {
    // Start and resume carry no bundle, so null skips the merge.
    dispatchOrQueue(null, new PendingAction() {
      public int getState() {
        return 4;
      }

      public void applyTo(LifecycleDelegate delegate) {
        DeferredLifecycleHelper.this.delegate.onStart();
      }
    });
  }

  /**
   * Before creation, hands back the merged bundles so the host keeps the original state if it
   * saves again before the delegate appears.
   */
  public void onSaveInstanceState(Bundle outState) {
    if (this.delegate != null) {
      this.delegate.onSaveInstanceState(outState);
    } else if (this.savedState != null) {
      outState.putAll(this.savedState);
    }
  }

  public void onResume() {
    dispatchOrQueue(null, new PendingAction() {
      public int getState() {
        return 5;
      }

      public void applyTo(LifecycleDelegate delegate) {
        DeferredLifecycleHelper.this.delegate.onResume();
      }
    });
  }

  /**
   * Removes a queued onResume (stage 5) instead of forwarding.
   */
  public void onPause() {
    if (this.delegate != null) {
      this.delegate.onPause();
    } else {
      trimPendingFrom(5);
    }
  }

  /**
   * Removes a queued onStart and anything after it (stages 4 and up).
   */
  public void onStop() {
    if (this.delegate != null) {
      this.delegate.onStop();
    } else {
      trimPendingFrom(4);
    }
  }

  /**
   * Removes a queued onCreateView and everything after it (stages 2 and up).
   */
  public void onDestroyView() {
    if (this.delegate != null) {
      this.delegate.onDestroyView();
    } else {
      trimPendingFrom(2);
    }
  }

  /**
   * Removes everything from stage 1 on, leaving at most a queued onInflate.
   */
  public void onDestroy() {
    if (this.delegate != null) {
      this.delegate.onDestroy();
    } else {
      trimPendingFrom(1);
    }
  }

  /**
   * Never queued: a low-memory signal that arrives before creation is dropped.
   */
  public void onLowMemory() {
    if (this.delegate != null) {
      this.delegate.onLowMemory();
    }
  }

  /**
   * A deferred lifecycle call; getState gives the stage used for trimming and applyTo runs the
   * call on the delegate.
   */
  private abstract interface PendingAction {
    // Lifecycle stage this queued call belongs to.
    public abstract int getState();

    public abstract void applyTo(LifecycleDelegate delegate);
  }
}
