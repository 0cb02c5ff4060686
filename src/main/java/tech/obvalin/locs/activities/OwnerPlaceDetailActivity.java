/*
 * Adds nothing to PlaceDetailActivity, so it behaves exactly like it under a separate class.
 */
package tech.obvalin.locs.activities;

public class OwnerPlaceDetailActivity extends PlaceDetailActivity {
}
