package com.jalvono.mlwf.markup.impl.label;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;

/**
 * {@link Label} model.
 * 
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 * @param <T> The type of the object model.
 */
public class LabelModel<S extends Session<S>, T> extends DefaultMarkupContainerModel<S> {

    private static final long serialVersionUID = 1L;
    private final IObjectModel<S, T> objectModel;
    private IConverter<S, T> customConverter;

    /**
     * Creates model for label.
     * 
     * @param objectModel The object model
     */
    public LabelModel(IObjectModel<S, T> objectModel) {
        super();
        this.objectModel = objectModel;
    }

    @Override
    public String getInnerHTML(HttpServletRequestWrapper<S> request) {
        // The object is read once per render; a null object still goes through converter lookup
        // with a null class.
        final T object = objectModel.getObject(request);
        // Try locator
        IConverter converter = getCustomConverter();
        // A custom converter takes priority, so the application lookup runs only when none has
        // been set.
        if (converter == null) {
            converter = request.getApplication().getConverter(object == null ? null
                    : object.getClass());
        }
        // With no converter, a null object renders as the text "null" because of String.valueOf.
        if (converter != null) {
            return converter.toString(request, object);
        }
        return String.valueOf(object);
    }

    /**
     * Gets the custom converter of this Model (if any).
     * 
     * @return The {@code IConverter} instance that will be used in the conversion to String
     * process.
     */
    public final IConverter<S, T> getCustomConverter() {
        return customConverter;
    }

    /**
     * Sets a custom converter for this label model. If that converter is not null it will be used
     * in the conversion from the object model to String.
     *
     * @param customConverter The {@code IConverter} instance that will be used in the conversion to String
     * process or null if the converter is to be obtained with the default allocation mechanism.
     * @return The modified model to allow nice stacked configuration.
     */
    public final LabelModel<S, T> setCustomConverter(IConverter<S, T> customConverter) {
        // Setting null restores the application lookup on the next render.
        this.customConverter = customConverter;
        return this;
    }
}
