// Stand-in for gson-rmi (com.google.code.gsonrmi, not served by any registry): written from its callers
// (GSONEntity, ProductBarcodeLogic). An argument or result of a remote call, kept as JSON until its type is known.
package com.google.code.gsonrmi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public class Parameter {

    private final JsonElement value;

    public Parameter(JsonElement value) {
        this.value = value;
    }

    public JsonElement getValue() {
        return value;
    }

    /** The value read as {@code type}. */
    public Object getValue(Type type, Gson gson) {
        return gson.fromJson(value, type);
    }
}
