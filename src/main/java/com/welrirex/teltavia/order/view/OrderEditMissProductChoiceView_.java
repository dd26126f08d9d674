/*
 * Subclass that inflates the order_edit_missproduct_choice layout into this view, assigns the four
 * view fields by id and routes clicks on the icon, title and tag to the toggle method.
 * Construction registers this instance with its own OnViewChangedNotifier. Inflation then fires
 * that notifier, which calls onViewChanged to do the binding. The static build methods construct
 * an instance and call onFinishInflate themselves, for views created in code rather than from XML.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderEditMissProductChoiceView_ extends OrderEditMissProductChoiceView
        implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderEditMissProductChoiceView_(Context context) {
        super(context);
        init_();
    }

    public OrderEditMissProductChoiceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderEditMissProductChoiceView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the layout and binds the fields. An instance
     * built directly without this call, and not from XML, keeps null view fields.
     */
    public static OrderEditMissProductChoiceView build(Context context) {
        OrderEditMissProductChoiceView_ instance = new OrderEditMissProductChoiceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_edit_missproduct_choice, this);
            // Binding runs after inflation so the lookups in onViewChanged can find the inflated
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration below attaches to it,
        // then restores the previous notifier so registrations made elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id, or a
        // ClassCastException is raised at the assignment.
        return (T) findViewById(id);
    }

    public static OrderEditMissProductChoiceView build(Context context, AttributeSet attrs) {
        OrderEditMissProductChoiceView_ instance = new OrderEditMissProductChoiceView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderEditMissProductChoiceView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrderEditMissProductChoiceView_ instance = new OrderEditMissProductChoiceView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, and the field is then null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvTag = ((TextView) hasViews.internalFindViewById(R.id.tvTag));
        ivSelect = ((ImageView) hasViews.internalFindViewById(R.id.ivSelect));
        lvChoice = ((ListView) hasViews.internalFindViewById(R.id.lvChoice));
        {
            View view = hasViews.internalFindViewById(R.id.ivSelect);
            // A listener is attached only if the view is present; all three listeners call the
            // same toggle.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderEditMissProductChoiceView_.this.ivSelect();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvTitle);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderEditMissProductChoiceView_.this.ivSelect();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvTag);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderEditMissProductChoiceView_.this.ivSelect();
                    }
                });
            }
        }
    }

}
