/*
 * Builds the main page after login. It asks the menu for its default entry and creates that
 * entry's panel reflectively in the page's document. It then marks the panel's class active in the
 * menu and adds the panel to the wrapper under CONTENT_MARKUP_ID, the same id LoginPage gives its
 * content div.
 */
package com.jalvono.javamin.markup.main;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.mlwf.markup.html.DocumentMarkupContainer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MainPage extends PageStructure implements IRequiresAuthorization {
  private static final long serialVersionUID = 1L;

  public MainPage() {
    super();
    // With the shown entries this is the Status entry, the only one flagged as default.
    final Menu.MenuEntry defaultMenuEntry = this.getMenu().getDefaultMenuEntry();
    DocumentMarkupContainer<JavaMinSession> panel = null;
    try {
      // If creating the panel fails, panel stays null and the following lines throw a
      // NullPointerException.
      panel = defaultMenuEntry.getPanelInstance(this.getWrapper().getDocument());
    } catch (Exception e) {
      Logger.getLogger(MainPage.class.getName()).log(Level.SEVERE, "", e);
    }
    this.getMenu().setActivePanel(panel.getClass());
    this.getWrapper().addChild(panel);
    panel.getModel().setMarkupId(CONTENT_MARKUP_ID);
  }
}
