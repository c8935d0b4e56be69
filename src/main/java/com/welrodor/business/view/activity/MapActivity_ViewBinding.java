/*
 * Fills seven view fields of MapActivity by resource id when constructed and nulls the same fields
 * on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root view. Each binder serves a single unbind.
 */
package com.welrodor.business.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.welrodor.business.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // The decor view is the window's top-level view, so every view in the activity's content lies
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type stops binding, and the quoted
    // field name identifies the field in the error.
    target.chooseMapMv = Utils.findRequiredViewAsType(source, R.id.chooseMap_mv, "field 'chooseMapMv'", MapView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'searchBtn'", TextView.class);
    target.addressContent = Utils.findRequiredViewAsType(source, R.id.addressContent, "field 'addressContent'", TextView.class);
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'lvAddress'", ListView.class);
    target.llSearchAddress = Utils.findRequiredViewAsType(source, R.id.ll_search_address, "field 'llSearchAddress'", LinearLayout.class);
    target.searchMap = Utils.findRequiredViewAsType(source, R.id.search_map, "field 'searchMap'", EditText.class);
    target.popSearch = Utils.findRequiredViewAsType(source, R.id.pop_search, "field 'popSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the exception above instead of
    // nulling the fields again.
    this.target = null;

    target.chooseMapMv = null;
    target.searchBtn = null;
    target.addressContent = null;
    target.lvAddress = null;
    target.llSearchAddress = null;
    target.searchMap = null;
    target.popSearch = null;
  }
}
