// Stand-in for Fabric Loader
package net.fabricmc.api;

import java.lang.annotation.*;

/**
 * Fabric's annotation also allows fields, constructors and packages.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Environment {
	EnvType value();
}
