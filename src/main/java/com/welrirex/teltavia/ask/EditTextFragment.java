/*
 * Text-input dialog whose title, hint and button label arrive as fragment arguments. afterViews
 * fills those views, sizes the popup to 264 dp through initBottomPopStyle, blocks cancelling by
 * outside taps, and shows the keyboard after a 200 ms delay. The OK button hides the keyboard and
 * hands this fragment plus the raw text to the registered listener, which decides whether to
 * dismiss. The close button hides the keyboard and dismisses. Without a listener, OK only hides
 * the keyboard.
 */
package com.welrirex.teltavia.ask;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.edittext_frag)
public class EditTextFragment extends FragmentBase {

    Activity mActivity;
    @FragmentArg
    String title;
    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    MyThickableTextView btnOk;
    @FragmentArg
    String btnText;
    @ViewById
    View llTop;
    @FragmentArg
    String hint;
    @ViewById
    EditText editText;
    @SystemService
    InputMethodManager inputMethodManager;
    /**
     * Set through setOnOkClickListener; may stay null.
     */
    private OnOkClickListener mOnOkClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected CharSequence getTitle() {
        // The title argument is served both to the base class and to tvTitle in afterViews.
        return title;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @AfterViews
    void afterViews() {
        tvTitle.setThickText(getTitle());
        btnOk.setThickText(btnText);
        llTop.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        initBottomPopStyle(Tool.dip2px(getContext(), 264));
        // Only taps outside the dialog are blocked here; the close button still dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        // The keyboard is shown with a delay of 200 ms, declared on showSoftInput.
        showSoftInput();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void hideSoftInput() {
        Tool.hideSoftInput(getActivity(), editText);
    }

    @UiThread(delay = 200)
    void showSoftInput() {
        Tool.showSoftInput(getActivity(), editText);
    }

    @Override
    public void onDestroyView() {
        LogUtil.logi(TAG, "onDestroyView  editText:" + editText);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.logi(TAG, "onDestroy  editText:" + editText);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.logi(TAG, "onDismiss  dialog:" + dialog);
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.logi(TAG, "onCancel  dialog:" + dialog);
        super.onCancel(dialog);
    }

    @Click(R.id.btnOk)
    void onOkClick() {
        // The keyboard is hidden before the callback, even when the listener keeps the dialog
        // open.
        hideSoftInput();
        if (mOnOkClickListener != null) {
            // Text is passed untrimmed, together with this fragment so the listener can dismiss it
            // once the input is accepted.
            mOnOkClickListener.onOkClick(this, editText.getText().toString());
        }
    }

    @Click(R.id.llClose)
    void onCloseClick() {
        // The keyboard is hidden first so it does not stay up after the dialog closes.
        hideSoftInput();
        dismiss();
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        mOnOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOkClick(EditTextFragment editTextFragment, String editText);
    }
}
