/*
 * Carries a copied view list and, when run, passes it with the owning tracker to
 * ViewImpressionTracker.access$1000 on whatever thread runs the task.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import java.util.List;

final class ViewImpressionTracker$5$1 extends Task {
    private ViewImpressionTracker$5 task;
    private List list;

    ViewImpressionTracker$5$1(ViewImpressionTracker$5 task, List list) {
        super();
        this.task = task;
        this.list = list;
    }

    @Override
    public final void execute() {
        ViewImpressionTracker.access$1000(this.task.this$0, this.list);
    }
}
