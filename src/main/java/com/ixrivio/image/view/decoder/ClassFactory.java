package com.ixrivio.image.view.decoder;

public class ClassFactory<T> implements Factory<T> {
    private Class<? extends T> type;

    public ClassFactory(Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return type.newInstance();
    }
}
