/*
 * Builds a fixed-top navbar with a brand label and a left link container holding one MenuNavLink
 * per static entry. A right container holds About and Terminate. Clicking a menu link runs
 * MenuListener. It creates the entry's panel reflectively, gives it the content markup id and asks
 * the document to replace the current container. Only when that replacement succeeds does it mark
 * the clicked link active and refresh both the menu and the new panel. setActivePanel(Class) finds
 * a link by its entry's panel class; MainPage uses it at startup. Terminate calls
 * JwsRunner.terminate.
 */
package com.jalvono.javamin.markup.main;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.javamin.markup.about.AboutDiv;
import com.jalvono.javamin.markup.file.FileManagerDiv;
import com.jalvono.javamin.markup.status.StatusPanel;
import com.jalvono.javamin.tinyjws.JwsRunner;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.DocumentMarkupContainer;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.markup.impl.label.Label;
import com.jalvono.mlwf.markup.impl.link.ActionA;
import com.jalvono.mlwf.markup.impl.link.AjaxLink;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.StaticModel;
import com.jalvono.mlwf.markup.impl.model.StringResourceModel;
import com.jalvono.mlwf.markup.impl.navigation.NavLink;
import com.jalvono.mlwf.markup.impl.navigation.Navbar;
import com.jalvono.mlwf.markup.impl.navigation.NavlinkContainer;
import com.jalvono.mlwf.markup.impl.script.InlineScript;
import com.jalvono.mlwf.markup.visit.IVisitor;
import com.jalvono.mlwf.markup.visit.VisitorController;
import com.jalvono.mlwf.resource.AjaxXMLResource;
import com.jalvono.mlwf.resource.lib.jquery.IRequiresJQuery;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Menu extends Div<JavaMinSession> implements IRequiresJQuery {

  private static final long serialVersionUID = 1L;
  /**
   * Static and shared by all menus. Exactly one entry is flagged default, and getDefaultMenuEntry
   * returns it.
   */
  private static final MenuEntry[] entries = new MenuEntry[] {
      new MenuEntry(true, StatusPanel.class, new StringResourceModel<JavaMinSession>("Status")),
      new MenuEntry(false, FileManagerDiv.class, new StringResourceModel<JavaMinSession>("File_Explorer"))
  };
  /**
   * Only the left container is kept, so setActivePanel(Class) searches just the entries array's
   * links, not the right side.
   */
  private final NavlinkContainer<JavaMinSession> entryContainer;

  public Menu(Html<JavaMinSession> document, String contentMarkupId) {
    super(document);
    final Navbar<JavaMinSession> navBar = new Navbar<JavaMinSession>(document);
    this.addChild(navBar);
    navBar.getModel().setPosition(Navbar.NavbarModel.Position.FIXED_TOP);
    this.addChild(new InlineScript<JavaMinSession>(document, new StaticModel<>("")));
    navBar.addBrandName((ActionA) new ActionA<JavaMinSession>(document, null).addChild(new Label<JavaMinSession>(document, new StaticModel<>("JavaMin"))));
    this.entryContainer = new NavlinkContainer<JavaMinSession>(document);
    navBar.addNavlinkContainer(this.entryContainer);
    for (final MenuEntry entry : entries) {
      this.entryContainer.addChild(new MenuNavLink(document, this, entry, contentMarkupId));
    }

    final NavlinkContainer<JavaMinSession> rightContainer = new NavlinkContainer<JavaMinSession>(document);
    navBar.addNavlinkContainer(rightContainer);
    rightContainer.getModel().setPosition(NavlinkContainer.NavlinkContainerModel.Position.PULL_RIGHT);
    final AjaxLink<JavaMinSession> terminate = new AjaxLink<JavaMinSession>(document);
    // About uses a MenuEntry built here rather than one from entries, so neither
    // getDefaultMenuEntry nor setActivePanel(Class) can reach it.
    rightContainer.addChild(new MenuNavLink(document, this, new MenuEntry(false, AboutDiv.class, new StringResourceModel<JavaMinSession>("About")), contentMarkupId));
    rightContainer.addChild(new NavLink<JavaMinSession>(document).addChild(terminate));
    terminate.addChild(new Label<JavaMinSession>(document, new StringResourceModel<JavaMinSession>("Terminate")));
    // The Terminate link gets a max idle time of 3600, twice the 1800 given to each menu link.
    terminate.getModel().setMaxIdleTime(3600L);
    terminate.getModel().addActionListener(new TerminateListener());
  }

  /**
   * Returns the first entry flagged default, or null when none is. MainPage dereferences the
   * result without checking.
   */
  public final MenuEntry getDefaultMenuEntry() {
    for (final MenuEntry entry : entries) {
      if (entry.defaultEntry) {
        return entry;
      }
    }
    return null;
  }

  /**
   * The visit covers direct children only (CONTINUE_NON_RECURSIVE) and stops at the first
   * MenuNavLink whose entry has exactly this panel class. A subclass does not match, and with no
   * match the active child stays as it was.
   */
  public final void setActivePanel(final Class<?> panelClass) {
    this.entryContainer.visitChildren(new VisitorController(VisitorController.Controller.CONTINUE_NON_RECURSIVE), new IVisitor<JavaMinSession, Void>() {
      @Override
      public Void visit(VisitorController controller, MarkupContainer<JavaMinSession> markupContainer) {
        if (markupContainer instanceof MenuNavLink) {
          if (((MenuNavLink) markupContainer).getMenuEntry().panelClass.equals(panelClass)) {
            Menu.this.setActivePanel((MenuNavLink) markupContainer);
            controller.setController(VisitorController.Controller.STOP);
          }
        }
        return null;
      }
    });
  }

  /**
   * Marks the given link active within the left container.
   */
  public final void setActivePanel(MenuNavLink menuNavLink) {
    this.entryContainer.setActiveChild(menuNavLink);
  }

  /**
   * A nav item wrapping an AjaxLink labeled from its entry; it keeps the entry so
   * setActivePanel(Class) can compare panel classes.
   */
  private static final class MenuNavLink extends NavLink<JavaMinSession> {
    private static final long serialVersionUID = 1L;
    private final MenuEntry menuEntry;

    public MenuNavLink(Html<JavaMinSession> document, Menu menu, MenuEntry menuEntry, String contentMarkupId) {
      super(document);
      this.menuEntry = menuEntry;
      final AjaxLink<JavaMinSession> link = new AjaxLink<JavaMinSession>(document);
      this.addChild(link);
      link.addChild(new Label<JavaMinSession>(document, this.menuEntry.labelModel));
      link.getModel().setMaxIdleTime(1800L);
      // The listener receives UUIDs for the menu and this link rather than the objects; they are
      // resolved in the Ajax request's document on click.
      link.getModel().addActionListener(new MenuListener(contentMarkupId, menuEntry, menu.getId(), this.getId()));
    }

    public final MenuEntry getMenuEntry() {
      return this.menuEntry;
    }
  }

  private static final class MenuListener implements IAjaxListener<JavaMinSession> {
    private static final long serialVersionUID = 6494748550139450620L;
    private final String contentMarkupId;
    private final MenuEntry menuEntry;
    private final UUID menuId;
    private final UUID menuNavLinkId;

    public MenuListener(String contentMarkupId, MenuEntry menuEntry, UUID menuId, UUID menuNavLinkId) {
      this.contentMarkupId = contentMarkupId;
      this.menuEntry = menuEntry;
      this.menuId = menuId;
      this.menuNavLinkId = menuNavLinkId;
    }

    @Override
    public void action(AjaxXMLResource<JavaMinSession> ajax, HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response) {
      try {
        // A fresh panel is constructed on every click; the previous panel instance is not reused.
        final DocumentMarkupContainer<JavaMinSession> mc = this.menuEntry.getPanelInstance(ajax.getDocument());
        // The new panel receives the content markup id before the swap, matching the id MainPage
        // gives its first panel.
        mc.getModel().setMarkupId(this.contentMarkupId);
        // When the replacement returns false, the active link and both refreshes are skipped and
        // the client receives no update.
        if (ajax.getDocument().replaceMarkupContainer(mc)) {
          ((Menu) ajax.getDocument().getElementById(this.menuId)).setActivePanel((MenuNavLink) ajax.getDocument().getElementById(this.menuNavLinkId));
          ajax.refreshMarkupContainer(this.menuId);
          ajax.refreshMarkupContainer(mc);
        }
      } catch (Exception e) {
        Logger.getLogger(Menu.class.getName()).log(Level.SEVERE, "MENU ERROR", e);
      }
    }
  }

  private static final class TerminateListener implements IAjaxListener<JavaMinSession> {
    private static final long serialVersionUID = 6865317596082998968L;

    @Override
    public void action(AjaxXMLResource<JavaMinSession> ajax, HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response) {
      // Calls JwsRunner.terminate and adds nothing to the Ajax response.
      JwsRunner.terminate();
    }
  }

  /**
   * One menu item: whether it is the default, which panel class it opens, and its label model.
   */
  public static final class MenuEntry implements Serializable {
    private static final long serialVersionUID = 9083268851402339925L;
    private final boolean defaultEntry;
    private final Class<? extends DocumentMarkupContainer<JavaMinSession>> panelClass;
    private final IObjectModel<JavaMinSession, String> labelModel;

    public MenuEntry(boolean defaultEntry, Class<? extends DocumentMarkupContainer<JavaMinSession>> panelClass, IObjectModel<JavaMinSession, String> labelModel) {
      this.defaultEntry = defaultEntry;
      this.panelClass = panelClass;
      this.labelModel = labelModel;
    }

    // Panels are created reflectively through their (Html) constructor
    @SuppressWarnings("unchecked")
    public final DocumentMarkupContainer<JavaMinSession> getPanelInstance(Html<JavaMinSession> document) throws Exception {
      // getConstructor finds only a public constructor taking exactly Html. A panel without one
      // throws NoSuchMethodException, and an exception thrown inside the constructor arrives
      // wrapped in InvocationTargetException. Both reach the caller as Exception.
      final Constructor constructor = this.panelClass.getConstructor(Html.class);
      return (DocumentMarkupContainer<JavaMinSession>) constructor.newInstance(document);
    }

    /**
     * Exposes the panel class for callers outside this class.
     */
    public final Class<? extends DocumentMarkupContainer<JavaMinSession>> getPanelClass() {
      return this.panelClass;
    }
  }
}
