/*
 * Builds a centred confirm dialog with a title, a message and left and right buttons. The most
 * recently shown one is kept in the static field dialog so it can later be closed by owner
 * activity. The showDialog overloads fill in defaults step by step (centre gravity, then
 * cancelable true), and the last one builds, configures and shows the dialog; showAlert does the
 * same for a single-button, non-cancelable alert. Each shown dialog clears the static field on
 * dismiss only if the field still points to it. Button taps dismiss first and then call the
 * matching listener.
 */
package com.welrodor.business.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrodor.business.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_left;
    private TextView tv_right;

    /**
     * This holds only the last dialog shown through the static helpers. An earlier one that is
     * still open can no longer be reached from here.
     */
    public static ConfirmDialog dialog = null;

    public static void showDialog(Activity mActivity, String title, String msg, String leftText, String rightText,
                                  OnLeftListener leftListener, OnRightListener rightListener) {
        showDialog(mActivity, title, msg, leftText, rightText, leftListener, rightListener, Gravity.CENTER);
    }

    public static void showDialog(Activity mActivity, String title, String msg, String leftText, String rightText,
                                  OnLeftListener leftListener, OnRightListener rightListener, int gravity) {
        showDialog(mActivity, title, msg, leftText, rightText, leftListener, rightListener, gravity, true);
    }

    public static void showDialog(Activity mActivity, String title, String msg, String leftText, String rightText,
                                  OnLeftListener leftListener, OnRightListener rightListener, int gravity, boolean cancelable) {
        // If the activity is null or finishing, nothing is shown and the static field keeps its
        // previous value.
        if (!activityIsFinished(mActivity)) {
            dialog = new ConfirmDialog(mActivity, false);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setContent(title, msg, leftText, rightText, gravity);
            dialog.setRightListener(rightListener);
            dialog.setLeftListener(leftListener);
            dialog.setOwnerActivity(mActivity);
            dialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface d) {
                    // Runs whenever this dialog closes, by any path. A dialog shown since keeps
                    // the reference.
                    if (dialog == d) {
                        dialog = null;
                    }
                }
            });
            dialog.show();
        }
    }

    public static void showAlert(Activity mActivity, String title, String msg, String rightText,
                                 OnRightListener rightListener) {
        // Unlike showDialog, this makes no activity check. The null left text hides the left
        // button, and the true flag gives the right button the alert background.
        dialog = new ConfirmDialog(mActivity, true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(title, msg, null, rightText, Gravity.LEFT);
        // If the listener is null it is not set, and the right button then only dismisses.
        if (rightListener != null) {
            dialog.setRightListener(rightListener);
        }
        dialog.setOwnerActivity(mActivity);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    public static void dismissDialog(Activity mActivity) {
        // Owners are matched by their toString text. A dialog that is hidden or has no owner is
        // left alone and keeps its reference.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null
                && dialog.getOwnerActivity().toString().equals(mActivity.toString())) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public ConfirmDialog(Context context, boolean alert) {
        super(context, R.style.utils_circle_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confim, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setBackgroundResource(alert ? R.drawable.shape_alert_bottom : R.drawable.shape_confirm_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        Display d = window.getWindowManager().getDefaultDisplay();
        // Example: a display 1080 px wide gives a dialog 756 px wide, and the cast drops any
        // fraction.
        params.width = (int) (d.getWidth() * 0.7); // 宽度为屏幕的0.7
        window.setAttributes(params);
    }

    /**
     * This builds the dialog the same way as above but with a layout and width fraction chosen by
     * the caller. The layout must contain tv_title, tv_msg, tv_left and tv_right. A fraction of
     * 0.8 on a 1000 px display gives 800 px. The right button keeps the layout's own background.
     */
    public ConfirmDialog(Context context, int resId, float width) {
        super(context, R.style.utils_circle_dialog);
        View view = LayoutInflater.from(context).inflate(resId, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        Display d = window.getWindowManager().getDefaultDisplay();
        params.width = (int) (d.getWidth() * width);
        window.setAttributes(params);
    }

    /**
     * A null leftText hides the left button, and any other value shows it with that text, so a
     * reused dialog can switch between one and two buttons. gravity aligns only the message.
     */
    public void setContent(String title, String content, String leftText, String rightText, int gravity) {
        tv_msg.setText(content);
        tv_msg.setGravity(gravity);
        if (leftText == null) {
            tv_left.setVisibility(View.GONE);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(leftText);
        }
        tv_right.setText(rightText);
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs. If the listener shows a new dialog
        // through showDialog, the identity check in the dismiss listener keeps the static field
        // pointing at the new one.
        dismiss();
        if (v.getId() == R.id.tv_right) {
            if (mOnRightListener != null) {
                mOnRightListener.onClick(this);
            }
        } else if (v.getId() == R.id.tv_left) {
            if (mOnLeftListener != null) {
                mOnLeftListener.onClick(this);
            }
        }
    }

    private OnRightListener mOnRightListener;
    private OnLeftListener mOnLeftListener;

    public interface OnRightListener {
        void onClick(ConfirmDialog dialog);
    }

    public interface OnLeftListener {
        void onClick(ConfirmDialog dialog);
    }

    public void setRightListener(OnRightListener l) {
        mOnRightListener = l;
    }

    public void setLeftListener(OnLeftListener l) {
        mOnLeftListener = l;
    }

    /**
     * A null activity counts as finished.
     */
    public static boolean activityIsFinished(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing();
    }

}
