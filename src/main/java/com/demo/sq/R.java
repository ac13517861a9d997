package com.demo.sq;

public final class R {
    private R(){}
}
