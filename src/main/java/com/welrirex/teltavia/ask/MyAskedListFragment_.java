/*
 * Wires MyAskedListFragment into the fragment lifecycle. onCreate sets up preferences and reads
 * the productId argument, onCreateView inflates the layout, and onViewCreated looks up the bound
 * views by id and then calls init. onDestroyView clears the content view and every view field, so
 * later callbacks see null views. FragmentBuilder_ creates instances with productId stored in the
 * arguments bundle.
 */
package com.welrirex.teltavia.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAskedListFragment_ extends MyAskedListFragment implements HasViews, OnViewChangedListener {
  public static final String PRODUCT_ID_ARG = "productId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier while init_ runs, so the listener registered there is
    // attached to onViewChangedNotifier_; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, while contentView_ is null.
    return (T) (contentView_ == null ? null : contentView_.findViewById(id));
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Uses the superclass view if it made one; otherwise it inflates my_coupon_list_frag through
    // wrapNav.
    if (contentView_ == null) {
      contentView_ = wrapNav(inflater, R.layout.my_coupon_list_frag, container, false);
    }
    return contentView_;
  }

  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // With recyclerView set to null, loadAskList returns early for any response that arrives after
    // the view is gone.
    recyclerView = null;
    llEmpty = null;
    llLoading = null;
    tvEmptyTips = null;
    imgEmptyTips = null;
  }

  private void init_(Bundle savedInstanceState) {
    myPref = new MyPref_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only now, once the view exists, so the id lookups can find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MyAskedListFragment_.FragmentBuilder_ builder() {
    return new MyAskedListFragment_.FragmentBuilder_();
  }

  public void onViewChanged(HasViews hasViews) {
    recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
    llLoading = hasViews.internalFindViewById(R.id.llLoading);
    tvEmptyTips = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
    imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
    // init runs only after every view field is assigned, because it uses them directly.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // productId is left unchanged when the arguments bundle is missing or does not contain the
    // key.
    if (args_ != null && args_.containsKey("productId")) {
      productId = args_.getString("productId");
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<MyAskedListFragment_.FragmentBuilder_, MyAskedListFragment> {
    public MyAskedListFragment build() {
      MyAskedListFragment_ fragment_ = new MyAskedListFragment_();
      // args holds whatever was set through productId before build was called.
      fragment_.setArguments(args);
      return fragment_;
    }

    public MyAskedListFragment_.FragmentBuilder_ productId(String productId) {
      args.putString("productId", productId);
      return this;
    }
  }
}
