package com.mob.newssdk;

/** Stand-in for the mob news SDK's portal: one placeholder item. */
public class NewsPortalFragment extends NewsFragmentBase {
    public static NewsPortalFragment newInstance() {
        NewsPortalFragment fragment = new NewsPortalFragment();
        fragment.item = "Portal";
        return fragment;
    }
}
