package fr.zenberel.modules.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.navigation.topbar.TopBarConfig;

/**
 * A module's screen: holds the arguments its builder injects and asks the hosting MainActivity for
 * the top bar, the loading indicator and the opening of other modules.
 */
public abstract class AbstractModuleFragment extends Fragment {

    protected long sourceId;
    protected String overrideTitle;
    protected String topImage;
    protected LocalizedString moduleMessage;
    protected boolean isCustomizable;
    protected String analytics;
    protected boolean openWithoutAnimation;
    protected int themeId;
    /**
     * Never null: a pager may read a page's config before the page is attached.
     */
    protected TopBarConfig topBarConfig = new TopBarConfig();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTopBarConfig(requireContext());
    }

    protected void setupTopBarConfig(Context context) {
        topBarConfig.setTitle(overrideTitle);
    }

    /**
     * @return true when the fragment consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    public TopBarConfig getTopBarConfig() {
        return topBarConfig;
    }

    public long getSourceId() {
        return sourceId;
    }

    protected void requestNavigationBarsUpdate() {
        ((MainActivity) requireActivity()).updateNavigationBars();
    }

    protected void setLoadingState(boolean loading) {
        ((MainActivity) requireActivity()).setLoadingState(loading);
    }

    protected void showToast(String msg, int duration) {
        Toast.makeText(requireContext(), msg, duration).show();
    }

    /**
     * Opens the module that the action names, on the back stack.
     */
    public void redirectDataModel(BaseItem item, int position, Action action) {
        ((MainActivity) requireActivity()).startModule(action.getSource(), true);
    }
}
