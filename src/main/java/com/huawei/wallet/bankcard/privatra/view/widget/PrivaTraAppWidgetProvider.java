/*
 * Home-screen widget that, on every update, rebuilds the view of each listed widget id and makes a
 * tap on its pay code image open PrivaTraPayCodeActivity.
 */
package com.huawei.wallet.bankcard.privatra.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayCodeActivity;

public class PrivaTraAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews per id replaces the widget's whole view, so the click binding
            // has to be set again on each update.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.blue_code_app_widget);
            views.setOnClickPendingIntent(R.id.pay_code_img, createPayCodePendingIntent(context));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    private PendingIntent createPayCodePendingIntent(Context context) {
        Intent payCodeIntent = new Intent(context, PrivaTraPayCodeActivity.class);
        // Request code 0 and flags 0 are used, so every widget gets an equal PendingIntent for the
        // same activity.
        return PendingIntent.getActivity(context, 0, payCodeIntent, 0);
    }
}
