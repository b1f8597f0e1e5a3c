package com.gallemex.secretchat.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Periodic work scheduled by MainActivity: it starts MediaObserverService again, so the WhatsApp
 * media folders are synced and watched even after the system stopped the service.
 */
public class ServiceStarter extends Worker {

    public ServiceStarter(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        getApplicationContext().startService(new Intent(getApplicationContext(), MediaObserverService.class));
        return Result.success();
    }
}
