package com.dratalix.union.core.internal.base;

/**
 * SDK context a session runs in (used only by session/, which nothing starts).
 */
public class SdkContext {
}
