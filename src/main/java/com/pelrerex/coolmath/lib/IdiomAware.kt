/*
 * Declares a class marker annotation that is kept only in source and never reaches compiled
 * classes.
 */
package com.pelrerex.coolmath.lib

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class IdiomAware
