package com.zendavio.jslpslivestoke.util;

/** Called by the seed allocation list with the total quantity given out so far. */
public interface SeedQtyListener {
    void onSeedQtyChanged(int seedQty);
}
