/*
 * Callback applied to one container that returns a result and receives a controller it can change.
 */
package com.jalvono.mlwf.markup.visit;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;

public interface IVisitor<S extends Session<S>, T> {

    public T visit(VisitorController controller, MarkupContainer<S> container);

}
