/*
 * Mutable holder for a Controller value, CONTINUE by default, that a visitor receives with each
 * visit and may set to STOP or CONTINUE_NON_RECURSIVE.
 */
package com.jalvono.mlwf.markup.visit;

public class VisitorController {

    public enum Controller {

        STOP, CONTINUE_NON_RECURSIVE, CONTINUE
    }
    private Controller controller;

    public VisitorController() {
        this(Controller.CONTINUE);
    }

    public VisitorController(Controller controller) {
        this.controller = controller;
    }

    public final Controller getController() {
        return controller;
    }

    public final void setController(Controller controller) {
        this.controller = controller;
    }
}
