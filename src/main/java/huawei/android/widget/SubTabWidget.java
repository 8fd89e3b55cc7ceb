package huawei.android.widget;

import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.android.util.NoExtAPIException;

/**
 * The class is used to handle the layout of child view hierarchy, often into a subdividing space for implementing a
 * tabbed interface.
 * 
 * @hide
 */
public class SubTabWidget extends LinearLayout {

	/**
	 * Callback interface invoked when a SubTab is selected, unselected, or
	 * reselected.
	 * 
	 * @hide
	 */
	public interface SubTabListener {

		/**
		 * Called when the SubTab is reselected.
		 * 
		 * @param fragmentTransaction
		 *            This gathers an event of the SubTab related affair operation.
		 */
		public abstract void onSubTabReselected(SubTab subTab,
				FragmentTransaction fragmentTransaction);

		/**
		 * Called when the SubTab is selected.
		 * 
		 * @param fragmentTransaction
		 *            This gathers an event of the SubTab related affair operation.
		 */
		public abstract void onSubTabSelected(SubTab subTab,
				FragmentTransaction fragmentTransaction);

		/**
		 * Called when the SubTab is unselected.
		 * 
		 * @param fragmentTransaction
		 *            This gathers an event of the SubTab related affair operation.
		 */
		public abstract void onSubTabUnselected(SubTab subTab,
				FragmentTransaction fragmentTransaction);

	}

	/**
	 * A class that represents a tab appearing in a {@link SubTabWidget}
	 * 
	 * @hide
	 */
	public class SubTab {

		/**
		 * Invalid position index. The value returned by {@code getPosition}
		 * when no index is currently assigned.
		 */
		public static final int INVALID_POSITION = -1;

		/**
		 * Simple constructor of SubTab.
		 */
		public SubTab() {
			// Chains to the three-argument constructor, which always throws, so this never returns
			// normally.
			this(null, null, null);
		}

		/**
		 * Constructor of SubTab with given text to show.
		 * 
		 * @param text
		 *            The text to show on the tab
		 */
		public SubTab(CharSequence text) {
			// Same chain as the no-argument constructor; the text is never stored.
			this(text, null, null);
		}

		/**
		 * Constructor of SubTab with given text and callback listener
		 * 
		 * @param text
		 *            The text to show on the tab
		 * @param listener
		 *            A callback listener for the tab
		 */
		public SubTab(CharSequence text, SubTabListener listener) {
			// Also ends in the throwing three-argument constructor.
			this(text, listener, null);
		}

