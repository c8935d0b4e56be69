// Stand-in for BasePopup (razerdp.basepopup.BasePopupWindow): a full-screen popup whose view is
// made in the constructor by onCreatePopupView and shown over the activity.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final View popupView;
    private final PopupWindow window;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupView = onCreatePopupView();
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    /** The view whose own clicks (not its children's) close the popup. */
    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    /** The view the show animation runs on. */
    public abstract View initAnimaView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    /** Needs the Activity as the context. */
    public void showPopupWindow() {
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation animation = initShowAnimation();
        View animated = initAnimaView();
        if (animation != null && animated != null) {
            animated.startAnimation(animation);
        }
    }

    public void dismiss() {
        window.dismiss();
    }
}
