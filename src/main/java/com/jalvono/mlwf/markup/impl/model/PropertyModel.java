package com.jalvono.mlwf.markup.impl.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Object model that reads/writes property from a JavaBean-like object or plain
 * object.
 *
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 * @param <T> The type of the object to take from the property.
 * @see StaticModel
 */
public class PropertyModel<S extends Session<S>, T> implements IObjectModel<S, T> {

    private static final long serialVersionUID = 5616191168598573998L;
    private final Object bean;
    private final String propertyExpression;

    public PropertyModel(Object bean, String propertyExpression) {
        this.bean = bean;
        this.propertyExpression = propertyExpression;
    }

    @Override
    public final T getObject(HttpServletRequestWrapper<S> requestWrapper) {
        T ret = null;
        //Find the real bean
        final Object realBean = getBean(requestWrapper);
        // A null or empty expression means the bean itself is the value.
        if (propertyExpression == null || propertyExpression.isEmpty()) {
            ret = (T) realBean;
        } else {
            try {
                ret = (T) PropertyUtils.getProperty(realBean, propertyExpression);
            } catch (Exception e) {
                Logger.getLogger(PropertyModel.class.getName()).log(Level.SEVERE, "Error getting property", e);
            }
        }
        return ret;
    }

    public final void setObject(HttpServletRequestWrapper<S> requestWrapper, T object) {
        //Find the real bean
        final Object realBean = getBean(requestWrapper);
        // With no expression nothing is written, since there is no property to target.
        if (propertyExpression != null && !propertyExpression.isEmpty()) {
            try {
                PropertyUtils.setProperty(realBean,getPropertyExpression(), object);
            } catch (Exception e) {
                Logger.getLogger(PropertyModel.class.getName()).log(Level.SEVERE, "Error setting property", e);
            }
        }
    }

    private final Object getBean(HttpServletRequestWrapper<S> requestWrapper) {
        Object object = bean;
        // A bean that is itself an object model is resolved per request, so models can be chained.
        if (bean instanceof IObjectModel) {
            object = ((IObjectModel) bean).getObject(requestWrapper);
        }
        return object;
    }

    public final String getPropertyExpression() {
        return propertyExpression;
    }
}
