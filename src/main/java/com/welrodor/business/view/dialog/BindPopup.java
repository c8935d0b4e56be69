/*
 * Shows a popup built from the popup_bind layout, with three option rows and a cancel row. Each
 * option calls its matching myClickListener method and then dismisses the popup; cancel only
 * dismisses. Tapping anywhere on the popup view also dismisses it, because that whole view is
 * returned as the click-to-dismiss view.
 */
package com.welrodor.business.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.welrodor.business.R;

import razerdp.basepopup.BasePopupWindow;

public class BindPopup extends BasePopupWindow {

    private TextView tv_wx;
    private TextView tv_edit;
    private TextView close;
    private TextView tv_zfb;
    private Context context;
    private myClickListener clickListener;

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    public BindPopup(Context context) {
        super(context);
        this.context = context;
        // This runs after super(context), so the lookups below search the popup's content view.
        initView();
    }

    private void initView() {

        tv_zfb = (TextView) findViewById(R.id.tv_zfb);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        close = (TextView) findViewById(R.id.tv_cancel);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The three option handlers call the listener before dismissing and have no null check, so
        // setMyClickListener must run before any option is tapped.
        tv_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.zfb();
                dismiss();
            }
        });

        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.wx();
                dismiss();
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.edit();
                dismiss();
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_bind);
    }


    /**
     * Returning null here and in initShowAnimation leaves the popup with no animated view and no
     * show animation.
     */
    @Override
    public View initAnimaView() {
        return null;
    }


    public void setMyClickListener(myClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public interface myClickListener {
        void zfb();

        void wx();
        void edit();
    }
}
