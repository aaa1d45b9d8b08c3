package com.jalvono.mlwf.resource.lib.jquery.jqgrid;

/**
 * Marks a markup container that needs jqGrid: the document's head then carries it.
 */
public interface IRequiresJQGrid {

}
