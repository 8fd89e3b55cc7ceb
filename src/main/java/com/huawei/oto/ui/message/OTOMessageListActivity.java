/*
 * Hosts the system and prize message fragments in a view pager and builds a two-tab header over
 * them. With customTheme the header is two text views from the layout, and their containers use
 * this activity as click listener. Otherwise action bar navigation tabs are created with this
 * activity as TabListener. The first page, system messages, is selected at start.
 */
package com.huawei.oto.ui.message;

import android.app.ActionBar;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.ui.widget.OTOFragementActivity;

public class OTOMessageListActivity extends OTOFragementActivity implements ActionBar.TabListener {

    @Override
    protected final void initFragments() {
        fragments.add(new SystemMessageFragment());
        fragments.add(new PrizeMessageFragment());
        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);

        String system = getString(R.string.oto_system_message);
        String prize = getString(R.string.oto_prize_notify);

        // Both header variants keep the fragment order above: the first entry is system, the
        // second is prize.
        if (customTheme) {
            TextView systemTextView = (TextView) findViewById(R.id.title_text_first);
            TextView prizeTextView = (TextView) findViewById(R.id.title_text_second);

            systemTextView.setText(system);
            prizeTextView.setText(prize);

            findViewById(R.id.title_linear_first).setOnClickListener(this);
            findViewById(R.id.title_linear_second).setOnClickListener(this);

        } else {
            actionBar = getActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            ActionBar.Tab tab = actionBar.newTab().setText(system)
                    .setTabListener(this);
            actionBar.addTab(tab);

            tab = actionBar.newTab().setText(prize).setTabListener(this);
            actionBar.addTab(tab);
        }

    }

}
