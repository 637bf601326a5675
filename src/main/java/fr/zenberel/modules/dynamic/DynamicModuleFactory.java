/*
 * Fills a DynamicFragment builder with a source's id, title and message; the caller still calls
 * build. startModule uses it through Source.getFactory.
 */
package fr.zenberel.modules.dynamic;

import android.content.Context;

import fr.zenberel.app.HomeFragment_;
import fr.zenberel.modules.common.config.Source;

/**
 * Builds the fragment that shows a source of the dynamic module.
 */
public class DynamicModuleFactory {

    public DynamicFragment.FragmentBuilder_ getFragmentBuilder(Context context, Source source) {
        // These keys and value types must match what DynamicFragment.onCreate reads: a long, a
        // String and a Parcelable.
        return DynamicFragment.builder()
                .arg(HomeFragment_.SOURCE_ID_ARG, source.getId())
                .arg(HomeFragment_.OVERRIDE_TITLE_ARG, source.getTitle())
                .arg(HomeFragment_.MODULE_MESSAGE_ARG, source.getMessage());
    }
}
