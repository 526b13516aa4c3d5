/*
 * Binder that lets a bound client reach the StreamerService instance directly through getService.
 */
package com.ralbera.AVStreamer;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
    final StreamerService service;

    public ServiceBinder(StreamerService service)
    {
        this.service = service;
    }

    final StreamerService getService()
    {
        return this.service;
    }
}
