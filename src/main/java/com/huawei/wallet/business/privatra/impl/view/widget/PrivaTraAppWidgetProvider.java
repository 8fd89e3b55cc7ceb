/*
 * Fills every widget instance the system asks to update with the blue_code_app_widget layout and
 * binds its tap target to an activity-launching PendingIntent. The analytics instrumentation calls
 * bracket the PendingIntent creation so the launch can be recorded.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.view.impl.PrivaTraPayCodeActivity;

/**
 * Home-screen widget whose only action is a tap on pay_code_img that opens
 * PrivaTraPayCodeActivity.
 */
public class PrivaTraAppWidgetProvider extends AppWidgetProvider {
    /**
     * Each call builds an explicit Intent and a PendingIntent with request code 0. The two
     * instrumentation calls receive exactly the arguments passed to PendingIntent.getActivity, one
     * call before it and one after.
     */
    @HAInstrumented
    public final PendingIntent getPayCodePendingIntent(Context context) {
        Intent intent = new Intent(context, PrivaTraPayCodeActivity.class);
        NotificationInstrumentation.handleIntentByGetActivity(context, 0, intent, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, 0, intent, 0);
        return pendingIntent;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        int length = appWidgetIds.length;
        for (int i = 0; i < length; i++) {
            int appWidgetId = appWidgetIds[i];
            // A new RemoteViews is built for each id, so every instance gets the full layout and
            // click binding rather than a partial update.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.blue_code_app_widget);
            views.setOnClickPendingIntent(R.id.pay_code_img, getPayCodePendingIntent(context));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
