package com.dratalix.union.core.internal.base.flow;

/**
 * Settings of a session flow (used only by session/, which nothing starts).
 */
public class SessionConfig {
}
