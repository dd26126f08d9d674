/*
 * Extends TopicDetailFragment with a builder for the id, item and from arguments, lifecycle
 * overrides that inject preferences and arguments and bind views, and a wrapper that runs
 * responseTopicDetail on the main thread. onCreate makes this fragment's notifier current, creates
 * the preferences and reads the arguments before the base onCreate, then restores the previous
 * notifier. onViewCreated fires the notifier, so onViewChanged binds each view, hooks the btnOk
 * click to tvOk and calls init(). onDestroyView clears the root and the bound view fields.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.indicator.FindTabIndicator;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.faxian.model.TopicDetail;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicDetailFragment_
  extends TopicDetailFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Argument keys matching the literals in the builder and in injectFragmentArguments_.
   */
  public static final String FROM_ARG = "from";
  public static final String ID_ARG = "id";
  public static final String ITEM_ARG = "item";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  private void init_(Bundle savedInstanceState)
  {
    // Preferences are created from the activity during onCreate, so they exist by the time init()
    // runs.
    this.mypref = new MyPref_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }
  
  /**
   * Only keys that are present overwrite fields; id is read as an int and item through Java
   * serialization, so a Bundle holding another serializable type under "item" would fail the cast.
   */
  private void injectFragmentArguments_()
  {
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      if (arguments.containsKey("id")) {
        this.id = arguments.getInt("id");
      }
      if (arguments.containsKey("item")) {
        this.item = ((TopicList.DataBean.TopicItemBean)arguments.getSerializable("item"));
      }
      if (arguments.containsKey("from")) {
        this.from = arguments.getString("from");
      }
    }
  }
  
  /**
   * Returns null when no root is held, that is, before onCreateView or after onDestroyView.
   */
  public <T extends View> T internalFindViewById(int viewId)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(viewId);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Prefers the base class's root and otherwise builds topic_detail through wrapNav.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = wrapNav(inflater, R.layout.topic_detail, container, false);
    }
    return this.contentView_;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Argument injection must come before the base onCreate, and the previous notifier is restored
    // so later registrations are not redirected here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears references to the destroyed views; because topicItemView becomes null,
    // responseTopicDetail drops any response that arrives late.
    this.contentView_ = null;
    this.llLoading = null;
    this.topicItemView = null;
    this.htmlTextView = null;
    this.topicProductView = null;
    this.tabPageIndicator = null;
    this.viewPager = null;
    this.slBtnOk = null;
    this.actionBarView = null;
    this.appBarLayout = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.llLoading = views.internalFindViewById(R.id.llLoading);
    this.topicItemView = ((TopicItemView_)views.internalFindViewById(R.id.topicItemView));
    this.htmlTextView = ((HtmlTextView)views.internalFindViewById(R.id.htmlTextView));
    this.topicProductView = ((TopicProductView_)views.internalFindViewById(R.id.topicProductView));
    this.tabPageIndicator = ((FindTabIndicator)views.internalFindViewById(R.id.tabPageIndicator));
    this.viewPager = ((ViewPager)views.internalFindViewById(R.id.viewPager));
    this.slBtnOk = ((ShadowLayout)views.internalFindViewById(R.id.slBtnOk));
    this.actionBarView = ((ActionBarView_)views.internalFindViewById(R.id.actionBarView));
    this.appBarLayout = ((AppBarLayout)views.internalFindViewById(R.id.appBarLayout));
    // btnOk sits inside slBtnOk; the click is hooked only when the layout contains it.
    View btnOk = views.internalFindViewById(R.id.btnOk);
    if (btnOk != null) {
      btnOk.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TopicDetailFragment_.this.tvOk();
        }
      });
    }
    // init() runs after every field is bound because it uses slBtnOk, viewPager, tabPageIndicator
    // and the header views without null checks.
    init();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  /**
   * Posts the base handler to the main thread with no delay, so the request callback can call it
   * from any thread and it runs after the current main-thread task.
   */
  void responseTopicDetail(final TopicDetail response)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        TopicDetailFragment_.super.responseTopicDetail(response);
      }
    }, 0L);
  }
  
  /**
   * Each setter writes one key and returns the builder, and build() creates a TopicDetailFragment_
   * holding that Bundle. For example, builder().id(12).build() leaves item null, so the title
   * falls back and actionCount reports "12".
   */
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, TopicDetailFragment>
  {
    public TopicDetailFragment build()
    {
      TopicDetailFragment_ fragment = new TopicDetailFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
    
    public FragmentBuilder_ from(String from)
    {
      this.args.putString("from", from);
      return this;
    }
    
    public FragmentBuilder_ id(int id)
    {
      this.args.putInt("id", id);
      return this;
    }
    
    public FragmentBuilder_ item(TopicList.DataBean.TopicItemBean item)
    {
      this.args.putSerializable("item", item);
      return this;
    }
  }
}
