/*
 * Extends MyOrchardInfoFragment to supply its view lookup, click wiring, preference object and
 * UI-thread dispatch at fixed lifecycle points. onCreate installs this fragment's own notifier
 * while init_ creates myPref and registers this object as a listener. onCreateView keeps the root
 * in contentView_, and onViewCreated fires the notifier so that onViewChanged binds the view
 * fields, attaches click handlers and then calls init. onDestroyView clears the root and those
 * fields, so lookups return null until the next view is built. loadData is rerouted onto the UI
 * thread, and the nested builder creates instances that carry arguments.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.GifView;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrchardInfoFragment_ extends MyOrchardInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it, so it is
     * null before the view exists and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance: listeners registered during onCreate are collected here,
     * and it is fired once for each view creation in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyOrchardInfoFragment_()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier makes ours the current static notifier and returns the previous one.
        // init_ registers while ours is current, so it must run between this swap and the restore
        // below. Restoring the previous notifier keeps later registrations by other objects out of
        // this fragment's notifier.
        OnViewChangedNotifier onviewchangednotifier = onViewChangedNotifier_;
        OnViewChangedNotifier onviewchangednotifier1 = OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        init_(savedInstanceState);
        // The base onCreate runs after init_, so myPref is already assigned when the base code
        // runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null instead of failing when no view has been built yet, which is why every
        // lookup result in onViewChanged is null-checked before use.
        View view = contentView_;
        if(view == null)
            return null;
        else
            return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view supplied by the base class is used as is; only when it returns null is one built
        // with wrapNav from user_info_frag, passing false so nothing is attached to the container
        // here.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = wrapNav(layoutinflater, R.layout.user_info_frag, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        // The fields are cleared after the base call so the fragment holds no reference to the
        // destroyed hierarchy; onViewChanged assigns them again when the view is next created.
        super.onDestroyView();
        contentView_ = null;
        llGenderEdit = null;
        llBindMobile = null;
        llAddress = null;
        tvGender = null;
        tvBirthday = null;
        tvEnterprise = null;
        tvAddedTaxInvoiceMsg = null;
        tvBindMobile = null;
        tvCityShop = null;
        tvName = null;
        ivRankLevel = null;
        civUserface = null;
        civGifSmileface = null;
        llLoading = null;
        arrowBirthday = null;
        tvChangePassword = null;
        llWholeLayout = null;
        llCityShop = null;
    }

    private void init_(Bundle bundle)
    {
        // getActivity is called from onCreate, after the fragment has been attached to its
        // activity.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Notification is sent only after the base onViewCreated. The listener registered in init_
        // is this fragment, so its lookups go through contentView_, which onCreateView has already
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Each result is cast to the field's type, so a view of another type under the same id
        // throws ClassCastException, while a missing id just leaves the field null.
        llGenderEdit = (LinearLayout)hasviews.internalFindViewById(R.id.llGenderEdit);
        llBindMobile = (LinearLayout)hasviews.internalFindViewById(R.id.llBindMobile);
        llAddress = (LinearLayout)hasviews.internalFindViewById(R.id.llAddress);
        tvGender = (TextView)hasviews.internalFindViewById(R.id.tvGender);
        tvBirthday = (TextView)hasviews.internalFindViewById(R.id.tvBirthday);
        tvEnterprise = (TextView)hasviews.internalFindViewById(R.id.tvEnterprise);
        tvAddedTaxInvoiceMsg = (TextView)hasviews.internalFindViewById(R.id.tvAddedTaxInvoiceMsg);
        tvBindMobile = (PhoneNumTextView)hasviews.internalFindViewById(R.id.tvBindMobile);
        tvCityShop = (PhoneNumTextView)hasviews.internalFindViewById(R.id.tvCityShop);
        tvName = (PhoneNumTextView)hasviews.internalFindViewById(R.id.tvName);
        ivRankLevel = (ImageView)hasviews.internalFindViewById(R.id.ivRankLevel);
        civUserface = (CircleImageView)hasviews.internalFindViewById(R.id.civUserface);
        civGifSmileface = (GifView)hasviews.internalFindViewById(R.id.civGifSmileface);
        llLoading = hasviews.internalFindViewById(R.id.llLoading);
        arrowBirthday = hasviews.internalFindViewById(R.id.arrowBirthday);
        tvChangePassword = (MyThickableTextView)hasviews.internalFindViewById(R.id.tvChangePassword);
        llWholeLayout = (ViewGroup)hasviews.internalFindViewById(R.id.llWholeLayout);
        llCityShop = (ViewGroup)hasviews.internalFindViewById(R.id.llCityShop);
        // These seven rows are looked up only to receive click handlers, so they are kept in
        // locals and not in fields.
        View view = hasviews.internalFindViewById(R.id.llName);
        View view1 = hasviews.internalFindViewById(R.id.llBirthday);
        View view2 = hasviews.internalFindViewById(R.id.llqrCode);
        View view3 = hasviews.internalFindViewById(R.id.llRankLevel);
        View view4 = hasviews.internalFindViewById(R.id.llMarkList);
        View view5 = hasviews.internalFindViewById(R.id.llAddedTaxInvoice);
        View view6 = hasviews.internalFindViewById(R.id.llChangePassword);
        // Each handler is attached only when its view was found, so a layout without a given row
        // simply skips that click action.
        if(civGifSmileface != null)
            civGifSmileface.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    uploadUserFaceTwo();
                }

            }
);
        if(civUserface != null)
            civUserface.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    uploadUserFace();
                }

            }
);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    editName();
                }

            }
);
        if(llGenderEdit != null)
            llGenderEdit.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    chooseGender();
                }

            }
);
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    chooseData();
                }

            }
);
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    gotoQRCode();
                }

            }
);
        if(llBindMobile != null)
            llBindMobile.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    gotoBindMobile();
                }

            }
);
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    gotoLevel();
                }

            }
);
        if(llAddress != null)
            llAddress.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    gotoAddress();
                }

            }
);
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    gotoMarkList();
                }

            }
);
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    onClickAddedTaxInvoice();
                }

            }
);
        if(view6 != null)
            view6.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    changePassword();
                }

            }
);
        // init runs last, after every field and click handler has been set, so it can rely on
        // them.
        init();
    }

    /**
     * The parameter is final so the Runnable can capture it; the override may return before the
     * base loadData has run.
     */
    @Override
    void loadData(final UserInfo userinfo)
    {
        // Runs the base implementation on the UI thread
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                // The qualified super call reaches the base method from inside the anonymous
                // class; a plain loadData call would re-enter this override and post again.
                MyOrchardInfoFragment_.super.loadData(userinfo);
            }

        }, 0L);
    }

    /**
     * Fluent builder whose args bundle comes from FragmentBuilder; chained setters return this
     * type and build returns the base type.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyOrchardInfoFragment>
    {

        @Override
        public MyOrchardInfoFragment build()
        {
            // The subclass is instantiated rather than the base class, so the lifecycle wiring
            // above applies; the accumulated args become its arguments.
            MyOrchardInfoFragment_ fragment_ = new MyOrchardInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
