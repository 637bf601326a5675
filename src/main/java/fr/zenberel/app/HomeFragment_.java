/*
 * Extends HomeFragment to fill its fields from the arguments bundle in onCreate, track whether its
 * view exists, and route UI calls onto the main thread. The builder stores values under the *_ARG
 * keys and injectFragmentArguments_ reads back only the keys present, so fields absent from the
 * bundle keep their defaults. The four overridden UI methods run at once on the main thread or are
 * posted through UiThreadExecutor from other threads, and in both cases do nothing while
 * viewDestroyed_ is true.
 */
package fr.zenberel.app;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews
{

    /**
     * Keys shared by the builder setters and injectFragmentArguments_; both sides must use the
     * same value for a field to arrive.
     */
    public static final String TOP_IMAGE_ARG = "moduleTopImage";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String ANALYTICS_ARG = "analytics";
    public static final String IS_CUSTOMIZABLE_ARG = "customizable";
    public static final String OPEN_WITHOUT_ANIMATION_ARG = "openWithoutAnimation";
    public static final String THEME_ID_ARG = "themeId";
    public static final String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * True before onCreateView and after onDestroyView, so UI calls made in those windows are
     * dropped.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier during argument injection and super.onCreate so
        // listeners registered then land in onViewChangedNotifier_, then restores the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the superclass already sees sourceId
        // and the other fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no view exists, before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Set only after the view is created, so UI calls made during super.onCreateView are still
        // dropped.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after HomeFragment has bound the pager, so listeners notified here see a finished
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The Fragment Builder for this fragment
     * 
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // Each containsKey check keeps a field's current value when its key was never set by the
        // builder.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
            }
            if (args_.containsKey(TOP_IMAGE_ARG)) {
                topImage = args_.getString(TOP_IMAGE_ARG);
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args_.containsKey(IS_CUSTOMIZABLE_ARG)) {
                isCustomizable = args_.getBoolean(IS_CUSTOMIZABLE_ARG);
            }
            if (args_.containsKey(ANALYTICS_ARG)) {
                analytics = args_.getString(ANALYTICS_ARG);
            }
            if (args_.containsKey(OPEN_WITHOUT_ANIMATION_ARG)) {
                openWithoutAnimation = args_.getBoolean(OPEN_WITHOUT_ANIMATION_ARG);
            }
            if (args_.containsKey(THEME_ID_ARG)) {
                themeId = args_.getInt(THEME_ID_ARG);
            }
        }
    }

    @Override
    protected void requestNavigationBarsUpdate() {
        // Main-thread calls run synchronously; from any other thread the call is posted with an
        // empty id and no delay, and viewDestroyed_ is checked again when it runs because the view
        // may be gone by then.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.requestNavigationBarsUpdate();
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        HomeFragment_ .super.requestNavigationBarsUpdate();
                    }
                }
            }, 0L);
        }
    }

    @Override
    protected void setLoadingState(final boolean loading) {
        // Same routing and destroyed-view check as requestNavigationBarsUpdate; loading is final
        // so the posted runnable can capture it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(loading);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        HomeFragment_ .super.setLoadingState(loading);
                    }
                }
            }, 0L);
        }
    }

    @Override
    protected void showToast(final String msg, final int duration) {
        // Same routing as above; the message and duration are captured for the posted runnable.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(msg, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        HomeFragment_ .super.showToast(msg, duration);
                    }
                }
            }, 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem item, final int position, final Action action) {
        // Same routing as above; item, position and action are passed unchanged to HomeFragment's
        // handling.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(item, position, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        HomeFragment_ .super.redirectDataModel(item, position, action);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Collects arguments through chained setters; build attaches them to a new HomeFragment_, and
     * unset values are simply absent from the bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // Arguments must be attached before the fragment is added, since onCreate reads them.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns this for chaining; setting the same field twice keeps the last
         * value.
         */
        public FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public FragmentBuilder_ openWithoutAnimation(boolean openWithoutAnimation) {
            args.putBoolean(OPEN_WITHOUT_ANIMATION_ARG, openWithoutAnimation);
            return this;
        }

        public FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

    }

}
