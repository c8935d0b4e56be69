/*
 * Binds the AddGoodsActivity view fields to their layout ids and routes clicks on tv_type to
 * onViewClicked through a debouncing listener. unbind reverses it: it clears the fields and the
 * listener and forbids a second call.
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
import com.welrodor.business.view.defindview.MoneyEditText;
import com.welrodor.business.view.defindview.ShowAllGridView;

public class AddGoodsActivity_ViewBinding implements Unbinder {
  private AddGoodsActivity target;

  private View tvTypeView;

  @UiThread
  public AddGoodsActivity_ViewBinding(AddGoodsActivity target) {
    // With only the activity given, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGoodsActivity_ViewBinding(final AddGoodsActivity target, View source) {
    this.target = target;

    // Each findRequired call fails at once if the id is missing or of another type, naming the
    // field in the message.
    target.gvPhotos = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvPhotos'", ShowAllGridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ShowAllGridView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    // The tv_type view is kept in a field so unbind can later detach its listener.
    tvTypeView = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(tvTypeView, R.id.tv_type, "field 'tvType'", TextView.class);
    // The debouncing listener ignores rapid repeat taps, so one quick double tap opens the type
    // screen once.
    tvTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", MoneyEditText.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", EditText.class);
    target.editOpinion = Utils.findRequiredViewAsType(source, R.id.edit_opinion, "field 'editOpinion'", EditText.class);
    target.idCount = Utils.findRequiredViewAsType(source, R.id.id_count, "field 'idCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGoodsActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of repeating the work.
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

    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
  }
}
