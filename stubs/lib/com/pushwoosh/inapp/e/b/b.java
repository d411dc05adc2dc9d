/*
 * Stand-in for the Pushwoosh push SDK: its in-app resource loader. This stand-in loads nothing.
 */
package com.pushwoosh.inapp.e.b;

public class b {
}
