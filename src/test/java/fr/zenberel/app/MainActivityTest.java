/*
 * Robolectric tests that drive the real activity with its bundled config. They tap bar views,
 * press back and recreate the activity, then check the container's fragment, the pager's page, the
 * toolbar's title, icon and menu, and the back stack. Expected values such as "Zenberel", "Events"
 * or source id 4 come from that bundled config. Each test starts fresh from start(), and idle()
 * runs queued main-thread work before anything is checked.
 */
package fr.zenberel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.ui.LockableViewPager;
import fr.zenberel.modules.dynamic.DynamicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Toolbar toolbar;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        toolbar = activity.findViewById(R.id.toolbar);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work has finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private HomeFragment home() {
        return (HomeFragment) shown();
    }

    private LockableViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    private void tapBottomBar(int index) {
        ((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        idle();
    }

    private void tapTopBarItem() {
        ((ViewGroup) toolbar.getMenu().getItem(0).getActionView()).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void startShowsToolbarBottomBarAndHome() {
        assertTrue(shown() instanceof HomeFragment_);
        assertEquals("Zenberel", activity.getActionBar().getTitle());
        ViewGroup bottomBar = activity.findViewById(R.id.bottom_bar);
        // Three children means the bundled bottom bar has three non-null slots.
        assertEquals(3, bottomBar.getChildCount());
        assertEquals("Events", ((TextView) bottomBar.getChildAt(2)).getText().toString());
    }

    @Test
    public void homeHasOneLockedPagePerIconAndOpensOnStartupPage() {
        assertEquals(3, pager().getAdapter().getCount());
        // The startup source sits in slot 2, behind a null slot: it is page 1.
        assertEquals(1, pager().getCurrentItem());
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A locked pager refuses the down event, so no swipe can start.
        assertFalse(pager().onTouchEvent(down));
    }

    @Test
    public void emptyOrAllNullBottomBarGivesTheStartupPage() {
        // Both "[]" and "[null, null]" leave no bar icons, so the home fragment is expected to
        // fall back to the startup source as its only page.
        for (String bar : new String[] {"[]", "[null, null]"}) {
            Config.load(new ByteArrayInputStream(("{appName: 'A', launchOnStartup: 7, topBar: [], bottomBar: " + bar
                    + ", sources: [{id: 7, title: 'T', message: {en: 'm'}}]}").getBytes()));
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomeFragment_.builder().build()).commitNow();
            idle();
            assertEquals(1, pager().getAdapter().getCount());
            // 7 is the launchOnStartup id in the config above.
            assertEquals(7, home().getSourceId());
        }
    }

    @Test
    public void bottomBarTapShowsThatPage() {
        tapBottomBar(2);
        assertEquals(2, pager().getCurrentItem());
        // An id that no page shows leaves the current page unchanged.
        home().showModule(99);
        assertEquals(2, pager().getCurrentItem());
    }

    @Test
    public void topBarFollowsThePage() {
        assertEquals("Zenberel", toolbar.getTitle());
        // Home's top bar carries the config icon; the News page's top bar, checked below, carries
        // none.
        assertNotNull(toolbar.getNavigationIcon());
        // Slot 0 of the top bar gets no item, slot 1 does.
        assertEquals(1, toolbar.getMenu().size());
        tapBottomBar(0);
        assertEquals("News", toolbar.getTitle());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(0, toolbar.getMenu().size());
    }

    @Test
    public void topBarIconTapOpensItsModuleOnTheBackStack() {
        tapTopBarItem();
        assertEquals(4, ((DynamicFragment) shown()).getSourceId());
        // The single entry comes from startModule adding to the back stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backGoesToStartupPageThenLetsTheActivityGo() {
        tapTopBarItem();
        // The first back pops the module opened from the top bar and restores home's title.
        activity.onBackPressed();
        assertEquals("Zenberel", toolbar.getTitle());
        tapBottomBar(0);
        // Home consumes this back press by going to the startup page 1 instead of leaving.
        activity.onBackPressed();
        assertEquals(1, pager().getCurrentItem());
        assertFalse(activity.isFinishing());
        // On the startup page nothing consumes the press, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeReportsItsPageSourceId() {
        assertEquals(2, home().getSourceId());
        tapBottomBar(0);
        assertEquals(1, home().getSourceId());
    }

    @Test
    public void recreatedHomeStillFollowsTheRestoredPage() {
        tapBottomBar(0);
        // recreate destroys and rebuilds the activity, so the restored fragment and its page come
        // from saved state and not from startup.
        activity = controller.recreate().get();
        toolbar = activity.findViewById(R.id.toolbar);
        idle();
        assertEquals(0, pager().getCurrentItem());
        assertEquals(1, home().getSourceId());
        assertEquals("News", toolbar.getTitle());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "fr")
    public void modulePageShowsLocalizedMessageAndTitle() {
        tapTopBarItem();
        assertEquals("Soleil toute la semaine.", ((TextView) shown().getView()).getText().toString());
        assertEquals("Weather", toolbar.getTitle());
    }
}
