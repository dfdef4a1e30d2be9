// Stand-in for gson-rmi (com.google.code.gsonrmi, not served by any registry): written from its callers
// (ProductBarcodeLogic.buildGson, GSONEntity). An exception travels as its class name and message and is rebuilt
// as that class when it is an Exception with a (String) constructor, else as an Exception naming it.
package com.google.code.gsonrmi.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

public class ExceptionSerializer implements JsonSerializer<Exception>, JsonDeserializer<Exception> {

    @Override
    public JsonElement serialize(Exception src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("class", src.getClass().getName());
        json.addProperty("message", src.getMessage());
        return json;
    }

    @Override
    public Exception deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject o = json.getAsJsonObject();
        String name = o.get("class").getAsString();
        String message = o.has("message") && !o.get("message").isJsonNull() ? o.get("message").getAsString() : null;
        try {
            Class<?> c = Class.forName(name, false, ExceptionSerializer.class.getClassLoader());
            if (Exception.class.isAssignableFrom(c)) {
                return (Exception) c.getConstructor(String.class).newInstance(message);
            }
        } catch (ReflectiveOperationException e) {
            // not rebuildable here: named below
        }
        return new Exception(name + ": " + message);
    }
}
