/*
 * Removes the title bar and window background, initialises the shared app context with this
 * activity, and adds a MainFragment in place of the whole content view on each creation.
 */
package com.huawei.oto.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;

import com.huawei.oto.system.context.AppContextManager;

public class MainActivity extends FragmentActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(1);
		Window window = getWindow();
		window.setBackgroundDrawable(null);
		AppContextManager.getInstance().init(this);
		
		MainFragment main = new MainFragment();
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commit();
	}

}
