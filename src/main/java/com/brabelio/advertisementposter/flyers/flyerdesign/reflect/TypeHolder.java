package com.brabelio.advertisementposter.flyers.flyerdesign.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeHolder<List<PosterCategory>>() {}.getType()} gives
 * {@code List<PosterCategory>}, read from the anonymous subclass's generic superclass.
 */
public abstract class TypeHolder<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
