/*
 * Stand-in for the Pushwoosh push SDK: its in-app view event.
 */
package com.pushwoosh.inapp.view;

import com.pushwoosh.internal.event.Event;

public class d implements Event {
}
