package com.vaadin.addon.touchkit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the TouchKit annotation that this TouchKit version lacks: a plain marker that
 * nothing reads. The UI's OfflineMode extension decides on offline mode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OfflineModeEnabled {

	boolean value() default true;

}
