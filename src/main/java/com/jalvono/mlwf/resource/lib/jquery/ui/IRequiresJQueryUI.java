package com.jalvono.mlwf.resource.lib.jquery.ui;

/**
 * Marks a markup container that needs jQuery-UI: the document's head then carries it.
 */
public interface IRequiresJQueryUI {

}
