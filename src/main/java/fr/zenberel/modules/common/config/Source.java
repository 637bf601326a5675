/*
 * Holds the id, title and localized message of one configured module; the package-private
 * constructor lets only config-package code create it. Every call to getFactory returns a new
 * factory that builds a DynamicFragment from these three values.
 */
package fr.zenberel.modules.common.config;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.dynamic.DynamicModuleFactory;

/**
 * A module as the config declares it; the config holds one Source per id.
 */
public class Source {

    private final long id;
    private final String title;
    private final LocalizedString message;

    Source(long id, String title, LocalizedString message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LocalizedString getMessage() {
        return message;
    }

    public DynamicModuleFactory getFactory() {
        // The factory has no fields, so a fresh one per call changes nothing.
        return new DynamicModuleFactory();
    }
}
