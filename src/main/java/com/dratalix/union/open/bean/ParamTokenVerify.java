package com.dratalix.union.open.bean;

import com.dratalix.union.net.params.ParamGetUnionToken;

/**
 * Adds no fields; it is the type SQMiddleController passes on.
 */
public class ParamTokenVerify extends ParamGetUnionToken {
    public ParamTokenVerify(String str) {
        super(str);
    }

    public ParamTokenVerify(String str, String str2) {
        super(str, str2);
    }
}
