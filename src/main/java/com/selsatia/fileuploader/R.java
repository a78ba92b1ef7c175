package com.selsatia.fileuploader;

public final class R {
    private R() {}
}
