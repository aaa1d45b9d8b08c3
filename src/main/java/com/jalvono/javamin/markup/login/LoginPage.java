/*
 * Builds the page shown for login. A content div, given the same markup id that MainPage gives its
 * panel, is filled once at construction. It holds RestorePasswordForm when the configuration has
 * no admin password set, and LoginForm otherwise.
 */
package com.jalvono.javamin.markup.login;

import com.jalvono.javamin.Application;
import com.jalvono.javamin.JavaMinSession;
import com.jalvono.javamin.markup.main.PageStructure;
import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.markup.html.Div;

public class LoginPage extends PageStructure {

  private static final long serialVersionUID = 1L;

  public LoginPage() {
    super();
    final Application application = (Application) DynamicMarkupApplication.get();
    final Div<JavaMinSession> content = new Div<JavaMinSession>(this.getWrapper().getDocument());
    // The same content markup id that MainPage gives its panel.
    content.getModel().setMarkupId(CONTENT_MARKUP_ID);
    this.getWrapper().addChild(content);
    // The choice is made only when the page is constructed; setting a password does not swap the
    // form on an already built page.
    if (!application.getConfiguration().isPasswordSet()) {
      content.addChild(new RestorePasswordForm(content.getDocument()));
    } else {
      content.addChild(new LoginForm(content.getDocument()));
    }

  }

}
