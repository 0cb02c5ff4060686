/*
 * Lets the user edit their name, gender, city, cell phone and birth date, with the form filled
 * from intent extras and a stored city id. Submitting validates the form, then sends the filled
 * fields as form parameters in an authenticated PUT to ApiEndpoints.myProfileUrl, and the response
 * is handled by an EditProfileResponseHandler built with this activity. City changes come back
 * from ChooseCityActivity through onActivityResult, and birth dates come back through the d_2
 * callback a, which writes birthDate as year/month/day. Requests are queued under requestTag, so
 * onStop cancels any that are still pending.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import c.e.a.a.d_2;
import c.e.a.a.f_2;

import com.google.android.material.textfield.TextInputLayout;

import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.listeners.EditProfileResponseHandler;
import app.ui.listeners.FarsiBaseActivity;
import app.util.ApiEndpoints;
import app.util.AppUtils;

import java.util.HashMap;

import tech.obvalin.locs.R;

public class EditProfileActivity extends FarsiBaseActivity implements View.OnClickListener, d_2.b_2 {

    public String requestTag, username, cellPhone, birthDate;

    public Intent intent;

    public TextView cityView, changeCityView;

    public EditText nameInput, cellPhoneInput, birthDateInput;

    public RadioButton menRadio, womenRadio;

    public Button submitButton;

    public TextInputLayout nameLayout;

    public int cityRequestCode;

    public LinearLayout progressLayout;

    public int cityId, genderValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // The class name is the tag for every request sent here, which lets onStop cancel them
        // together.
        requestTag = tech.obvalin.locs.activities.EditProfileActivity.class.getName();

        intent = getIntent();

        nameLayout = (TextInputLayout) findViewById(R.id.edit_profile_name_layout);
        nameInput = (EditText) findViewById(R.id.edit_profile_name);
        cellPhoneInput = (EditText) findViewById(R.id.edit_profile_cell_phone);
        birthDateInput = (EditText) findViewById(R.id.edit_profile_birth_date);
        menRadio = (RadioButton) findViewById(R.id.edit_profile_gender_men);
        womenRadio = (RadioButton) findViewById(R.id.edit_profile_gender_women);
        submitButton = (Button) findViewById(R.id.edit_profile_submit);
        cityView = (TextView) findViewById(R.id.edit_profile_city_view);
        changeCityView = (TextView) findViewById(R.id.edit_profile_change_city);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);

        username = intent.getStringExtra("username");
        intent.getStringExtra("email");
        genderValue = intent.getIntExtra("gender", -1);
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        // The city id comes from the "settings" preferences rather than the intent; -1 means none
        // is stored and keeps city_id out of the request.
        cityId = prefs.getInt("city_id", -1);
        cellPhone = intent.getStringExtra("userProfileCellPhone");
        birthDate = intent.getStringExtra("userProfileBirthDate");
        String cityName = getIntent().getStringExtra("city_name");

        nameInput.setText(username);
        // A gender of 1 checks the men radio and 0 checks the women radio; any other value,
        // including the -1 default, leaves both unchecked, so submit forces a choice.
        if (genderValue == 1) {
            menRadio.setChecked(true);
        } else if (genderValue == 0) {
            womenRadio.setChecked(true);
        } else {
            menRadio.setChecked(false);
            womenRadio.setChecked(false);
        }

        if (cityName.equals(getString(R.string.not_found)))
            cityView.setText(getString(R.string.choose));
        else
            cityView.setText(cityName);
        // The literal string "null" is treated like a missing value, as it is on the submit path.
        if (cellPhone != null && !cellPhone.equals("null"))
            cellPhoneInput.setText(cellPhone);
        if (birthDate != null && !birthDate.equals("null"))
            birthDateInput.setText(birthDate);

        submitButton.setOnClickListener(this);
        changeCityView.setOnClickListener(this);
        birthDateInput.setOnClickListener(this);
    }

    /**
     * Writes username and gender to the "user" preferences, storing gender as text such as "1";
     * apply saves the change in the background.
     */
    public static void savePreferences(EditProfileActivity editProfileActivity) {
        SharedPreferences.Editor editor = editProfileActivity.getSharedPreferences("user", MODE_PRIVATE).edit();
        editor.putString("username", editProfileActivity.username);
        editor.putString("gender", String.valueOf(editProfileActivity.genderValue));
        editor.apply();
    }

    @Override
    public void onStop() {
        // Cancels any profile request still in flight under requestTag before the activity stops.
        RequestManager.getInstance(this).cancelAll(requestTag);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same cityRequestCode is passed to startActivityForResult in onClick, so a matching
        // result comes from the city picker; a missing city_id extra yields -1.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == cityRequestCode) {
                cityView.setText(data.getStringExtra("city_name"));
                cityId = data.getIntExtra("city_id", -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_profile_change_city:
                Intent cityIntent = new Intent(this, ChooseCityActivity.class);
                cityIntent.putExtra("type", true);
                cityIntent.putExtra("changeCity", false);
                startActivityForResult(cityIntent, cityRequestCode);
                break;
            case R.id.edit_profile_submit:
                cellPhone = cellPhoneInput.getText().toString();
                // Each check shows its own error and clears valid, so every problem is shown at
                // once instead of stopping at the first.
                boolean valid = true;
                // An empty number is allowed; otherwise it must be 09 followed by nine digits, so
                // 09121234567 passes while 9121234567 and 0912123456 fail.
                if (!cellPhone.isEmpty() && !cellPhone.matches("^09\\d{9}$"))
                {
                    cellPhoneInput.setError(getString(R.string.error_invalid_cell));
                    valid = false;
                }

                username = String.valueOf(nameInput.getText());
                if (username == null || username.length() < 1) {
                    nameLayout.setError(getString(R.string.input_empty_error));
                    valid = false;
                }

                if (!menRadio.isChecked() && !womenRadio.isChecked()) {
                    AppUtils.showLongToast(this, R.string.select_one_gender);
                    valid = false;
                }

                if (valid == true) {
                    progressLayout.setVisibility(LinearLayout.VISIBLE);

                    HashMap<String, String> params = new HashMap();
                    params.put("username", username);

                    // Validation has ensured that one radio is checked, so genderValue ends as 1
                    // or 0 here and the -1 guard below passes.
                    if (menRadio.isChecked()) {
                        genderValue = 1;
                    }

                    if (womenRadio.isChecked()) {
                        genderValue = 0;
                    }

                    if (genderValue != -1) {
                        params.put("gender", "" + genderValue);
                    }

                    // Optional fields are added only when they are set, so -1, empty and "null"
                    // values are left out of the form.
                    if (cityId != -1) {
                        params.put("city_id", "" + cityId);
                    }

                    if (cellPhone != null && !cellPhone.equals("null") && !cellPhone.isEmpty()) {
                        params.put("cellphone", cellPhone);
                    }

                    if (birthDate != null && !birthDate.equals("null")) {
                        params.put("birth_date", birthDate);
                    }

                    params.toString();

                    String tag_string_req = ApiEndpoints.myProfileUrl;
                    RequestManager rManager = RequestManager.getInstance(this);
                    // The request is sent as a PUT with auth headers and the form params, its
                    // reply goes to EditProfileResponseHandler, and it is queued under requestTag
                    // so that onStop can cancel it.
                    ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.PUT);
                    apiClient.withAuth(this);
                    apiClient.formParams = params;
                    apiClient.callback = new EditProfileResponseHandler(this);
                    apiClient.send(tag_string_req);
                    rManager.addShortRequestWithTag(apiClient.request, requestTag);
                }
                break;
            case R.id.edit_profile_birth_date:
                c.e.a.c.a_2 pCal = new c.e.a.c.a_2();

                // Prefixing "" keeps split from failing on a null birthDate; the parts are read
                // only when a date is stored.
                String[] dates = ("" + birthDate).split("/");

                int int_year, int_month, int_day;

                // A stored date such as 1370/5/12 opens at year 1370, month index 4 and day 12,
                // because the month is zero-based here and the callback a adds one back.
                if (birthDate != null && !birthDate.equals("null")) {
                    int_year = Integer.parseInt(dates[0]);
                    int_month = Integer.parseInt(dates[1]) - 1;
                    int_day = Integer.parseInt(dates[2]);
                } else {
                    // Without a stored date the year starts at 1390, and the month and day are
                    // taken from fields of a new c.e.a.c.a_2.
                    int_year = 1390;
                    int_month = pCal.b_4;
                    int_day = pCal.c_4;
                }

                d_2 dpd = new d_2();
                // This activity receives the chosen date through its method a.
                dpd.b_4 = this;
                dpd.a.a(int_year, int_month, int_day);
                dpd.v = false;
                dpd.p = 1320;
                dpd.q = 1390;
                f_2 pickerView = dpd.l;
                if (pickerView != null) {
                    pickerView.b();
                }

                dpd.show(getFragmentManager(), "DatePickerTag");
                break;

        }
    }

    @Override
    public void a(d_2 view, int year, int monthOfYear, int dayOfMonth) {
        // Stores the date as year/month/day with the month turned back to one-based, so (1370, 4,
        // 12) gives "1370/5/12"; submit sends this string as birth_date.
        birthDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        birthDateInput.setText(birthDate);
    }

}
