/*
 * Exercises MarkupContainer's child handling, visiting and rendering on a small tree of div nodes,
 * built fresh for every test because JUnit creates a new instance per test. The visit helper
 * records the visited names and lets a test skip one node's children or stop at a node. It passes
 * the visitor's result out through a one-element array. Tests cover depth-first order and
 * controller effects, a child refused by canContainChild, and replaceChild followed by getMarkup.
 */
package com.jalvono.mlwf.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.markup.visit.IVisitor;
import com.jalvono.mlwf.markup.visit.VisitorController;
import com.jalvono.mlwf.markup.visit.VisitorController.Controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MarkupContainerTest {

    static final class TestSession extends Session<TestSession> {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Names let the visitor record which container it saw; every node renders as a div.
     */
    static class Node extends MarkupContainer<TestSession> {
        private static final long serialVersionUID = 1L;
        final String name;

        Node(String name) {
            super(null);
            this.name = name;
        }

        @Override
        protected String getTagName() {
            return "div";
        }
    }

    /** Refuses every child. */
    static final class Leaf extends Node {
        private static final long serialVersionUID = 1L;

        Leaf(String name) {
            super(name);
        }

        @Override
        protected boolean canContainChild(MarkupContainer<TestSession> markupContainer) {
            // Refusing here makes addChild throw instead of adding.
            return false;
        }
    }

    private final Node root = new Node("root");
    private final Node a = new Node("a");
    private final Node a1 = new Node("a1");
    private final Node b = new Node("b");
    private final Node b1 = new Node("b1");

    public MarkupContainerTest() {
        // addChild returns the container it was called on, so the chain builds root with children
        // a and b, a with a1, a1 with a11, and b with b1.
        root.addChild(a.addChild(a1.addChild(new Node("a11")))).addChild(b.addChild(b1));
    }

    /** Visits with the controller handed in and records each visited name; the visit of "stopAt" stops the walk. */
    private List<String> visit(Controller initial, final String skipChildrenOf, final String stopAt, Object[] result) {
        final List<String> visited = new ArrayList<String>();
        // The visitor's non-null return becomes visitChildren's result, stored in result[0] as an
        // output parameter.
        result[0] = root.visitChildren(new VisitorController(initial), new IVisitor<TestSession, String>() {
            @Override
            public String visit(VisitorController controller, MarkupContainer<TestSession> container) {
                final String name = ((Node) container).name;
                visited.add(name);
                if (name.equals(skipChildrenOf)) {
                    // Affects this container only: its children are skipped and the walk goes on
                    // with its siblings.
                    controller.setController(Controller.CONTINUE_NON_RECURSIVE);
                }
                if (name.equals(stopAt)) {
                    controller.setController(Controller.STOP);
                    return name;
                }
                return null;
            }
        });
        return visited;
    }

    @Test
    public void visitingWalksDescendantsDepthFirstAndObeysTheController() {
        final Object[] result = new Object[1];
        // Depth-first: a's whole subtree comes before b.
        assertEquals(Arrays.asList("a", "a1", "a11", "b", "b1"), visit(Controller.CONTINUE, null, null, result));
        assertNull(result[0]);
        // Stopping at a1 leaves a11, b and b1 unvisited and returns "a1".
        assertEquals(Arrays.asList("a", "a1"), visit(Controller.CONTINUE, null, "a1", result));
        assertEquals("a1", result[0]);
        // Skipping one container's children leaves its siblings' children visited
        assertEquals(Arrays.asList("a", "b", "b1"), visit(Controller.CONTINUE, "a", null, result));
        // A walk started non recursive visits the direct children only
        assertEquals(Arrays.asList("a", "b"), visit(Controller.CONTINUE_NON_RECURSIVE, null, null, result));
    }

    @Test
    public void refusedChildIsNotAdded() {
        final Leaf leaf = new Leaf("leaf");
        try {
            leaf.addChild(new Node("child"));
            fail("added a refused child");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        // With no children the visitor never runs, so the result is null even though the visitor
        // would stop at the first container.
        assertNull(leaf.visitChildren(new VisitorController(), new IVisitor<TestSession, Object>() {
            @Override
            public Object visit(VisitorController controller, MarkupContainer<TestSession> container) {
                controller.setController(Controller.STOP);
                return container;
            }
        }));
    }

    @Test
    public void replacedChildTakesTheOldPlaceAndRendersThere() {
        final Node c = new Node("c");
        ((DefaultMarkupContainerModel<TestSession>) c.getModel()).setInnerHTML("new").setMarkupId("c");
        ((DefaultMarkupContainerModel<TestSession>) b1.getModel()).setVisible(false);
        ((DefaultMarkupContainerModel<TestSession>) root.getModel()).putAttribute("class", "top");
        // c takes a's slot and a is detached, so a1 and a11 drop out of the walk.
        root.replaceChild(a, c);
        assertSame(root, c.getParent());
        assertNull(a.getParent());
        assertEquals(Arrays.asList("c", "b", "b1"), visit(Controller.CONTINUE, null, null, new Object[1]));
        // b1 is invisible and renders nothing, leaving b as an empty div; c shows its markup id
        // and inner HTML, and root keeps its class attribute.
        assertEquals("<div class=\"top\"><div id=\"c\">new</div><div></div></div>", root.getMarkup(null));
    }
}
