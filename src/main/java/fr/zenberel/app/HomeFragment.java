/*
 * Hosts the home screen as a swipe-locked pager whose pages are module fragments, one per
 * configured bottom bar source, and opens on the launch-on-startup source. onViewCreated builds
 * the source list and adapter once, then binds the pager again on each new view. The adapter and
 * the page-change listener both set currentFragment, and getTopBarConfig, getSourceId and
 * onBackPressed all delegate to it. While the startup page shows, the top bar gets the app name, a
 * config icon and extra action icons from the top bar config, and clicking one starts its module
 * through MainActivity. Back goes first to the current module, then to the startup page.
 */
package fr.zenberel.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.navigation.ModuleIconBinder;
import fr.zenberel.modules.common.navigation.topbar.TopBarConfig;
import fr.zenberel.modules.common.ui.LockableViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AbstractModuleFragment implements ArrayListRecyclerAdapter.OnClickListener<Config.BarIcon> {

    private LockableViewPager pager;
    private HomeAdapter adapter;
    private final ModuleIconBinder topBarIcons = new ModuleIconBinder();
    /**
     * Page fragment that top bar, source id and back handling delegate to; null until the adapter
     * instantiates its first page.
     */
    private AbstractModuleFragment currentFragment;
    /**
     * Pager index of the launch-on-startup source; stays 0 when that source is not among the
     * bottom bar icons or was added alone as the fallback.
     */
    private int startupPosition = 0;
    /**
     * Page order: entry i is pager page i, and showModule searches it; filled once because the
     * adapter is only built while null.
     */
    private ArrayList<Source> sources = new ArrayList<>();

    /**
     * Builds each page from its Source's factory and keeps live page fragments by position so the
     * page-change listener can find the selected one.
     */
    private class HomeAdapter extends FragmentPagerAdapter {
        private List<Source> sources;
        SparseArray<AbstractModuleFragment> registeredFragments = new SparseArray<>();

        HomeAdapter(FragmentManager fm, List<Source> sourceList) {
            // Only the selected page's fragment is resumed; other instantiated pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            sources = sourceList;
        }

        public int getCount() {
            return sources.size();
        }

        @Override
        public Fragment getItem(int position) {
            Source source = sources.get(position);
            return source.getFactory().getFragmentBuilder(getContext(), source).build();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AbstractModuleFragment fragment = (AbstractModuleFragment) super.instantiateItem(container, position);
            // Recorded here and not in getItem because super may return a fragment the
            // FragmentManager already holds without calling getItem.
            registeredFragments.put(position, fragment);
            // Only the first fragment instantiated, the current page's, becomes current here;
            // later changes come from onPageSelected.
            if (currentFragment == null) {
                currentFragment = fragment;
                requestNavigationBarsUpdate();
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Keeps registeredFragments to live pages, so getRegisteredFragment returns null for a
            // page whose fragment was destroyed.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        AbstractModuleFragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets onCreateOptionsMenu add the top bar icons.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.lp_app_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter and sources outlive view re-creation, so the list is built only for the
        // first view; building it again would add duplicate entries to sources.
        if (adapter == null) {
            Source launchOnStartup = Config.getInstance().getLaunchOnStartup();

            Config.Bar bar = Config.getInstance().getBottomBar();
            if (!bar.isEmpty()) {
                int iconNumber = bar.getIconNumber();
                int position = 0;
                // position counts only non-null icons so it stays aligned with sources; e.g. icons
                // [A, null, B] with B at startup give sources [A, B] and startupPosition 1, not 2.
                for (int i = 0; i < iconNumber; i++) {
                    Config.BarIcon icon = bar.getIcon(i);
                    if (icon != null) {
                        sources.add(icon.getSource());
                        if (icon.getSource().equals(launchOnStartup)) {
                            startupPosition = position;
                        }
                        position++;
                    }
                }
            }

            // With an empty or all-null bottom bar the pager has the single startup source at
            // position 0.
            if (sources.size() == 0) {
                sources.add(launchOnStartup);
            }

            adapter = new HomeAdapter(getChildFragmentManager(), sources);
        }

        pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Users cannot swipe; pages change only through setCurrentItem.
        pager.setSwipeLocked(true);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Null if the selected page is not instantiated yet; the next instantiateItem then
                // fills currentFragment from the page it creates.
                currentFragment = adapter.getRegisteredFragment(position);
                requestNavigationBarsUpdate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // NOP
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // NOP
            }
        });

        // When startupPosition is 0 it equals the pager's current item, so no page-selected
        // callback follows and currentFragment comes from instantiateItem.
        pager.setCurrentItem(startupPosition);
    }

    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);

        // No title or navigation icon by default; getTopBarConfig sets both from the current page.
        topBarConfig.setTitle("");
        topBarConfig.setNavigationIconType(TopBarConfig.NavigationIconType.NOTHING);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Extra icons are added only while the startup page shows.
        if (startupModuleIsDisplayed()) {
            Config.Bar bar = Config.getInstance().getTopBar();
            int iconNumber = bar.getIconNumber();

            Activity activity = getActivity();
            if (activity != null) {
                ViewGroup toolbarView = activity.findViewById(R.id.toolbar);
                if (toolbarView != null) {
                    // Starts at 1, so the top bar icon at index 0 never becomes a menu item; e.g.
                    // with 3 icons only indices 1 and 2 can be added.
                    for (int i = 1; i < iconNumber; i++) {
                        Config.BarIcon icon = bar.getIcon(i);
                        if (icon != null) {
                            MenuItem item = menu.add("");
                            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            // The holder is inflated against the toolbar for its layout params,
                            // then wraps the icon view bound with this fragment as click listener.
                            ViewGroup container = (ViewGroup) LayoutInflater.from(toolbarView.getContext()).inflate(R.layout.lp_app_top_navbar_icon_holder, toolbarView, false);
                            container.addView(topBarIcons.getView(container, icon, this));
                            item.setActionView(container);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, Config.BarIcon dataModel) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainActivity) activity).startModule(dataModel.getSource(), true);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (currentFragment != null) {
            if (currentFragment.onBackPressed()) {
                return true;
            } else {
                if (!startupModuleIsDisplayed()) {
                    pager.setCurrentItem(startupPosition);
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * @return the config to be applied for the top bar
     */
    public TopBarConfig getTopBarConfig() {
        // Starts from the current page's config and sets its navigation icon; only on the startup
        // page is the title replaced by the app name, so other pages keep their own title.
        if (currentFragment != null) {
            TopBarConfig config = currentFragment.getTopBarConfig();
            if (startupModuleIsDisplayed()) {
                config.setNavigationIconType(TopBarConfig.NavigationIconType.CONFIG_ICON);
                config.setTitle(Config.getInstance().getAppName());
            } else {
                config.setNavigationIconType(TopBarConfig.NavigationIconType.NOTHING);
            }
            return config;
        } else {
            return super.getTopBarConfig();
        }
    }

    /**
     * Reports the displayed module's source id, falling back to this fragment's own id before any
     * page exists.
     */
    public long getSourceId() {
        if (currentFragment != null) {
            return currentFragment.getSourceId();
        } else {
            return super.getSourceId();
        }
    }

    /**
     * Reads the pager, so it must not be called before onViewCreated has set it.
     */
    boolean startupModuleIsDisplayed() {
        return pager.getCurrentItem() == startupPosition;
    }

    /**
     * Selects the first page whose source id matches; an unknown id leaves the page unchanged.
     */
    void showModule(long sourceId) {
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getId() == sourceId) {
                pager.setCurrentItem(i);
                break;
            }
        }
    }
}
