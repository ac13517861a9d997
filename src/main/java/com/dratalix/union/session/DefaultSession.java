/*
 * Provides one shared Session instance, created eagerly at class load.
 */
package com.dratalix.union.session;

public class DefaultSession implements Session  {
    static final DefaultSession instance = new DefaultSession();

    public static Session getInstance() {
        return instance;
    }

}
