/*
 * Stand-in for the Tag Manager library, which no registry serves: reads the default container, a
 * JSON object in a raw resource, into a Container. A resource that cannot be read gives a failed
 * status and an empty container. refresh reads the resource again and tells the listener when its
 * content changed.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ContainerHolderImpl implements ContainerHolder {

    private final Context context;
    private final String containerId;
    private final int resourceId;
    private Container container;
    private Status status;
    private String version;
    private ContainerAvailableListener listener;

    ContainerHolderImpl(Context context, String containerId, int resourceId) {
        this.context = context;
        this.containerId = containerId;
        this.resourceId = resourceId;
        load();
    }

    private void load() {
        try {
            String json = read();
            container = new Container(new JSONObject(json));
            status = Status.RESULT_SUCCESS;
            version = String.valueOf(json.hashCode());
        } catch (Exception e) {
            Log.e(TagManager.TAG, "Default container " + containerId + " could not be read", e);
            container = new Container(new JSONObject());
            status = new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage());
        }
    }

    private String read() throws IOException {
        InputStream in = context.getResources().openRawResource(resourceId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public Container getContainer() {
        return container;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void refresh() {
        String previous = version;
        load();
        if (listener != null && status.isSuccess() && !version.equals(previous)) {
            listener.onContainerAvailable(this, version);
        }
    }

    @Override
    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        this.listener = listener;
    }
}
