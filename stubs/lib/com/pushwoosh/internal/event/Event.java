/*
 * Stand-in for the Pushwoosh push SDK: the type of its internal events.
 */
package com.pushwoosh.internal.event;

public interface Event {
}
