/*
 * Declares only a listener with confirm and cancel click callbacks.
 */
package com.welrirex.teltavia.common.widget;

public class DialogL {

    public interface ClickListener {
        void onConfirmClick();


        void onCancelClick();
    }


}
