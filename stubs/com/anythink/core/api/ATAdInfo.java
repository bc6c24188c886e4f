/*
 * Stand-in for the TopOn ad SDK (not served by any registry here): only what the library calls.
 */
package com.anythink.core.api;

/** The ad being played, handed to each play event. */
public class ATAdInfo {
}
