package com.zendavio.jslpslivestoke.util;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;

import java.util.List;

/** The MDI farmer lists last loaded by the entry and view tabs; the installation screens pick a farmer by position. */
public class MdiFarmerLists {
    public static List<MdiFarmer> currentMdiFarmer;
    public static List<MdiFarmer> currentMdiFarmerView;
}
