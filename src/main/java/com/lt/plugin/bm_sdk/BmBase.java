package com.lt.plugin.bm_sdk;

import com.lt.plugin.EventReporter;
import com.lt.plugin.IPluginApplicationInit;

/**
 * mob模块
 */
abstract public class BmBase extends EventReporter
        implements IPluginApplicationInit {
}
