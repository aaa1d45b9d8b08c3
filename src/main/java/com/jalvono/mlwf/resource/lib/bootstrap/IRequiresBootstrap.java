package com.jalvono.mlwf.resource.lib.bootstrap;

/**
 * Marks a markup container that needs Bootstrap: the document's head then carries it.
 */
public interface IRequiresBootstrap {

}
