/*
 * A runtime-visible field annotation that lets reflection code read a column name and a storage
 * type for each annotated field; both may be omitted.
 */
package com.seltenix.frame.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列名与存储类型 (如 "Blob")
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
	String column() default "";

	String storageType() default "";
}
