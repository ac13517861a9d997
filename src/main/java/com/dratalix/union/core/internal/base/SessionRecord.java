package com.dratalix.union.core.internal.base;

/**
 * Record a SessionProvider hands out (used only by session/, which nothing starts).
 */
public class SessionRecord {
}
