package com.brabelio.advertisementposter.flyers.flyerdesign.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns model objects into JSON text and back, through Gson.
 */
public class JsonMapper {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
