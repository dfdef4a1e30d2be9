// Stand-in for gson-rmi (com.google.code.gsonrmi, not served by any registry): written from its callers
// (ProductBarcodeLogic.buildGson, GSONEntity). A Parameter is written as its JSON value and read back unconverted.
package com.google.code.gsonrmi.serializer;

import com.google.code.gsonrmi.Parameter;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

public class ParameterSerializer implements JsonSerializer<Parameter>, JsonDeserializer<Parameter> {

    @Override
    public JsonElement serialize(Parameter src, Type typeOfSrc, JsonSerializationContext context) {
        return src.getValue();
    }

    @Override
    public Parameter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return new Parameter(json);
    }
}
