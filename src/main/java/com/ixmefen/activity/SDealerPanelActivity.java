package com.ixmefen.activity;

/**
 * The downline panel reached from the super distributor's dashboard; the signed-in role decides
 * its title and lists, as in DealerPanelActivity.
 */
public class SDealerPanelActivity extends DealerPanelActivity {
}
