package com.anythink.core.api;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink.*): the details of an ad event, of which
 * the app reads none.
 */
public class ATAdInfo {
}