		/**
		 * Constructor of SubTab with given text, callback listener and additional
		 * tag associated.
		 * 
		 * @param text
		 *            The text to show on the tab
		 * @param listener
		 *            A callback listener for the tab
		 * @param tag
		 *            Extra data to associate with this tab that desn't show in the
		 *            UI.
		 */
		public SubTab(CharSequence text, SubTabListener listener, Object tag) {
			// Every SubTab constructor reaches this throw, so no SubTab can be obtained; as an
			// inner class it would also need a SubTabWidget, which cannot be built either.
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Constructor of SubTab with given text and additional tag associated. But
		 * no callback listener setted.
		 * 
		 * @param text
		 *            The text to show on the tab
		 * @param tag
		 *            Extra data to associate with this tab that desn't show in the
		 *            UI.
		 */
		public SubTab(CharSequence text, Object tag) {
			// Passes a null listener; still ends in the throw above.
			this(text, null, tag);
		}

		/**
		 * Get current callback listener of the SubTab
		 * 
		 * @return
		 */
		public SubTabListener getCallback() {
			// SubTab declares no fields, so every accessor here throws NoExtAPIException instead
			// of returning a value.
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Get the position of the SubTab
		 * 
		 * @return
		 */
		public int getPosition() {
			// Throws rather than returning INVALID_POSITION.
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Get the additional tag object associstioned to the SubTab
		 * 
		 * @return
		 */
		public Object getTag() {
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Get the text of the SubTab
		 * 
		 * @return
		 */
		public CharSequence getText() {
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Select the SubTab that on the widget. Operations will be done within the
		 * widget. This should be called instead of {@code SubTabWidget
		 * .selectSubTab(SubTab)}.
		 */
		public void select() {
			// Throws before any selection or listener callback happens.
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Set the position of the Subtab
		 * 
		 * @param position
		 *            The position to set
		 */
		public void setPosition(int position) {
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Set the SubTabListen for the SubTab
		 * 
		 * @param listener
		 *            The SubTabListen to set
		 */
		public SubTab setSubTabListener(SubTabListener listener) {
			// Throws, so calls cannot be chained off the returned SubTab.
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Set the tag with additional data of the SubTab.
		 * 
		 * @param tag
		 *            The data to associate with the SubTab
		 * @return The current SubTab.
		 */
		public SubTab setTag(Object tag) {
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Set the text of the SubTab with given resource ID
		 * 
		 * @param resId
		 *            A resource ID to fetch the SubTab text
		 * @return The current SubTab.
		 */
		public SubTab setText(int resId) {
			// The resource ID is never resolved; the call throws first.
			throw new NoExtAPIException("method not supported.");
		}

		/**
		 * Set the text of the SubTab with given text
		 * 
		 * @param text
		 *            The SubTab title text
		 * @return The current SubTab.
		 */
		public SubTab setText(CharSequence text) {
			throw new NoExtAPIException("method not supported.");
		}
	}

	/**
	 * Simple constructor to use when creating the widget from code.
	 * 
	 * @param context
	 *            The Context the view is running in
	 */
	public SubTabWidget(Context context) {
		// Passes null attrs down the chain to the throwing three-argument constructor.
		this(context, null);
	}

	/**
	 * Constructor used when inflating the widget from XML.
	 * 
	 * @param context
	 *            The Context the view is running in
	 * @param attrs
	 *            The AttributeSet from the XML file
	 */
	public SubTabWidget(Context context, AttributeSet attrs) {
		// Uses 0 as defStyleAttr, meaning no default style attribute; still ends in the throw.
		this(context, attrs, 0);
	}

	/**
	 * Constructor with a default style attribute.
	 * 
	 * @param context
	 *            The Context the view is running in
	 * @param attrs
	 *            The AttributeSet from the XML file
	 * @param defStyleAttr
	 *            The default style to apply to this view
	 */
	public SubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		// Java requires super() first, so LinearLayout initialisation runs, then the throw means
		// no SubTabWidget reaches the caller.
		super(context, attrs, defStyleAttr);
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Add the subtab to the widget. If the added subtab is the only one in the widget , the subtab will be selected.
	 * Otherwise, the subtab will be unselected.
	 * 
	 * @param subtab
	 *            The subtab to add
	 * @param setSelected
	 *            True to select the added tab, false if not
	 */
	public void addSubTab(SubTab subtab, boolean setSelected) {
		// Throws regardless of setSelected; no tab is added and no listener is called.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Add the subtab to the widget. If the added subtab is the only one in the widget , the subtab will be selected.
	 * Otherwise, the subtab will be unselected.
	 * 
	 * @param subtab
	 *            The subtab to add
	 * @param position
	 *            The position to add the subtab
	 * @param setSelected
	 *            True to select the added tab, false if not
	 */
	public void addSubTab(SubTab subtab, int position, boolean setSelected) {
		// Position is not range-checked; the call throws before using it.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Even this inherited View setter is overridden to throw NoExtAPIException.
	 */
	@Override
	public void setClickable(boolean clickable) {
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Create a new tab for the widget, the callback listener was defalut set to null and no additional data asstoiated
	 * with this tab.
	 * 
	 * @return
	 */
	public SubTab newSubTab() {
		// No SubTab is created; the call throws.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Create a new tab for the widget with given text, the callback listener was defalut set to null and no additional
	 * data asstoiated with this tab.
	 * 
	 * @param text
	 *            The title text
	 * @return
	 */
	public SubTab newSubTab(CharSequence text) {
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Create a new tab for the widget with given text, callback listener and additional data.
	 * 
	 * @param text
	 *            The title text
	 * @param listener
	 *            A listener that reponds to callback events for this subtab
	 * @param tag
	 *            Extra data to associate with this subtab
	 * @return
	 */
	public SubTab newSubTab(CharSequence text, SubTabListener listener, Object tag) {
		// Throws before text, listener or tag are used; null arguments make no difference.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Get current selected tab of the widget.
	 * 
	 * @return
	 */
	public SubTab getSelectedSubTab() {
		// Throws even when no tab is selected, rather than returning null.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Get the tab at the specified index.
	 * 
	 * @param position
	 *            The index of the tab to return.
	 * @return
	 */
	public SubTab getSubTabAt(int position) {
		// Throws for every position, in range or not.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Return the number of tabs in the table.
	 * 
	 * @return
	 */
	public int getSubTabCount() {
		// Throws instead of returning a count, including when empty.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Remove a tab from the table. If it is currently selected, then the new current tab will be the next tab to the
	 * left, or if there is no tab to the left, tab 0 becomes the new selected tab. After remove the tab, the new
	 * selected tab will be selecte.
	 * 
	 * @param subtab
	 *            The tab to remove
	 */
	public void removeSubTab(SubTab subtab) {
		// Throws, so the selection shift described above never happens.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Remove a tab from the table. After remove the tab, the new selected tab will be selected.
	 * 
	 * @param position
	 *            The position of the tab to remove
	 */
	public void removeSubTabAt(int position) {
		// Throws for any position; nothing is removed.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Remove all the tabs to the widget.
	 */
	public void removeAllSubTabs() {
		// Throws even when the widget holds no tabs.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Select the subtab from the widget.
	 * 
	 * @param subtab
	 *            The subtab to select
	 */
	public void selectSubTab(SubTab subtab) {
		// Throws for any subtab, null included.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Select the tab at given position.
	 * 
	 * @param position
	 *            The position of the tab to be selected
	 */
	public void setSubTabSelected(int position) {
		// Throws before the position is examined.
		throw new NoExtAPIException("method not supported.");
	}

	/**
	 * Update the tab at hte given position.
	 * 
	 * @param position
	 *            The position of the tab to be updated
	 */
	public void updateSubTab(int position) {
		// Throws; no tab is redrawn or changed.
		throw new NoExtAPIException("method not supported.");
	}
}
