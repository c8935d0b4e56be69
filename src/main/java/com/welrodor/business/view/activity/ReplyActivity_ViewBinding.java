/*
 * Connects ReplyActivity's fields to views in its layout and routes reply-button clicks to
 * onViewClicked. Bindings are made in the constructor and released by unbind. Unbind clears the
 * fields and the click listener so the views no longer reference the activity.
 */
package com.welrodor.business.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrodor.business.R;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  /**
   * Keeps the reply button so unbind can remove its listener.
   */
  private View view2131231217;

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target) {
    // Uses the window's decor view as the root for looking up the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    View view;
    target.etReplyContent = Utils.findRequiredViewAsType(source, R.id.et_reply_content, "field 'etReplyContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'onViewClicked'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", TextView.class);
    view2131231217 = view;
    // The debouncing listener drops clicks that arrive too close together, so one tap gives one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyActivity target = this.target;
    // Calling unbind a second time fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReplyContent = null;
    target.tvReply = null;

    view2131231217.setOnClickListener(null);
    view2131231217 = null;
  }
}
