/*
 * Builds a login panel from a heading, an object form bound to one LoginObject, and a separate
 * submit button. The button posts the serialized form through Ajax. SubmitListener then looks the
 * form up by UUID in the document and submits its model. The form's onSubmit compares the posted
 * password with the configured admin password and marks the session logged in when it matches.
 * Finally the listener points the Ajax response at the main page provider, whether or not the
 * password matched.
 */
package com.jalvono.javamin.markup.login;

import com.jalvono.javamin.Application;
import com.jalvono.javamin.JavaMinSession;
import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.H1;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.button.BSButton;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.markup.impl.form.ObjectForm;
import com.jalvono.mlwf.markup.impl.form.PasswordField;
import com.jalvono.mlwf.markup.impl.form.model.ObjectFormModel;
import com.jalvono.mlwf.markup.impl.label.Label;
import com.jalvono.mlwf.markup.impl.link.AjaxLink;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.StringResourceModel;
import com.jalvono.mlwf.resource.AjaxXMLResource;
import com.jalvono.mlwf.resource.lib.bootstrap.IRequiresBootstrap;

import java.io.Serializable;
import java.util.UUID;

public class LoginForm extends Div<JavaMinSession> implements IRequiresBootstrap {

  private static final long serialVersionUID = 1L;
  /**
   * The one object that the form model returns for every request; the posted password is written
   * into it and onSubmit reads it back from the same field.
   */
  private final LoginObject loginObject = new LoginObject();

  public LoginForm(Html<JavaMinSession> document) {
    super(document);
    this.addChild(new H1<JavaMinSession>(document).addChild(new Label<JavaMinSession>(document, new StringResourceModel<JavaMinSession>("Login"))));
    // The anonymous model ignores the request and hands out the same loginObject each time; the
    // main page provider is the second argument to the form model.
    final ObjectForm<JavaMinSession, LoginObject> loginForm = new ObjectForm<JavaMinSession, LoginObject>(document, new ObjectFormModel<JavaMinSession, LoginObject>(new IObjectModel<JavaMinSession, LoginObject>() {
      private static final long serialVersionUID = -3778014162421220996L;

      @Override
      public LoginObject getObject(HttpServletRequestWrapper<JavaMinSession> requestWrapper) {
        return loginObject;
      }
    }, this.getApplication().getMainPageProvider()) {
      private static final long serialVersionUID = 2566026610261202109L;

      @Override
      protected void onSubmit(HttpServletRequestWrapper<JavaMinSession> request) {
        // Only a matching password sets the session flag; a non-matching one leaves the session as
        // it was, and nothing here reports the failure.
        if (((Application) DynamicMarkupApplication.get()).getConfiguration().checkAdminPassword(loginObject.getPassword())) {
          request.getSession().setLoggedIn(true);
        }
      }
    });
    // The field name "password" matches the LoginObject property that onSubmit reads through
    // getPassword.
    loginForm.addChild(new PasswordField<JavaMinSession, String>(String.class, loginForm, "password") {
      private static final long serialVersionUID = 1L;
      final StringResourceModel<JavaMinSession> sm = new StringResourceModel<JavaMinSession>("Password");

      // The placeholder text is resolved from the request being rendered, so it is recomputed on
      // every render.
      protected void onBeforeRender(HttpServletRequestWrapper<JavaMinSession> request) {
        this.getModel().putAttribute("placeholder", sm.getObject(request));
      }
    });
    this.addChild(loginForm);
    // The button is a sibling of the form, not a child, so it sends the fields itself: getData
    // returns a jQuery expression that serializes the form by its markup id, and the request goes
    // out as POST.
    final BSButton<JavaMinSession> ajaxSubmit = new BSButton<JavaMinSession>(document) {
      private static final long serialVersionUID = 1L;

      @Override
      protected AjaxLink.AjaxRequestType getAjaxRequestType() {
        return AjaxLink.AjaxRequestType.POST;
      }

      @Override
      protected String getData() {
        return "$('#" + loginForm.getModel().getMarkupId() + "').serialize()";
      }
    };
    this.addChild(ajaxSubmit);
    ajaxSubmit.addChild(new Label<JavaMinSession>(document, new StringResourceModel<JavaMinSession>("Login")));
    // The listener keeps only the form's UUID and resolves it against the Ajax request's document
    // when the button is clicked.
    ajaxSubmit.getModel().addActionListener(new SubmitListener(loginForm.getId()));
  }

  /**
   * Serializable holder for the password entered in the form.
   */
  public static class LoginObject implements Serializable {

    private static final long serialVersionUID = -1379676393785441018L;
    private String password;

    public final String getPassword() {
      return this.password;
    }

    public final void setPassword(String password) {
      this.password = password;
    }
  }

  private static class SubmitListener implements IAjaxListener<JavaMinSession> {
    private static final long serialVersionUID = -4984757312853919324L;
    private final UUID loginFormId;

    public SubmitListener(UUID loginFormId) {
      this.loginFormId = loginFormId;
    }

    /**
     * Submitting the form model runs onSubmit above. The response is then sent to the main page
     * provider in every case, so a wrong password does not stop the redirect.
     */
    @Override
    public void action(AjaxXMLResource<JavaMinSession> ajax, HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response) {
      ((ObjectForm) ajax.getDocument().getElementById(this.loginFormId)).getModel().submit(request);
      ajax.setResponseResourceProvider(request, request.getApplication().getMainPageProvider());
    }
  }

}
