// Stand-in for the Paper API.
package io.papermc.paper.plugin.bootstrap;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class built from a name here; Paper's is an interface.
 */
public final class BootstrapContext {
    private final String pluginName;
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();

    public BootstrapContext(String pluginName) {
        this.pluginName = pluginName;
    }

    public Logger getLogger() {
        return LoggerFactory.getLogger(pluginName);
    }

    public LifecycleEventManager getLifecycleManager() {
        return lifecycleManager;
    }
}
