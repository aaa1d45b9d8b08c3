/*
 * Marker interface with no members; MainPage implements it to flag that it needs authorization.
 */
package com.jalvono.javamin.markup.main;

public interface IRequiresAuthorization {

}
