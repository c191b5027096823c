/*
 * Dialog subclass whose three constructors pass their arguments straight to Dialog and whose click
 * handler has an empty body, so implementing View.OnClickListener adds no behaviour of its own.
 */
package com.branevo.auntsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class TestExitDialog extends Dialog implements View.OnClickListener{


    public TestExitDialog(Context context) {
        super(context);
    }

    public TestExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TestExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {

    }
}
