// Stand-in for the DDComponent route annotation, written from the annotated activities here.
package com.luojilab.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RouteNode {
    String path();

    String desc() default "";
}
