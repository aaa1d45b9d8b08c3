/*
 * Writes the DOM built by a subclass's getDocument(request) to the response stream through an
 * identity Transformer, and reports application/xml as its type. Failures in building the
 * document, transforming it or getting the output stream are logged at SEVERE and turned into
 * status 500 instead of being thrown.
 */
package com.jalvono.mlwf.resource;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * An resource that renders a valid xml document
 *
 */
public abstract class XMLResource<S extends Session<S>> extends Resource<S> {

    private static final long serialVersionUID = -342737937869887067L;
    private static final String MIME_TYPE = "application/xml";

    protected abstract Document getDocument(
            HttpServletRequestWrapper<S> request)
            throws ParserConfigurationException;

    @Override
    public String getMimeType(HttpServletRequestWrapper<S> requestWrapper) {
        return MIME_TYPE;
    }

    @Override
    public void render(HttpServletRequestWrapper<S> request,
            HttpServletResponseWrapper response) {
        Transformer trans;
        try {
            TransformerFactory transfac = TransformerFactory.newInstance();
            trans = transfac.newTransformer();
            // Indentation is switched off, so no whitespace is added between elements in the
            // reply.
            trans.setOutputProperty(OutputKeys.INDENT, "no");

            StreamResult result = new StreamResult(response.getOutputStream());
            // getDocument(request) runs only after the output stream has been obtained; for
            // AjaxXMLResource this call also empties its queues.
            DOMSource source = new DOMSource(getDocument(request));
            trans.transform(source, result);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(XMLResource.class.getName()).log(Level.SEVERE, "XMLResource parse error", ex);
            response.setStatus(500);
        } catch (TransformerException ex) {
            Logger.getLogger(XMLResource.class.getName()).log(Level.SEVERE, "XMLResource error", ex);
            response.setStatus(500);
        } catch (IOException ex) {
            Logger.getLogger(XMLResource.class.getName()).log(Level.SEVERE, "XMLResource communication error", ex);
            response.setStatus(500);
        }
    }
}
