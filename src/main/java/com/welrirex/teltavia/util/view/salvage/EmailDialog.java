/*
 * Shows a dialog where the user types an email address into a SearchView that opens already
 * expanded, with a hint and a transparent search plate. Confirm passes the trimmed text to an
 * EmailDialogListener, and cancel dismisses the dialog. Every dismiss first hides the soft
 * keyboard for the search field.
 */
package com.welrirex.teltavia.util.view.salvage;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.util.Tool;

import java.lang.reflect.Field;

public class EmailDialog extends AlertDialog {

    Button btnCancel, btnPay;
    SearchView searchView;
    View rlLoading;
    EmailDialogListener emailDialogListener;

    private Activity context;
    private FragmentBase fragmentBase;

    public EmailDialog(Activity context,FragmentBase fragmentBase) {
        super(context);
        this.context = context;
        this.fragmentBase = fragmentBase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window content is added, so this
        // runs before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Let the dialog take focus so the soft keyboard can show for the input
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.set_email_view);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnPay = (Button) findViewById(R.id.btnPay);
        searchView = (SearchView) findViewById(R.id.searchView);
        rlLoading = findViewById(R.id.rlLoading);
        // The inner text field is reached through the appcompat search_src_text id so its hint and
        // text size can be set.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHint("填写您接收的电子邮箱");
        searchAutoComplete.setTextSize(13);
        searchView.setIconifiedByDefault(true);
        // Iconified by default, but setIconified(false) expands the field at once so it is ready
        // for typing.
        searchView.setIconified(false);
        try {
            // The private mSearchPlate field is read by reflection. If it cannot be found or read,
            // the exception is printed and the plate keeps its default background.
            Field mSearchPlate = searchView.getClass().getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View searchPlateView = (View) mSearchPlate.get(searchView);
            //  0x00000000 透明    0xffffffff 白色   0xff000000  黑色
            searchPlateView.setBackgroundColor(0x00000000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 14) {
            searchView.onActionViewExpanded();
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailDialogListener.onComFirmClick(searchView.getQuery().toString().trim());
            }
        });
    }

    public void setEmail(String email){
        // searchView is only assigned in init, so a call made before the dialog is created does
        // nothing. submit is false, so the text is filled in without submitting the query.
        if(searchView!=null)
            searchView.setQuery(email,false);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden for the search view before the window goes away, so it does not
        // stay on screen after the dialog closes.
        Tool.hideSoftInput(context, searchView);
        super.dismiss();
    }


    public void setEmailDialogListener(EmailDialogListener emailDialogListener) {
        this.emailDialogListener = emailDialogListener;
    }
    public interface EmailDialogListener{
        void onComFirmClick(String email);
    }
}
