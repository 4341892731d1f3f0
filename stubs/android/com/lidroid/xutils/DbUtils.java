/*
 * Stand-in for xUtils 2.x DbUtils (not served by any registry): the app only declares a field of this type.
 */
package com.lidroid.xutils;

public class DbUtils {
}
