// Stand-in for gson-rmi (com.google.code.gsonrmi, not served by any registry): written from its callers
// (ProductBarcodeLogic, GSONEntity). Marks the methods an entity answers to remote callers.
package com.google.code.gsonrmi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RMI {
}
