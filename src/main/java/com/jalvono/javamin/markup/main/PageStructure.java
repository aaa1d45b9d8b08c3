/*
 * Builds one fixed page skeleton in the constructor. The Html root's head links a stylesheet and
 * an icon from the application's resource mount point, plus a title computed per request. The body
 * holds a wrapper div that contains the menu. Subclasses reach the wrapper and the menu through
 * protected getters to add their own markup. getHtml hands back that same tree for every request.
 */
package com.jalvono.javamin.markup.main;

import com.jalvono.javamin.Application;
import com.jalvono.javamin.JavaMinSession;
import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.markup.html.Body;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Link;
import com.jalvono.mlwf.markup.html.Title;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.markup.model.html.DefaultLinkModel;
import com.jalvono.mlwf.resource.WebPage;

import java.util.Date;

public class PageStructure extends WebPage<JavaMinSession> {

    private static final long serialVersionUID = 1L;
    /**
     * Markup ids become the HTML id attributes of elements; CONTENT_MARKUP_ID is only handed to
     * the Menu here and is set on no element in this class.
     */
    protected static final String WRAPPER_MARKUP_ID = "wrapper";
    protected static final String MENU_MARKUP_ID = "menu";
    protected static final String CONTENT_MARKUP_ID = "content";

    private final Html<JavaMinSession> html;
    private final Title<JavaMinSession> title;
    
    private final Menu menu;
    
    private final Div<JavaMinSession> wrapper;

    public PageStructure() {
        
        // The cast requires the current DynamicMarkupApplication to be an Application, otherwise
        // construction fails with ClassCastException.
        final Application application = (Application)DynamicMarkupApplication.get();
        
        html = new Html<>(this);
        
        //Title
        title = new Title<JavaMinSession>(html, new DefaultMarkupContainerModel<JavaMinSession>() {

            private static final long serialVersionUID = 1L;

            @Override
            public String getInnerHTML(HttpServletRequestWrapper<JavaMinSession> request) {
                // Runs each time the title is rendered, so the title shows the server's current
                // time in Date.toString form (default time zone) rather than the page's creation
                // time.
                return String.format("JavaMin - Java Management Interface %s", new Date().toString());
            }           
        });
        
        //Head
        html.getHead()
            .addChild(new Link<JavaMinSession>(html, 
                    new DefaultLinkModel("stylesheet", "text/css", application.getResourceMountPoint() + "lightness.css")))
            .addChild(new Link<>(html, 
                    new DefaultLinkModel("shortcut icon", "image/icon", application.getResourceMountPoint() + "favicon.ico")))
            .addChild(title);   
        
        wrapper = new Div<>(html);
        wrapper.getModel().setMarkupId(WRAPPER_MARKUP_ID);
        
        html.addChild(new Body<JavaMinSession>(html).addChild(wrapper));

        menu = new Menu(html, CONTENT_MARKUP_ID);

        //Menu
        wrapper.addChild(menu);
        menu.getModel().setMarkupId(MENU_MARKUP_ID);
        // LanguageMenu nests inside the menu and receives the wrapper's framework id from getId(),
        // not the "wrapper" markup id string.
        menu.addChild(new LanguageMenu(html, wrapper.getId()));
    }

    protected final Div<JavaMinSession> getWrapper() {
        return wrapper;
    }

    /**
     * Makes the menu accessible for child pages.
     * 
     * @return the menu
     */
    protected final Menu getMenu() {
        return menu;
    }

    @Override
    public final Html<JavaMinSession> getHtml(HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response) {
        // Ignores request and response and always returns the tree built once in the constructor;
        // per-request variation comes only from models such as the title's.
        return html;
    }
}
