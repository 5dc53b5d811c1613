package com.soldevik.servlet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is used to support the method level configuration for a servlet action.
 * Attribute of this annotation is prepared for configuration.
 * 
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ServletActionMethod {
	
	boolean verifyUser() default true;

}
