/*
 * Adds view binding, argument reading, click wiring and thread dispatch around the logistics map
 * screen defined in LogisticsDetailsMapFragment. During onCreate this fragment registers itself
 * with its own notifier and reads the order number and time range from its arguments. When the
 * view exists, onViewCreated fires that notifier, which calls onViewChanged to look up every
 * widget, attach click handlers and finally call init(). The overridden work methods do not run
 * inline: each re-posts the superclass call to the UI thread, one of them with a delay, or to a
 * background executor. The nested builder fills the same argument bundle that onCreate reads back.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.amap.api.maps.MapView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.CircleProgressBar;
import com.welrirex.teltavia.common.widget.MyScrollView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.main.view.HomeTimerView3;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.service.models.OrderLogisticTrace;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;
import java.util.Vector;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogisticsDetailsMapFragment_ extends LogisticsDetailsMapFragment implements HasViews, OnViewChangedListener
{

    /**
     * Keys written by the builder; injectFragmentArguments_ reads them back with literal strings
     * of the same text, so renaming a key means changing both places.
     */
    public final static String END_TIME_ARG = "endTime";
    public final static String ORDER_NO_ARG = "orderNo";
    public final static String START_TIME_ARG = "startTime";
    /**
     * Root view from onCreateView, searched by internalFindViewById; it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier: only listeners registered while it is installed as the current
     * notifier, which happens inside onCreate, are told when the view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier and returns the one it replaced, so
        // the registration in init_ lands here; the old notifier is restored afterwards. init_
        // runs before super.onCreate, so myPref and the argument fields are already set when the
        // superclass's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, every lookup yields null, so onViewChanged then assigns null to
        // each field and skips the listeners. The cast is unchecked, so an id of the wrong widget
        // type fails at the caller's assignment.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; the layout is inflated through
        // wrapNav only when it returns null, with attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.logistics_details_map_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root and every bound widget stops the fragment from holding the destroyed
        // view hierarchy; onViewChanged binds them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        ivRefresh = null;
        llDeliverClerk = null;
        llTimer = null;
        mapPadding = null;
        action_bar = null;
        action_bar2 = null;
        llBack = null;
        mapView = null;
        circleProgressBar = null;
        ivProgress = null;
        timerView = null;
        tv_progressText = null;
        tvTitle = null;
        tvOvertime = null;
        llWholeLayout = null;
        llDetails = null;
        tv_hideMap = null;
        tvDeliverClerkName = null;
        tvDeliverClerkType = null;
        ivDeliverClerkHead = null;
        ivDeliverClerkHead2 = null;
        ivPhone = null;
        ivMainPage = null;
        ivBackMap = null;
        ivDeliverClerk = null;
        llScroll = null;
        llContent = null;
        scrollView = null;
        refreshLayout = null;
        cvDeliverClerk = null;
        cvDetails = null;
        cvDeliverClerk2 = null;
    }

    /**
     * myPref is built from getActivity(), so it depends on the fragment being attached when
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews source, so the lookups in onViewChanged search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LogisticsDetailsMapFragment_.FragmentBuilder_ builder() {
        return new LogisticsDetailsMapFragment_.FragmentBuilder_();
    }

    /**
     * Any id missing from the layout leaves its field null, and each click listener below is
     * attached only when its view was found. llScroll routes to onMapPaddingClick, and both llBack
     * and ivBackMap route to onBackClick. init() is called last, after every field is assigned and
     * every listener is attached.
     */
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        ivRefresh = hasViews.internalFindViewById(R.id.ivRefresh);
        llDeliverClerk = hasViews.internalFindViewById(R.id.llDeliverClerk);
        llTimer = hasViews.internalFindViewById(R.id.llTimer);
        mapPadding = hasViews.internalFindViewById(R.id.mapPadding);
        action_bar = hasViews.internalFindViewById(R.id.action_bar);
        action_bar2 = hasViews.internalFindViewById(R.id.action_bar2);
        llBack = hasViews.internalFindViewById(R.id.llBack);
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        circleProgressBar = ((CircleProgressBar) hasViews.internalFindViewById(R.id.circleProgressBar));
        ivProgress = ((CircleProgressBar) hasViews.internalFindViewById(R.id.ivProgress));
        timerView = ((HomeTimerView3) hasViews.internalFindViewById(R.id.timerView));
        tv_progressText = ((TextView) hasViews.internalFindViewById(R.id.tv_progressText));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvOvertime = ((TextView) hasViews.internalFindViewById(R.id.tvOvertime));
        llWholeLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout));
        llDetails = ((ViewGroup) hasViews.internalFindViewById(R.id.llDetails));
        tv_hideMap = ((TextView) hasViews.internalFindViewById(R.id.tv_hideMap));
        tvDeliverClerkName = ((TextView) hasViews.internalFindViewById(R.id.tvDeliverClerkName));
        tvDeliverClerkType = ((TextView) hasViews.internalFindViewById(R.id.tvDeliverClerkType));
        ivDeliverClerkHead = ((ImageView) hasViews.internalFindViewById(R.id.ivDeliverClerkHead));
        ivDeliverClerkHead2 = ((ImageView) hasViews.internalFindViewById(R.id.ivDeliverClerkHead2));
        ivPhone = ((ImageView) hasViews.internalFindViewById(R.id.ivPhone));
        ivMainPage = ((ImageView) hasViews.internalFindViewById(R.id.ivMainPage));
        ivBackMap = ((ImageView) hasViews.internalFindViewById(R.id.ivBackMap));
        ivDeliverClerk = ((ImageView) hasViews.internalFindViewById(R.id.ivDeliverClerk));
        llScroll = hasViews.internalFindViewById(R.id.llScroll);
        llContent = hasViews.internalFindViewById(R.id.llContent);
        scrollView = ((MyScrollView) hasViews.internalFindViewById(R.id.scrollView));
        refreshLayout = ((MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.refreshLayout));
        cvDeliverClerk = ((CardView) hasViews.internalFindViewById(R.id.cvDeliverClerk));
        cvDetails = ((CardView) hasViews.internalFindViewById(R.id.cvDetails));
        cvDeliverClerk2 = ((CardView) hasViews.internalFindViewById(R.id.cvDeliverClerk2));
        if (llScroll!= null) {
            llScroll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMapPaddingClick();
                }

            }
            );
        }
        if (ivProgress!= null) {
            ivProgress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onIvProgressClick();
                }

            }
            );
        }
        if (ivMainPage!= null) {
            ivMainPage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMainPage();
                }

            }
            );
        }
        if (ivPhone!= null) {
            ivPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPhoneClick();
                }

            }
            );
        }
        if (ivRefresh!= null) {
            ivRefresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRefreshClick();
                }

            }
            );
        }
        if (tvOvertime!= null) {
            tvOvertime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onOverTimeClick();
                }

            }
            );
        }
        if (llBack!= null) {
            llBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        if (ivBackMap!= null) {
            ivBackMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        init();
    }

    /**
     * A missing bundle or missing key leaves the field at its existing value, so a fragment built
     * without startTime keeps whatever the superclass initialises it to.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("orderNo")) {
                orderNo = args_.getString("orderNo");
            }
            if (args_.containsKey("startTime")) {
                startTime = args_.getLong("startTime");
            }
            if (args_.containsKey("endTime")) {
                endTime = args_.getLong("endTime");
            }
        }
    }

    /**
     * Schedules the superclass call on the UI thread 20000 ms (20 s) later; each call schedules
     * its own independent run with the same requestTime it was given.
     */
    void updateMapDelay(final int requestTime) {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.updateMapDelay(requestTime);
        	}
        }, 20000L);
    }

    /**
     * Queued to run on the UI thread with no delay, so callers such as the background loaders can
     * call it from any thread; the superclass body runs later, not before this method returns.
     */
    void loadLogisticsDetails(final OrderLogisticTrace orderLogisticTrace) {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.loadLogisticsDetails(orderLogisticTrace);
        	}
        }, 0L);
    }

    /**
     * Both the response and the loading flag are captured as passed and handed unchanged to the
     * superclass on the UI thread.
     */
    void loadDeliveryDetail(final OrderDeliveryDetailsResponse response, final boolean isShowLoading) {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.loadDeliveryDetail(response, isShowLoading);
        	}
        }, 0L);
    }

    /**
     * One of two overloads; this one takes the delivery details response, and the other takes a
     * logistic trace. Both are dispatched to the UI thread the same way.
     */
    void showDeliverClerk(final OrderDeliveryDetailsResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.showDeliverClerk(response);
        	}
        }, 0L);
    }

    void showDeliverClerk(final OrderLogisticTrace orderLogisticTrace) {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.showDeliverClerk(orderLogisticTrace);
        	}
        }, 0L);
    }

    /**
     * Queued to the UI thread, so the timer always starts on that thread whichever thread asks for
     * it.
     */
    void startTimer() {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.startTimer();
        	}
        }, 0L);
    }

    /**
     * The vector is handed over as given and read by the superclass when the UI task runs, not at
     * the time of this call.
     */
    void setBeforeEnd(final Vector<Long> leftTime) {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.setBeforeEnd(leftTime);
        	}
        }, 0L);
    }

    /**
     * setEnd and setBeforeEnd are posted to the same thread, so they run in the order they were
     * called.
     */
    void setEnd() {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.setEnd();
        	}
        }, 0L);
    }

    void refreshDeliveryClerkImgs() {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.refreshDeliveryClerkImgs();
        	}
        }, 0L);
    }

    void refreshUserFaceImg() {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.refreshUserFaceImg();
        	}
        }, 0L);
    }

    /**
     * Queued behind any UI task already posted, so it runs after earlier layout updates from the
     * same thread.
     */
    void setMapPaddingHeightSuitable() {
        UiThreadExecutor.runTask("", new Runnable() {
        	public void run() {
        		LogisticsDetailsMapFragment_.super.setMapPaddingHeightSuitable();
        	}
        }, 0L);
    }

    /**
     * Runs the superclass loader on a background thread. Any Throwable it raises is passed to the
     * default uncaught exception handler instead of being swallowed by the executor.
     */
    void getLocalJsonData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LogisticsDetailsMapFragment_.super.getLocalJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Same background pattern as getLocalJsonData, for the logistics details data.
     */
    void getLocalJsonDataLogisticsDetails() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LogisticsDetailsMapFragment_.super.getLocalJsonDataLogisticsDetails();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * The url list and target width and height are passed unchanged to the superclass on a
     * background thread; failures go to the default uncaught exception handler.
     */
    void getBitmaps(final List<String> urls, final int w, final int h) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LogisticsDetailsMapFragment_.super.getBitmaps(urls, w, h);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Single-url form of getBitmaps for the user's face image, with the same background thread and
     * error forwarding.
     */
    void getBitmapUserFace(final String url, final int w, final int h) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LogisticsDetailsMapFragment_.super.getBitmapUserFace(url, w, h);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Collects arguments into the args bundle inherited from FragmentBuilder; each setter returns
     * the builder so calls can be chained before build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LogisticsDetailsMapFragment_ .FragmentBuilder_, LogisticsDetailsMapFragment>
    {


        @Override
        public LogisticsDetailsMapFragment build() {
            // Creates this subclass rather than the superclass, so the lifecycle wiring above
            // applies; the result is returned as the superclass type.
            LogisticsDetailsMapFragment_ fragment_ = new LogisticsDetailsMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under ORDER_NO_ARG, which injectFragmentArguments_ reads back as a String.
         */
        public LogisticsDetailsMapFragment_ .FragmentBuilder_ orderNo(String orderNo) {
            args.putString(ORDER_NO_ARG, orderNo);
            return this;
        }

        /**
         * Stored as a long, which injectFragmentArguments_ reads back with getLong.
         */
        public LogisticsDetailsMapFragment_ .FragmentBuilder_ startTime(long startTime) {
            args.putLong(START_TIME_ARG, startTime);
            return this;
        }

        public LogisticsDetailsMapFragment_ .FragmentBuilder_ endTime(long endTime) {
            args.putLong(END_TIME_ARG, endTime);
            return this;
        }

    }

}
