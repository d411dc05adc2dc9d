/*
 * Stand-in for the Pushwoosh push SDK: its request manager. This stand-in makes no requests.
 */
package com.pushwoosh.internal.network;

public class RequestManager {
}
