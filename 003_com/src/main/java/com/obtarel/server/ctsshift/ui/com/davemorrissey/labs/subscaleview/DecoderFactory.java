package com.obtarel.server.ctsshift.ui.com.davemorrissey.labs.subscaleview;

import java.lang.reflect.InvocationTargetException;

import kotlin.f_2;

/**
 * Implementing classes can be used to create instances of classes that decode images or regions of images.
 */
@f_2
public interface DecoderFactory<T> {

    /**
     * Create a new instance of a decoder.
     * @return new instance of a decoder.
     */
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
