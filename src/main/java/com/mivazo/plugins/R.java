package com.mivazo.plugins;

public final class R {
    private R() {}
}
