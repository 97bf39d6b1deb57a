package com.cf.fx.p.wxapi;

/**
 * WeChat starts this activity with its answer to a pay request.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
