/*
 * Lets the user choose an invoice title, either a fixed personal value or a company name typed
 * into a field, and hands the choice to a registered listener. init sets up keyboard hiding, the
 * history list and its click handler, then requests the saved title list from OrderService. The
 * two option rows toggle which inputs are shown and which check icon is set. confirm reads the
 * company field only while it is visible, so that visibility decides which title is reported.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.InvoiceTitleResponse;
import com.welrirex.teltavia.service.requests.OrderService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.receipt_title_choice_frag)
public class ReceiptTitleChoiceFragment extends FragmentBase {

    /**
     * Receives the chosen title on confirm. It is set through setOnSelectedListener, and confirm
     * calls it without checking, so it has to be set before the user can confirm.
     */
    public interface OnSelectedListener {
        void onSelected(String title);
    }

    /**
     * Starts with the value from the fragment arguments. The option rows then overwrite it, and
     * for a company the typed name replaces it again on confirm.
     */
    @FragmentArg
    String title;

    private OnSelectedListener mOnSelectedListener;
    private MyArrayAdapter<String, OneItemListView> mAdapter;

    @SystemService
    InputMethodManager inputMethodManager;

    @ViewById
    ImageView ivPersonal,ivCorp;
    @ViewById
    View llPersonal,llCorp,tvHisTitle;
    @ViewById
    EditText etCorpName;

    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    ListView lvList;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);

        etCorpName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard as soon as the company field loses focus, using that
                // field's window token.
                if(!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(etCorpName.getWindowToken(), 0);
                }
            }
        });

        // Each row is a OneItemListView created through OneItemListView_.build, which inflates and
        // binds it before the adapter uses it.
        mAdapter = new MyArrayAdapter<String, OneItemListView>(getActivity()) {
            @Override
            protected OneItemListView build(Context context) {
                return OneItemListView_.build(getActivity());
            }
        };

        lvList.setAdapter(mAdapter);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a past title only copies it into the company field. Nothing is reported
                // until the user presses confirm.
                etCorpName.setText((String) parent.getItemAtPosition(position));
            }
        });

        postReq(new OrderService.InvoiceTitleList(), new BaseRequestListener<InvoiceTitleResponse>() {
            @Override
            public void onSuccess(InvoiceTitleResponse response) {
                loadData(response);
            }
        });
    }

    void loadData(InvoiceTitleResponse invoiceTitleResponse) {
    }

    @Click(R.id.llPersonal)
    void choosePersonal() {
        title = "个人";
        etCorpName.setVisibility(View.GONE);
        tvHisTitle.setVisibility(View.GONE);
        lvList.setVisibility(View.GONE);
        ivPersonal.setImageResource(R.drawable.checked);
        ivCorp.setImageResource(R.drawable.uncheck);
    }

    @Click(R.id.llCorp)
    void chooseCorp() {
        title = "单位";
        etCorpName.setVisibility(View.VISIBLE);
        // The history header and list appear only when the adapter already holds entries. With an
        // empty adapter, or none yet, they stay hidden and only the input field shows.
        if(mAdapter != null && mAdapter.getCount() > 0) {
            tvHisTitle.setVisibility(View.VISIBLE);
            lvList.setVisibility(View.VISIBLE);
        }
        ivPersonal.setImageResource(R.drawable.uncheck);
        ivCorp.setImageResource(R.drawable.checked);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    @Click(R.id.btnCancel)
    void cancel() {
        back();
    }

    @Click(R.id.btnConfirm)
    void confirm() {
        // Field visibility marks which option is active. When the field is visible, an empty entry
        // shows an alert and returns without a callback. Otherwise the title already set by the
        // option row is sent unchanged.
        if(etCorpName.getVisibility() == View.VISIBLE) {
            if(TextUtils.isEmpty(etCorpName.getText()))	{
                showAlertDialog("请输入单位名称");
                return;
            }
            title = etCorpName.getText().toString();
        }

        mOnSelectedListener.onSelected(title);
        back();
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "发票抬头";
    }

}
