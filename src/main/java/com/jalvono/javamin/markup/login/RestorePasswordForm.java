/*
 * Lets the user set the administrator password when none exists. The form's object is the
 * application's "configuration" property, read through a PropertyModel. Its single password field
 * targets the configuration property "encodeAdminPassword". The submit button posts the serialized
 * form through Ajax. Its listener looks the form up by UUID, submits it so the value reaches the
 * configuration, and then points the response at the main page provider. There is no onSubmit
 * override, so submitting never logs the session in.
 */
package com.jalvono.javamin.markup.login;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.javamin.model.javamin.Configuration;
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
import com.jalvono.mlwf.markup.impl.model.PropertyModel;
import com.jalvono.mlwf.markup.impl.model.StringResourceModel;
import com.jalvono.mlwf.resource.AjaxXMLResource;

import java.util.UUID;

public class RestorePasswordForm extends Div<JavaMinSession> {

  private static final long serialVersionUID = 1L;

  public RestorePasswordForm(Html<JavaMinSession> document) {
    super(document);
    // The heading and placeholder keys are looked up against LoginPage's resources rather than
    // this class's.
    this.addChild(new H1<JavaMinSession>(document).addChild(new Label<JavaMinSession>(document, new StringResourceModel<JavaMinSession>(LoginPage.class, "RestoreAdministratorPassword"))));
    // The raw PropertyModel reads "configuration" from the running application object, so the
    // form's object is the application's configuration itself rather than a holder built here.
    final ObjectForm<JavaMinSession, Configuration> restoreForm = new ObjectForm<JavaMinSession, Configuration>(document, new ObjectFormModel<JavaMinSession, Configuration>(new PropertyModel(DynamicMarkupApplication.get(), "configuration"), this.getApplication().getMainPageProvider()));
    this.addChild(restoreForm);
    // The field name selects the configuration property that receives the new password on submit.
    restoreForm.addChild(new PasswordField<JavaMinSession, String>(String.class, restoreForm, "encodeAdminPassword") {
      private static final long serialVersionUID = 1L;
      final StringResourceModel<JavaMinSession> sm = new StringResourceModel<JavaMinSession>(LoginPage.class, "NewPassword");

      // The placeholder is resolved per request from LoginPage's "NewPassword" resource.
      protected void onBeforeRender(HttpServletRequestWrapper<JavaMinSession> request) {
        this.getModel().putAttribute("placeholder", sm.getObject(request));
      }
    });
    // The same pattern as LoginForm: the button sits outside the form and sends it as a POST whose
    // data is the jQuery serialization of the form's markup id.
    final BSButton<JavaMinSession> ajaxSubmit = new BSButton<JavaMinSession>(document) {
      private static final long serialVersionUID = 1L;

      @Override
      protected AjaxLink.AjaxRequestType getAjaxRequestType() {
        return AjaxLink.AjaxRequestType.POST;
      }

      @Override
      protected String getData() {
        return "$('#" + restoreForm.getModel().getMarkupId() + "').serialize()";
      }
    };
    this.addChild(ajaxSubmit);
    ajaxSubmit.addChild(new Label<JavaMinSession>(document, new StringResourceModel<JavaMinSession>("Submit")));
    // Only the form's UUID is stored; the form is found in the request's document when the button
    // fires.
    ajaxSubmit.getModel().addActionListener(new SubmitListener(restoreForm.getId()));
  }

  private static class SubmitListener implements IAjaxListener<JavaMinSession> {
    private static final long serialVersionUID = -3233031130410633697L;
    private final UUID restoreFormId;

    public SubmitListener(UUID restoreFormId) {
      this.restoreFormId = restoreFormId;
    }

    @Override
    public void action(AjaxXMLResource<JavaMinSession> ajax, HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response) {
      ((ObjectForm) ajax.getDocument().getElementById(this.restoreFormId)).getModel().submit(request);
      ajax.setResponseResourceProvider(request, request.getApplication().getMainPageProvider());
    }
  }
}
