/*
 * Checks AbstractModuleFragment behaviour through the home fragment in MainActivity. Builder
 * arguments land in the protected fields, which this test can read because it shares their
 * package. Calls made from a background thread are expected to take effect only once the main
 * looper idles, and calls made after the fragment is replaced are expected to be dropped. A
 * further test covers LocalizedString's fallback and parcel round trip.
 */
package fr.zenberel.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Toast;

import fr.zenberel.app.HomeFragment_;
import fr.zenberel.app.MainActivity;
import fr.zenberel.app.R;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModuleFragmentTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AbstractModuleFragment shown() {
        return (AbstractModuleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void inBackground(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // join makes the background calls return before the asserts, so any effect they have must
        // have been queued rather than applied.
        thread.join();
    }

    @Test
    public void builderArgumentsReachTheFields() {
        LocalizedString message = new LocalizedString(Map.of("en", "hello"));
        // commitNow puts the fragment in the container at once, so shown() returns it without
        // idling.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, HomeFragment_.builder()
                .sourceId(5).overrideTitle("title").topImage("image").moduleMessage(message).isCustomizable(true)
                .analytics("stats").openWithoutAnimation(true).themeId(9).build()).commitNow();
        AbstractModuleFragment fragment = shown();
        assertEquals(5, fragment.sourceId);
        assertEquals("title", fragment.overrideTitle);
        assertEquals("image", fragment.topImage);
        // assertSame requires the field to hold the very instance passed in.
        assertSame(message, fragment.moduleMessage);
        assertTrue(fragment.isCustomizable);
        assertEquals("stats", fragment.analytics);
        assertTrue(fragment.openWithoutAnimation);
        assertEquals(9, fragment.themeId);
    }

    @Test
    public void backgroundCallsRunOnTheMainThread() throws InterruptedException {
        AbstractModuleFragment home = shown();
        View loading = activity.findViewById(R.id.loading);
        inBackground(() -> {
            home.showToast("saved", Toast.LENGTH_SHORT);
            home.setLoadingState(true);
            // Slot 1 of the bundled top bar is the source with id 4, checked below.
            home.redirectDataModel(new BaseItem(), 0, new Action(Config.getInstance().getTopBar().getIcon(1).getSource()));
        });
        // Still GONE before idle: the loading change is expected to wait for the main thread.
        assertEquals(View.GONE, loading.getVisibility());
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(4, shown().getSourceId());
    }

    @Test
    public void callsAreDroppedOnceTheViewIsGone() throws InterruptedException {
        AbstractModuleFragment home = shown();
        inBackground(() -> home.showToast("late", Toast.LENGTH_SHORT));
        // Replacing home with the startup module destroys home's view, and the toast queued above
        // must not show after that.
        activity.startModule(Config.getInstance().getLaunchOnStartup(), true);
        idle();
        // Called on the main thread after home's view is gone; the expected result is no change to
        // the loading indicator.
        home.setLoadingState(true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void localizedStringPicksTheLanguageOrFallsBackAndParcels() {
        Map<String, String> texts = new LinkedHashMap<>();
        texts.put("en", "Hello");
        texts.put("fr", "Bonjour");
        Parcel parcel = Parcel.obtain();
        new LocalizedString(texts).writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the entry count written first.
        parcel.setDataPosition(0);
        LocalizedString read = LocalizedString.CREATOR.createFromParcel(parcel);
        assertEquals("Bonjour", read.get(Locale.FRENCH));
        // There is no German text, so the first entry, "en", is the fallback.
        assertEquals("Hello", read.get(Locale.GERMAN));
    }
}
