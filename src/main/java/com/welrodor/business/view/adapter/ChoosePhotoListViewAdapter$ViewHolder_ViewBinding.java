/*
 * Connects a photo row's views to its ChoosePhotoListViewAdapter holder. The constructor finds the
 * image and delete views in the row and stores them in the holder, and unbind clears them again.
 * Both views are required, so a row layout missing either id makes construction throw.
 */
package com.welrodor.business.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.business.R;

public class ChoosePhotoListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChoosePhotoListViewAdapter.ViewHolder target;

  @UiThread
  public ChoosePhotoListViewAdapter$ViewHolder_ViewBinding(
      ChoosePhotoListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'image'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoListViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above
    // and throws.
    this.target = null;

    target.image = null;
    target.delete = null;
  }
}
