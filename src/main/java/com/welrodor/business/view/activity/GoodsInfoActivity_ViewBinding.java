/*
 * Binds GoodsInfoActivity to its layout: the constructor looks up each bound field in a root view,
 * by default the window's decor view, and fails if a required view is missing or of the wrong
 * type. tv_type and good_down also get debouncing click listeners that forward to onViewClicked.
 * unbind clears the fields, detaches those two listeners, and may be called only once.
 */
package com.welrodor.business.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrodor.business.R;
import com.welrodor.business.view.defindview.MoneyEditText;
import com.welrodor.business.view.defindview.ShowAllGridView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound; null after unbind, which is how a second unbind is detected.
   */
  private GoodsInfoActivity target;

  /**
   * Holds the tv_type view so unbind can remove its click listener.
   */
  private View view2131231231;

  /**
   * Holds the good_down view so unbind can remove its click listener.
   */
  private View view2131230881;

  @UiThread
  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target) {
    // Uses the decor view as the root, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsInfoActivity_ViewBinding(final GoodsInfoActivity target, View source) {
    this.target = target;

    View view;
    target.gvPhotos = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvPhotos'", ShowAllGridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ShowAllGridView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    // Looked up as a plain view first so it can be both stored in the field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    view2131231231 = view;
    // Debouncing drops quick repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", MoneyEditText.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", EditText.class);
    target.editOpinion = Utils.findRequiredViewAsType(source, R.id.edit_opinion, "field 'editOpinion'", EditText.class);
    target.idCount = Utils.findRequiredViewAsType(source, R.id.id_count, "field 'idCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.good_down, "field 'goodDown' and method 'onViewClicked'");
    target.goodDown = Utils.castView(view, R.id.good_down, "field 'goodDown'", TextView.class);
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sNum = Utils.findRequiredViewAsType(source, R.id.s_num, "field 'sNum'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", MaterialRatingBar.class);
    target.ratingBar2 = Utils.findRequiredViewAsType(source, R.id.ratingBar2, "field 'ratingBar2'", MaterialRatingBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userTime = Utils.findRequiredViewAsType(source, R.id.user_time, "field 'userTime'", TextView.class);
    target.userContent = Utils.findRequiredViewAsType(source, R.id.user_content, "field 'userContent'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.listView_show, "field 'gridView'", ShowAllGridView.class);
    target.lin_eva = Utils.findRequiredViewAsType(source, R.id.lin_eva, "field 'lin_eva'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoActivity target = this.target;
    // A second call fails here instead of acting on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvPhotos = null;
    target.listView = null;
    target.tvName = null;
    target.tvType = null;
    target.tvPrice = null;
    target.tvMessage = null;
    target.editOpinion = null;
    target.idCount = null;
    target.goodDown = null;
    target.sNum = null;
    target.ratingBar = null;
    target.ratingBar2 = null;
    target.tvScore = null;
    target.userImage = null;
    target.userName = null;
    target.userTime = null;
    target.userContent = null;
    target.gridView = null;
    target.lin_eva = null;
    target.tvNumber = null;

    // Detaching the listeners drops their references to target.
    view2131231231.setOnClickListener(null);
    view2131231231 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
  }
}
