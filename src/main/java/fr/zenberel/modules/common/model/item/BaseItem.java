package fr.zenberel.modules.common.model.item;

/**
 * An item of a module's content.
 */
public class BaseItem {
}
