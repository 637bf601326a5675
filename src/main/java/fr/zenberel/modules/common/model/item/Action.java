package fr.zenberel.modules.common.model.item;

import fr.zenberel.modules.common.config.Source;

/**
 * What an item leads to: the module of a source.
 */
public class Action {

    private final Source source;

    public Action(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }
}
