package fr.zenberel.modules.common.navigation.topbar;

/**
 * What the top bar shows for a module: its title and its navigation icon.
 */
public class TopBarConfig {

    public enum NavigationIconType {
        NOTHING,
        CONFIG_ICON
    }

    private String title;
    private NavigationIconType navigationIconType = NavigationIconType.NOTHING;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NavigationIconType getNavigationIconType() {
        return navigationIconType;
    }

    public void setNavigationIconType(NavigationIconType navigationIconType) {
        this.navigationIconType = navigationIconType;
    }
}
