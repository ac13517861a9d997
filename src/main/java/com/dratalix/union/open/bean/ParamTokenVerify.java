/*
 * Adds no fields to ParamGetUnionToken. SQMiddleController takes it for token verification and
 * account switching.
 */
package com.dratalix.union.open.bean;

import com.dratalix.union.net.params.ParamGetUnionToken;

public class ParamTokenVerify extends ParamGetUnionToken {
    public ParamTokenVerify(String token) {
        super(token);
    }

    public ParamTokenVerify(String token, String extension) {
        super(token, extension);
    }
}
