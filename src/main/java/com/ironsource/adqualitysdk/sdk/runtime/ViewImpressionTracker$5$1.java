package com.ironsource.adqualitysdk.sdk.runtime;

import java.util.List;

final class ViewImpressionTracker$5$1 extends Task {
    private ViewImpressionTracker$5 str;
    private List list;

    ViewImpressionTracker$5$1(ViewImpressionTracker$5 var1, List var2) {
        super();
        this.str = var1;
        this.list = var2;
    }

    @Override
    public final void execute() {
        ViewImpressionTracker.access$1000(this.str.this$0, this.list);
    }
}
