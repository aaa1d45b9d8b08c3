/*
 * Builds a language chooser as a definition list. The dt holds a "Language" anchor, and the dd
 * holds a list with one Ajax link per entry in the static languages array. Clicking a link runs a
 * LanguageListener, which sets the session locale and then refreshes the container whose UUID was
 * passed in as wrapperId, so its localized labels render again. A static script is inlined into
 * this div, and a static stylesheet is added to the document head.
 */
package com.jalvono.javamin.markup.main;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.markup.html.A;
import com.jalvono.mlwf.markup.html.Dd;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Dl;
import com.jalvono.mlwf.markup.html.Dt;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Li;
import com.jalvono.mlwf.markup.html.Script;
import com.jalvono.mlwf.markup.html.Ul;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.markup.impl.label.Label;
import com.jalvono.mlwf.markup.impl.link.AjaxLink;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.StaticResourceModel;
import com.jalvono.mlwf.markup.impl.model.StringResourceModel;
import com.jalvono.mlwf.markup.impl.script.InlineScript;
import com.jalvono.mlwf.markup.impl.style.StaticStyle;
import com.jalvono.mlwf.resource.AjaxXMLResource;
import com.jalvono.mlwf.resource.lib.jquery.IRequiresJQuery;

import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;

public class LanguageMenu extends Div<JavaMinSession> implements IRequiresJQuery {

  private static final long serialVersionUID = 1L;
  /**
   * Shared by every instance; array order gives link order. Each name is a resource model resolved
   * at render time, so the language names follow the current locale.
   */
  private static final LanguageEntry[] languages = { new LanguageEntry(Locale.ENGLISH,
      new StringResourceModel<JavaMinSession>("English")), new LanguageEntry(new Locale("es"), new StringResourceModel<JavaMinSession>("Spanish")) };
  private final Script<JavaMinSession> script;

  /**
   * wrapperId must identify a container in the same document; it is resolved only when a link is
   * clicked, not here.
   */
  public LanguageMenu(Html<JavaMinSession> document, UUID wrapperId) {
    super(document);
    final Dl<JavaMinSession> languageChooser = new Dl<JavaMinSession>(document);
    this.addChild(languageChooser);
    languageChooser.getModel().setMarkupId("languageChooser");
    final Dt<JavaMinSession> chooseButton = new Dt<JavaMinSession>(document);
    languageChooser.addChild(chooseButton);
    final A<JavaMinSession> chooserAnchor = new A<JavaMinSession>(document);
    chooseButton.addChild(chooserAnchor);
    chooserAnchor.addChild(new Label<JavaMinSession>(document, new StringResourceModel<JavaMinSession>("Language")));
    final Dd<JavaMinSession> dd = new Dd<JavaMinSession>(document);
    languageChooser.addChild(dd);
    final Ul<JavaMinSession> languageList = new Ul<JavaMinSession>(document);
    dd.addChild(languageList);
    for (final LanguageEntry le : LanguageMenu.languages) {
      final Li<JavaMinSession> li = new Li<JavaMinSession>(document);
      languageList.addChild(li);
      final AjaxLink<JavaMinSession> link = new AjaxLink<JavaMinSession>(document);
      li.addChild(link);
      link.addChild(new Label<JavaMinSession>(document, le.label));
      // Each link gets its own listener carrying just the wrapper UUID and the entry's locale,
      // with no component references.
      link.getModel().addActionListener(new LanguageListener(wrapperId, le.locale));
    }
    this.script = new InlineScript<JavaMinSession>(document, new StaticResourceModel<JavaMinSession>(LanguageMenu.class, "LanguageMenu.js"));
    this.addChild(this.script);
    // The stylesheet goes into the document head rather than into this div, unlike the script just
    // above.
    this.getDocument().getHead().addChild(new StaticStyle<JavaMinSession>(document, new StaticResourceModel<JavaMinSession>(LanguageMenu.class, "LanguageMenu.css")));
  }

  private static final class LanguageListener implements IAjaxListener<JavaMinSession> {
    private static final long serialVersionUID = 672145148551840241L;
    private final UUID wrapperId;
    private final Locale locale;

    public LanguageListener(UUID wrapperId, Locale locale) {
      this.wrapperId = wrapperId;
      this.locale = locale;
    }

    @Override
    public void action(AjaxXMLResource<JavaMinSession> ajax, HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response) {
      // The locale is set before the refresh so the re-rendered container resolves its string
      // resources in the new language.
      request.getSession().setLocale(this.locale);
      ajax.refreshMarkupContainer(ajax.getDocument().getElementById(this.wrapperId));
    }
  }

  /**
   * Pairs a locale with the label model shown for it in the list.
   */
  private static final class LanguageEntry implements Serializable {
    private static final long serialVersionUID = -4608739457198500506L;
    private final Locale locale;
    private final IObjectModel<JavaMinSession, String> label;

    public LanguageEntry(Locale locale, IObjectModel<JavaMinSession, String> label) {
      this.locale = locale;
      this.label = label;
    }
  }
}
