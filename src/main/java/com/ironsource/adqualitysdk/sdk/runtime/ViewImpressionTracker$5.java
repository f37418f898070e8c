/*
 * Rebuilds the tracker's shared view list, kept in access$500, and delivers a copy of it. It first
 * clears the list, then lets access$1100 fill it from the activity and inner view, using
 * access$800 and three Config values read through access$900. It adds the inner view itself when
 * ViewVisibility.isVisible accepts it with the same settings. The copy then goes to access$1000,
 * either directly on the current thread or through a ViewImpressionTracker$5$1 posted to the main
 * thread when Config.access$1400 is true.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

final class ViewImpressionTracker$5 extends Task {
    private Activity activity;
    private View val$innerView;
    final ViewImpressionTracker this$0;

    ViewImpressionTracker$5(ViewImpressionTracker viewImpressionTracker, Activity activity, View view) {
        super();
        this.this$0 = viewImpressionTracker;
        this.activity = activity;
        this.val$innerView = view;
    }

    @Override
    public final void execute() {
        // Clearing first means the list holds only views found in this pass and never entries from
        // an earlier one.
        ViewImpressionTracker.access$500(this.this$0).clear();

        ViewImpressionTracker.access$1100(this.activity, this.val$innerView, ViewImpressionTracker.access$800(this.this$0), ViewImpressionTracker.Config.access$1500(ViewImpressionTracker.access$900(this.this$0)), ViewImpressionTracker.Config.access$1800(ViewImpressionTracker.access$900(this.this$0)), ViewImpressionTracker.Config.access$1700(ViewImpressionTracker.access$900(this.this$0)), ViewImpressionTracker.access$500(this.this$0));

        if (ViewVisibility.isVisible(this.val$innerView, ViewImpressionTracker.access$800(this.this$0), null, ViewImpressionTracker.Config.access$1800(ViewImpressionTracker.access$900(this.this$0)), ViewImpressionTracker.Config.access$1700(ViewImpressionTracker.access$900(this.this$0)))) {
            ViewImpressionTracker.access$500(this.this$0).add(this.val$innerView);
        }

        // Delivering a copy keeps the handed-off list stable if the shared list is cleared by a
        // later pass before a main-thread task runs.
        ArrayList list = new ArrayList<>(ViewImpressionTracker.access$500(this.this$0));

        if (ViewImpressionTracker.Config.access$1400(ViewImpressionTracker.access$900(this.this$0))) {
            TaskRunner.runOnMainThread(new ViewImpressionTracker$5$1(this, list));
        } else {
            ViewImpressionTracker.access$1000(this.this$0, list);
        }
    }
}
