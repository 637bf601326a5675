/*
 * Loads the config before anything else, builds one bottom-bar view per non-null bottom-bar slot,
 * and puts the home fragment in the container on first creation. A bottom-bar tap clears the back
 * stack and asks the home fragment to show that slot's module by source id. startModule swaps in a
 * module fragment and refreshes the toolbar. Back presses go first to the module fragment in the
 * container. updateNavigationBars reads the TopBarConfig of whatever fragment the container holds,
 * so it only sees a new fragment after that fragment's transaction has run.
 */
package fr.zenberel.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.navigation.ModuleIconBinder;
import fr.zenberel.modules.common.navigation.topbar.TopBarConfig;

/**
 * Loads the config and hosts the module fragments under the toolbar, above the bottom bar.
 */
public class MainActivity extends FragmentActivity implements ArrayListRecyclerAdapter.OnClickListener<Config.BarIcon> {

    /**
     * The home fragment is found by this tag rather than by container id, because the container
     * may hold a module fragment; the FragmentManager keeps the tag when it restores fragments.
     */
    private static final String HOME_TAG = "home";

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config.getInstance is set before super.onCreate, which can restore fragments on
        // recreation.
        Config.load(getResources().openRawResource(R.raw.config));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_app_main_activity);
        toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);

        ViewGroup bottomBarView = findViewById(R.id.bottom_bar);
        ModuleIconBinder binder = new ModuleIconBinder();
        Config.Bar bar = Config.getInstance().getBottomBar();
        for (int i = 0; i < bar.getIconNumber(); i++) {
            // Null slots get no view, so child indexes can differ from slot indexes: slots [A,
            // null, B] give two children, with B at child 1. onItemClick ignores the position and
            // uses the source id instead.
            if (bar.getIcon(i) != null) {
                // A width of 0 with weight 1 gives every icon an equal share of the bar's width.
                bottomBarView.addView(binder.getView(bottomBarView, bar.getIcon(i), this),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }

        // After recreation the FragmentManager restores the tagged home fragment itself; adding it
        // again would leave two fragments in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, HomeFragment_.builder().build(), HOME_TAG)
                    .commit();
        }
    }

    /**
     * A bottom-bar tap shows that module's page on the home screen.
     */
    @Override
    public void onItemClick(int position, Config.BarIcon dataModel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every back-stack entry, the first one included, before the home fragment is looked
        // up. popBackStackImmediate runs synchronously, so a module opened with startModule(...,
        // true) is gone and home is back in the container.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ((HomeFragment) fragmentManager.findFragmentByTag(HOME_TAG)).showModule(dataModel.getSource().getId());
    }

    /**
     * Puts the source's module fragment in the container.
     */
    public void startModule(Source source, boolean addToBackStack) {
        // getFactory is always a DynamicModuleFactory, so every source opens as a DynamicFragment
        // built from its id, title and message.
        Fragment fragment = source.getFactory().getFragmentBuilder(this, source).build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // commit is asynchronous; without this line, updateNavigationBars would still find the old
        // fragment in the container.
        getSupportFragmentManager().executePendingTransactions();
        updateNavigationBars();
    }

    /**
     * Applies the top-bar config of the fragment in the container and re-creates the menu.
     */
    public void updateNavigationBars() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // A fragment that is not a module leaves the title and icon as they are, but the menu is
        // still rebuilt below.
        if (fragment instanceof AbstractModuleFragment) {
            TopBarConfig config = ((AbstractModuleFragment) fragment).getTopBarConfig();
            toolbar.setTitle(config.getTitle());
            // Any type other than CONFIG_ICON clears the navigation icon.
            toolbar.setNavigationIcon(config.getNavigationIconType() == TopBarConfig.NavigationIconType.CONFIG_ICON
                    ? getDrawable(R.drawable.lp_app_config_icon) : null);
        }
        // Makes the framework recreate the options menu, so the top-bar items follow the fragment
        // now shown.
        invalidateOptionsMenu();
    }

    public void setLoadingState(boolean loading) {
        findViewById(R.id.loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The || stops at the first true test: a module fragment that returns true consumes the
        // press, and nothing else runs.
        if (!(fragment instanceof AbstractModuleFragment) || !((AbstractModuleFragment) fragment).onBackPressed()) {
            super.onBackPressed();
            // super pops the back stack, or finishes the activity when the stack is empty; the
            // toolbar is refreshed afterwards for whichever fragment is now in the container.
            updateNavigationBars();
        }
    }
}
