/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.ixsabex.utils;

public class NotificationUtils {

}
