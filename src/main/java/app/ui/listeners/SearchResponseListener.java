/*
 * Handles search API replies. A success parses the JSON, records pagination for the next page,
 * appends parsed places to the activity's list, updates their distances and shows either results
 * or the not-found view. A 404 shows not-found, while any other error turns the list header into a
 * retry button for the pending page. State lives on SearchActivity, so successive pages accumulate
 * in one list.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.Delivery;
import app.network.ApiClient;
import app.ui.adapters.PlaceListAdapter2;
import tech.obvalin.locs.activities.SearchActivity;

/**
 * Handles the responses of the search API
 */
public class SearchResponseListener implements ApiClient.ResponseCallback {

	public final SearchActivity activity;

	public SearchResponseListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			final JSONObject result = new JSONObject(response);
			String log = response;
			// Pagination is optional; without it, pendingTitle, autoLocate and loadMoreIndex keep
			// their previous values.
			if (result.getJSONObject("meta").has("pagination")) {
				final JSONObject pagination = result.getJSONObject("meta").getJSONObject("pagination");
				final int totalPages = pagination.getInt("total_pages");
				final int page = pagination.getInt("current_page");
				final int total = pagination.getInt("total");
				log += pagination.getInt("total_pages") + pagination.getInt("current_page") + pagination.getInt("total");
				// Example: current_page 2 of total_pages 5 sets pendingTitle to requestUrl plus
				// &page=3 and turns autoLocate on; on the last page both are cleared.
				if (page < totalPages) {
					activity.pendingTitle = activity.requestUrl + "&page=" + (page + 1);
					activity.autoLocate = true;
				} else {
					activity.pendingTitle = null;
					activity.autoLocate = false;
				}
				log += activity.pendingTitle;
				// Receives the total result count, not a page number.
				SearchActivity.getPlacesAdapter(activity).loadMoreIndex = total;
			}
			final JSONArray array = result.getJSONArray("data");
			// Appends rather than replaces, so each page adds to the earlier ones.
			activity.places.addAll(activity.placeCollector.parseLocations(array));
			updateDistances();
			// Checked on the combined list, so not-found shows only when no page so far produced a
			// place.
			if (activity.places.size() == 0) {
				activity.progressLayout.setVisibility(View.GONE);
				SearchActivity.getResultsRecycler(activity).setVisibility(View.GONE);
				activity.notFoundLayout.setVisibility(View.VISIBLE);
				SearchActivity.showNotFound(activity);
			} else {
				SearchActivity.getPlacesAdapter(activity).notifyDataSetChanged();
				activity.progressLayout.setVisibility(View.GONE);
			}
			SearchActivity.getSearchFab(activity).show();
			SearchActivity.getMiniProgress(activity).setVisibility(View.GONE);
		} catch (JSONException e) {
			// A malformed reply or a missing meta or data key ends here with only a printed trace,
			// leaving the progress views as they were.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int status_code, String exception) {

		if (status_code == 404) {

			activity.progressLayout.setVisibility(View.GONE);
			SearchActivity.getResultsRecycler(activity).setVisibility(View.GONE);
			activity.notFoundLayout.setVisibility(View.VISIBLE);
			SearchActivity.getSearchFab(activity).hide();
			SearchActivity.showNotFound(activity);
		} else {
			// Retry reloads pendingTitle. If the header holder does not exist yet, the error
			// leaves no visible change.
			final PlaceListAdapter2.HeaderViewHolder footer = SearchActivity.getPlacesAdapter(activity).headerHolder;
			if (footer != null) {
				footer.progressBar.setVisibility(View.GONE);
				footer.footer.setVisibility(View.VISIBLE);
				footer.loadMoreButton.setOnClickListener(new SearchRetryClickListener(this));
			}
		}
	}

	/**
	 * Does nothing without a known location. Places lacking an origin still get the destination
	 * but keep their old distance.
	 */
	private void updateDistances() {
		if (SearchActivity.getLocation(activity) != null && activity.hasLocation) {
			final LatLng latLng = new LatLng(
					SearchActivity.getLocation(activity).getLatitude(),
					SearchActivity.getLocation(activity).getLongitude()
			);
			for (Delivery place : activity.places) {
				place.destination = latLng;
				if (place.origin != null) {
					place.updateDistance();
				}
			}
		}
	}

}
