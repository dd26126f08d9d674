/*
 * Concrete fragment created through builder(). It inflates common_question_frag, fills the
 * @ViewById fields, attaches the @Click handlers and then calls init(). In onCreate, this
 * fragment's notifier is made current while init_ registers the listener and creates the
 * preference accessor, so the registration lands on this instance. onViewCreated fires the
 * notifier, which runs onViewChanged. onDestroyView clears every view reference, so no field
 * points at a destroyed view hierarchy.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommomQuestionFragment_
    extends CommomQuestionFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the notifier that was current before onCreate, so it can be restored afterwards.
     */
    private org.androidannotations.api.view.OnViewChangedNotifier previousNotifier_;

    public static CommomQuestionFragment_.FragmentBuilder_ builder() {
        return new CommomQuestionFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current. The swap is undone only after
        // super.onCreate returns.
        previousNotifier_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made in those
        // windows yield null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class wins. Only when the base class returns null is the
        // layout inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.common_question_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields means code that runs after the view is destroyed sees null instead
        // of a detached view.
        contentView_ = null;
        rlbefore = null;
        rlafter = null;
        rlback = null;
        rlbig = null;
        connect_text = null;
        beforeimage = null;
        afterimage = null;
        backimage = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier, which runs onViewChanged against the newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rlbefore = ((View) hasViews.internalFindViewById(R.id.rlbefore));
        rlafter = ((View) hasViews.internalFindViewById(R.id.rlafter));
        rlback = ((View) hasViews.internalFindViewById(R.id.rlback));
        rlbig = ((View) hasViews.internalFindViewById(R.id.rlbig));
        connect_text = ((TextView) hasViews.internalFindViewById(R.id.connect_text));
        beforeimage = ((ImageView) hasViews.internalFindViewById(R.id.beforeimage));
        afterimage = ((ImageView) hasViews.internalFindViewById(R.id.afterimage));
        backimage = ((ImageView) hasViews.internalFindViewById(R.id.backimage));
        // The invoice views have no fields; they are looked up here only to attach click handlers.
        View view_rlinvoice = hasViews.internalFindViewById(R.id.rlinvoice);
        View view_ivinvoice = hasViews.internalFindViewById(R.id.ivinvoice);
        // Each listener is attached only if its view exists in the layout, so an absent id is
        // skipped rather than causing a crash. Each row and its icon call the same handler.
        if (rlbefore!= null) {
            rlbefore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.tobefore();
                }

            }
            );
        }
        if (beforeimage!= null) {
            beforeimage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.tobefore();
                }

            }
            );
        }
        if (rlafter!= null) {
            rlafter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.toafter();
                }

            }
            );
        }
        if (afterimage!= null) {
            afterimage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.toafter();
                }

            }
            );
        }
        if (rlback!= null) {
            rlback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.toback();
                }

            }
            );
        }
        if (backimage!= null) {
            backimage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.toback();
                }

            }
            );
        }
        if (view_rlinvoice!= null) {
            view_rlinvoice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.rlinvoice();
                }

            }
            );
        }
        if (view_ivinvoice!= null) {
            view_ivinvoice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.rlinvoice();
                }

            }
            );
        }
        if (connect_text!= null) {
            connect_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommomQuestionFragment_.this.connectService();
                }

            }
            );
        }
        // Runs last, after all fields and click handlers are in place.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CommomQuestionFragment_.FragmentBuilder_, CommomQuestionFragment>
    {


        @Override
        public CommomQuestionFragment build() {
            // Builds the concrete subclass so the wiring above applies, and hands it the arguments
            // collected by the builder.
            CommomQuestionFragment_ fragment_ = new CommomQuestionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
