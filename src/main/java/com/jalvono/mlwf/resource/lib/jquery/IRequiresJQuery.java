package com.jalvono.mlwf.resource.lib.jquery;

/**
 * Marks a markup container that needs jQuery: the document's head then carries it.
 */
public interface IRequiresJQuery {

}
