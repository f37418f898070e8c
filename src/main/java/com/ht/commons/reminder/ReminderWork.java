/*
 * A WorkManager worker that, when it runs, asks the shared ReminderManager for its config and then
 * always reports success.
 */
package com.ht.commons.reminder;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ReminderWork extends Worker {

    public ReminderWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        ReminderManager.getInstance().getConfig();


        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
