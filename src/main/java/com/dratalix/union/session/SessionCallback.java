/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.dratalix.union.session;

public interface SessionCallback {
}
