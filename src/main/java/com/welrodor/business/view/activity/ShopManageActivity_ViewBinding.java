/*
 * Connects a ShopManageActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. It also attaches debounced click listeners to the
 * start_end, join_time and rl_avatar views, and each forwards to target.onViewClicked. The binding
 * keeps its own references to those three views so unbind can detach their listeners later. unbind
 * clears the activity fields and listeners, and throws if it is called again.
 */
package com.welrodor.business.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrodor.business.R;
import com.welrodor.business.view.defindview.MoneyEditText;
import com.welrodor.business.view.defindview.ShowAllGridView;

public class ShopManageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null by unbind, and the second-call check in unbind relies on
   * that.
   */
  private ShopManageActivity target;

  /**
   * Kept only so unbind can remove the click listener from the start_end view.
   */
  private View startEndView;

  private View joinTimeView;

  private View rlAvatarView;

  @UiThread
  public ShopManageActivity_ViewBinding(ShopManageActivity target) {
    // Searches from the window's decor view, so every id is looked up across the whole window; the
    // activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopManageActivity_ViewBinding(final ShopManageActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class, and the quoted description names the field in that message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", ShowAllGridView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", EditText.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shopAddress'", TextView.class);
    target.editOpinion = Utils.findRequiredViewAsType(source, R.id.edit_opinion, "field 'editOpinion'", EditText.class);
    target.idCount = Utils.findRequiredViewAsType(source, R.id.id_count, "field 'idCount'", TextView.class);
    target.idCount1 = Utils.findRequiredViewAsType(source, R.id.id_count1, "field 'idCount1'", TextView.class);
    target.idCount2 = Utils.findRequiredViewAsType(source, R.id.id_count2, "field 'idCount2'", TextView.class);
    // start_end is both a field and a click source, so the view is found once, cast for the field,
    // and kept for the listener.
    view = Utils.findRequiredView(source, R.id.start_end, "field 'start_end' and method 'onViewClicked'");
    target.start_end = Utils.castView(view, R.id.start_end, "field 'start_end'", TextView.class);
    startEndView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shopSh = Utils.findRequiredViewAsType(source, R.id.shop_sh, "field 'shopSh'", EditText.class);
    target.shopGb = Utils.findRequiredViewAsType(source, R.id.shop_gb, "field 'shopGb'", EditText.class);
    target.cooker_age = Utils.findRequiredViewAsType(source, R.id.cooker_age, "field 'cooker_age'", EditText.class);
    target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tvInterest, "field 'tvInterest'", EditText.class);
    target.tvStory = Utils.findRequiredViewAsType(source, R.id.tvStory, "field 'tvStory'", EditText.class);
    // join_time follows the same found-once, cast, keep-for-listener steps as start_end.
    view = Utils.findRequiredView(source, R.id.join_time, "field 'join_time' and method 'onViewClicked'");
    target.join_time = Utils.castView(view, R.id.join_time, "field 'join_time'", TextView.class);
    joinTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ps_price = Utils.findRequiredViewAsType(source, R.id.ps_price, "field 'ps_price'", MoneyEditText.class);
    target.qs_price = Utils.findRequiredViewAsType(source, R.id.qs_price, "field 'qs_price'", MoneyEditText.class);
    target.shopDoorplate = Utils.findRequiredViewAsType(source, R.id.shop_doorplate, "field 'shopDoorplate'", EditText.class);
    // rl_avatar has no field on the activity; it is looked up only to receive a click listener.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onViewClicked'");
    rlAvatarView = view;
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
    ShopManageActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.imgAvatar = null;
    target.shopName = null;
    target.shopAddress = null;
    target.editOpinion = null;
    target.idCount = null;
    target.idCount1 = null;
    target.idCount2 = null;
    target.start_end = null;
    target.shopSh = null;
    target.shopGb = null;
    target.cooker_age = null;
    target.tvInterest = null;
    target.tvStory = null;
    target.join_time = null;
    target.ps_price = null;
    target.qs_price = null;
    target.shopDoorplate = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    startEndView.setOnClickListener(null);
    startEndView = null;
    joinTimeView.setOnClickListener(null);
    joinTimeView = null;
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
  }
}
