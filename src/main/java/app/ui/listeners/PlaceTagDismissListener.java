package app.ui.listeners;

import java.util.List;

import app.ui.SnackbarHelper;

/**
 * Shows the next queued message when a snackbar is dismissed
 */
public class PlaceTagDismissListener implements SnackbarHelper.ActionListener {

	public final FarsiBaseActivity owner;
	public final List<String> items;

	public PlaceTagDismissListener(FarsiBaseActivity owner, List<String> items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onDismiss() {
		owner.showMessageQueue(items);
	}

	@Override
	public void onActionClick() {
		// do nothing
	}
}
