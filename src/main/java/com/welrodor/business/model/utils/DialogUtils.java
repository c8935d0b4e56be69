package com.welrodor.business.model.utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class DialogUtils {
    /**
     * Single shared HUD, built for the screen that last asked for it; disMissDialog nulls it.
     */
    private static KProgressHUD mDialog;

    public static void initDialog(Context context){
        // A later call dismisses the existing HUD and builds one for the new context.
        if(mDialog != null){
            mDialog.dismiss();
        }
        mDialog = new KProgressHUD(context);
    }


    public void show(){
        // Throws NullPointerException if no HUD has been created.
        mDialog.show();
    }


    public static void showWithStatus (Context context,String string){
        initDialog(context);
        KProgressHUD.create(context);
        mDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        mDialog.setLabel(string);
        mDialog.show();
    }

    /**
     * Does nothing when no HUD exists.
     */
    public static void disMissDialog(){
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public static KProgressHUD getDialog(Context context){
        if(mDialog == null){
            mDialog = new KProgressHUD(context);
        }
        return mDialog;
    }
}
