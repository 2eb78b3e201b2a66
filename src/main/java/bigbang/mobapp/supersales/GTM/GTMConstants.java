/*
 * Holds the Google Tag Manager container ID as a shared constant.
 */
package bigbang.mobapp.supersales.GTM;

public interface GTMConstants {

    String GTM_CONTAINER_ID  = "GTM-XXXXXXX";

}
