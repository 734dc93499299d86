package com.vaadin.addon.touchkit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the TouchKit annotation that this TouchKit version lacks: a plain marker that
 * nothing reads. The servlet's ApplicationCacheSettings decide on the cache manifest.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheManifestEnabled {

	boolean value() default true;

}
