package com.zendavio.jslpslivestoke.LiveliHood;

import com.zendavio.jslpslivestoke.LiveReporting.LiveReportingActivity;

/** The FTC's daily reporting home: the same screen as LiveReportingActivity. */
public class FTCLiveReportingActivity extends LiveReportingActivity {
}
