/*
 * Keeps the Tag Manager container holder of the last container load, so that it outlives the
 * screen that loaded it.
 */
package bigbang.mobapp.supersales.GTM;

import com.google.android.gms.tagmanager.ContainerHolder;

public class ContainerHolderSingleton {

    private static ContainerHolder containerHolder;

    private ContainerHolderSingleton() {
    }

    public static void setContainerHolder(ContainerHolder holder) {
        containerHolder = holder;
    }
}
