/*
 * Declares an empty utility class with no fields or methods.
 */
package com.smart.wash.utilities;

public class StringUtils {

}
