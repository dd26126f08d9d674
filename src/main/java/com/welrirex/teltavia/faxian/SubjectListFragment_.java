/*
 * Extends SubjectListFragment with the wiring its annotations describe: a builder that packs the
 * from, hasFocusedExperts, title and type arguments into a Bundle, lifecycle overrides that copy
 * those arguments into fields and bind views, and wrappers that move response handling onto the
 * main thread. In onCreate the fragment registers itself with its own OnViewChangedNotifier and
 * reads the arguments before the base onCreate runs. onCreateView then keeps the root view, and
 * onViewCreated fires the notifier so onViewChanged looks up each view, attaches click handlers
 * and calls init(). onDestroyView clears the root and every bound view, so lookups return null
 * until the next view is created.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.faxian.model.SubjectList;
import com.welrirex.teltavia.faxian.model.SubjectSubscribe;
import com.welrirex.teltavia.find.model.Subject;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectListFragment_
  extends SubjectListFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Argument keys; each matches the literal used by the builder setters and by
   * injectFragmentArguments_, so a change must be made in all three places.
   */
  public static final String FROM_ARG = "from";
  public static final String HAS_FOCUSED_EXPERTS_ARG = "hasFocusedExperts";
  public static final String TITLE_ARG = "title";
  public static final String TYPE_ARG = "type";
  private View contentView_;
  /**
   * Per-instance notifier; onCreate makes it the current one so the registration in init_ lands
   * here, and onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  /**
   * Must run inside onCreate while onViewChangedNotifier_ is the current notifier, otherwise the
   * listener registration goes to whichever notifier was current before.
   */
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }
  
  /**
   * Copies only keys that are present; a missing key, or a null Bundle when the fragment was
   * created without the builder, leaves the field unchanged.
   */
  private void injectFragmentArguments_()
  {
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      if (arguments.containsKey("hasFocusedExperts")) {
        this.hasFocusedExperts = arguments.getBoolean("hasFocusedExperts");
      }
      if (arguments.containsKey("from")) {
        this.from = arguments.getString("from");
      }
      if (arguments.containsKey("title")) {
        this.title = arguments.getString("title");
      }
      if (arguments.containsKey("type")) {
        this.type = arguments.getString("type");
      }
    }
  }
  
  /**
   * Lookup used by onViewChanged; returns null before onCreateView has stored a root or after
   * onDestroyView has cleared it, so callers must null-check.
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
    // A root from the base class wins; only when it returns null is the subject_list layout built
    // through wrapNav.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = wrapNav(inflater, R.layout.subject_list, container, false);
    }
    return this.contentView_;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Swap in this fragment's notifier and inject arguments before the base onCreate can read the
    // fields, then restore the previous notifier so later registrations elsewhere are not
    // redirected here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Drops references to the destroyed views because the fragment instance can outlive its view;
    // onViewChanged fills them again on the next view creation.
    this.contentView_ = null;
    this.llLoading = null;
    this.llEmpty = null;
    this.llButtons = null;
    this.tvOk = null;
    this.tvButton = null;
    this.tvEmptyTips = null;
    this.myRecyclerView = null;
    this.swipeRefreshLayout = null;
    this.imgEmptyTips = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.llLoading = views.internalFindViewById(R.id.llLoading);
    this.llEmpty = views.internalFindViewById(R.id.llEmpty);
    this.llButtons = views.internalFindViewById(R.id.llButtons);
    this.tvOk = ((TextView)views.internalFindViewById(R.id.tvOk));
    this.tvButton = ((TextView)views.internalFindViewById(R.id.tvButton));
    this.tvEmptyTips = ((TextView)views.internalFindViewById(R.id.tvEmptyTips));
    this.myRecyclerView = ((MyBaseRecyclerView)views.internalFindViewById(R.id.myRecyclerView));
    this.swipeRefreshLayout = ((SwipeRefreshLayout)views.internalFindViewById(R.id.swipeRefreshLayout));
    this.imgEmptyTips = ((ImageView)views.internalFindViewById(R.id.imgEmptyTips));
    // The list view is optional: if the layout has no pullToRefreshListView, no item click handler
    // is attached.
    AdapterView listView = (AdapterView) views.internalFindViewById(R.id.pullToRefreshListView);
    if (this.tvOk != null) {
      this.tvOk.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SubjectListFragment_.this.tvOk();
        }
      });
    }
    if (listView != null) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
        {
          // Treats every adapter item as a Subject; any other item type would throw
          // ClassCastException here.
          SubjectListFragment_.this.itemClick((Subject)parent.getAdapter().getItem(position));
        }
      });
    }
    // Runs last so init() sees every view field already bound.
    init();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires after the base has handled the view, which triggers onViewChanged on this fragment.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  /**
   * Posts the base handler to the main thread with no delay, so request callbacks on other threads
   * can call it while the UI work still happens on the main thread; the call returns before the
   * handler runs.
   */
  void responseSubjectList(final SubjectList response, final boolean isRefresh)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        SubjectListFragment_.super.responseSubjectList(response, isRefresh);
      }
    }, 0L);
  }
  
  void responseSwitchSubscribe(final SubjectSubscribe response, final Subject item)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        SubjectListFragment_.super.responseSwitchSubscribe(response, item);
      }
    }, 0L);
  }
  
  /**
   * Same hand-off, but the base hideRefreshLayout runs only after a 500 ms delay.
   */
  void hideRefreshLayout()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        SubjectListFragment_.super.hideRefreshLayout();
      }
    }, 500L);
  }
  
  /**
   * Chained builder: each setter writes one key into args and returns the builder, and build()
   * attaches that Bundle to a new SubjectListFragment_. For example,
   * builder().title("A").type("B").build() yields a fragment whose title and type fields become
   * "A" and "B" in onCreate, while from keeps its prior value.
   */
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, SubjectListFragment>
  {
    public SubjectListFragment build()
    {
      SubjectListFragment_ fragment = new SubjectListFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
    
    public FragmentBuilder_ from(String from)
    {
      this.args.putString("from", from);
      return this;
    }
    
    public FragmentBuilder_ hasFocusedExperts(boolean hasFocusedExperts)
    {
      this.args.putBoolean("hasFocusedExperts", hasFocusedExperts);
      return this;
    }
    
    public FragmentBuilder_ title(String title)
    {
      this.args.putString("title", title);
      return this;
    }
    
    public FragmentBuilder_ type(String type)
    {
      this.args.putString("type", type);
      return this;
    }
  }
}
