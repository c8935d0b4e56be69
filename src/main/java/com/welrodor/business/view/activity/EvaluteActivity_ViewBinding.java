/*
 * Connects EvaluteActivity's three view fields to the views in its layout and routes clicks on the
 * reply button to onViewClicked; unbind undoes both. The one-argument constructor uses the
 * window's decor view as the root to search.
 */
package com.welrodor.business.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrodor.business.R;
import com.welrodor.business.view.defindview.ShowAllListView;

public class EvaluteActivity_ViewBinding implements Unbinder {
  private EvaluteActivity target;

  private View tvReplayView;

  @UiThread
  public EvaluteActivity_ViewBinding(EvaluteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluteActivity_ViewBinding(final EvaluteActivity target, View source) {
    this.target = target;

    View view;
    target.lvEvalute = Utils.findRequiredViewAsType(source, R.id.lv_evalute, "field 'lvEvalute'",
        ShowAllListView.class);
    target.lvReply = Utils.findRequiredViewAsType(source, R.id.lv_reply, "field 'lvReply'", ShowAllListView.class);
    // The view is kept in tvReplayView so that unbind can detach its listener after the field is
    // cleared.
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'tvReplay' and method 'onViewClicked'");
    target.tvReplay = Utils.castView(view, R.id.tv_replay, "field 'tvReplay'", TextView.class);
    tvReplayView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // rapid double tap reaches onViewClicked once.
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
    EvaluteActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEvalute = null;
    target.lvReply = null;
    target.tvReplay = null;

    tvReplayView.setOnClickListener(null);
    tvReplayView = null;
  }
}
