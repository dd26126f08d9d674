/*
 * Binds the settings screen to its views and threads on top of SettingsFragment. onCreate builds
 * the preference object and registers for view callbacks while its own notifier is swapped in.
 * onCreateView inflates settings_frag through wrapNav if the parent returns no view. onViewCreated
 * then triggers onViewChanged, which looks up the view fields, attaches click listeners that
 * forward to the parent's handlers, and calls init(). onDestroyView drops every view reference.
 * closePusher and showTips are reposted to the UI thread, changePusherOpenState runs on a
 * background executor, and builder() creates instances that carry fragment arguments.
 */
package com.welrirex.teltavia.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers; notifyViewChanged on it in onViewCreated is what
     * calls onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before the view exists and after onDestroyView, and
     * internalFindViewById relies on that to return null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one so that
        // registerOnViewChangedListener inside init_ attaches here and not to whichever notifier
        // was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref is already set when the parent's onCreate
        // body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made by the outer code going to the
        // notifier it expects.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null instead of throwing.
        // onViewChanged null-checks each view it wires for this reason.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: the caller's target type decides T, so a view of the wrong type fails
        // with ClassCastException where the result is assigned, not here.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView gets the first chance to supply a view. The settings_frag
        // layout is inflated through wrapNav only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.settings_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After super, every view reference is cleared so the fragment keeps no old view tree once
        // its view is gone. onViewChanged resolves them again the next time a view is created.
        super.onDestroyView();
        contentView_ = null;
        btnLogout = null;
        llWholeLayout = null;
        swhIsPushService = null;
        swhScreenshot = null;
        tvVersion = null;
        llVersion = null;
        llChannel = null;
        llChat = null;
        llLonlat = null;
        llChangeServerOneKey = null;
        llPusher = null;
        llCancelAccount = null;
        tvChannel = null;
        tvChat = null;
        tvLonlat = null;
        tvPusher = null;
        tvMiniProgramLeft = null;
        tvMiniProgram = null;
        switchTest = null;
        swhIsPersonalized = null;
        llTest = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The preference object is built from the hosting activity before any view callback or the
        // parent's onCreate can read it.
        myPref = new MyPref_(getActivity());
        // Registers with whichever notifier is current at this point, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification comes after the parent's onViewCreated, so the view fields are still unset
        // while the parent's version runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a new builder; build() attaches whatever arguments were set on it.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnLogout = ((ShadowLayout) hasViews.internalFindViewById(R.id.btnLogout));
        llWholeLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout));
        swhIsPushService = ((SwitchCompat) hasViews.internalFindViewById(R.id.swhIsPushService));
        swhScreenshot = ((SwitchCompat) hasViews.internalFindViewById(R.id.swhScreenshot));
        tvVersion = ((TextView) hasViews.internalFindViewById(R.id.tvVersion));
        llVersion = ((LinearLayout) hasViews.internalFindViewById(R.id.llVersion));
        llChannel = ((LinearLayout) hasViews.internalFindViewById(R.id.llChannel));
        llChat = ((LinearLayout) hasViews.internalFindViewById(R.id.llChat));
        llLonlat = ((LinearLayout) hasViews.internalFindViewById(R.id.llLonlat));
        llChangeServerOneKey = ((LinearLayout) hasViews.internalFindViewById(R.id.llChangeServerOneKey));
        llPusher = ((LinearLayout) hasViews.internalFindViewById(R.id.llPusher));
        llCancelAccount = ((LinearLayout) hasViews.internalFindViewById(R.id.llCancelAccount));
        tvChannel = ((TextView) hasViews.internalFindViewById(R.id.tvChannel));
        tvChat = ((TextView) hasViews.internalFindViewById(R.id.tvChat));
        tvLonlat = ((TextView) hasViews.internalFindViewById(R.id.tvLonlat));
        tvPusher = ((TextView) hasViews.internalFindViewById(R.id.tvPusher));
        tvMiniProgramLeft = ((TextView) hasViews.internalFindViewById(R.id.tvMiniProgramLeft));
        tvMiniProgram = ((TextView) hasViews.internalFindViewById(R.id.tvMiniProgram));
        switchTest = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchTest));
        swhIsPersonalized = ((SwitchCompat) hasViews.internalFindViewById(R.id.swhIsPersonalized));
        // No cast here; the declared type of llTest takes the generic return directly.
        llTest = hasViews.internalFindViewById(R.id.llTest);
        // Views that only need a click handler are kept in locals just long enough to attach it
        // and are not stored as fields.
        View view_tvAbout = hasViews.internalFindViewById(R.id.tvAbout);
        View view_tvShipIntro = hasViews.internalFindViewById(R.id.tvShipIntro);
        View view_tvReturnsServiceIntro = hasViews.internalFindViewById(R.id.tvReturnsServiceIntro);
        View view_tvRealStoresIntro = hasViews.internalFindViewById(R.id.tvRealStoresIntro);
        View view_tvCooperationIntro = hasViews.internalFindViewById(R.id.tvCooperationIntro);
        View view_llClearImageCache = hasViews.internalFindViewById(R.id.llClearImageCache);
        View view_llCheckUpdate = hasViews.internalFindViewById(R.id.llCheckUpdate);
        View view_llCallCS = hasViews.internalFindViewById(R.id.llCallCS);
        View view_tvFAQ = hasViews.internalFindViewById(R.id.tvFAQ);
        View view_llMiniProgram = hasViews.internalFindViewById(R.id.llMiniProgram);
        View view_llMyInfo = hasViews.internalFindViewById(R.id.llMyInfo);
        View view_llSecret = hasViews.internalFindViewById(R.id.llSecret);
        View view_llUserAgreement = hasViews.internalFindViewById(R.id.llUserAgreement);
        // Each guarded block attaches a listener only if the view exists. The listener calls the
        // matching parent handler with no arguments and ignores the clicked view.
        if (llChat!= null) {
            llChat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.changeChat();
                }

            });
        }
        if (llChannel!= null) {
            llChannel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.changeChannel();
                }

            });
        }
        if (llPusher!= null) {
            llPusher.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.changePusher();
                }

            });
        }
        if (btnLogout!= null) {
            btnLogout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.logout();
                }

            });
        }
        if (view_tvAbout!= null) {
            view_tvAbout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.viewAbout();
                }

            });
        }
        if (view_tvShipIntro!= null) {
            view_tvShipIntro.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.viewShipIntro();
                }

            });
        }
        if (view_tvReturnsServiceIntro!= null) {
            view_tvReturnsServiceIntro.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.viewReturnsServiceIntro();
                }

            });
        }
        if (view_tvRealStoresIntro!= null) {
            view_tvRealStoresIntro.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.viewRealStoreIntro();
                }

            });
        }
        if (view_tvCooperationIntro!= null) {
            view_tvCooperationIntro.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.viewCooperationIntro();
                }

            });
        }
        // The switches use click listeners, not checked-change listeners. Only user taps reach the
        // handlers, and setChecked calls made from code do not trigger them.
        if (swhIsPushService!= null) {
            swhIsPushService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.isOpenPushService();
                }

            });
        }
        if (swhScreenshot!= null) {
            swhScreenshot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.swhScreenshot();
                }

            });
        }
        if (swhIsPersonalized!= null) {
            swhIsPersonalized.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.swhIsPersonalized();
                }

            });
        }
        if (view_llClearImageCache!= null) {
            view_llClearImageCache.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.clearImageCache();
                }

            });
        }
        if (view_llCheckUpdate!= null) {
            view_llCheckUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.checkUpdate();
                }

            });
        }
        if (view_llCallCS!= null) {
            view_llCallCS.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.callCS();
                }

            });
        }
        if (view_tvFAQ!= null) {
            view_tvFAQ.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onClickFAQ();
                }

            });
        }
        if (llLonlat!= null) {
            llLonlat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onClickLonlat();
                }

            });
        }
        if (view_llMiniProgram!= null) {
            view_llMiniProgram.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onClickMiniProgram();
                }

            });
        }
        if (llVersion!= null) {
            llVersion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.llVersion();
                }

            });
        }
        if (view_llMyInfo!= null) {
            view_llMyInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onClickMyInfo();
                }

            });
        }
        if (llCancelAccount!= null) {
            llCancelAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onClickCancelAccount();
                }

            });
        }
        if (view_llSecret!= null) {
            view_llSecret.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onClickSecret();
                }

            });
        }
        if (view_llUserAgreement!= null) {
            view_llUserAgreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onClickUserAgreement();
                }

            });
        }
        // init() runs after all lookups and listeners, so it can rely on both.
        init();
    }

    @Override
    void closePusher() {
        // Reposts the parent's closePusher to the UI thread with an empty id and zero delay, so it
        // may be called from any thread. The call returns before the work runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // SettingsFragment_.super targets the parent body. A plain closePusher() call here
                // would reach this override again and keep reposting.
                SettingsFragment_.super.closePusher();
            }

        }, 0L);
    }

    @Override
    void showTips(String msg) {
        // Same reposting as closePusher; msg is captured by the runnable and delivered unchanged
        // on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsFragment_.super.showTips(msg);
            }

        }, 0L);
    }

    @Override
    void changePusherOpenState() {
        // Runs the parent's changePusherOpenState on BackgroundExecutor with an empty id, no delay
        // and an empty serial, so the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SettingsFragment_.super.changePusherOpenState();
                } catch (Throwable e) {
                    // Anything the parent body throws is passed to the default uncaught exception
                    // handler on the worker thread, so it is not swallowed inside the executor.
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder returned by builder(); its args bundle collects the fragment arguments before
     * build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsFragment>
    {


        @Override
        public SettingsFragment build() {
            // Always creates this subclass, not the plain parent, so the view wiring above
            // applies, and hands it the collected args bundle.
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
