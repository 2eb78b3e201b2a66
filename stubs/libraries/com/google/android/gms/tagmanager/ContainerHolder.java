/*
 * Stand-in for the Tag Manager library, which no registry serves: holds the loaded container and
 * the status of its load.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {

    Container getContainer();

    /** Asks for a newer container version; the listener hears of one when it is loaded. */
    void refresh();

    void setContainerAvailableListener(ContainerAvailableListener listener);

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}
