/*
 * Wires UploadDoneActivity's done view to its onViewClicked through a debounced click listener. It
 * keeps the view so unbind can remove that listener; unbind throws if it is called a second time.
 */
package com.welrodor.business.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrodor.business.R;

public class UploadDoneActivity_ViewBinding implements Unbinder {
  private UploadDoneActivity target;

  private View doneView;

  @UiThread
  public UploadDoneActivity_ViewBinding(UploadDoneActivity target) {
    // Looks up ids from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadDoneActivity_ViewBinding(final UploadDoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no done view.
    view = Utils.findRequiredView(source, R.id.done, "method 'onViewClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
