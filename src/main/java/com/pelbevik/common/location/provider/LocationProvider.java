package com.pelbevik.common.location.provider;

/**
 * Shared start/stop contract. GpsProvider posts both to a handler, while NetworkLocationProvider
 * runs them at once.
 */
public interface LocationProvider {

    /**
     * Returns the name of this provider.
     */
    public String getName();

    /**
     * Starts the provider.
     */
    public void start();

    /**
     * Stops the provider.
     */
    public void stop();
}
