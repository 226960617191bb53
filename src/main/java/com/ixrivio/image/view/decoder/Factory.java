package com.ixrivio.image.view.decoder;

public interface Factory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
