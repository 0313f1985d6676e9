package com.mob.newssdk;

/** Stand-in for the mob news SDK's list of one channel: one placeholder item, the channel's name. */
public class NewsListFragment extends NewsFragmentBase {
    public static NewsListFragment newInstance(String channel, boolean showTitle) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.item = channel;
        return fragment;
    }
}
